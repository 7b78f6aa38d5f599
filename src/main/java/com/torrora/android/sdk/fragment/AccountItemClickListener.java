/*
 * Toggles an account row's checkbox when it is tapped and stores the new state under the key
 * "boolean" in the shared GameConfig.itemList entry at the same position. It then redraws the list
 * and keeps the fragment's selected count in step.
 */
package com.torrora.android.sdk.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.torrora.android.sdk.model.GameConfig;
import com.torrora.android.sdk.view.AccountListAdapter;

public class AccountItemClickListener implements AdapterView.OnItemClickListener {
    public final AccountListFragment fragment;

    public AccountItemClickListener(AccountListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row view's tag must be an ItemHolder, or this cast fails.
        AccountListAdapter.ItemHolder holder = (AccountListAdapter.ItemHolder) view.getTag();
        holder.checkBox.toggle();

        GameConfig.itemList.get(position).put("boolean", holder.checkBox.isChecked());
        AccountListFragment.getAdapter(fragment).notifyDataSetChanged();
        // With 2 selected, checking a row makes 3, and unchecking it again returns the count to 2.
        if (holder.checkBox.isChecked()) {
            AccountListFragment.setSelectedCount(fragment, AccountListFragment.getSelectedCount(fragment) + 1);
        } else {
            AccountListFragment.setSelectedCount(fragment, AccountListFragment.getSelectedCount(fragment) - 1);
        }
    }
}
