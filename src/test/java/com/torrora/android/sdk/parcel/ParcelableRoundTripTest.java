package com.torrora.android.sdk.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.bean.BeanItem;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.bean.QGUserInfo;
import com.torrora.android.sdk.model.ConfigRecord;
import com.torrora.android.sdk.model.FlagRecord;
import com.torrora.android.sdk.model.GameConfig;
import com.torrora.android.sdk.model.ProductRecord;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Every bean and model goes through its CREATOR and comes back writing the same bytes: each
 * field the creator reads survives in its place (all values differ, so a shifted or swapped field
 * would change the bytes).
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelableRoundTripTest {

    private static byte[] bytes(Parcelable p) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    private static <T extends Parcelable> T roundTrip(T p, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        assertEquals("creator read all that was written", parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        assertArrayEquals(p.getClass().getSimpleName(), bytes(p), bytes(copy));
        return copy;
    }

    @Test
    public void everyCreatorGetsBackWhatItsParcelableWrote() throws Exception {
        QGOrderInfo order = new QGOrderInfo();
        order.setProductOrderId("cp-1");
        order.setGoodsId("gem_100");
        order.setOrderSubject("100 gems");
        order.productName = "Gems";
        order.setExtrasParams("x=1");
        order.setCallbackURL("http://127.0.0.1:18080/pay/notify");
        order.setSuggestCurrency("USD");
        order.payType = "1";
        order.setAmount(4.99);
        order.setQkOrderNo("qk-9");
        QGOrderInfo orderCopy = roundTrip(order, QGOrderInfo.CREATOR);
        assertEquals(4.99, orderCopy.getAmount(), 0);
        assertEquals("http://127.0.0.1:18080/pay/notify", orderCopy.getCallbackURL());
        assertEquals("qk-9", orderCopy.getQkOrderNo());

        QGRoleInfo role = new QGRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("Knight");
        role.setRoleLevel("12");
        role.setServerName("S1");
        role.serverId = "s-1";
        role.setVipLevel("3");
        role.roleBalance = "500";
        role.partyName = "Guild";
        assertEquals("Guild", roundTrip(role, QGRoleInfo.CREATOR).getRolePartyName());

        QGUserData user = QGUserData.generateFromJson(new JSONObject("{\"uid\":\"10001\",\"userName\":\"bob\","
                + "\"displayUid\":\"D10001\",\"token\":\"t-1\",\"isGuest\":1,\"openType\":\"8\","
                + "\"isNewUser\":false,\"isTrash\":2}"));
        QGUserData userCopy = roundTrip(user, QGUserData.CREATOR);
        assertEquals("10001", userCopy.getUid());
        assertEquals(true, userCopy.isGuest());

        QGUserInfo info = new QGUserInfo();
        info.setNikeName("Bobby");
        info.setMobileNumber("555");
        info.setBindMobile(true);
        info.setGender(2);
        info.setAmount("10");
        info.setWallet(null);
        info.setCurrency("EUR");
        roundTrip(info, QGUserInfo.CREATOR);

        QGUserBindInfo bind = QGUserBindInfo.generateFromJson(new JSONObject("{\"bindFacebook\":1,"
                + "\"bindTwitter\":true,\"bindPlay\":1,\"fbAccountName\":\"fb\",\"emailAccountName\":\"em\","
                + "\"googleAccountName\":\"go\",\"naverAccountName\":\"na\",\"gameCenterAccountName\":\"gc\","
                + "\"twitterAccountName\":\"tw\",\"lineAccountName\":\"li\",\"vkAccountName\":\"vk\","
                + "\"playAccountName\":\"pl\"}"));
        roundTrip(bind, QGUserBindInfo.CREATOR);

        ProductRecord product = new ProductRecord();
        product.setId(7);
        product.setName("demo");
        product.setKey("k");
        product.setValue("v");
        product.setDescription("d");
        product.setExtra("e");
        product.setStatus(3);
        roundTrip(product, ProductRecord.CREATOR);

        ConfigRecord version = new ConfigRecord();
        ConfigRecord.setNumber(version, 5);
        ConfigRecord.setText(version, "1.5");
        ConfigRecord.setSubText(version, "sub");
        ConfigRecord.setExtraText(version, "extra");
        ConfigRecord.setEnabled(version, true);
        FlagRecord flags = new FlagRecord();
        FlagRecord.setPrimaryEnabled(flags, true);
        FlagRecord.setPrimaryText(flags, "p");
        FlagRecord.setSecondaryText(flags, "s");
        FlagRecord.setSecondaryEnabled(flags, false);
        FlagRecord.setTertiaryText(flags, "t");
        FlagRecord.setTertiaryEnabled(flags, true);
        ArrayList<BeanItem> items = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            BeanItem item = new BeanItem();
            BeanItem.setId(item, i);
            BeanItem.setName(item, "n" + i);
            BeanItem.setValue(item, "v" + i);
            items.add(item);
        }
        GameConfig config = new GameConfig();
        GameConfig.setKey(config, "key-1");
        GameConfig.setConfigRecord(config, version);
        GameConfig.setFlagRecord(config, flags);
        GameConfig.setItems(config, items);
        GameConfig configCopy = roundTrip(config, GameConfig.CREATOR);
        assertEquals("1.5", configCopy.getGameInfo().getVersionName());
        assertEquals(2, GameConfig.getItems(configCopy).size());
    }
}
