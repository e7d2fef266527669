/*
 * Shows HomeAuthorBean entries as rows from item_home_kol_list, each with an avatar, a nickname
 * and a tag icon that is visible only for KOL authors. onBindItemViewHolder fetches the bean by
 * position and passes it to AuthorViewHolder.bind. updateData replaces the list and redraws all
 * rows, and getItemCount treats a null list as empty.
 */
package com.example.myapplication.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.HomeAuthorBean;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * Adapter for displaying KOL authors
 */
public class AuthorAdapter extends BaseRecyclerAdapter<HomeAuthorBean> {

    public Context mContext;

    public AuthorAdapter(Context context, List<HomeAuthorBean> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AuthorViewHolder(inflater.inflate(R.layout.item_home_kol_list, parent, false));
    }

    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, int viewType) {
        // The cast holds because onCreateItemViewHolder creates nothing but AuthorViewHolder.
        HomeAuthorBean bean = data.get(position);
        ((AuthorViewHolder) holder).bind(bean, position);
    }

    /**
     * Update data and refresh list
     */
    public void updateData(List<HomeAuthorBean> newData) {
        // Takes the caller's list by reference; passing null is allowed because getItemCount then
        // reports zero rows.
        data = newData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter shows an empty list instead of failing
        // when the count is read.
        return data == null ? 0 : data.size();
    }

    class AuthorViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final TextView nickNameView;
        private ImageView kolTagView;

        AuthorViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivHeard);
            kolTagView = itemView.findViewById(R.id.ivTag);
            nickNameView = itemView.findViewById(R.id.tvUserName);
        }

        public void bind(HomeAuthorBean bean, int position) {
            try {
                ImageLoader.getInstance().loadNullSafeAvatar(mContext,
                        bean.getAvatar(), avatarView);
                nickNameView.setText(bean.getNickName());
                // INVISIBLE keeps the tag's space reserved so the row layout does not shift
                // between authors. Both branches set visibility, so a recycled holder never keeps
                // a tag from a previous KOL.
                kolTagView.setVisibility(bean.isKol() ? View.VISIBLE : View.INVISIBLE);
            } catch (Exception e) {
                // Only the stack trace is printed; a failed bind leaves the recycled holder's old
                // values in the views it did not reach.
                e.printStackTrace();
            }
        }
    }
}
