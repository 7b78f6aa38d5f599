package app.rt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brinelia.gamecomb.sdk.MainActivity;

public class SdkMessageHandler extends Handler {

    public final MainActivity activity;

    public SdkMessageHandler(MainActivity owner) {
        this.activity = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 2:
                activity.login(bundle.getString("loginType"));
                break;
            case 21:
                activity.addRoleData(bundle.getString("gameRoleData"));
                break;
            case 3:
                activity.submitExtraData(bundle.getString("type"), bundle.getString("gameRoleData"));
                break;
            case 4:
                activity.logout(bundle.getString("gameUserInfoJson"));
                break;
            case 5:
                activity.exit(bundle.getString("gameUserInfoJson"));
                break;
            case 6:
                activity.customEvent(bundle.getString("eventId"), bundle.getString("eventType"), bundle.getString("eventData"), bundle.getInt("roleLevel"), bundle.getInt("vipLevel"));
                break;
            case 1:
                activity.pay(bundle.getString("payType"), bundle.getInt("payMoney"), bundle.getString("productName"), bundle.getString("productId"), bundle.getString("extra"), bundle.getString("gameUserInfoJson"));
                break;
            case 7:
                activity.checkAward(bundle.getString("checkLabel"), bundle.getInt("checkDays"), bundle.getInt("roleLevel"), bundle.getInt("vipLevel"));
                break;
            case 20:
                activity.useAwardCode(bundle.getString("activityCode"));
                break;
            case 8:
                activity.completeMission(bundle.getString("action"), bundle.getString("campaign"), bundle.getString("campaignMode"), bundle.getInt("roleLevel"), bundle.getInt("vipLevel"));
                break;
            case 9:
                activity.trackLevel(bundle.getString("action"), bundle.getString("missionId"), bundle.getString("reason"), bundle.getInt("payMoney"), bundle.getString("currencyType"), bundle.getInt("roleLevel"), bundle.getInt("vipLevel"));
                break;
            case 10:
                activity.trackPurchase(bundle.getString("action"), bundle.getString("item"), bundle.getLong("itemNumber"), bundle.getDouble("price"), bundle.getString("missionId"), bundle.getInt("trueCurrency"), bundle.getInt("roleLevel"), bundle.getInt("vipLevel"));
                break;
            case 16:
                // the role info result is read but not forwarded
                bundle.getInt("status");
                bundle.getString("message");
                bundle.getString("data");
                break;
            case 17:
                activity.loginWithChannel(bundle.getString("gameChannelType"), bundle.getString("userId"), bundle.getString("userName"), bundle.getString("loginJsonExtra"));
                break;
            case 23:
                activity.mashupShare(bundle.getString("shareType"), bundle.getString("targetContent"), bundle.getString("title"), bundle.getString("description"), bundle.getString("thumbImagePath"));
                break;
            case 12:
                activity.uploadFile();
                break;
            case 13:
                activity.setRoleIds(bundle.getString("roleIds"));
                break;
            case 15:
                activity.openCustomLink(bundle.getString("targetUrl"), bundle.getString("imagePath"), bundle.getString("title"), bundle.getString("description"), bundle.getString("extInfo"));
                break;
            case 14:
                activity.getGameServerList();
                break;
            case 18:
                activity.showQuestionnaire();
                break;
            case 22:
                activity.openUserCenter();
                break;
            case 11:
                activity.trackPayValue(bundle.getLong("currencyAmount"), bundle.getString("reason"), bundle.getInt("roleLevel"), bundle.getInt("vipLevel"));
                break;
        }
    }
}
