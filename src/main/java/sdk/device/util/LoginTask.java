/*
 * Sends the user's uid and username to the server as a login request on the thread pool. The
 * common fields come from SdkNetwork.addCommonParams, and the request uses the context stored in
 * SdkNetwork.appContext.
 */
package sdk.device.util;

import java.util.HashMap;

public class LoginTask implements Runnable {

    public final String uid;

    public final String username;

    public LoginTask(String uid, String username) {
        this.uid = uid;
        this.username = username;
    }

    @Override
    public void run() {
        HashMap<String, Object> loginData = new HashMap<String, Object>();
        loginData.put("uid", this.uid);
        loginData.put("username", this.username);
        HashMap<String, Object> realParams = SdkNetwork.addCommonParams(loginData);
        // If no context has been stored yet, realParams is null and doRequest returns without
        // sending.
        SdkNetwork.doRequest(SdkNetwork.appContext, SdkConstants.loginType, realParams);
    }
}
