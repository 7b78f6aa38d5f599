/*
 * Binds LikeItem objects to recycled list rows through a ViewHolder kept in each row's tag. Items
 * are only appended with addItem, and refresh must follow before the list shows them. One click
 * listener per inflated row reads the holder's current position, so a recycled row reports the
 * item it now shows.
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
import com.torrora.android.sdk.ui.invite.model.LikeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of like tasks: praise icon, texts and the award icon. A row tap goes to the
 * OnItemClickListener.
 */
public class LikeListAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onItemClick(int position, View view, ViewHolder holder);
    }

    public static class ViewHolder {
        public ImageView praiseIcon;
        public TextView mainText;
        public TextView subText;
        public ImageView awardIcon;
        public int position;
    }

    public final Context context;
    /**
     * Append-only store; addItem does not notify the list, so refresh has to be called afterwards.
     */
    public final List<LikeItem> items = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public LikeListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void addItem(LikeItem item) {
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
     * A new row is inflated and wired only when convertView is null. A recycled row reuses the
     * holder in its tag, and every field below is rebound for the new position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.like_list_item, parent, false);
            holder = new ViewHolder();
            holder.praiseIcon = convertView.findViewById(R.id.likeItemPraise);
            holder.mainText = convertView.findViewById(R.id.likeItemMain);
            holder.subText = convertView.findViewById(R.id.likeItemSub);
            holder.awardIcon = convertView.findViewById(R.id.likeItemAward);
            convertView.setTag(holder);
            // The listener is created once per inflated row and reads holder.position at tap time,
            // which keeps it correct when the row is reused.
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
        LikeItem item = items.get(position);
        // Updated on each bind so the shared click listener reports this item and not the row's
        // previous one.
        holder.position = position;
        holder.praiseIcon.setImageResource(item.getPraise());
        holder.mainText.setText(item.getMain());
        holder.subText.setText(item.getSub());
        // The award icon is always set from getUnfinished and always stays visible, whatever the
        // task's state.
        holder.awardIcon.setImageResource(item.getUnfinished());
        return convertView;
    }
}
