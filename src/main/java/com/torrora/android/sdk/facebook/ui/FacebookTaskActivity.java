/*
 * Shows a game's Facebook tasks on two tab pages and lets the player claim their awards. onCreate
 * reads the game's server and role strings, builds the tab bar and both list fragments, registers
 * taskReceiver for the four task actions and then binds QuickGameSdkService; once the service is
 * bound, the binder is asked for the task list. Every successful reply, whatever its action,
 * rebuilds both lists through showTasks, and a failed one shows its error_data in a dialog.
 * inviteTasks and likeTasks mirror the rows of their fragments, so a clicked position picks out
 * the task.
 */
package com.torrora.android.sdk.facebook.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.facebook.ui.view.ChoiceBar;
import com.torrora.android.sdk.facebook.ui.view.ChoiceBarTab;
import com.torrora.android.sdk.service.FacebookBinder;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.ui.invite.InviteListFragment;
import com.torrora.android.sdk.ui.invite.LikeListFragment;
import com.torrora.android.sdk.ui.invite.MessageDialogFragment;
import com.torrora.android.sdk.ui.invite.data.TaskInfo;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The Facebook tasks: invite and like lists under a ChoiceBar. The tasks come from FacebookBinder
 * (FB_ACT_INIT, and again with each invite or like the game reports); a tap on a task whose award
 * is claimable claims it (FB_USER_CLAIM_EVENT), a tap on any other task shows what it asks for.
 * Started with the game's "serverInfo" and "roleInfo".
 */
public class FacebookTaskActivity extends FragmentActivity
        implements InviteListFragment.InviteClickCallback, LikeListFragment.LikeClickCallback, ChoiceBar.OnTabSelectedListener {
    /**
     * All four actions are registered with taskReceiver and handled the same way: each successful
     * reply replaces the whole list, so every reply under these actions must carry all tasks, not
     * just a changed one.
     */
    public static final String FB_ACT_INIT = "com.torrora.android.sdk.FB_ACT_INIT";
    public static final String FB_USER_CLAIM_EVENT = "com.torrora.android.sdk.FB_USER_CLAIM_EVENT";
    public static final String FB_INVITE_EVENT = "com.torrora.android.sdk.FB_INVITE_EVENT";
    public static final String FB_LIKE_EVENT = "com.torrora.android.sdk.FB_LIKE_EVENT";

    public String serverInfo;
    public String roleInfo;
    public FacebookBinder binder;
    public InviteListFragment inviteList;
    public LikeListFragment likeList;
    public ChoiceBar choiceBar;
    /**
     * Kept in the same order as the rows added to inviteList and likeList, so the row position a
     * click reports indexes the matching task here.
     */
    public final List<TaskInfo> inviteTasks = new ArrayList<>();
    public final List<TaskInfo> likeTasks = new ArrayList<>();

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (FacebookBinder) service;
            // serverInfo and roleInfo are read in onCreate before bindService is called, so they
            // are already set when the connection arrives.
            binder.fbActInit(serverInfo, roleInfo);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With no binder, onTaskClick no longer claims, and a claimable task that is not
            // finished just shows its text.
            binder = null;
        }
    };

    public final BroadcastReceiver taskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "result" extra counts as a failure.
            if (intent.getBooleanExtra("result", false)) {
                showTasks(intent.getStringExtra("data"));
            } else {
                MessageDialogFragment.newInstance(intent.getStringExtra("error_data"))
                        .show(getSupportFragmentManager(), "fbTaskError");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_tasks);
        serverInfo = getIntent().getStringExtra("serverInfo");
        roleInfo = getIntent().getStringExtra("roleInfo");
        choiceBar = findViewById(R.id.fbChoiceBar);
        choiceBar.addTab(new ChoiceBarTab(this, getString(R.string.fbTabInvite)));
        choiceBar.addTab(new ChoiceBarTab(this, getString(R.string.fbTabLike)));
        choiceBar.setOnTabSelectedListener(this);
        inviteList = InviteListFragment.newInstance();
        likeList = LikeListFragment.newInstance();
        // commitNow adds both fragments at once, with invite shown and like hidden, so they are in
        // place before the receiver is registered and before any reply reaches showTasks.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fbTaskContainer, inviteList)
                .add(R.id.fbTaskContainer, likeList)
                .hide(likeList)
                .commitNow();
        IntentFilter filter = new IntentFilter(FB_ACT_INIT);
        filter.addAction(FB_USER_CLAIM_EVENT);
        filter.addAction(FB_INVITE_EVENT);
        filter.addAction(FB_LIKE_EVENT);
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps never reach it; older versions lack that overload. It is registered before
        // the bind, so it is already listening when the reply to fbActInit comes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(taskReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(taskReceiver, filter);
        }
        bindService(new Intent(this, QuickGameSdkService.class).setAction(QuickGameSdkService.ACTION_FACEBOOK),
                connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration and the binding made in onCreate.
        unregisterReceiver(taskReceiver);
        unbindService(connection);
        super.onDestroy();
    }

    /** Replaces both lists with the tasks of a reply's "data" array. */
    public void showTasks(String data) {
        // Both task lists and both adapters are emptied before parsing, so a reply whose data
        // fails to parse leaves the lists empty, and the error is only logged.
        try {
            inviteTasks.clear();
            likeTasks.clear();
            inviteList.adapter.items.clear();
            likeList.adapter.items.clear();
            for (TaskInfo task : TaskInfo.fromJsonArray(data)) {
                // Each task goes to exactly one list. For example, three tasks in the order
                // invite, like, invite give inviteTasks positions 0 and 1 and likeTasks position
                // 0, matching the rows.
                if (task.isInvite()) {
                    inviteTasks.add(task);
                    inviteList.addItem(task);
                } else {
                    likeTasks.add(task);
                    likeList.addItem(task);
                }
            }
            inviteList.refresh();
            likeList.refresh();
        } catch (Exception e) {
            QGLog.LogException(e);
        }
    }

    @Override
    public void onInviteItemClick(View view, int position) {
        // position is the row in the invite list, which lines up with inviteTasks because
        // showTasks fills both in the same order.
        TaskInfo task = inviteTasks.get(position);
        onTaskClick(task, task.canClaimInviteAward(), task.getInviteText());
    }

    @Override
    public void onLikeItemClick(View view, int position) {
        TaskInfo task = likeTasks.get(position);
        onTaskClick(task, task.canClaimLikeAward(), task.getLikeText());
    }

    private void onTaskClick(TaskInfo task, boolean claimable, String text) {
        // A claimable task is claimed only while the service is bound. A task that is claimable
        // but unbound, or not claimable, shows its main text and that tab's text on two lines if
        // it is unfinished; a finished task does nothing.
        if (claimable && binder != null) {
            binder.fbUserClaimEvent(serverInfo, roleInfo, task.getActId(), "1");
        } else if (!task.isFinished()) {
            MessageDialogFragment.newInstance(task.getMainText() + "\n" + text)
                    .show(getSupportFragmentManager(), "fbTask");
        }
    }

    @Override
    public void onTabSelected(int position, int prePosition) {
        // Position 0 shows the invite page and hides the like page; any other position does the
        // reverse. This uses commit rather than commitNow, so the switch runs on a later pass of
        // the main loop.
        getSupportFragmentManager().beginTransaction()
                .show(position == 0 ? inviteList : likeList)
                .hide(position == 0 ? likeList : inviteList)
                .commit();
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }
}
