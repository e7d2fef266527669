/*
 * Shows TopicBean entries as rows, each with a title and a rounded thumbnail. When a topic has
 * related assets, the row also shows a price-change view for its stock that can be tapped. Rows
 * are inflated from item_topic_list and filled by the holder's bind. setTopics replaces the list
 * and redraws every row. A null list counts as empty.
 */
package com.example.myapplication.main.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.bean.TopicBean;
import com.example.myapplication.main.home.view2.StockViewBinder;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.torbelor.westmoney.R;

import java.util.List;

public class TopicAdapter extends BaseRecyclerAdapter<TopicBean> {

    public Context context;

    public TopicAdapter(Context context, List<TopicBean> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_topic_list, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        TopicBean bean = data.get(position);
        ((TopicViewHolder) holder).bind(bean, position);
    }

    public void setTopics(List<TopicBean> topics) {
        // Keeps the given list itself; bind reads this same field to find the last row.
        this.data = topics;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can exist before any topics are set.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    class TopicViewHolder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private MyTextView addRateView;
        private MyTextView contentView;
        private View lineView;

        TopicViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.item_iv_topic_pic);
            addRateView = itemView.findViewById(R.id.item_tv_news_add_rate);
            contentView = itemView.findViewById(R.id.item_tv_topic_content);
            lineView = itemView.findViewById(R.id.item_view_line);
        }

        public void bind(final TopicBean bean, int position) {
            // The related-assets list only decides visibility; the figure shown and the tap target
            // both come from getStockBean.
            if (bean.getRelatedAssets() == null || bean.getRelatedAssets().size() == 0) {
                addRateView.setVisibility(View.GONE);
            } else {
                addRateView.setVisibility(View.VISIBLE);
                StockViewBinder.bindStockPercent(bean.getStockBean(), addRateView);
            }
            contentView.setText(bean.getTitle());
            // 4 dp is turned into pixels for this screen's density and passed with the default
            // list icon to the image loader.
            int roundRadius = DeviceUtils.dpToPx(4.0F);
            ImageLoader.getInstance().loadTransformedImage(context, UrlConfig.getImageUrl(bean.getImgUrl()),
                    picView, roundRadius, R.drawable.icon_list_default);
            // The listener is set even when the view is GONE, and a hidden view gets no taps;
            // context must be an Activity for the cast.
            addRateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockDetailActivity.openFromStock((Activity) context, bean.getStockBean());
                }
            });
            // The last item hides its divider line
            if (position == data.size() - 1) {
                // INVISIBLE rather than GONE keeps the last row the same height as the others;
                // each bind sets the line again because rows are recycled.
                lineView.setVisibility(View.INVISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }
}
