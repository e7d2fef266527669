/*
 * Adapts a data list to RecyclerView rows, with an optional header view as the first row and an
 * optional footer view as the last. getItemViewType marks those two positions with reserved types.
 * onCreateViewHolder wraps the stored views for them and hands every other type to the subclass.
 * bind skips header and footer rows and passes the subclass an index into data, with the header
 * row already subtracted. It also attaches the item click handler, which looks up the row's
 * position again at tap time.
 */
package com.example.myapplication.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.listener.OnItemClickListener;

import java.util.List;

/**
 * Root of the list adapters: holds the data list, an optional header view (first row) and footer
 * view (last row). Subclasses create and bind the item rows; the position they get is the index
 * into data (the header row is not counted).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved view types; any type a subclass returns for item rows must differ from these two.
     */
    public static final int TYPE_HEADER = 100001;
    public static final int TYPE_FOOTER = 100002;

    protected List<T> data;
    protected Context context;
    /** The same context, under the name some adapters use. */
    protected Context mContext;
    protected LayoutInflater inflater;
    protected View headerView;
    protected View footerView;
    /**
     * The footer is counted only when a footer view exists and this flag is true.
     */
    private boolean footerEnabled = true;
    private OnItemClickListener<T> itemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this(data, context, null, null, null);
    }

    public BaseRecyclerAdapter(Context context, List<T> data, View footerView) {
        this(data, context, null, footerView, null);
    }

    /**
     * context and mContext always hold the same object; the list is stored as given.
     */
    public BaseRecyclerAdapter(List<T> data, Context context, View emptyView, View footerView, View headerView) {
        this.data = data;
        this.context = context;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.footerView = footerView;
        this.headerView = headerView;
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType);

    /**
     * Subclasses override this to handle partial updates; by default it does a full bind.
     */
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, List<Object> payloads) {
        onBindItemViewHolder(holder, position, viewType);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These types are only returned while the matching view is set, so the holder always wraps
        // a non-null view.
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(headerView) { };
        }
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(footerView) { };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bind(holder, position, null);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        bind(holder, position, payloads);
    }

    private void bind(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            return;
        }
        // With a header, adapter position 3 maps to data index 2; without one the two are equal.
        final int index = position - getHeaderCount();
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read again at tap time, so a row that moved after binding
                // reports its current index. The range check drops taps while the position is
                // NO_POSITION (-1) or no longer inside data.
                int tapped = holder.getBindingAdapterPosition() - getHeaderCount();
                if (data != null && tapped >= 0 && tapped < data.size()) {
                    itemClickListener.setOnItemClickListener(BaseRecyclerAdapter.this, tapped, data.get(tapped));
                }
            });
        }
        // A plain bind passes null and an update without payloads passes an empty list; both get a
        // full bind.
        if (payloads == null || payloads.isEmpty()) {
            onBindItemViewHolder(holder, index, viewType);
        } else {
            onBindItemViewHolder(holder, index, viewType, payloads);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // e.g. three items with a header and a footer give five rows: 0 is the header, 1 to 3 are
        // items, 4 is the footer.
        if (getHeaderCount() > 0 && position == 0) {
            return TYPE_HEADER;
        }
        if (getFooterCount() > 0 && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so header and footer still show.
        return (data == null ? 0 : data.size()) + getHeaderCount() + getFooterCount();
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    public int getFooterCount() {
        return footerView == null || !footerEnabled ? 0 : 1;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
        // Refreshes everything because the footer row appears or disappears at the end.
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        // The list reference is kept, not copied, so later changes to it show on the next notify.
        this.data = data;
        notifyDataSetChanged();
    }

    public void updateData(List<T> data) {
        setData(data);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
        // Rebinds all rows so that rows already on screen get the click handler too.
        notifyDataSetChanged();
    }
}
