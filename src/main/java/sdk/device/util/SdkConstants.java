package sdk.device.util;

/**
 * Sdk constants that including configuration constants,
 * cache constants and api path.
 * */
public class SdkConstants {

    /**
     * Server configurations
     * */
    public static String baseUrl = "http://game-ads.example/";

    /**
     * Sdk version
     * */
    public static final String sdkVersion = "1.0.1";

    /**
     * Cache keys
     * */
    public static final  String prefsName = "qk_ad_sdk";
    public static final  String deviceIdKey = "qk_ad_sdk_device_id";
    public static final  String imeiKey = "qk_ad_sdk_imei";
    public static final  String adIdKey = "qk_ad_sdk_adid";

    /**
     * Platform code sent with every request
     * */
    public static final  String platformCode = "1";

    /**
     * Constant "null" string
     * */
    public static final String nullString = "null";

    /**
     * Sdk api url configurations
     * @/v1/api/init 初始化api
     * @/v1/user/register 注册api
     * @/v1/user/login 登陆api
     * @/v1/user/updateGameRoleInfo 更新游戏角色
     * @/v1/payment/paySuccess 支付成功api
     * */
    public static final String initPath = "/v1/api/init";
    /**
     * ApiClient appends each path to baseUrl on every POST attempt.
     */
    public static final String registerPath = "/v1/user/register";
    public static final String loginPath = "/v1/user/login";
    public static final String updateRoleInfoPath = "/v1/user/updateGameRoleInfo";
    public static final String paySuccessPath = "/v1/payment/paySuccess";

    /**
     * Type identifier for Sdk requests
     * @param init 初始化类型标识
     * @param register 注册类型标识
     * @param login 登陆类型标识
     * @param updateRoleInfo 更新游戏角色
     * @param paySuccess 支付成功
     * */
    public static final String initType = "init";
    /**
     * doRequest picks the path with contains() in the order init, register, login, updateRoleInfo,
     * paySuccess. A new type whose name contains an earlier one would go to the earlier path.
     */
    public static final String registerType = "register";
    public static final String loginType = "login";
    public static final String updateRoleInfoType = "updateRoleInfo";
    public static final String paySuccessType = "paySuccess";

    /**
     * Runtime values, "" until set. AdIdInitializer sets the ad id, product and version fields,
     * and login or register sets the customer fields. Every request reads them through
     * addCommonParams.
     */
    public static String adId = "";
    public static String productCode = "";
    public static String gameVersionCode = "";
    public static String gameVersion = "";
    public static String customerUserId = "";
    public static String customerUsername = "";
}
