/*
 * Builds the list from an AccountListAdapter on the host activity, wires row clicks to
 * AccountItemClickListener and the close button to FinishClickListener. selectedCount holds the
 * number of checked rows, starting from the rows already checked when the view is built.
 */
package com.torrora.android.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.view.AccountListAdapter;

/**
 * Check-box list of GameConfig's items; a row click toggles the item and counts the selection,
 * the close button finishes the host.
 */
public class AccountListFragment extends TitleBarFragment {
    public ListView listView;
    public AccountListAdapter adapter;
    public int selectedCount;

    public static AccountListFragment newInstance() {
        return new AccountListFragment();
    }

    public static AccountListAdapter getAdapter(AccountListFragment fragment) {
        return fragment.adapter;
    }

    public static int getSelectedCount(AccountListFragment fragment) {
        return fragment.selectedCount;
    }

    public static void setSelectedCount(AccountListFragment fragment, int count) {
        fragment.selectedCount = count;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_list, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.accountListView);
        adapter = new AccountListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AccountItemClickListener(this));
        // Recounted from the adapter each time the view is built, so a rebuilt view does not carry
        // an old count. Each item is a map whose "boolean" entry marks it as checked, and only
        // Boolean.TRUE counts: false, null or a missing entry count as unchecked. For example,
        // items with true, false and a missing entry give 1.
        selectedCount = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (Boolean.TRUE.equals(((java.util.Map<?, ?>) adapter.getItem(i)).get("boolean"))) {
                selectedCount++;
            }
        }
        view.findViewById(R.id.accountListClose).setOnClickListener(new FinishClickListener(this));
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
