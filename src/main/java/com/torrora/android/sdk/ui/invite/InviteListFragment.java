/*
 * Shows a list of invite tasks whose row clicks reach the host activity through an
 * InviteItemClickListener, while callers push TaskInfo records in with addItem. onCreateView
 * inflates the layout into rootView, then onActivityCreated builds the adapter and wires the
 * listener, and only after that can addItem and refresh be called. onAttach sets the shared
 * callback field from the host context and onDetach clears it, and the click listener checks that
 * field on every click.
 */
package com.torrora.android.sdk.ui.invite;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.torrora.android.sdk.fragment.TitleBarFragment;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.ui.adapter.InviteListAdapter;
import com.torrora.android.sdk.ui.invite.data.TaskInfo;
import com.torrora.android.sdk.ui.invite.model.InviteItem;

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
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static accessor used by InviteItemClickListener; returns null before onAttach and after
     * onDetach.
     */
    public static InviteClickCallback getCallback(InviteListFragment fragment) {
        return fragment.callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.invite_list, container, false);
        return rootView;
    }

    @Override
    public void bindViews(View view) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDetach() {
        // The callback is cleared on onDetach, so row clicks after that are ignored rather than reaching
        // a stale host.
        super.onDetach();
        callback = null;
    }

    /**
     * Maps one TaskInfo to an InviteItem: the main and sub texts and the current and total number
     * strings pass straight through, the mail icon is fixed, and the award icon comes from
     * resolveIcon.
     */
    private InviteItem createItem(TaskInfo inviteInfo) {
        inviteInfo.getInviteText();
        String main = inviteInfo.getMainText();
        String sub = inviteInfo.getSubText();
        Integer mail = R.drawable.invite_mail;

        Integer award = resolveIcon(inviteInfo);

        String curNum = inviteInfo.getCurNum();

        String totalNum = inviteInfo.getTotalNum();

        return new InviteItem(main, sub, mail, award, curNum, totalNum);
    }

    /**
     * Finished wins over claimable, so a task that is both gets award_done; a task that is neither
     * gets null, which leaves InviteItem.award null.
     */
    private Integer resolveIcon(TaskInfo inviteInfo) {
        if (inviteInfo.isFinished()) {
            return R.drawable.award_done;

        } else if (inviteInfo.canClaimInviteAward()) {
            return R.drawable.award_available;
        }

        return null;
    }

    private void initList(View rootView) {
        listView = rootView.findViewById(R.id.inviteListView);
        listView.setVisibility(View.VISIBLE);

        // getContext() supplies the adapter's context; the list is rebuilt each time onActivityCreated runs.
        adapter = new InviteListAdapter(getContext());
        adapter.setOnItemClickListener(new InviteItemClickListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initList needs rootView from onCreateView, so this must run after view creation.
        super.onActivityCreated(savedInstanceState);

        initList(rootView);
    }

    /**
     * Throws a NullPointerException if called before onActivityCreated has created the adapter.
     */
    public void refresh() {
        adapter.refresh();
    }

    /**
     * Requires onActivityCreated to have run first; before that adapter is null.
     */
    public void addItem(TaskInfo inviteInfo) {
        adapter.addItem(createItem(inviteInfo));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host context does not implement InviteClickCallback.
        callback = (InviteClickCallback) context;
    }
}
