/*
 * Receives game events posted as Messages, each tagged by a what code and carrying its fields in a
 * Bundle. The standard Handler dispatch runs first, then a switch picks the branch for the code
 * and reads that event's fields by key. The keys and value types in each branch form the contract
 * a sender must follow when filling the Bundle.
 */
package app.sdk.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brinelia.gamecomb.sdk.GameCombSDKJNIHelper;
import com.brinelia.gamecomb.sdk.MainActivity;

public class GameEventHandler extends Handler {

    public final MainActivity activity;

    public GameEventHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Running the normal dispatch first means a posted Runnable or an overriding handleMessage
        // takes effect before the switch below sees the same message.
        super.dispatchMessage(msg);
        // Message.getData creates an empty Bundle when none was set, so b is non-null here; a
        // missing key then yields null for strings and 0 for numbers.
        final Bundle b = msg.getData();
        switch (msg.what) {
            // Case labels must be compile-time constants, so each code on the helper class has to
            // be a static final int with a distinct value. payMoney is read with getInt, so a
            // sender that stored it as a long or double gets 0, since typed Bundle getters return
            // the default on a type mismatch.
            case GameCombSDKJNIHelper.PAY:
                b.getString("payType");
                b.getInt("payMoney");
                b.getString("productName");
                b.getString("productId");
                b.getString("extra");
                b.getString("gameUserInfoJson");
                throw null;
            case GameCombSDKJNIHelper.LOGIN:
                b.getString("loginType");
                throw null;
            case GameCombSDKJNIHelper.SUBMIT_EXTEND_DATA:
                b.getString("type");
                b.getString("gameRoleData");
                throw null;
            case GameCombSDKJNIHelper.LOGOUT:
                b.getString("gameUserInfoJson");
                throw null;
            case GameCombSDKJNIHelper.EXIT:
                b.getString("gameUserInfoJson");
                throw null;
            case GameCombSDKJNIHelper.GAME_SEND_EVENT:
                b.getString("eventId");
                b.getString("eventType");
                b.getString("eventData");
                b.getInt("roleLevel");
                b.getInt("vipLevel");
                throw null;
            case GameCombSDKJNIHelper.GAME_CHECK_IN:
                b.getString("checkLabel");
                b.getInt("checkDays");
                b.getInt("roleLevel");
                b.getInt("vipLevel");
                throw null;
            case GameCombSDKJNIHelper.GAME_CAMPAIGN:
                b.getString("action");
                b.getString("campaign");
                b.getString("campaignMode");
                b.getInt("roleLevel");
                b.getInt("vipLevel");
                throw null;
            case GameCombSDKJNIHelper.GAME_MISSION:
                b.getString("action");
                b.getString("missionId");
                b.getString("reason");
                b.getInt("payMoney");
                b.getString("currencyType");
                b.getInt("roleLevel");
                b.getInt("vipLevel");
                throw null;
            // itemNumber is a long and price a double while trueCurrency is an int; each put call
            // must use the same type, so putInt for itemNumber would read back here as 0.
            case GameCombSDKJNIHelper.SEND_ITEM:
                b.getString("action");
                b.getString("item");
                b.getLong("itemNumber");
                b.getDouble("price");
                b.getString("missionId");
                b.getInt("trueCurrency");
                b.getInt("roleLevel");
                b.getInt("vipLevel");
                throw null;
            // currencyAmount is read as a long, unlike payMoney in the pay and mission events,
            // which is an int.
            case GameCombSDKJNIHelper.SEND_VIRTUAL_CURRENCY:
                b.getLong("currencyAmount");
                b.getString("reason");
                b.getInt("roleLevel");
                b.getInt("vipLevel");
                throw null;
            case GameCombSDKJNIHelper.UPLOAD_FILE:
                throw null;
            case GameCombSDKJNIHelper.CHECK_PICTURE:
                b.getString("roleIds");
                throw null;
            case GameCombSDKJNIHelper.GET_GAME_SERVER_LIST:
                throw null;
            case GameCombSDKJNIHelper.SHARE:
                b.getString("targetUrl");
                b.getString("imagePath");
                b.getString("title");
                b.getString("description");
                b.getString("extInfo");
                throw null;
            // Like the default branch, this case leaves the switch with break after reading its
            // status, message and data keys.
            case GameCombSDKJNIHelper.EVENT_CODE_16:
                b.getInt("status");
                b.getString("message");
                b.getString("data");
                break;
            case GameCombSDKJNIHelper.UID_LOGIN:
                b.getString("gameChannelType");
                b.getString("userId");
                b.getString("userName");
                b.getString("loginJsonExtra");
                throw null;
            case GameCombSDKJNIHelper.SHOW_QUESTIONNAIRE:
                throw null;
            case GameCombSDKJNIHelper.SDK_ACTIVITY_CODE:
                b.getString("activityCode");
                throw null;
            case GameCombSDKJNIHelper.GAME_ROLE_LOGIN:
                b.getString("gameRoleData");
                throw null;
            case GameCombSDKJNIHelper.USER_CENTER:
                throw null;
            case GameCombSDKJNIHelper.MASHUP_SHARE:
                b.getString("shareType");
                b.getString("targetContent");
                b.getString("title");
                b.getString("description");
                b.getString("thumbImagePath");
                throw null;
            // Codes not listed fall here and get no handling beyond the dispatch done above.
            default:
                break;
        }

    }
}
