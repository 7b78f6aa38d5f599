/*
 * Holds one completed purchase and, when run on the thread pool, sends it as the paySuccess
 * request. The caller's order, goods and role fields are copied into a map under the server's key
 * names. The map gets the shared fields from SdkNetwork.addCommonParams, then goes through
 * doRequest, which signs and posts it.
 */
package sdk.device.util;

import java.util.HashMap;

public class PaySuccessTask implements Runnable {

    public final String orderAmount;
    public final String cpOrderNo;
    public final String goodsId;
    public final String goodsName;
    public final String currency;
    public final String gameRoleId;
    public final String gameRoleName;
    public final String gameRoleLevel;
    public final String gameRoleServerId;
    public final String gameRoleServerName;
    public final String uid;
    public final String username;

    /**
     * The parameter order differs from SdkNetwork.paySuccess, which takes the uid and username in
     * the middle. Callers have to match this order when they build the task directly.
     */
    public PaySuccessTask(String uid, String username,
                   String orderAmount, String cpOrderNo,
                   String goodsId, String goodsName,
                   String currency, String gameRoleId,
                   String gameRoleName, String gameRoleLevel,
                   String gameRoleServerId, String gameRoleServerName) {
        this.uid = uid;
        this.username = username;
        this.orderAmount = orderAmount;
        this.cpOrderNo = cpOrderNo;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.currency = currency;
        this.gameRoleId = gameRoleId;
        this.gameRoleName = gameRoleName;
        this.gameRoleLevel = gameRoleLevel;
        this.gameRoleServerId = gameRoleServerId;
        this.gameRoleServerName = gameRoleServerName;
    }

    @Override
    public void run() {
        HashMap<String, Object> payData = new HashMap<String, Object>();
        {
            payData.put("uid", this.uid);
            payData.put("username", this.username);
            payData.put("orderAmount", this.orderAmount);
            payData.put("cpOrderNo", this.cpOrderNo);
            // The key is "goodsID" with a capital D, while the field is goodsId. The server key is
            // spelled as written here.
            payData.put("goodsID", this.goodsId);
            payData.put("goodsName", this.goodsName);
            payData.put("currency", this.currency);
            payData.put("gameRoleId", this.gameRoleId);
            payData.put("gameRoleName", this.gameRoleName);
            payData.put("gameRoleLevel", this.gameRoleLevel);
            payData.put("gameRoleServerId", this.gameRoleServerId);
            payData.put("gameRoleServerName", this.gameRoleServerName);
        }

        // addCommonParams adds to this same map and returns it, or returns null when no context is
        // stored. In that case doRequest sends nothing.
        HashMap<String, Object> realParams = SdkNetwork.addCommonParams(payData);
        SdkNetwork.doRequest(SdkNetwork.appContext, SdkConstants.paySuccessType, realParams);
    }
}
