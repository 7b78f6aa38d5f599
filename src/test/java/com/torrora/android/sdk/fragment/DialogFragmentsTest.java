/*
 * Shows two dialog fragments in a Robolectric-built FragmentActivity and checks what their dialogs
 * display. Each test passes the message as the fragment's show tag. It then calls idle so the
 * fragment transaction commits and the dialog exists before its views are read. The countdown test
 * also registers a counting listener and waits for the dialog to finish by itself.
 */
package com.torrora.android.sdk.fragment;

import static com.torrora.android.sdk.activity.LoginRig.idle;
import static com.torrora.android.sdk.activity.LoginRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torrora.android.sdk.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DialogFragmentsTest {

    @Test
    public void countdownDialogShowsItsTextIgnoresBackAndClosesItself() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CountdownDialogFragment dialog = CountdownDialogFragment.newInstance();
        AtomicInteger finished = new AtomicInteger();
        dialog.setListener(finished::incrementAndGet);
        dialog.show(host.getSupportFragmentManager(), "Bound successfully");
        idle();

        TextView text = dialog.getDialog().findViewById(R.id.countdownText);
        // The 18-character tag comes back as its first 15 characters followed by "...", so the
        // countdown text is shortened rather than shown whole.
        assertEquals("Bound successfu...", text.getText().toString());
        // dispatchKeyEvent returning true means the Back press was consumed, and the next
        // assertion confirms the dialog stayed open instead of being dismissed.
        assertTrue(dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.getDialog().isShowing());
        // The counter reaching 1 shows the countdown ended and called the listener once. After
        // that the dialog may be released or only hidden, and the check accepts both.
        waitFor(() -> finished.get() == 1);
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    @Test
    public void messageDialogShowsTheTagAsItsText() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageDialogFragment dialog = MessageDialogFragment.newInstance();
        dialog.show(host.getSupportFragmentManager(), "Code sent");
        idle();

        assertEquals("Code sent", ((TextView) dialog.getDialog().findViewById(R.id.messageText)).getText().toString());
    }
}
