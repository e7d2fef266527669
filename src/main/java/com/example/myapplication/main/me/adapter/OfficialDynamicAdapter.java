/*
 * Shows a list of items, each with a title and an image whose top corners are rounded.
 * onBindItemViewHolder passes each item to OfficialDynamicViewHolder.bind, which sets the title
 * and either loads or clears the picture. setData replaces the list and redraws all rows.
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
public class OfficialDynamicAdapter extends BaseRecyclerAdapter<DynamicBean> {

    public OfficialDynamicAdapter(Context context, List<DynamicBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return new OfficialDynamicViewHolder(inflater.inflate(R.layout.item_creator_official, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int itemType) {
        // Each item is bound by its index in the current data list, with no null check on the
        // item.
        DynamicBean item = data.get(position);
        ((OfficialDynamicViewHolder) holder).bind(item, position);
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

    class OfficialDynamicViewHolder extends RecyclerView.ViewHolder {

        //标题
        private final TextView titleText;
        //图片
        private final ImageView pictureImage;

        public OfficialDynamicViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_tv_title);
            pictureImage = itemView.findViewById(R.id.item_iv_picture);
        }

        /**
         * The position argument is not used; every row is bound the same way.
         */
        public void bind(DynamicBean item, int position) {

            titleText.setText(item.getTitle());

            // The picture view is loaded only when the intact image URL is non-empty. With a null
            // or empty URL it is cleared.
            if (!TextUtils.isEmpty(item.getIntactImgUrl())) {
                // Only the top corners are rounded, with radius 4.
                ImageLoader.getInstance().loadTopRoundedImage(context, item.getIntactImgUrl(), pictureImage, 4);
            } else {
                pictureImage.setImageDrawable(null);
            }

        }
    }
}
