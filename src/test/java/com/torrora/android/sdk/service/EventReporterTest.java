package com.torrora.android.sdk.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.torrora.android.sdk.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    @Test
    public void eventReachesTheServer() {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        SdkConfig.getInstance().setContext(context);

        EventReporter.reportEvent(context, 7, "level=3");

        StubServer.Request report = StubServer.last("/v1/system/dmsg");
        assertEquals("7", report.get("func_code"));
        assertEquals("level=3", report.get("evtParams"));
    }
}
