/*
 * Shows a list of like tasks in the same way as the invite list: onCreateView inflates the layout
 * into rootView, onActivityCreated builds a LikeListAdapter whose row clicks go through
 * LikeItemClickListener, and addItem turns each TaskInfo into a LikeItem. The host context is cast
 * to LikeClickCallback in onAttach and the callback is cleared in onDetach, so clicks only reach
 * the activity while the fragment is attached.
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
import com.torrora.android.sdk.ui.adapter.LikeListAdapter;
import com.torrora.android.sdk.ui.invite.data.TaskInfo;
import com.torrora.android.sdk.ui.invite.model.LikeItem;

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
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LikeClickCallback getCallback(LikeListFragment fragment) {
        return fragment.callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.like_list, container, false);
        return rootView;
    }

    @Override
    public void bindViews(View view) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Clearing the callback lets the click listener ignore rows clicked after detach instead of
     * calling a departed host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * The praise icon is fixed, and the award icon from resolveIcon goes into the LikeItem field
     * named unfinished; both Integers are unboxed to int there.
     */
    private LikeItem createItem(TaskInfo likeInfo) {
        likeInfo.getLikeText();

        String main = likeInfo.getMainText();

        String sub = likeInfo.getSubText();

        Integer praise = R.drawable.like_praise;

        Integer award = resolveIcon(likeInfo);

        return new LikeItem(main, sub, praise, award);
    }

    /**
     * Always yields a drawable id, so the unboxing in createItem cannot fail: finished gives
     * award_done even if claimable, otherwise claimable gives award_available, otherwise
     * award_pending.
     */
    private Integer resolveIcon(TaskInfo likeInfo) {
        Integer award;

        if (likeInfo.isFinished()) {
            award = R.drawable.award_done;
        } else if (likeInfo.canClaimLikeAward()) {
            award = R.drawable.award_available;
        } else {
            award = R.drawable.award_pending;
        }

        return award;
    }

    private void initList(View rootView) {
        listView = rootView.findViewById(R.id.likeListView);
        listView.setVisibility(View.VISIBLE);

        adapter = new LikeListAdapter(getContext());
        adapter.setOnItemClickListener(new LikeItemClickListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // rootView is set in onCreateView; the list binds only after the view exists.
        super.onActivityCreated(savedInstanceState);

        initList(rootView);
    }

    /**
     * Like addItem, this needs the adapter from onActivityCreated.
     */
    public void refresh() {
        adapter.refresh();
    }

    /**
     * Needs the adapter created in onActivityCreated, or it throws a null pointer.
     */
    public void addItem(TaskInfo likeInfo) {
        adapter.addItem(createItem(likeInfo));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement LikeClickCallback makes this cast throw
        // ClassCastException.
        callback = (LikeClickCallback) context;
    }
}
