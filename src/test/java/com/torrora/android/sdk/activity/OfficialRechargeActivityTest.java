/*
 * Checks that the service's floating-menu command opens the recharge web page on the address set
 * in GameConfig, and that the back strip closes it. The service is driven by hand with an intent
 * action. The activity it asks to start is read from the application shadow and then built from
 * that same intent. GameConfig must be set before the command runs.
 */
package com.torrora.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.model.GameConfig;
import com.torrora.android.sdk.service.QuickGameSdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfficialRechargeActivityTest {

    /** The floating menu's second page opens the recharge page on the configured URL; the back strip leaves it. */
    @Test
    public void floatMenuOpensTheRechargePageOnTheConfiguredUrl() {
        // Set before the command is sent; the load assertion below compares against this same
        // literal.
        GameConfig.officialRechargeUrl = "https://recharge.example/center";
        QuickGameSdkService service = Robolectric.setupService(QuickGameSdkService.class);

        service.onStartCommand(new Intent("float_second_page"), 0, 1);

        // The service starts the page through the application context, so the intent is taken from
        // the application's shadow and reused to build the page.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OfficialRechargeActivity.class.getName(), started.getComponent().getClassName());
        OfficialRechargeActivity page = Robolectric.buildActivity(OfficialRechargeActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("https://recharge.example/center", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.back_layout).performClick();
        assertTrue(page.isFinishing());
    }
}
