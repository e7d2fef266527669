/*
 * Binds news-flash items into two row types, chosen by whether an item has a picture.
 * getItemViewType returns 10002 for a non-empty pic and 10001 otherwise, and
 * onCreateItemViewHolder and onBindItemViewHolder switch on that code to use the image or the text
 * holder. Both holders set the content with HTML stripped, a formatted publish time and importance
 * styling. They then call applyItemMargin, which gives the first row a top margin and hides its
 * bottom line. updateList swaps the whole list and rebinds every row.
 */
package com.example.myapplication.main.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.util.DateFormatter;
import com.example.myapplication.bean.NewsFlashBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class NewsFlashAdapter extends BaseRecyclerAdapter<NewsFlashBean.NewsListBean> {
    /**
     * Context kept for image loading and colour lookups inside the holders.
     */
    private Context context4;

    public NewsFlashAdapter(Context context, List<NewsFlashBean.NewsListBean> data) {
        super(context, data);
        context4 = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 10002 gets the text layout.
        if (viewType == 10002){
            return new NewsImageViewHolder(inflater.inflate(R.layout.item_news_flash_img, parent, false));
        }
        return new NewsTextViewHolder(inflater.inflate(R.layout.item_news_flash_default, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int itemViewType) {
        // The cast below must match the holder created for this view type; both come from the same
        // getItemViewType result.
        NewsFlashBean.NewsListBean newsListBean = data.get(position);
        if (itemViewType == 10002){
            ((NewsImageViewHolder) holder).bind(newsListBean, position);
        }else {
            ((NewsTextViewHolder) holder).bind(newsListBean, position);
        }
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row; no per-item
     * change events are sent.
     */
    public void updateList(List<NewsFlashBean.NewsListBean> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (data == null){
            return 0;
        }else {
            return data.size();
        }
    }

    // 10002：带图片条目，10001：纯文字条目
    @Override
    public int getItemViewType(int position) {
        // For example, an item whose pic is null or empty maps to 10001 and is drawn without an
        // image, since TextUtils.isEmpty treats both alike.
        NewsFlashBean.NewsListBean newsListBean = data.get(position);
        if (!TextUtils.isEmpty(newsListBean.getPic())){
            return 10002;
        }else if (TextUtils.isEmpty(newsListBean.getPic())){
            return 10001;
        }else {
            return super.getItemViewType(position);
        }
    }

    class NewsImageViewHolder extends RecyclerView.ViewHolder {
        private int position;
        private NewsImageViewHolder self;
        TextView contentView;
        MyTextView timeView;
        ImageView imageView;
        View dividerView;
        ImageView tagView;
        LinearLayout parentLayout;
        View bottomLine;
        public NewsImageViewHolder(View itemView) {
            super(itemView);
            self = this;
            contentView = itemView.findViewById(R.id.item_tv_news_content);
            timeView = itemView.findViewById(R.id.item_tv_news_time);
            imageView = itemView.findViewById(R.id.item_iv_news_image);
            dividerView = itemView.findViewById(R.id.item_line_news);
            tagView = itemView.findViewById(R.id.item_iv_tag);
            parentLayout = itemView.findViewById(R.id.item_rl_parent);
            bottomLine = itemView.findViewById(R.id.view_line);
        }

        /**
         * Holders are reused, so each bind must set every styled view in both branches; otherwise
         * a row keeps colours or tag icons left over from an earlier item.
         */
        public void bind(NewsFlashBean.NewsListBean newsListBean, int position) {
            self.position = position;
            ImageLoader.getInstance().loadPlaceholderImage(context4,newsListBean.getPic(),imageView,R.drawable.bg_default);
            contentView.setText(CommonUtils.stripHtml(newsListBean.getContent()));
            timeView.setText(DateFormatter.formatTimestamp(newsListBean.getPublishTime()));
            float height;
            ViewGroup.LayoutParams bottomLineLp = bottomLine.getLayoutParams();
            // Important items get red_E73D4D time and content, the selected tag and a 4dp bottom
            // line. Other items get black_242A32 time, gray_5E656C content, the normal tag and a
            // 7dp line.
            if (newsListBean.isImportant()){
                height = 4f;
                tagView.setImageResource(R.drawable.icon_tag_select);
                timeView.setTextColor(context4.getResources().getColor(R.color.red_E73D4D));
                contentView.setTextColor(context4.getResources().getColor(R.color.red_E73D4D));
            }else {
                height = 7f;
                timeView.setTextColor(context4.getResources().getColor(R.color.black_242A32));
                contentView.setTextColor(context4.getResources().getColor(R.color.gray_5E656C));
                tagView.setImageResource(R.drawable.icon_tag_normal);
            }
            // dpToPx converts the 4 or 7 dp height to pixels for the current screen density.
            bottomLineLp.height = DeviceUtils.dpToPx(height);
            bottomLine.setLayoutParams(bottomLineLp);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Position-based spacing runs last. For example, an important item at position 0 has
            // its line height set to 4dp, then applyItemMargin makes that line invisible and adds
            // a 20dp top margin.
            applyItemMargin(position, parentLayout, bottomLine);

        }
    }

    class NewsTextViewHolder extends RecyclerView.ViewHolder {
        private int position;
        private NewsTextViewHolder self;
        TextView contentView;
        MyTextView timeView;
        View dividerView;
        ImageView tagView;
        LinearLayout parentLayout;
        View bottomLine;
        public NewsTextViewHolder(View itemView) {
            super(itemView);
            self = this;
            contentView = itemView.findViewById(R.id.item_tv_news_content);
            timeView = itemView.findViewById(R.id.item_tv_news_time);
            dividerView = itemView.findViewById(R.id.item_line_news);
            tagView = itemView.findViewById(R.id.item_iv_tag);
            parentLayout = itemView.findViewById(R.id.item_rl_parent);
            bottomLine = itemView.findViewById(R.id.view_line);
        }

        /**
         * Same styling as the image holder, without the picture.
         */
        public void bind(NewsFlashBean.NewsListBean newsListBean, int position) {
            self.position = position;
            contentView.setText(CommonUtils.stripHtml(newsListBean.getContent()));
            timeView.setText(DateFormatter.formatTimestamp(newsListBean.getPublishTime()));
            ViewGroup.LayoutParams bottomLineLp = bottomLine.getLayoutParams();
            float height;
            if (newsListBean.isImportant()){
                height = 4f;
                tagView.setImageResource(R.drawable.icon_tag_select);
                timeView.setTextColor(context4.getResources().getColor(R.color.red_E73D4D));
                contentView.setTextColor(context4.getResources().getColor(R.color.red_E73D4D));
            }else {
                height = 7f;
                timeView.setTextColor(context4.getResources().getColor(R.color.black_242A32));
                contentView.setTextColor(context4.getResources().getColor(R.color.gray_5E656C));
                tagView.setImageResource(R.drawable.icon_tag_normal);
            }
            bottomLineLp.height = DeviceUtils.dpToPx(height);
            bottomLine.setLayoutParams(bottomLineLp);
            applyItemMargin(position, parentLayout, bottomLine);
        }
    }

    /**
     * Each call sets fresh LinearLayout params on the row layout, so a reused row loses any stale
     * top margin. INVISIBLE hides the first row's line while keeping its space. For example,
     * position 0 gets a 20dp top margin and a hidden line, while position 3 gets zero margins and
     * a visible line. The new params are match-parent width and wrap-content height, replacing
     * whatever the layout XML set.
     */
    private void applyItemMargin(int position,LinearLayout layout,View line){
        if (position ==0){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DeviceUtils.dpToPx(20), 0, 0);
            layout.setLayoutParams(layoutParams);
            line.setVisibility(View.INVISIBLE);
        }else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            layout.setLayoutParams(layoutParams);
            line.setVisibility(View.VISIBLE);
        }
    }
}
