// Stands in for GroupedRecyclerViewAdapter: a RecyclerView adapter over groups, each with an optional header, children and an optional footer.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener onHeaderClickListener;
    private OnFooterClickListener onFooterClickListener;
    private OnChildClickListener onChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    /** Rows in one group: header, children, footer. */
    public int countGroupItem(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition) + (hasFooter(groupPosition) ? 1 : 0);
    }

    /** The group that holds the given adapter position, or -1. */
    public int getGroupPositionForPosition(int position) {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            count += countGroupItem(g);
            if (position < count) return g;
        }
        return -1;
    }

    /** The child index of the given adapter position inside its group, or -1 for a header or footer. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        int child = position - positionOfGroup(groupPosition) - (hasHeader(groupPosition) ? 1 : 0);
        return child >= 0 && child < getChildrenCount(groupPosition) ? child : -1;
    }

    private int positionOfGroup(int groupPosition) {
        int count = 0;
        for (int g = 0; g < groupPosition; g++) count += countGroupItem(g);
        return count;
    }

    public int judgeType(int position) {
        int groupPosition = getGroupPositionForPosition(position);
        int offset = position - positionOfGroup(groupPosition);
        if (hasHeader(groupPosition) && offset == 0) return TYPE_HEADER;
        if (hasFooter(groupPosition) && offset == countGroupItem(groupPosition) - 1) return TYPE_FOOTER;
        return TYPE_CHILD;
    }

    @Override
    public int getItemCount() {
        return positionOfGroup(getGroupCount());
    }

    @Override
    public int getItemViewType(int position) {
        return judgeType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        int type = judgeType(position);
        final int groupPosition = getGroupPositionForPosition(position);
        if (type == TYPE_HEADER) {
            holder.itemView.setOnClickListener(v -> {
                if (onHeaderClickListener != null) {
                    onHeaderClickListener.onHeaderClick(this, holder, getGroupPositionForPosition(holder.getAdapterPosition()));
                }
            });
            onBindHeaderViewHolder(holder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            holder.itemView.setOnClickListener(v -> {
                if (onFooterClickListener != null) {
                    onFooterClickListener.onFooterClick(this, holder, getGroupPositionForPosition(holder.getAdapterPosition()));
                }
            });
            onBindFooterViewHolder(holder, groupPosition);
        } else {
            holder.itemView.setOnClickListener(v -> {
                if (onChildClickListener != null) {
                    int p = holder.getAdapterPosition();
                    int g = getGroupPositionForPosition(p);
                    onChildClickListener.onChildClick(this, holder, g, getChildPositionForPosition(g, p));
                }
            });
            onBindChildViewHolder(holder, groupPosition, getChildPositionForPosition(groupPosition, position));
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** The children of a group were added (the footer, if any, may have appeared with them). */
    public void notifyChildrenInserted(int groupPosition) {
        // The library notifies only the inserted range of rows; this stub redraws the whole list
        // with notifyDataSetChanged, so no insert animation plays.
        notifyDataSetChanged();
    }

    /** The children of a group were removed (the footer, if any, may have gone with them). */
    public void notifyChildrenRemoved(int groupPosition) {
        // Likewise a full notifyDataSetChanged here, where the library notifies only the removed
        // range, so no remove animation plays.
        notifyDataSetChanged();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        onFooterClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnFooterClickListener {
        void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
