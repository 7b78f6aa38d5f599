/*
 * Maps each SDK operation to a server path and sends its parameter map through the shared
 * ApiClient, returning the JSON reply unchanged. Every operation except getServerList posts via
 * postRequest, so they share its failover across base URLs, its remembered working URL and its
 * result-false object in place of null. getServerList instead makes a single GET to the separate
 * list service. Paths fall under /v1/auth, /v1/user and /v1/system.
 */
package com.torrora.android.sdk.server;

import java.util.Map;

import org.json.JSONObject;

public class ApiRequests {

  /**
   * Each wrapper fetches the singleton on every call, so every request starts from whichever base
   * URL the last successful request of any kind used.
   */
  public static JSONObject checkUserTrash(Map<String, String> req) {
    ApiClient api = ApiClient.getInstance();
    // The leading slash is required because postRequest joins the path directly onto the base URL.
    return api.postRequest("/v1/auth/cUserTrash", req);
  }

  public static JSONObject checkBlacklist(Map<String, String> params) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/system/ckBlist", params);
  }

  /**
   * On network failure the caller gets result false with an error field. Checking only result
   * cannot tell that apart from a server that answered result false.
   */
  public static JSONObject createOrder(Map<String, String> req) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/auth/createOrder", req);
  }

  /**
   * Its path contains postGooglePlayVerify, so on the three matching hosts this is the only
   * request wrapped in LogCollector start and stop.
   */
  public static JSONObject verifyGooglePlay(Map<String, String> req) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/user/postGooglePlayVerify", req);
  }

  /**
   * The Google Play check in postRequest does not match this path, so no log collection runs
   * around it.
   */
  public static JSONObject verifyOnestore(Map<String, String> req) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/user/postOnestoreVerify", req);
  }

  public static JSONObject getAgreement(Map<String, String> agreement) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/system/getAgreement", agreement);
  }

  /**
   * Takes no parameters: fetchServerList builds the request from configuration and the first base
   * URL, and makes a single attempt with no failover.
   */
  public static JSONObject getServerList() {
    ApiClient api = ApiClient.getInstance();
    return api.fetchServerList();
  }

  /**
   * The four Facebook event reports differ only in path; each is a /v1/auth post that takes the
   * caller's map as is.
   */
  public static JSONObject reportFbLike(Map<String, String> req) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/auth/fbLikeEvent", req);
  }

  public static JSONObject reportFbInvite(Map<String, String> req) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/auth/fbInviteEvent", req);
  }

  public static JSONObject reportFbShare(Map<String, String> req) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/auth/fbShareEvent", req);
  }

  public static JSONObject reportFbUserClaim(Map<String, String> req) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/auth/fbUserClaimEvent", req);
  }

  public static JSONObject getMessages(Map<String, String> messages) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/system/dmsg", messages);
  }

  public static JSONObject initSdk(Map<String, String> initSdkParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/system/init", initSdkParams);
  }

  /**
   * The path and method name are used exactly as they stand, and the map is forwarded without
   * checks.
   */
  public static JSONObject checkLayLx(Map<String, String> checkLayLxParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/auth/jianchaLayLx", checkLayLxParams);
  }

  public static JSONObject viewMigrationCode(Map<String, String> viewMigrationCodeParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/auth/viewMigCode", viewMigrationCodeParams);
  }

  public static JSONObject checkRegisterVisitor(Map<String, String> checkRegisterVisitorParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/user/ckRegVistor", checkRegisterVisitorParams);
  }

  public static JSONObject activateCdKey(Map<String, String> activateCdKeyParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/user/actCdKey", activateCdKeyParams);
  }

  /**
   * Login and registration share the retry policy, so a failing host can receive the same
   * credentials map up to twice per base URL.
   */
  public static JSONObject autoLogin(Map<String, String> autoLoginParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/user/autoLogin", autoLoginParams);
  }

  public static JSONObject loginByName(Map<String, String> loginByNameParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/user/loginByName", loginByNameParams);
  }

  public static JSONObject loginByOtherSdk(Map<String, String> loginByOtherSdkParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/user/userLoginByOtherSdk", loginByOtherSdkParams);
  }

  public static JSONObject registerUser(Map<String, String> registerUserParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/user/registerUser", registerUserParams);
  }

  public static JSONObject getUserInfo(Map<String, String> getUserInfoParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/auth/getUserInfo", getUserInfoParams);
  }

  public static JSONObject bindMail(Map<String, String> bindMailParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/auth/bindMail", bindMailParams);
  }

  public static JSONObject registerVisitor(Map<String, String> registerVisitorParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/user/registerVisitor", registerVisitorParams);
  }

  public static JSONObject sendCodeByEmail(Map<String, String> sendCodeByEmailParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/user/sendCodeByEmail", sendCodeByEmailParams);
  }

  /**
   * Password change goes under /v1/auth while the email-based recovery below goes under /v1/user;
   * each wrapper only fixes its path.
   */
  public static JSONObject changePassword(Map<String, String> changePasswordParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/auth/changePassword", changePasswordParams);
  }

  public static JSONObject findPasswordByEmail(Map<String, String> findPasswordByEmailParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/user/findPassByEmail", findPasswordByEmailParams);
  }

  public static JSONObject bindOtherSdk(Map<String, String> bindOtherSdkParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/auth/userBindOtherSdk", bindOtherSdkParams);
  }

  public static JSONObject unbindOtherInfo(Map<String, String> unbindOtherInfoParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/auth/unBindOtherInfo", unbindOtherInfoParams);
  }

  public static JSONObject setGameRoleInfo(Map<String, String> params) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/auth/setGameRoleInfo", params);
  }

  public static JSONObject getNotice(Map<String, String> params) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/system/getNotice", params);
  }

  /**
   * This is a different endpoint from getAgreement, which posts to /v1/system/getAgreement.
   */
  public static JSONObject getServerAgreement(Map<String, String> serverAgreementParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/user/getServerAgreement", serverAgreementParams);
  }

  /**
   * Like the event reports above, this is a /v1/auth post through the shared client.
   */
  public static JSONObject initFbAct(Map<String, String> initFbActParams) {
    ApiClient api = ApiClient.getInstance();
    return api.postRequest("/v1/auth/fbActInit", initFbActParams);
  }
}
