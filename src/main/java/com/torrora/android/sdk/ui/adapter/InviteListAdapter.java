/*
 * Binds InviteItem objects to recycled list rows through a ViewHolder kept in each row's tag.
 * Items are only appended with addItem, and refresh must follow before the list shows them. Each
 * inflated row gets one click listener. That listener reads the holder's current position, so a
 * recycled row reports whichever item it shows now.
 */
package com.torrora.android.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.ui.invite.model.InviteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of invite tasks: mail icon, texts, progress "cur/total" and the award icon (none while
 * the award is not reachable). A row tap goes to the OnItemClickListener.
 */
public class InviteListAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onItemClick(int position, View view, ViewHolder holder);
    }

    public static class ViewHolder {
        public ImageView mailIcon;
        public TextView mainText;
        public TextView subText;
        public TextView progressText;
        public ImageView awardIcon;
        public int position;
    }

    public final Context context;
    /**
     * Append-only store; addItem does not notify the list, so call refresh after adding.
     */
    public final List<InviteItem> items = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public InviteListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void addItem(InviteItem item) {
        items.add(item);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated and wired only when convertView is null. Otherwise the holder from the
     * recycled row's tag is reused, and only its contents are rebound below.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.invite_list_item, parent, false);
            holder = new ViewHolder();
            holder.mailIcon = convertView.findViewById(R.id.inviteItemMail);
            holder.mainText = convertView.findViewById(R.id.inviteItemMain);
            holder.subText = convertView.findViewById(R.id.inviteItemSub);
            holder.progressText = convertView.findViewById(R.id.inviteItemProgress);
            holder.awardIcon = convertView.findViewById(R.id.inviteItemAward);
            convertView.setTag(holder);
            // The listener is attached once per inflated row and captures the holder, not the
            // position, so a tap still reports the right item after the row is recycled.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.position, v, holder);
                    }
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InviteItem item = items.get(position);
        // Must be set on every bind, or a recycled row's click would report the item it showed
        // before.
        holder.position = position;
        holder.mailIcon.setImageResource(item.getMail());
        holder.mainText.setText(item.getMain());
        holder.subText.setText(item.getSub());
        // Shows the counts as text, for example curNum 3 and totalNum 5 give "3/5".
        holder.progressText.setText(item.getCurNum() + "/" + item.getTotalNum());
        if (item.getAward() != null) {
            holder.awardIcon.setImageResource(item.getAward());
            holder.awardIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides a null award but keeps its space in the row. Without the else branch
            // a recycled row would keep the previous item's award icon.
            holder.awardIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
