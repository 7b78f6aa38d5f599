/*
 * Checks a login token with a configured server and, on success, either tells the web page about a
 * pending account change or loads the game page for the account.
 */
package app.rt.activity;

import com.brinelia.gamecomb.sdk.RtActivity;

import com.torrora.android.sdk.common.ConfigReader;
import com.torrora.android.sdk.utils.log.Logger;
import app.support.sdk.util.HttpFetcher;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCheckTask implements Runnable {
    public final RtActivity.SdkCallback owner;
    public final String token;

    public LoginCheckTask(RtActivity.SdkCallback owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void run() {
        String url = ConfigReader.getValue(RtActivity.instance, "login_check_url");
        // Builds a form body such as uid=123&token=abc from the activity's account code and this
        // task's token.
        String formBody = Logger.newBuilder("uid=").append(RtActivity.getAccountCode(owner.activity)).append("&token=").append(token).toString();
        String response = HttpFetcher.fetch(url, formBody);
        try {
            JSONObject result = new JSONObject(response);
            // A non-JSON response or a missing "status" key throws JSONException and is only
            // logged; a false status does nothing, so no failure reaches the caller.
            if (result.getBoolean("status")) {
                // A pending account change is reported to the page instead of reloading it, and
                // the flag is cleared only after the message is sent.
                if (RtActivity.isAccountChangePending(owner.activity)) {
                    JSONObject message = new JSONObject();
                    try {
                        message.put("handler", "change_account_info");
                        message.put("code", RtActivity.getAccountCode(owner.activity));
                        owner.activity.sendToWeb(message.toString());
                        RtActivity.setAccountChangePending(owner.activity, false);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    owner.activity.loadGamePage(RtActivity.getAccountCode(owner.activity));
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
