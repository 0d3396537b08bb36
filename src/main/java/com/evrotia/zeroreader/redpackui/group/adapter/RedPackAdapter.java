package com.evrotia.zeroreader.redpackui.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.base.BaseRecyclerAdapter;
import com.evrotia.zeroreader.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a red-packet group: each row is a member (avatar, nick name) sending a red
 * packet. The row last tapped is the current item; refresh() marks its packet opened.
 */
public class RedPackAdapter extends BaseRecyclerAdapter<RedPackAdapter.RedPackItem, RedPackAdapter.ViewHolder> {

    /** One red packet sent by a group member. */
    public static class RedPackItem {
        public String avatarUrl;
        public String nickName;
        public boolean opened;

        public RedPackItem(String avatarUrl, String nickName) {
            this.avatarUrl = avatarUrl;
            this.nickName = nickName;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickName;
        final TextView packetText;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.img);
            nickName = itemView.findViewById(R.id.nick_name);
            packetText = itemView.findViewById(R.id.redpack_text);
        }
    }

    private RedPackItem currentItem;

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                currentItem = (RedPackItem) obj;
                listener.onItemClick(view, position, obj);
            }
        });
    }

    /** A copy of the rows: change it and hand it back with setItems. */
    public List<RedPackItem> getItems() {
        return new ArrayList<>(items);
    }

    public void setItems(List<RedPackItem> list) {
        setData(list);
    }

    public RedPackItem getCurrentItem() {
        return currentItem;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** The current item's packet has been opened. */
    public void refresh() {
        if (currentItem != null) {
            currentItem.opened = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.redpack_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RedPackItem item = items.get(position);
        ImageLoader.getInstance().load(item.avatarUrl, holder.avatar);
        holder.nickName.setText(item.nickName);
        holder.packetText.setText(item.opened ? R.string.redpack_opened : R.string.redpack_wish);
    }
}
