/*
 * Lists the emoji set tabs as icons. The first tab keeps the icon from the item layout, and every
 * other tab loads its thumbnail from a resolved url. The selected tab gets a rounded white
 * background.
 */
package com.example.myapplication.main.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.bean.EmojiTabBean;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * Description: 自定义emoji分页tab
 */
public class EmojiTabAdapter extends BaseRecyclerAdapter<EmojiTabBean> {
    public EmojiTabAdapter(Context context, List<EmojiTabBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new EmojiTabViewHolder(inflater.inflate(R.layout.item_emoji_tab, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
        final EmojiTabBean tabBean = data.get(position);
        ((EmojiTabViewHolder) holder).bind(tabBean, position);

    }

    /**
     * Swaps the list reference and redraws every tab. A null list shows none.
     */
    public void setData(List<EmojiTabBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class EmojiTabViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final Drawable layoutIcon;

        public EmojiTabViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_iv_tab_emoji);
            // Captured before any image load, so it holds the drawable set in the layout and can
            // be put back on a recycled holder.
            layoutIcon = icon.getDrawable();
        }

        public void bind(EmojiTabBean tabBean, int position) {
            String url = "";
            // Position 0 never loads a thumbnail and shows the layout's icon; the empty url is not
            // used for it.
            if (position != 0) {
                url = UrlConfig.resolveUrl(tabBean.getThumbnailUrl());
                ImageLoader.getInstance().loadNullSafeAvatar(context, url, icon);
            } else {
                // Clearing first drops any thumbnail request still bound to this recycled view, so
                // a late load cannot overwrite the restored icon.
                ImageLoader.getInstance().getRequestManager(context).clear(icon);
                icon.setImageDrawable(layoutIcon);
            }
            // Both branches set a background, so a recycled holder never keeps the highlight of a
            // previously selected tab.
            if (tabBean.isSelect()) {
                icon.setBackground(context.getDrawable(R.drawable.shape_corner_white_8));
            } else {
                icon.setBackgroundColor(context.getColor(R.color.transparent));
            }
        }
    }

}
