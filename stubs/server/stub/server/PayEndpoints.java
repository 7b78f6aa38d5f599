/*
 * Part of the server stand-in: the SDK server's pay endpoints (create order, Google Play verify,
 * OneStore verify). Orders live in memory. A verify succeeds only for what a real purchase would
 * carry: purchase data signed with the product's Play licence key (SHA1withRSA, as Google Play
 * signs), for the order's goods, in the purchased state; OneStore purchases must be in the store's
 * records. This stand-in holds no licence key and no store records, so runs here end unpaid.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class PayEndpoints {

    /** One order as createOrder stored it. */
    public static final class Order {
        public final String orderNo;
        public final String goodsId;
        public String paidWith;

        Order(String orderNo, String goodsId) {
            this.orderNo = orderNo;
            this.goodsId = goodsId;
        }
    }

    /** The product's Play licence public key; none is configured here. */
    public static volatile PublicKey playLicenceKey;
    /** OneStore's purchase records (purchaseId -> "packageName/productId"); none here. */
    public static final Map<String, String> oneStorePurchases = new HashMap<>();

    public static final Map<String, Order> orders = new HashMap<>();
    private static final Map<String, String> usedTokens = new HashMap<>();
    private static final AtomicLong nextOrder = new AtomicLong(1000);

    private PayEndpoints() {
    }

    static void register() {
        StubServer.register("/v1/auth/createOrder", PayEndpoints::createOrder);
        StubServer.register("/v1/user/postGooglePlayVerify", PayEndpoints::verifyGooglePlay);
        StubServer.register("/v1/user/postOnestoreVerify", PayEndpoints::verifyOneStore);
        StubServer.register("/pay/recharge", r -> "<html><body><h1>Official recharge</h1></body></html>");
        addPaySettings();
    }

    /**
     * The pay part of each product's init reply: the official recharge page (on this stand-in) and,
     * when STUB_WALLET_PACKAGE names one (STUB_WALLET_SHA1: its certificate fingerprint), the wallet app.
     */
    private static void addPaySettings() {
        String walletPackage = System.getenv("STUB_WALLET_PACKAGE");
        synchronized (AccountEndpoints.products) {
            for (JSONObject product : AccountEndpoints.products.values()) {
                try {
                    JSONObject switches = product.optJSONObject("switches");
                    if (switches == null) {
                        switches = new JSONObject();
                        product.put("switches", switches);
                    }
                    switches.put("officialRechargeUrl", "http://127.0.0.1:" + StubServer.PORT + "/pay/recharge");
                    if (walletPackage != null && !walletPackage.isEmpty()) {
                        String sha1 = System.getenv("STUB_WALLET_SHA1");
                        product.put("wallet", new JSONObject().put("enabled", true).put("packageName", walletPackage)
                                .put("minVersion", 1).put("sha1", sha1 == null ? "" : sha1).put("downloadUrl", ""));
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    static String createOrder(StubServer.Request r) throws Exception {
        String uid = r.get("uid");
        String goodsId = r.get("goodsId");
        if (empty(uid) || empty(goodsId)) {
            return error(1001, "missing uid or goodsId");
        }
        String orderNo = "QK" + nextOrder.incrementAndGet();
        synchronized (orders) {
            orders.put(orderNo, new Order(orderNo, goodsId));
        }
        return ok(new JSONObject().put("orderNo", orderNo));
    }

    static String verifyGooglePlay(StubServer.Request r) throws Exception {
        String purchaseData = r.get("purchaseData");
        String signature = r.get("signature");
        Order order;
        synchronized (orders) {
            order = orders.get(r.get("orderNum"));
        }
        if (order == null) {
            return error(2001, "order not found");
        }
        if (empty(purchaseData) || !signedByPlay(purchaseData, signature)) {
            return error(2002, "purchase signature not valid");
        }
        JSONObject purchase = new JSONObject(purchaseData);
        if (purchase.optInt("purchaseState", -1) != 0 || !forGoods(purchase, order.goodsId)) {
            return error(2003, "purchase does not match the order");
        }
        String token = purchase.optString("purchaseToken");
        synchronized (orders) {
            String usedBy = usedTokens.get(token);
            if (empty(token) || (usedBy != null && !usedBy.equals(order.orderNo))
                    || (order.paidWith != null && !order.paidWith.equals(token))) {
                return error(2004, "purchase already used");
            }
            usedTokens.put(token, order.orderNo);
            order.paidWith = token;
        }
        return ok(new JSONObject().put("message", "AsyRequestSuccess").put("orderNo", order.orderNo));
    }

    static String verifyOneStore(StubServer.Request r) throws Exception {
        String purchaseId = r.get("purchaseId");
        String record;
        synchronized (oneStorePurchases) {
            record = purchaseId == null ? null : oneStorePurchases.get(purchaseId);
        }
        if (record == null || !record.equals(r.get("packageName") + "/" + r.get("goodsId"))) {
            return error(3001, "OneStore purchase not found");
        }
        synchronized (orders) {
            if (usedTokens.containsKey("onestore:" + purchaseId)) {
                return error(3002, "purchase already used");
            }
            usedTokens.put("onestore:" + purchaseId, purchaseId);
        }
        return ok(new JSONObject().put("message", "AsyRequestSuccess"));
    }

    private static boolean forGoods(JSONObject purchase, String goodsId) {
        JSONArray ids = purchase.optJSONArray("productIds");
        if (ids == null) {
            return goodsId.equals(purchase.optString("productId"));
        }
        for (int i = 0; i < ids.length(); i++) {
            if (goodsId.equals(ids.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean signedByPlay(String data, String signature) {
        PublicKey key = playLicenceKey;
        if (key == null || empty(signature)) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String ok(JSONObject data) throws Exception {
        return new JSONObject().put("result", true).put("data", data).toString();
    }

    private static String error(int id, String message) throws Exception {
        return new JSONObject().put("result", false)
                .put("error", new JSONObject().put("id", id).put("message", message)).toString();
    }
}
