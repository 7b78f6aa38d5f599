package com.brinelia.gamecomb.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torrora.android.sdk.utils.log.Logger;

/**
 * Static bridge between native code and Java. Each send method packs its arguments into a Bundle
 * and posts a Message to the shared handler, so the work runs later on that handler's looper
 * thread and the caller returns at once.
 */
public class GameCombSDKJNIHelper {

    /**
     * Every send method dereferences this without a check, so it must be set (by init or
     * MainActivity.onCreate) before native code calls any of them.
     */
    public static Handler handler;
    public static Activity currentActivity;

    // 处理 ActivityCode
    public static final int SDK_ACTIVITY_CODE = 20;

    // Message 用户 code
    // 处理支付
    public static final int PAY = 1;
    // 处理登录
    public static final int LOGIN = 2;
    // 处理提交额外数据
    public static final int SUBMIT_EXTEND_DATA = 3;
    // 处理 Logout
    public static final int LOGOUT = 4;
    // 处理 Exit
    public static final int EXIT = 5;
    // 处理 GameSendEvent
    public static final int GAME_SEND_EVENT = 6;
    // 处理 SDK_GameCheckIn
    public static final int GAME_CHECK_IN = 7;
    // 处理 SDK_GameCampaign
    public static final int GAME_CAMPAIGN = 8;
    // 处理 SDK_GameMission
    public static final int GAME_MISSION = 9;
    // 处理 SendItem
    public static final int SEND_ITEM = 10;
    // 处理 SendVirtualCurrency
    public static final int SEND_VIRTUAL_CURRENCY = 11;
    // 处理 UploadFile
    public static final int UPLOAD_FILE = 12;
    // 处理 CheckPictrue
    public static final int CHECK_PICTURE = 13;
    // 处理 GetGameServerList
    public static final int GET_GAME_SERVER_LIST = 14;
    // 处理 SDK_Share
    public static final int SHARE = 15;
    /**
     * Message codes only need to be distinct, so the handler can tell them apart by what.
     */
    public static final int EVENT_CODE_16 = 16;
    // 处理 SDK_Uid_Login
    public static final int UID_LOGIN = 17;
    // 处理 SDK_ShowQuestionnaire
    public static final int SHOW_QUESTIONNAIRE = 18;
    // 处理 SDK_GAMEROLELOGIN
    public static final int GAME_ROLE_LOGIN = 21;
    // SDK_USERCENTER
    public static final int USER_CENTER = 22;
    //游戏分享-混服
    public static final int MASHUP_SHARE = 23;

    // 初始化 handler
    public static void init(Handler handler, Activity activity) {
        GameCombSDKJNIHelper.handler = handler;
        currentActivity = activity;
    }

    /**
     * True only when both static fields have been assigned.
     */
    public static boolean isInitialized() {
        return handler != null && currentActivity != null;
    }

    // 返回渠道 ID
    public static int getChannelId() {
        // Always returns 0.
        return 0;
    }

    // 返回渠道名
    public static String getChannelName() {
        // Always returns an empty string.
        return "";
    }

    // java 发送登陆消息到 c
    public static void sendLogin(String gameParamJsonString) {
        System.out.println("java sdk login");
        // obtainMessage binds the message to handler, so sendToTarget needs no explicit target.
        Message msg = handler.obtainMessage();
        msg.what = LOGIN;
        Bundle bundle = new Bundle();
        // The login JSON travels under the key "loginType". The receiving handler must read that
        // key, not one named after the parameter.
        bundle.putString("loginType", gameParamJsonString);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    // java 发送提交额外数据消息
    public static void submitExtendData(String type, String gameRoleDataJsonString) {
        System.out.println("java sdk SDK_SubmitExtendData");
        Message msg = handler.obtainMessage();
        msg.what = SUBMIT_EXTEND_DATA;
        Bundle data = new Bundle();
        // Both keys are read by the handler for SUBMIT_EXTEND_DATA; renaming either here silently
        // drops the value there.
        data.putString("type", type);
        data.putString("gameRoleData", gameRoleDataJsonString);
        msg.setData(data);
        msg.sendToTarget();
    }

    public static void pay(String gamePayType, int gamePayMoney, String gamePayProductName,
                           String gamePayProductId, String extras, String gameRoleDataJsonString) {
        Message msg = handler.obtainMessage();
        msg.what = PAY;
        Bundle data = new Bundle();
        data.putString("payType", gamePayType);
        // The amount is passed through unchanged as an int; no unit conversion or range check
        // happens on this side.
        data.putInt("payMoney", gamePayMoney);
        data.putString("productName", gamePayProductName);
        data.putString("productId", gamePayProductId);
        data.putString("extra", extras);
        data.putString("gameUserInfoJson", gameRoleDataJsonString);
        msg.setData(data);
        msg.sendToTarget();
    }

    // native 方法
    public static native void nativeInit(String jsonParams);

    /**
     * Callbacks into native code. Each takes one string, which is JSON where the parameter name
     * says so, and each must match a symbol in the loaded native library.
     */
    public static native void nativePay(String gameOrderPayJsonString);

    public static native void nativeLogin(String gameUserJsonString);

    public static native void nativeAccountSwitch(String gameUserJsonString);

    public static native void nativeFloatLogout(String statusJsonString);

    public static native void nativeShare(String shareAttrs);

    public static native void nativeExit(String gameUserInfoJson);

    public static native void nativeLogout(String gameUserInfoJson);

    public static native void nativeUploadFile(String response);

    public static native void nativeCheckPictrue(String response);

    public static native void nativeGetGameServerList(String response);

    public static native void nativeActivityCode(String code);

    public static native void nativeMashupShare(String shareAttrs);

    // c 发送 exit 消息到 java
    public static void exit(String gameParamJsonString) {
        System.out.println("java sdk exit");
        Message msg = handler.obtainMessage();
        msg.what = EXIT;
        Bundle bundle = new Bundle();
        // The JSON is stored under "gameUserInfoJson", the same key pay and sendLogout use.
        bundle.putString("gameUserInfoJson", gameParamJsonString);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    // c 发送 分享 消息到 java
    public static void share(String targetUrl, String imagePath, String title,
                             String description, String extInfo) {
        System.out.println("java sdk share");
        Message msg = handler.obtainMessage();
        msg.what = SHARE;
        // Logger.bundleOf seeds the bundle with the first two key/value pairs; the rest are added
        // with putString.
        Bundle bundle = Logger.bundleOf("targetUrl", targetUrl, "imagePath", imagePath);
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("extInfo", extInfo);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    // c 发送 checkPictrue 消息到 java
    public static void sendCheckPictrue(String roleIds) {
        System.out.println("java sdk checkPictrue");
        Message msg = handler.obtainMessage();
        msg.what = CHECK_PICTURE;
        Bundle bundle = new Bundle();
        bundle.putString("roleIds", roleIds);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    // c 发送 getGameServerList 消息到 java
    public static void getGameServerList() {
        System.out.println("java sdk getGameServerList");
        Message msg = handler.obtainMessage();
        // No Bundle is attached, so the handler receives empty data for this code.
        msg.what = GET_GAME_SERVER_LIST;
        msg.sendToTarget();
    }

    // c 发送 uploadFile 消息到 java
    public static void sendUploadFile() {
        System.out.println("java sdk uploadFile");
        Message msg = handler.obtainMessage();
        msg.what = UPLOAD_FILE;
        msg.sendToTarget();
    }

    // c 发送 userCenter 消息到 java
    public static void openUserCenter() {
        System.out.println("java sdk userCenter");
        Message msg = handler.obtainMessage();
        msg.what = USER_CENTER;
        msg.sendToTarget();
    }

    // c 发送 sdkMashupShare 消息到 java
    public static void sdkMashupShare(String shareType, String targetContent, String title, String description, String imagePath) {
        System.out.println("java sdk sdkMashupShare");
        Message msg = handler.obtainMessage();
        msg.what = MASHUP_SHARE;
        Bundle bundle = Logger.bundleOf("shareType", shareType, "targetContent", targetContent);
        bundle.putString("title", title);
        bundle.putString("description", description);
        // The imagePath argument is stored under "thumbImagePath", unlike share, which uses
        // "imagePath".
        bundle.putString("thumbImagePath", imagePath);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    // UID Login
    public static void sendUidLogin(String platSign, String uid, String token, String plat) {
        System.out.println("java sdk SDK_Uid_Login");
        Message msg = handler.obtainMessage();
        msg.what = UID_LOGIN;
        // Keys differ from the parameter names: platSign goes to "gameChannelType", token to
        // "userName" and plat to "loginJsonExtra".
        Bundle bundle = Logger.bundleOf("gameChannelType", platSign, "userId", uid);
        bundle.putString("userName", token);
        bundle.putString("loginJsonExtra", plat);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * Uses SDK_ACTIVITY_CODE (20) as the message code. The code goes under "activityCode".
     */
    public static void sendActivityCode(String code) {
        System.out.println("java sdk sdkActivityCode");
        Message msg = handler.obtainMessage();
        msg.what = SDK_ACTIVITY_CODE;
        Bundle bundle = new Bundle();
        bundle.putString("activityCode", code);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public static void sendLogout(String gameParamJsonString) {
        System.out.println("java sdk logout");
        Message msg = handler.obtainMessage();
        msg.what = LOGOUT;
        Bundle bundle = new Bundle();
        bundle.putString("gameUserInfoJson", gameParamJsonString);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * The role JSON goes under "gameRoleData", the same key submitExtendData uses.
     */
    public static void sendGameRoleLogin(String gameRoleDataJsonString) {
        System.out.println("java sdk SDK_GAMEROLELOGIN");
        Message msg = handler.obtainMessage();
        msg.what = GAME_ROLE_LOGIN;
        Bundle bundle = new Bundle();
        bundle.putString("gameRoleData", gameRoleDataJsonString);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public static void showQuestionnaire() {
        System.out.println("java sdk showQuestionnaire");
        Message msg = handler.obtainMessage();
        msg.what = SHOW_QUESTIONNAIRE;
        msg.sendToTarget();
    }

    /**************************************
     *            日志事件方法
     *************************************/

    public static void sendGameEvent(String sendGameEvent, String eventId, String eventTag, int level, int vipLevel) {
        System.out.println("java sdk SDK_GameSendEvent");
        Message msg = handler.obtainMessage();
        msg.what = GAME_SEND_EVENT;
        Bundle bundle = new Bundle();
        bundle.putInt("roleLevel", level);
        bundle.putInt("vipLevel", vipLevel);
        // Arguments are shifted one key along. sendGameEvent goes to "eventId", eventId to
        // "eventType" and eventTag to "eventData", so callers and the handler must follow this
        // mapping.
        bundle.putString("eventId", sendGameEvent);
        bundle.putString("eventType", eventId);
        bundle.putString("eventData", eventTag);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public static void gameCheckIn(String campaign, int time, int level, int vipLevel) {
        System.out.println("java sdk SDK_GAMECHECKIN");
        Message msg = handler.obtainMessage();
        msg.what = GAME_CHECK_IN;
        Bundle bundle = new Bundle();
        bundle.putInt("roleLevel", level);
        bundle.putInt("vipLevel", vipLevel);
        bundle.putString("checkLabel", campaign);
        // time is stored as "checkDays", and campaign as "checkLabel".
        bundle.putInt("checkDays", time);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public static void gameCampaign(String action, String organizer, String mission, int level, int vipLevel) {
        System.out.println("java sdk SDK_GameCampaign");
        Message msg = handler.obtainMessage();
        msg.what = GAME_CAMPAIGN;
        Bundle bundle = new Bundle();
        bundle.putInt("roleLevel", level);
        bundle.putInt("vipLevel", vipLevel);
        // organizer goes to "campaign" and mission to "campaignMode"; only action keeps its own
        // name.
        bundle.putString("campaign", organizer);
        bundle.putString("campaignMode", mission);
        bundle.putString("action", action);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public static void gameMission(String action, String mission, String campaignMode, int payMoney, String currency, int level, int vipLevel) {
        System.out.println("java sdk SDK_GameMission");
        Message msg = handler.obtainMessage();
        msg.what = GAME_MISSION;
        Bundle bundle = new Bundle();
        bundle.putInt("roleLevel", level);
        bundle.putInt("vipLevel", vipLevel);
        bundle.putString("missionId", mission);
        bundle.putString("action", action);
        // campaignMode is stored under "reason".
        bundle.putString("reason", campaignMode);
        bundle.putInt("payMoney", payMoney);
        bundle.putString("currencyType", currency);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public static void sendItem(String action, String item, long amount, double price, String reason, int trueCurrency, int level, int vipLevel) {
        System.out.println("java sdk sendItem");
        Message msg = handler.obtainMessage();
        msg.what = SEND_ITEM;
        Bundle bundle = new Bundle();
        bundle.putInt("roleLevel", level);
        bundle.putInt("vipLevel", vipLevel);
        bundle.putString("action", action);
        bundle.putString("item", item);
        // amount is stored as a long under "itemNumber". reason goes under "missionId", the key
        // gameMission uses for its mission.
        bundle.putLong("itemNumber", amount);
        bundle.putDouble("price", price);
        bundle.putString("missionId", reason);
        bundle.putInt("trueCurrency", trueCurrency);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public static void sendVirtualCurrency(long count, String reason, int level, int vipLevel) {
        System.out.println("java sdk sendVirtualCurrency");
        Message msg = handler.obtainMessage();
        msg.what = SEND_VIRTUAL_CURRENCY;
        Bundle bundle = new Bundle();
        bundle.putInt("roleLevel", level);
        bundle.putInt("vipLevel", vipLevel);
        // The count stays a long, so values beyond the int range are kept intact.
        bundle.putLong("currencyAmount", count);
        bundle.putString("reason", reason);
        msg.setData(bundle);
        msg.sendToTarget();
    }
}
