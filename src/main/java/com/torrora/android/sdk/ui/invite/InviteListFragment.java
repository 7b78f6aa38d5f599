package com.torrora.android.sdk.ui.invite;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import b.b.I;

import com.torrora.android.sdk.fragment.TitleBarFragment;
import com.torrora.android.sdk.resource.AppResources;
import com.torrora.android.sdk.ui.adapter.InviteListAdapter;
import com.torrora.android.sdk.ui.invite.data.TaskInfo;
import com.torrora.android.sdk.ui.invite.model.InviteItem;

/**
 * Lists invite tasks. The hosting context must implement InviteClickCallback, because attachment
 * casts it.
 */
public class InviteListFragment extends TitleBarFragment {

    public interface InviteClickCallback {
        void onInviteItemClick(View view, int position);
    }

    public View rootView;

    public ListView listView;

    public InviteListAdapter adapter;

    public InviteClickCallback callback;

    public static InviteListFragment newInstance() {
        Bundle bundle = new Bundle();
        InviteListFragment fragment = new InviteListFragment();
        fragment.m(bundle);
        return fragment;
    }

    /**
     * Static accessor used by InviteItemClickListener to reach the callback.
     */
    public static InviteClickCallback getCallback(InviteListFragment fragment) {
        return fragment.callback;
    }

    @I
    @Override
    public View a(LayoutInflater inflater, @I ViewGroup container, @I Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResources.LayoutIds.inviteList, container, false);
        return rootView;
    }

    @Override
    public void bindViews(View view) {
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void ja() {
        // The callback is cleared on ja, so row clicks after that are ignored rather than reaching
        // a stale host.
        K = true;
        callback = null;
    }

    private InviteItem createItem(TaskInfo inviteInfo) {
        // The invite text is fetched but not used.
        inviteInfo.getInviteText();
        String main = inviteInfo.getMainText();
        String sub = inviteInfo.getSubText();
        Integer mail = AppResources.DrawableIds.inviteMail;

        // Can be null when the task is neither finished nor claimable, so InviteItem.award must
        // tolerate null.
        Integer award = resolveIcon(inviteInfo);

        String curNum = inviteInfo.getCurNum();

        String totalNum = inviteInfo.getTotalNum();

        return new InviteItem(main, sub, mail, award, curNum, totalNum);
    }

    /**
     * finished takes priority over claimable. A task that is both shows the done icon.
     */
    private Integer resolveIcon(TaskInfo inviteInfo) {
        if (inviteInfo.isFinished()) {
            return AppResources.DrawableIds.awardDone;

        } else if (inviteInfo.canClaimInviteAward()) {
            return AppResources.DrawableIds.awardAvailable;
        }

        return null;
    }

    private void initList(View rootView) {
        listView = rootView.findViewById(AppResources.ViewIds.inviteListView);
        listView.setVisibility(View.VISIBLE);

        // p() supplies the adapter's context; the list is rebuilt each time b runs.
        adapter = new InviteListAdapter(p());
        adapter.setOnItemClickListener(new InviteItemClickListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    public void b(@I Bundle savedInstanceState) {
        // initList needs rootView from a, so this must run after view creation.
        K = true;

        initList(rootView);
    }

    public void refresh() {
        adapter.refresh();
    }

    /**
     * Requires b to have run first; before that adapter is null.
     */
    public void addItem(TaskInfo inviteInfo) {
        adapter.addItem(createItem(inviteInfo));
    }


    @Override
    public void a(Context context) {
        super.a(context);

        // Throws ClassCastException if the host does not implement InviteClickCallback.
        callback = (InviteClickCallback) context;
    }
}
