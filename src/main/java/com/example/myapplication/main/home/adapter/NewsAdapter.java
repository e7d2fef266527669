/*
 * Binds NewsListBean items into rows of item_home_news_list. Each row shows an optional picture, a
 * relative publish time, a title, and at most the first related stock. Tapping the stock label
 * opens StockDetailActivity for that stock, which needs the adapter's context to be an Activity
 * because of the cast. The last row hides its divider, judged against the current data size at
 * bind time. updateData replaces the list and redraws every row, and a null list counts as zero
 * rows.
 */
package com.example.myapplication.main.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.util.DateFormatter;
import com.example.myapplication.bean.NewsListBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.home.view2.StockViewBinder;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * Adapter for displaying news items
 */
public class NewsAdapter extends BaseRecyclerAdapter<NewsListBean> {

    public Context mContext;

    public NewsAdapter(Context context, List<NewsListBean> models) {
        super(context, models);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsViewHolder(inflater.inflate(R.layout.item_home_news_list, parent, false));
    }

    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, int viewType) {
        // The cast holds because onCreateItemViewHolder creates nothing but NewsViewHolder.
        NewsListBean bean = data.get(position);
        ((NewsViewHolder) holder).bind(bean, position);
    }

    /**
     * Update data and refresh list
     */
    public void updateData(List<NewsListBean> newData) {
        // Besides refreshing contents, the full redraw rebinds the previous last row, so it gets
        // its divider back when items are appended.
        data = newData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateItemViewHolder ignores viewType, so every row uses the same layout whatever type
        // the base adapter returns.
        return super.getItemViewType(position);
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {
        private final ImageView pictureView;
        private final TextView timeView;
        private final MyTextView contentView, stockView;
        private final View dividerView;

        NewsViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.irem_iv_news_pic);
            stockView = itemView.findViewById(R.id.item_mtv_news_stock);
            dividerView = itemView.findViewById(R.id.item_view_line);
            timeView = itemView.findViewById(R.id.item_tv_news_time);
            contentView = itemView.findViewById(R.id.item_tv_news_content);
        }

        public void bind(NewsListBean bean, int position) {
            // Display image if available, otherwise hide
            if (TextUtils.isEmpty(bean.getImageUrl())) {
                // Visibility is set in both branches because holders are recycled, so a row
                // without a picture never shows the previous item's image.
                pictureView.setVisibility(View.GONE);
            } else {
                pictureView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadTransformedImage(
                        mContext, bean.getImageUrl(), pictureView,
                        DeviceUtils.dpToPx(4.0F),
                        R.drawable.icon_list_default);
            }

            // Format and display publish time
            timeView.setText(DateFormatter.formatRelativeDate(bean.getPublishTime()));

            // Display content title
            if (!TextUtils.isEmpty(bean.getTitle())) {
                // An empty or null title sets an empty string, so a recycled row never keeps the
                // old title.
                contentView.setText(CommonUtils.toHalfWidth(bean.getTitle()));
            } else {
                contentView.setText("");
            }

            // Handle stock codes if present
            List<StockBean> codes = bean.getCodeList();
            // A null or empty code list hides the stock label. Otherwise only codes.get(0) is
            // shown, and any further codes are ignored.
            if (codes == null || codes.size() == 0) {
                stockView.setVisibility(View.GONE);
            } else {
                // Bind the first stock data to the view
                StockViewBinder.bindStockPercent(codes.get(0), stockView);
                stockView.setVisibility(View.VISIBLE);

                // Set click listener to open stock detail
                stockView.setOnClickListener(v -> {
                    // The lambda captures this item's list, and each bind that shows the label
                    // replaces the listener. Rows without stocks have the label GONE, so a stale
                    // listener cannot fire.
                    StockDetailActivity.openFromStock((Activity) mContext, codes.get(0));
                });
            }

            // Hide divider for last item
            if (position == data.size() - 1) {
                // For example, with 5 items position 4 gets INVISIBLE, which hides the line but
                // keeps its space so the row height stays the same.
                dividerView.setVisibility(View.INVISIBLE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
