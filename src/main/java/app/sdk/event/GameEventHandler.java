package app.sdk.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brinelia.gamecomb.sdk.MainActivity;

public class GameEventHandler extends Handler {

    public final MainActivity activity;

    public GameEventHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The base dispatch runs first, so any handleMessage override sees the message before
        // these Bundle reads.
        super.dispatchMessage(msg);
        // Every branch reads from this Bundle, and a missing key yields the type default (null, 0,
        // 0L or 0.0) rather than failing.
        final Bundle b = msg.getData();
        // The message code selects which keys are read; each case lists the fields its sender is
        // expected to put in the Bundle.
        switch (msg.what) {
            case 1:
                b.getString("payType");
                b.getInt("payMoney");
                b.getString("productName");
                b.getString("productId");
                b.getString("extra");
                b.getString("gameUserInfoJson");
                throw null;
            case 2:
                b.getString("loginType");
                throw null;
            case 3:
                b.getString("type");
                b.getString("gameRoleData");
                throw null;
            case 4:
                b.getString("gameUserInfoJson");
                throw null;
            case 5:
                b.getString("gameUserInfoJson");
                throw null;
            case 6:
                b.getString("eventId");
                b.getString("eventType");
                b.getString("eventData");
                b.getInt("roleLevel");
                b.getInt("vipLevel");
                throw null;
            case 7:
                b.getString("checkLabel");
                b.getInt("checkDays");
                b.getInt("roleLevel");
                b.getInt("vipLevel");
                throw null;
            case 8:
                b.getString("action");
                b.getString("campaign");
                b.getString("campaignMode");
                b.getInt("roleLevel");
                b.getInt("vipLevel");
                throw null;
            case 9:
                b.getString("action");
                b.getString("missionId");
                b.getString("reason");
                b.getInt("payMoney");
                b.getString("currencyType");
                b.getInt("roleLevel");
                b.getInt("vipLevel");
                throw null;
            case 10:
                b.getString("action");
                b.getString("item");
                b.getLong("itemNumber");
                b.getDouble("price");
                b.getString("missionId");
                b.getInt("trueCurrency");
                b.getInt("roleLevel");
                b.getInt("vipLevel");
                throw null;
            case 11:
                b.getLong("currencyAmount");
                b.getString("reason");
                b.getInt("roleLevel");
                b.getInt("vipLevel");
                throw null;
            case 12:
                throw null;
            case 13:
                b.getString("roleIds");
                throw null;
            case 14:
                throw null;
            case 15:
                b.getString("targetUrl");
                b.getString("imagePath");
                b.getString("title");
                b.getString("description");
                b.getString("extInfo");
                throw null;
            // Only this code and unrecognised codes leave the switch normally.
            case 16:
                b.getInt("status");
                b.getString("message");
                b.getString("data");
                break;
            case 17:
                b.getString("gameChannelType");
                b.getString("userId");
                b.getString("userName");
                b.getString("loginJsonExtra");
                throw null;
            case 18:
                throw null;
            case 20:
                b.getString("activityCode");
                throw null;
            case 21:
                b.getString("gameRoleData");
                throw null;
            case 22:
                throw null;
            case 23:
                b.getString("shareType");
                b.getString("targetContent");
                b.getString("title");
                b.getString("description");
                b.getString("thumbImagePath");
                throw null;
            // Codes not listed here, including 19, are ignored after the base dispatch.
            default:
                break;
        }

    }
}
