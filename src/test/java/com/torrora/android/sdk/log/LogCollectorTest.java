package com.torrora.android.sdk.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogCollectorTest {

    @Test
    public void startAfterStopCollectsAgain() {
        LogCollector collector = LogCollector.getInstance(RuntimeEnvironment.getApplication());
        collector.start2();
        collector.stop();
        assertFalse(LogCollector.isRunning());

        collector.start2();

        assertTrue(LogCollector.isRunning());
        assertNotNull(collector.logStream);
        collector.stop();
    }
}
