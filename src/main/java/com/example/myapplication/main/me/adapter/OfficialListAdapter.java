/*
 * Shows a list of items, each with a title and an image rounded on all corners.
 * onBindItemViewHolder passes each item to OfficialListViewHolder.bind, which sets the title and
 * either loads or clears the picture. setData replaces the list and redraws all rows.
 */
package com.example.myapplication.main.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.DynamicBean;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * 官方活动/交易教学
 **/
public class OfficialListAdapter extends BaseRecyclerAdapter<DynamicBean> {

    public OfficialListAdapter(Context context, List<DynamicBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return new OfficialListViewHolder(inflater.inflate(R.layout.item_creator_official_list, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int itemType) {
        // Each item is bound by its index in the current data list, with no null check on the
        // item.
        DynamicBean item = data.get(position);
        ((OfficialListViewHolder) holder).bind(item, position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Stores the given list reference as the adapter's data and rebinds every row.
     */
    public void setData(List<DynamicBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class OfficialListViewHolder extends RecyclerView.ViewHolder {

        //标题
        private final TextView titleText;
        //图片
        private final ImageView pictureImage;

        public OfficialListViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_tv_title);
            pictureImage = itemView.findViewById(R.id.item_iv_picture);
        }

        /**
         * The position argument is not used; every row is bound the same way.
         */
        public void bind(DynamicBean item, int position) {

            titleText.setText(item.getTitle());

            // The picture is loaded only when the intact image URL is non-empty. With a null
            // or empty URL it is cleared.
            if (!TextUtils.isEmpty(item.getIntactImgUrl())) {
                // All four corners are rounded, with radius 2, unlike the top-only rounding in
                // OfficialDynamicAdapter.
                ImageLoader.getInstance().loadRoundedImage(context, item.getIntactImgUrl(), pictureImage, 2);
            } else {
                pictureImage.setImageDrawable(null);
            }

        }
    }
}
