package com.torrora.android.sdk.k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.bean.QGRoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk.AdSdkTest;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RoleInfoSubmitterTest {

    @Test
    public void roleReportReachesTheServer() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        SdkConfig.getInstance().setContext(context);
        int skip = StubServer.received().size();
        QGRoleInfo role = new QGRoleInfo();
        role.setRoleId("r-9");
        role.setRoleName("Knight");
        role.setRoleLevel("12");
        role.setServerName("S1");
        role.setVipLevel("3");

        RoleInfoSubmitter.submitRoleInfo(context, "u-9", role); // returns at once, sends on its own thread

        StubServer.Request report = AdSdkTest.await("/v1/auth/setGameRoleInfo", skip);
        assertNotNull(report);
        assertEquals("u-9", report.get("uid"));
        assertEquals("r-9", report.get("gameRoleId"));
        assertEquals("Knight", report.get("gameRoleName"));
        assertEquals("12", report.get("gameRoleLevel"));
        assertEquals("S1", report.get("serverName"));
        assertEquals("3", report.get("vipLevel"));
    }
}
