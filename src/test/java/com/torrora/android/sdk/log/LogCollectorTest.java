/*
 * Points LogCollector's logcatCommand at a temporary shell script that prints two log lines and
 * then keeps running. The collector should keep only the lines whose pid column matches this
 * process's pid, writing them to QuickGame.log in its log directory. written() reads that file as
 * UTF-8 so waitFor can compare it with the expected text.
 */
package com.torrora.android.sdk.log;

import static com.torrora.android.sdk.activity.LoginRig.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogCollectorTest {

    private static String written() {
        try {
            return new String(Files.readAllBytes(new File(LogCollector.logDirectory, "QuickGame.log").toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // Wrapping the checked IOException lets written() be called inside the waitFor lambda.
            throw new AssertionError(e);
        }
    }

    /** The device's log as the collector reads it: a line of this process, one of another, then more to come. */
    @Test
    public void keepsOnlyTheLinesOfThisProcess() throws Exception {
        File logcat = File.createTempFile("logcat", ".sh");
        Files.write(logcat.toPath(), ("#!/bin/sh\necho '01-01 10:00:00.000  4242  4250 I Game: ours'\n"
                + "echo '01-01 10:00:00.001  5151  5151 I Other: theirs'\nexec sleep 60\n").getBytes(StandardCharsets.UTF_8));
        logcat.setExecutable(true);
        logcat.deleteOnExit();
        // The pid 4242 matches the first line's pid column, while the second line carries 5151 and
        // must be dropped.
        ShadowProcess.setPid(4242);
        // Clearing the static instance makes getInstance build a new collector for this
        // application.
        LogCollector.instance = null;
        LogCollector collector = LogCollector.getInstance(RuntimeEnvironment.getApplication());
        // The command is replaced after getInstance and before start, so start runs the script.
        LogCollector.logcatCommand = logcat.getPath();
        String ours = "01-01 10:00:00.000  4242  4250 I Game: ours\n";

        collector.start();
        // The file must equal exactly the one line with its newline, so any copy of the 5151 line
        // fails the wait.
        waitFor(() -> written().equals(ours));
        collector.stop();
    }
}
