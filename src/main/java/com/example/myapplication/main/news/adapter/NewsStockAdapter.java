/*
 * Binds stock news items into two row types keyed on whether an item has an image URL: 10002 for a
 * non-empty imageUrl and 10001 otherwise. Each row shows the title and a publish time formatted by
 * formatTimestampOther. Image rows also load the picture with a 4dp transform value and a
 * bg_default placeholder. updateList swaps the whole list and rebinds all rows.
 */
package com.example.myapplication.main.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.util.DateFormatter;
import com.example.myapplication.bean.NewsStockListBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class NewsStockAdapter extends BaseRecyclerAdapter<NewsStockListBean.DataBeanX.DataBean> {
    public NewsStockAdapter(Context context, List<NewsStockListBean.DataBeanX.DataBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Any code other than 10002 falls back to the text layout.
        if (viewType == 10002){
            return new NewsStockImageViewHolder(inflater.inflate(R.layout.item_stock_news_list_img, parent, false));
        }
        return new NewsStockTextViewHolder(inflater.inflate(R.layout.item_stock_news_list_text, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int itemViewType) {
        // The holder cast relies on getItemViewType having computed the type for this same
        // position; the list size is passed along to bind.
        NewsStockListBean.DataBeanX.DataBean dataBean = data.get(position);
        if (itemViewType == 10002){
            ((NewsStockImageViewHolder) holder).bind(dataBean, position, data.size());
        }else {
            ((NewsStockTextViewHolder) holder).bind(dataBean, position, data.size());
        }
    }

    /**
     * Replaces the list reference without copying it and redraws every row.
     */
    public void updateList(List<NewsStockListBean.DataBeanX.DataBean> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        if (data == null){
            return 0;
        }else {
            return data.size();
        }
    }

    // 10002：带图片条目，10001：纯文字条目
    @Override
    public int getItemViewType(int position) {
        // For example, an item whose imageUrl is null or empty is drawn as a text row with no
        // image view.
        NewsStockListBean.DataBeanX.DataBean dataBean = data.get(position);
        if (!TextUtils.isEmpty(dataBean.getImageUrl())){
            return 10002;
        }else if (TextUtils.isEmpty(dataBean.getImageUrl())){
            return 10001;
        }else {
            return super.getItemViewType(position);
        }
    }

    class NewsStockImageViewHolder extends RecyclerView.ViewHolder {
        private int position;
        private NewsStockImageViewHolder self;
        TextView contentView;
        TextView timeView;
        ImageView imageView;
        public NewsStockImageViewHolder(View itemView) {
            super(itemView);
            self = this;
            contentView = itemView.findViewById(R.id.item_tv_news_content);
            imageView = itemView.findViewById(R.id.item_iv_news_image);
            timeView = itemView.findViewById(R.id.item_tv_news_title);
        }

        public void bind(NewsStockListBean.DataBeanX.DataBean newsListBean, int position,int size) {
            self.position = position;
            contentView.setText(newsListBean.getTitle());
            // The picture is loaded through the base adapter's context, with 4dp converted to
            // pixels as the transform value and bg_default as the placeholder.
            ImageLoader.getInstance().loadTransformedImage(context,newsListBean.getImageUrl(),imageView, DeviceUtils.dpToPx(4),R.drawable.bg_default);
            // timeView shows the publish time, formatted with
            // formatTimestampOther.
            timeView.setText(DateFormatter.formatTimestampOther(newsListBean.getPublishTime()));
        }
    }

    class NewsStockTextViewHolder extends RecyclerView.ViewHolder {
        private int position;
        private NewsStockTextViewHolder self;
        TextView contentView;
        TextView timeView;
        public NewsStockTextViewHolder(View itemView) {
            super(itemView);
            self = this;
            contentView = itemView.findViewById(R.id.item_tv_news_content);
            timeView = itemView.findViewById(R.id.item_tv_news_title);
        }

        /**
         * Text rows set the same title and time as image rows; only the picture is absent.
         */
        public void bind(NewsStockListBean.DataBeanX.DataBean newsListBean, int position,int size) {
            self.position = position;
            contentView.setText(newsListBean.getTitle());
            // As in the image row, timeView carries the publish time rather than the title.
            timeView.setText(DateFormatter.formatTimestampOther(newsListBean.getPublishTime()));
        }
    }
}
