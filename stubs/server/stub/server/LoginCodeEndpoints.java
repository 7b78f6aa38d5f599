/*
 * Part of the server stand-in: the code-based login endpoints of the SDK server (email code send,
 * email code login, password reset, guest to email bind, phone code login), the user agreement and
 * the third-party login. Codes are random, kept per address and used once. Accounts are the ones
 * of AccountEndpoints.
 */
package stub.server;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class LoginCodeEndpoints {

    /** address (email or phone) -> code sent to it and not used yet */
    public static final Map<String, String> codes = new HashMap<>();
    /** phone -> token its phone login handed out, checked by the third-party login (open type 13) */
    public static final Map<String, String> phoneTokens = new HashMap<>();
    /** phone -> password set at its first phone login */
    public static final Map<String, String> phonePasswords = new HashMap<>();
    public static volatile String agreement = "<h1>User agreement</h1><p>Play fair and keep your account safe.</p>";
    private static final SecureRandom random = new SecureRandom();

    private LoginCodeEndpoints() {
    }

    static void register() {
        StubServer.register("/v1/user/sendCodeByEmail", LoginCodeEndpoints::sendCode);
        StubServer.register("/v1/user/sendCodeByPhone", r -> sendCodeTo(r.get("phone")));
        StubServer.register("/v1/user/findPassByEmail", LoginCodeEndpoints::resetPassword);
        StubServer.register("/v1/auth/bindMail", LoginCodeEndpoints::bindMail);
        StubServer.register("/v1/user/loginByPhone", LoginCodeEndpoints::loginByPhone);
        StubServer.register("/v1/user/userLoginByOtherSdk", LoginCodeEndpoints::loginByOtherSdk);
        StubServer.register("/v1/system/getAgreement",
                r -> AccountEndpoints.ok(new JSONObject().put("agreement", agreement)));
    }

    /** The code last sent to an address and not used yet, or null. */
    public static synchronized String codeFor(String address) {
        return codes.get(address);
    }

    static String sendCode(StubServer.Request r) throws Exception {
        return sendCodeTo(r.get("email"));
    }

    private static synchronized String sendCodeTo(String address) throws Exception {
        if (address == null || address.isEmpty()) {
            return AccountEndpoints.error(301, "an address is required");
        }
        codes.put(address, String.format("%06d", random.nextInt(1000000)));
        // the mail or text message the user gets
        System.out.println("  message to " + address + ": your code is " + codes.get(address));
        return AccountEndpoints.ok(new JSONObject().put("expires_in", "60"));
    }

    /** Uses up the code when it is the one sent to the address. */
    static synchronized boolean takeCode(String address, String code) {
        if (address == null || code == null || !code.equals(codes.get(address))) {
            return false;
        }
        codes.remove(address);
        return true;
    }

    /** Register with a code (registerUser with vcode): a new address gets an account, a known one logs in. */
    static String codeLogin(StubServer.Request r) throws Exception {
        String email = r.get("username");
        if (!takeCode(email, r.get("vcode"))) {
            return AccountEndpoints.error(302, "the verification code is wrong");
        }
        synchronized (AccountEndpoints.class) {
            AccountEndpoints.Account account = AccountEndpoints.accountsByName.get(email);
            if (account == null) {
                return AccountEndpoints.ok(AccountEndpoints.login(AccountEndpoints.newAccount(email, r.get("password"), false), true));
            }
            account.password = r.get("password");
            return AccountEndpoints.ok(AccountEndpoints.login(account, false));
        }
    }

    static String resetPassword(StubServer.Request r) throws Exception {
        String email = r.get("email");
        synchronized (AccountEndpoints.class) {
            AccountEndpoints.Account account = AccountEndpoints.accountsByName.get(email);
            if (account == null || account.guest) {
                return AccountEndpoints.error(303, "no account uses this address");
            }
            if (!takeCode(email, r.get("code"))) {
                return AccountEndpoints.error(302, "the verification code is wrong");
            }
            account.password = r.get("newPassword");
            AccountEndpoints.tokens.values().removeIf(a -> a == account);
            return AccountEndpoints.ok(AccountEndpoints.login(account, false));
        }
    }

    /** A guest account becomes the address's account (same uid) with the given password. */
    static String bindMail(StubServer.Request r) throws Exception {
        String email = r.get("email");
        synchronized (AccountEndpoints.class) {
            AccountEndpoints.Account guest = AccountEndpoints.accountsByUid.get(r.get("uid"));
            if (guest == null || !guest.guest) {
                return AccountEndpoints.error(304, "only a guest account can bind an address");
            }
            if (AccountEndpoints.accountsByName.containsKey(email)) {
                return AccountEndpoints.error(202, "this account already exists");
            }
            if (!takeCode(email, r.get("code"))) {
                return AccountEndpoints.error(302, "the verification code is wrong");
            }
            AccountEndpoints.Account bound = new AccountEndpoints.Account(guest.uid, email, r.get("password"), false);
            bound.boundAccounts.putAll(guest.boundAccounts);
            AccountEndpoints.accountsByName.remove(guest.userName);
            AccountEndpoints.accountsByName.put(email, bound);
            AccountEndpoints.accountsByUid.put(guest.uid, bound);
            AccountEndpoints.tokens.values().removeIf(a -> a == guest);
            return AccountEndpoints.ok(AccountEndpoints.login(bound, false));
        }
    }

    /** Phone, code and password: answers the phone's open id and a token for the third-party login. */
    static synchronized String loginByPhone(StubServer.Request r) throws Exception {
        String phone = r.get("phone");
        String known = phonePasswords.get(phone);
        if (known != null && !known.equals(r.get("password"))) {
            return AccountEndpoints.error(203, "wrong account or password");
        }
        if (!takeCode(phone, r.get("code"))) {
            return AccountEndpoints.error(302, "the verification code is wrong");
        }
        phonePasswords.put(phone, r.get("password"));
        String token = UUID.randomUUID().toString().replace("-", "");
        phoneTokens.put(phone, token);
        return AccountEndpoints.ok(new JSONObject().put("openId", phone).put("token", token));
    }

    /** Provider login: one account per (open type, open id); a phone login's token must match its phone login. */
    static String loginByOtherSdk(StubServer.Request r) throws Exception {
        String openType = r.get("openType");
        String openId = r.get("userOpenId");
        if (openType == null || openId == null || openId.isEmpty()) {
            return AccountEndpoints.error(305, "the sign-in could not be checked");
        }
        synchronized (LoginCodeEndpoints.class) {
            if ("13".equals(openType) && (r.get("access_token") == null || !r.get("access_token").equals(phoneTokens.get(openId)))) {
                return AccountEndpoints.error(305, "the sign-in could not be checked");
            }
        }
        String name = "open" + openType + "_" + openId;
        synchronized (AccountEndpoints.class) {
            AccountEndpoints.Account account = AccountEndpoints.accountsByName.get(name);
            boolean isNew = account == null;
            if (isNew) {
                account = AccountEndpoints.newAccount(name, "", false);
            }
            return AccountEndpoints.ok(AccountEndpoints.login(account, isNew));
        }
    }
}
