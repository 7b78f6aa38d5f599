/*
 * Turns numbered SDK requests into calls on MainActivity: each message's what code selects a
 * MainActivity method, and its arguments are read by key from the message's data Bundle. The
 * implicit no-argument Handler constructor binds to the creating thread's Looper, so this must be
 * constructed on a thread that has one, and every dispatch then runs on that thread.
 */
package app.rt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brinelia.gamecomb.sdk.GameCombSDKJNIHelper;
import com.brinelia.gamecomb.sdk.MainActivity;

public class SdkMessageHandler extends Handler {

    public final MainActivity activity;

    public SdkMessageHandler(MainActivity owner) {
        this.activity = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // dispatchMessage is overridden rather than handleMessage, and super runs first, so a
        // posted Runnable or handleMessage still executes before the switch.
        super.dispatchMessage(msg);
        // getData creates an empty Bundle when none was set, so missing keys read as null for
        // strings and 0 for numbers instead of throwing.
        Bundle bundle = msg.getData();
        // Codes not listed below match no case and are ignored.
        switch (msg.what) {
            case GameCombSDKJNIHelper.LOGIN:
                activity.login(bundle.getString("loginType"));
                break;
            case GameCombSDKJNIHelper.GAME_ROLE_LOGIN:
                activity.addRoleData(bundle.getString("gameRoleData"));
                break;
            case GameCombSDKJNIHelper.SUBMIT_EXTEND_DATA:
                activity.submitExtraData(bundle.getString("type"), bundle.getString("gameRoleData"));
                break;
            case GameCombSDKJNIHelper.LOGOUT:
                activity.logout(bundle.getString("gameUserInfoJson"));
                break;
            case GameCombSDKJNIHelper.EXIT:
                activity.exit(bundle.getString("gameUserInfoJson"));
                break;
            case GameCombSDKJNIHelper.GAME_SEND_EVENT:
                // roleLevel and vipLevel recur in many cases as ints; a message that omits them
                // passes 0.
                activity.customEvent(bundle.getString("eventId"), bundle.getString("eventType"), bundle.getString("eventData"), bundle.getInt("roleLevel"), bundle.getInt("vipLevel"));
                break;
            case GameCombSDKJNIHelper.PAY:
                activity.pay(bundle.getString("payType"), bundle.getInt("payMoney"), bundle.getString("productName"), bundle.getString("productId"), bundle.getString("extra"), bundle.getString("gameUserInfoJson"));
                break;
            case GameCombSDKJNIHelper.GAME_CHECK_IN:
                activity.checkAward(bundle.getString("checkLabel"), bundle.getInt("checkDays"), bundle.getInt("roleLevel"), bundle.getInt("vipLevel"));
                break;
            case GameCombSDKJNIHelper.SDK_ACTIVITY_CODE:
                activity.useAwardCode(bundle.getString("activityCode"));
                break;
            case GameCombSDKJNIHelper.GAME_CAMPAIGN:
                activity.completeMission(bundle.getString("action"), bundle.getString("campaign"), bundle.getString("campaignMode"), bundle.getInt("roleLevel"), bundle.getInt("vipLevel"));
                break;
            case GameCombSDKJNIHelper.GAME_MISSION:
                // payMoney and currencyType are forwarded to trackLevel along with the mission id
                // and reason; senders that omit them pass 0 and null.
                activity.trackLevel(bundle.getString("action"), bundle.getString("missionId"), bundle.getString("reason"), bundle.getInt("payMoney"), bundle.getString("currencyType"), bundle.getInt("roleLevel"), bundle.getInt("vipLevel"));
                break;
            case GameCombSDKJNIHelper.SEND_ITEM:
                // itemNumber is read as a long and price as a double; values stored with putInt or
                // putFloat would come back as the defaults 0 and 0.0.
                activity.trackPurchase(bundle.getString("action"), bundle.getString("item"), bundle.getLong("itemNumber"), bundle.getDouble("price"), bundle.getString("missionId"), bundle.getInt("trueCurrency"), bundle.getInt("roleLevel"), bundle.getInt("vipLevel"));
                break;
            case GameCombSDKJNIHelper.EVENT_CODE_16:
                // the role info result is read but not forwarded
                bundle.getInt("status");
                bundle.getString("message");
                bundle.getString("data");
                break;
            case GameCombSDKJNIHelper.UID_LOGIN:
                activity.loginWithChannel(bundle.getString("gameChannelType"), bundle.getString("userId"), bundle.getString("userName"), bundle.getString("loginJsonExtra"));
                break;
            case GameCombSDKJNIHelper.MASHUP_SHARE:
                activity.mashupShare(bundle.getString("shareType"), bundle.getString("targetContent"), bundle.getString("title"), bundle.getString("description"), bundle.getString("thumbImagePath"));
                break;
            case GameCombSDKJNIHelper.UPLOAD_FILE:
                activity.uploadFile();
                break;
            case GameCombSDKJNIHelper.CHECK_PICTURE:
                activity.setRoleIds(bundle.getString("roleIds"));
                break;
            case GameCombSDKJNIHelper.SHARE:
                // This code opens a custom link through openCustomLink, while MASHUP_SHARE above
                // goes to mashupShare.
                activity.openCustomLink(bundle.getString("targetUrl"), bundle.getString("imagePath"), bundle.getString("title"), bundle.getString("description"), bundle.getString("extInfo"));
                break;
            case GameCombSDKJNIHelper.GET_GAME_SERVER_LIST:
                activity.getGameServerList();
                break;
            case GameCombSDKJNIHelper.SHOW_QUESTIONNAIRE:
                activity.showQuestionnaire();
                break;
            case GameCombSDKJNIHelper.USER_CENTER:
                activity.openUserCenter();
                break;
            case GameCombSDKJNIHelper.SEND_VIRTUAL_CURRENCY:
                // currencyAmount is read as a long, so it has to be stored with putLong to arrive
                // intact.
                activity.trackPayValue(bundle.getLong("currencyAmount"), bundle.getString("reason"), bundle.getInt("roleLevel"), bundle.getInt("vipLevel"));
                break;
        }
    }
}
