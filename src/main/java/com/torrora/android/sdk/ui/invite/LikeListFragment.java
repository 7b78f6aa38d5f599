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
import com.torrora.android.sdk.ui.adapter.LikeListAdapter;
import com.torrora.android.sdk.ui.invite.data.TaskInfo;
import com.torrora.android.sdk.ui.invite.model.LikeItem;

/**
 * Lists like tasks. The hosting context must implement LikeClickCallback, or attachment throws.
 */
public class LikeListFragment extends TitleBarFragment {

    public interface LikeClickCallback {
        void onLikeItemClick(View view, int position);
    }

    public View rootView;

    public ListView listView;

    public LikeListAdapter adapter;

    public LikeClickCallback callback;

    public static LikeListFragment newInstance() {
        Bundle bundle = new Bundle();
        LikeListFragment fragment = new LikeListFragment();
        fragment.m(bundle);
        return fragment;
    }

    public static LikeClickCallback getCallback(LikeListFragment fragment) {
        return fragment.callback;
    }

    @I
    @Override
    public View a(LayoutInflater inflater, @I ViewGroup container, @I Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResources.LayoutIds.likeList, container, false);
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
        // Clearing the callback stops clicks from reaching a host the fragment has left.
        K = true;
        callback = null;
    }

    private LikeItem createItem(TaskInfo likeInfo) {
        // The like text is fetched but not used.
        likeInfo.getLikeText();

        String main = likeInfo.getMainText();

        String sub = likeInfo.getSubText();

        Integer mail = AppResources.DrawableIds.likePraise;

        Integer award = resolveIcon(likeInfo);

        // LikeItem takes int parameters, so both Integer ids are unboxed here; neither can be null
        // on this path.
        return new LikeItem(main, sub, mail, award);
    }

    /**
     * Unlike the invite list, every branch yields an icon, with a pending icon as the last case.
     * This keeps the unboxing in createItem from failing.
     */
    private Integer resolveIcon(TaskInfo likeInfo) {
        Integer award;

        if (likeInfo.isFinished()) {
            award = AppResources.DrawableIds.awardDone;
        } else if (likeInfo.canClaimLikeAward()) {
            award = AppResources.DrawableIds.awardAvailable;
        } else {
            award = AppResources.DrawableIds.awardPending;
        }

        return award;
    }

    private void initList(View rootView) {
        listView = rootView.findViewById(AppResources.ViewIds.likeListView);
        listView.setVisibility(View.VISIBLE);

        adapter = new LikeListAdapter(p());
        adapter.setOnItemClickListener(new LikeItemClickListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    public void b(@I Bundle savedInstanceState) {
        // rootView is set in a; the list binds only after the view exists.
        K = true;

        initList(rootView);
    }

    public void refresh() {
        adapter.refresh();
    }

    /**
     * Needs the adapter created in b, or it throws a null pointer.
     */
    public void addItem(TaskInfo inviteInfo) {
        adapter.addItem(createItem(inviteInfo));
    }


    @Override
    public void a(Context context) {
        super.a(context);

        // The cast fails at attach time if the host lacks LikeClickCallback.
        callback = (LikeClickCallback) context;
    }
}
