/*
 * Part of the server stand-in: the SDK server's init and account endpoints (register, account,
 * guest and token login, migration code, user info, change password, bind and unbind of third
 * party accounts). Accounts live in memory. Passwords arrive already encoded by the app and are
 * compared as they come. The init reply's switches take the JSON in environment variable
 * STUB_SWITCHES on top of the defaults, and STUB_UPDATE (JSON) gives it an updateInfo
 * {forceUpdate, updateUrl}, whose updateUrl defaults to this stand-in's /update/game.apk.
 */
package stub.server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class AccountEndpoints {

    /** One account. */
    public static final class Account {
        public final String uid;
        public final String userName;
        public String password;
        public final boolean guest;
        public final String migrationCode;
        public final Map<String, String> boundAccounts = new HashMap<>();
        public int trash;

        Account(String uid, String userName, String password, boolean guest) {
            this.uid = uid;
            this.userName = userName;
            this.password = password;
            this.guest = guest;
            this.migrationCode = "MC" + uid;
        }
    }

    /** Products the init endpoint knows; any other product code is refused. */
    public static final Map<String, JSONObject> products = new HashMap<>();
    public static final Map<String, Account> accountsByName = new HashMap<>();
    public static final Map<String, Account> accountsByUid = new HashMap<>();
    /** auth token -> account */
    public static final Map<String, Account> tokens = new HashMap<>();
    private static final AtomicLong nextUid = new AtomicLong(10000);

    /** openType -> bindInfo name field of that provider (6 Facebook, 8 Google, 9 Twitter, 10 LINE, 17 Play Games). */
    private static final Map<String, String> bindFields = new HashMap<>();
    /** bindInfo name field -> its flag field */
    private static final Map<String, String> bindFlags = new HashMap<>();

    static {
        bindFields.put("6", "fbAccountName");
        bindFields.put("8", "googleAccountName");
        bindFields.put("9", "twitterAccountName");
        bindFields.put("10", "lineAccountName");
        bindFields.put("17", "playAccountName");
        bindFlags.put("fbAccountName", "bindFacebook");
        bindFlags.put("googleAccountName", "bindGoogle");
        bindFlags.put("twitterAccountName", "bindTwitter");
        bindFlags.put("lineAccountName", "bindLine");
        bindFlags.put("playAccountName", "bindPlay");
        try {
            products.put("security-demo", new JSONObject()
                    .put("mode", 1)
                    .put("gameInfo", new JSONObject().put("versionCode", 1).put("versionName", "1.0"))
                    .put("switches", new JSONObject().put("hasGuestLogin", true).put("hasFacebookLogin", true)
                            .put("hasGoogleLogin", true).put("hasSwitchAccount", true).put("loginMode", 2)
                            .put("emailEnabled", true).put("phoneEnabled", true)));
            JSONObject product = products.get("security-demo");
            if (System.getenv("STUB_SWITCHES") != null) {
                JSONObject given = new JSONObject(System.getenv("STUB_SWITCHES"));
                for (String key : given.keySet()) {
                    product.getJSONObject("switches").put(key, given.get(key));
                }
            }
            if (System.getenv("STUB_UPDATE") != null) {
                JSONObject update = new JSONObject(System.getenv("STUB_UPDATE"));
                if (!update.has("updateUrl")) {
                    update.put("updateUrl", "http://127.0.0.1:" + StubServer.PORT + "/update/game.apk");
                }
                product.put("updateInfo", update);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private AccountEndpoints() {
    }

    static void register() {
        StubServer.register("/v1/system/init", AccountEndpoints::init);
        StubServer.register("/v1/user/registerUser", AccountEndpoints::registerUser);
        StubServer.register("/v1/user/loginByName", AccountEndpoints::loginByName);
        StubServer.register("/v1/user/registerVisitor", AccountEndpoints::registerVisitor);
        StubServer.register("/v1/user/autoLogin", AccountEndpoints::autoLogin);
        StubServer.register("/v1/auth/viewMigCode", AccountEndpoints::viewMigCode);
        StubServer.register("/v1/user/actCdKey", AccountEndpoints::actCdKey);
        StubServer.register("/v1/auth/getUserInfo", AccountEndpoints::getUserInfo);
        StubServer.register("/v1/auth/changePassword", AccountEndpoints::changePassword);
        StubServer.register("/v1/auth/userBindOtherSdk", AccountEndpoints::bindOtherSdk);
        StubServer.register("/v1/auth/unBindOtherInfo", AccountEndpoints::unbindOtherInfo);
    }

    static String init(StubServer.Request r) throws Exception {
        JSONObject product;
        synchronized (products) {
            product = products.get(r.get("productCode"));
        }
        if (product == null) {
            return error(101, "unknown product");
        }
        return ok(product);
    }

    static synchronized String registerUser(StubServer.Request r) throws Exception {
        String name = r.get("username");
        String password = r.get("password");
        if (empty(name) || empty(password)) {
            return error(201, "username and password are required");
        }
        if (r.get("vcode") != null) {
            return LoginCodeEndpoints.codeLogin(r);
        }
        if (accountsByName.containsKey(name)) {
            return error(202, "this account already exists");
        }
        Account account = newAccount(name, password, false);
        return ok(login(account, true));
    }

    static synchronized String loginByName(StubServer.Request r) throws Exception {
        Account account = accountsByName.get(r.get("username"));
        if (account == null || account.guest || !account.password.equals(r.get("password"))) {
            return error(203, "wrong account or password");
        }
        return ok(login(account, false));
    }

    static synchronized String registerVisitor(StubServer.Request r) throws Exception {
        Account account = newAccount(null, null, true);
        return ok(login(account, true));
    }

    /** Token login: the token of an earlier login stays valid until its password changes. */
    static synchronized String autoLogin(StubServer.Request r) throws Exception {
        Account account = tokens.get(r.get("authToken"));
        if (account == null) {
            return error(204, "login expired, please log in again");
        }
        return ok(login(account, false));
    }

    static synchronized String viewMigCode(StubServer.Request r) throws Exception {
        Account account = accountsByUid.get(r.get("uid"));
        if (account == null) {
            return error(205, "unknown user");
        }
        return ok(new JSONObject().put("uid", account.uid).put("migCode", account.migrationCode));
    }

    /** Login by migration code (the app's cdkey): as the account whose code it is. */
    static synchronized String actCdKey(StubServer.Request r) throws Exception {
        for (Account account : accountsByUid.values()) {
            if (account.migrationCode.equals(r.get("cdkey"))) {
                return ok(login(account, false));
            }
        }
        return error(211, "this migration code belongs to no account");
    }

    static synchronized String getUserInfo(StubServer.Request r) throws Exception {
        Account account = accountsByUid.get(r.get("uid"));
        if (account == null) {
            return error(205, "unknown user");
        }
        return ok(new JSONObject().put("nikeName", account.guest ? "guest" + account.uid : account.userName)
                .put("mobileNumber", "").put("bindMobile", false).put("gender", 0).put("amount", "0")
                .put("wallet", false).put("currency", "USD"));
    }

    /** A new password ends the account's earlier logins. */
    static synchronized String changePassword(StubServer.Request r) throws Exception {
        Account account = accountsByUid.get(r.get("uid"));
        if (account == null || account.guest) {
            return error(205, "unknown user");
        }
        if (!account.password.equals(r.get("oldPassword"))) {
            return error(206, "the old password is wrong");
        }
        if (empty(r.get("newPassword"))) {
            return error(207, "the new password is empty");
        }
        account.password = r.get("newPassword");
        tokens.values().removeIf(a -> a == account);
        return ok(new JSONObject().put("uid", account.uid));
    }

    static synchronized String bindOtherSdk(StubServer.Request r) throws Exception {
        Account account = accountsByUid.get(r.get("uid"));
        String field = bindFields.get(r.get("openType"));
        if (account == null || field == null || empty(r.get("userOpenId"))) {
            return error(208, "cannot bind this account");
        }
        for (Account other : accountsByUid.values()) {
            if (other != account && r.get("userOpenId").equals(other.boundAccounts.get(field + ":id"))) {
                return error(209, "this account is already bound to another user");
            }
        }
        account.boundAccounts.put(field, r.get("otherAccountName"));
        account.boundAccounts.put(field + ":id", r.get("userOpenId"));
        return ok(bindInfo(account));
    }

    static synchronized String unbindOtherInfo(StubServer.Request r) throws Exception {
        Account account = accountsByUid.get(r.get("uid"));
        String field = bindFields.get(r.get("openType"));
        if (account == null || field == null
                || !r.get("userOpenId").equals(account.boundAccounts.get(field + ":id"))) {
            return error(210, "this account is not bound");
        }
        account.boundAccounts.remove(field);
        account.boundAccounts.remove(field + ":id");
        return ok(bindInfo(account));
    }

    static Account newAccount(String name, String password, boolean guest) {
        String uid = String.valueOf(nextUid.incrementAndGet());
        Account account = new Account(uid, guest ? "guest" + uid : name, password, guest);
        accountsByName.put(account.userName, account);
        accountsByUid.put(uid, account);
        return account;
    }

    /** The login reply: a new auth token and the user data with its bind info. */
    static JSONObject login(Account account, boolean isNew) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        JSONObject user = new JSONObject().put("uid", account.uid).put("userName", account.userName)
                .put("displayUid", account.uid).put("token", token).put("isGuest", account.guest ? 1 : 0)
                .put("openType", account.guest ? "14" : "1").put("isNewUser", isNew ? 1 : 0)
                .put("isTrash", account.trash).put("bindInfo", bindInfo(account));
        return new JSONObject().put("authToken", token).put("userData", user);
    }

    private static JSONObject bindInfo(Account account) throws Exception {
        JSONObject info = new JSONObject();
        for (String field : bindFields.values()) {
            boolean bound = account.boundAccounts.containsKey(field);
            info.put(field, bound ? account.boundAccounts.get(field) : "");
            info.put(bindFlags.get(field), bound ? 1 : 0);
        }
        return info;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String ok(JSONObject data) throws Exception {
        return new JSONObject().put("result", true).put("data", data).toString();
    }

    static String error(int id, String message) throws Exception {
        return new JSONObject().put("result", false)
                .put("error", new JSONObject().put("id", id).put("message", message)).toString();
    }
}
