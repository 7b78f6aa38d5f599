/*
 * Sends the user's uid and username to the server as a register request. SdkNetwork.register runs
 * it on a new thread of its own, not on the shared pool. The common fields come from
 * SdkNetwork.addCommonParams.
 */
package sdk.device.util;

import java.util.HashMap;

public class RegisterTask implements Runnable {

    public final String uid;

    public final String username;

    public RegisterTask(String uid, String username) {
        this.uid = uid;
        this.username = username;
    }

    @Override
    public void run() {
        HashMap<String, Object> registerData = new HashMap<String, Object>();
        registerData.put("uid", this.uid);
        registerData.put("username", this.username);
        HashMap<String, Object> realParams
                = SdkNetwork.addCommonParams(registerData);
        // Without a stored SdkNetwork.appContext, realParams is null and doRequest returns early,
        // so no registration is sent.
        SdkNetwork.doRequest(SdkNetwork.appContext, SdkConstants.registerType, realParams);
    }
}
