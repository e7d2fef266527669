/*
 * Binds wiki records to card rows. Each row loads an icon from a URL built from the record id,
 * with a 16dp transform value and a default drawable, and shows the stock name and subtitle. Row
 * margins depend on position, so the first card gets a larger top gap than the rest. The item
 * count comes straight from the base class's data list, with zero for a null list.
 */
package com.example.myapplication.main.wiki.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.bean.WikBean;
import com.lihang.ShadowLayout;
import com.torbelor.westmoney.R;

import java.util.List;

public class WikiListAdapter extends BaseRecyclerAdapter<WikBean.RecordsBean> {

    /**
     * Held for the ImageLoader calls made inside the view holder.
     */
    public Context mContext;

    public WikiListAdapter(Context context, List<WikBean.RecordsBean> data) {
        super(context, data);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(final ViewGroup parent, int viewType) {
        return new WikiViewHolder(inflater.inflate(R.layout.item_home_wiki_list, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        // position indexes the base class's data list directly, and getItemCount bounds it.
        final WikBean.RecordsBean data = this.data.get(position);
        WikiViewHolder viewHolder = (WikiViewHolder) holder;

        viewHolder.bind(data, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing, so WikiActivity then requests
        // offset 0.
        if (data == null) {
            return 0;
        }

        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    // ----------------------------------------holder------------------------------------------
    class WikiViewHolder extends RecyclerView.ViewHolder {
        private final ShadowLayout shadowLayout;
        private final ImageView picView;
        private final TextView titleView;
        private final TextView contentView;

        /**
         * Looks up the four child views once, so later binds only set their content.
         */
        WikiViewHolder(View itemView) {
            super(itemView);
            shadowLayout = itemView.findViewById(R.id.mShadowLayout);
            picView = itemView.findViewById(R.id.item_iv_wiki_pic);
            titleView = itemView.findViewById(R.id.item_tv_wiki_title);
            contentView = itemView.findViewById(R.id.item_tv_wiki_content);
        }

        public void bind(final WikBean.RecordsBean item, int position) {
            // The record id is appended to the WIKI_ICON_URL prefix, e.g. id 42 gives the prefix
            // followed by 42.
            String wikiIconUrl = UrlConfig.WIKI_ICON_URL + item.getId();
            ImageLoader.getInstance().loadTransformedImage(mContext, wikiIconUrl, picView, DeviceUtils.dpToPx(16.0F), R.drawable.icon_default_avatar);
            titleView.setText(item.getStockName());
            contentView.setText(item.getSubTitle());

            // 阴影视图,设置边距
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) shadowLayout.getLayoutParams();
            // Both branches set all margins on every bind because holders are recycled: a holder
            // first bound at position 0 would otherwise keep its 20 top margin elsewhere. The cast
            // holds only while shadowLayout is the row's root view, whose params RecyclerView
            // supplies.
            if (position == 0) {
                // sp2px turns 6 and 20 into pixels; the bottom margin is 0 in both branches.
                layoutParams.setMargins(CommonUtils.sp2px(6), CommonUtils.sp2px(20), CommonUtils.sp2px(6), 0);
            } else {
                layoutParams.setMargins(CommonUtils.sp2px(6), CommonUtils.sp2px(5), CommonUtils.sp2px(6), 0);
            }
            // Setting the params again makes the new margins apply on the next layout.
            shadowLayout.setLayoutParams(layoutParams);
        }
    }
}
