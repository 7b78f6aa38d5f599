/*
 * Runs when the advertising id has been resolved: it copies the id, the product code and the app's
 * version code and name into the shared SdkConstants fields, then starts the init request through
 * SdkNetwork.initSdk. AdSdk.init passes an instance of it as the callback to
 * SdkUtils.runInBackground.
 */
package ad.sdk;

import android.app.Activity;

import ad.sdk.callback.ResultCallback;
import sdk.device.util.SdkConstants;
import sdk.device.util.SdkNetwork;
import sdk.device.util.SdkUtils;

public class AdIdInitializer implements ResultCallback {

    public final AdSdk adSdk;
    public final String productCode;
    public final Activity activity;

    public AdIdInitializer(AdSdk adSdk, String productCode, Activity activity) {
        this.adSdk = adSdk;
        this.productCode = productCode;
        this.activity = activity;
    }

    @Override
    public void onAdIdReceived(String adId) {
        // Every later request picks up these static values through SdkNetwork.addCommonParams, so
        // they must be filled before any request is built.
        SdkConstants.adId = adId;
        SdkConstants.productCode = this.productCode;
        SdkConstants.gameVersionCode = SdkUtils.getVersionCodeText(this.activity);
        SdkConstants.gameVersion = SdkUtils.getVersionName(this.activity);
        // This call comes last so that the init task's common parameters already carry the id and
        // the version fields set above.
        SdkNetwork.initSdk(this.activity, this.productCode);
    }
}
