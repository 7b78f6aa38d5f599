/*
 * Shows GameConfig.itemList, a static list of maps, as check-box rows. It reads the list on every
 * call instead of copying it, so changes to the list show after the next notify. Each row reuses
 * its ItemHolder from the view tag.
 */
package com.torrora.android.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.model.GameConfig;

import java.util.Map;

/**
 * Check-box rows over GameConfig.itemList: each row shows the item's "name" and is checked by its
 * "boolean" entry. The row's ItemHolder is its tag, so a row click can toggle the box.
 */
public class AccountListAdapter extends BaseAdapter {
    public final Context context;

    public static class ItemHolder {
        public CheckBox checkBox;
        public TextView nameText;
    }

    public AccountListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The static list is read at call time; it must not change size between getCount and
        // getView.
        return GameConfig.itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return GameConfig.itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.account_list_item, parent, false);
            holder = new ItemHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.accountItemCheck);
            holder.nameText = (TextView) convertView.findViewById(R.id.accountItemName);
            // The holder is stored as the tag so recycled rows, and a row click handler, can reach
            // the check box without findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        Map<String, Object> item = GameConfig.itemList.get(position);
        // String.valueOf turns a missing "name" into the text "null".
        holder.nameText.setText(String.valueOf(item.get("name")));
        // Only a Boolean true checks the box; a missing value, false or the string "true" leaves
        // it unchecked.
        holder.checkBox.setChecked(Boolean.TRUE.equals(item.get("boolean")));
        return convertView;
    }
}
