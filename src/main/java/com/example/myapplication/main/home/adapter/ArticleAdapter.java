/*
 * Binds a list of HomeArticlesBean items into rows inflated from item_home_hot_news_list, one
 * ArticleViewHolder per row. The base adapter supplies the shared data list and inflater.
 * onBindItemViewHolder looks up the item by position and hands both item and position to the
 * holder's bind. The position picks the row style: position 0 gets a bold title with the left
 * picture, and every other row gets a normal title with the right picture. updateData swaps the
 * whole list and redraws every row.
 */
package com.example.myapplication.main.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.HomeArticlesBean;
import com.example.myapplication.main.home.view.UserPortraitListView;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * Adapter for displaying home articles
 */
public class ArticleAdapter extends BaseRecyclerAdapter<HomeArticlesBean> {

    /**
     * Kept so the view holders can hand it to the image loader.
     */
    public Context mContext;

    public ArticleAdapter(Context context, List<HomeArticlesBean> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        return new ArticleViewHolder(inflater.inflate(R.layout.item_home_hot_news_list, parent, false));
    }

    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, int viewType) {
        // The cast holds because onCreateItemViewHolder creates nothing but ArticleViewHolder.
        HomeArticlesBean item = data.get(position);
        ((ArticleViewHolder) holder).bind(item, position);
    }

    /**
     * Update data and refresh list
     */
    public void updateData(List<HomeArticlesBean> newData) {
        // The reference is taken as is, not copied, so later changes the caller makes to newData
        // are seen by the adapter. notifyDataSetChanged is needed because no per-item change is
        // reported.
        data = newData;
        notifyDataSetChanged();
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only one of these two picture views is visible in a row, chosen by position in bind.
         */
        private final ImageView leftPicView, rightPicView;
        private final MyTextView titleView, timeView, viewCountView;
        private UserPortraitListView userPortraitView;

        ArticleViewHolder(View itemView) {
            super(itemView);
            leftPicView = itemView.findViewById(R.id.ivPic);
            titleView = itemView.findViewById(R.id.tvTitle);
            timeView = itemView.findViewById(R.id.tvTime);
            viewCountView = itemView.findViewById(R.id.tvViews);
            userPortraitView = itemView.findViewById(R.id.upv);
            rightPicView = itemView.findViewById(R.id.iv_pic_right);
        }

        public void bind(HomeArticlesBean item, int position) {
            // Any exception from time formatting, text setting or image loading is printed and
            // swallowed. Views set before the failure keep their new values, and the rest keep
            // whatever the recycled holder last showed.
            try {
                // Format and display publish time
                String formattedTime = DateUtils.formatTimeAgo(
                        DateUtils.convertUtcToLocalDefault(item.getPublishTime(), "yyyy-MM-dd HH:mm"));
                timeView.setText(formattedTime);

                // Display view count
                viewCountView.setText(CommonUtils.formatCount(item.getViewNums()));

                // Display title
                titleView.setText(item.getTitle());

                // Show user portraits if any
                userPortraitView.setData(item.getUserImages());

                // Layout variation based on position
                if (position != 0) {
                    // Regular item - show pic on right
                    titleView.setMyTypeFace(Typeface.NORMAL);
                    // Both visibilities are set on every bind because holders are recycled. A
                    // holder that last showed row 0 would otherwise keep its left picture visible
                    // next to the right one.
                    leftPicView.setVisibility(View.GONE);
                    rightPicView.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().loadTransformedImage(
                            mContext,
                            item.getImgUrl(),
                            rightPicView,
                            CommonUtils.sp2px(2),
                            R.drawable.icon_list_default);
                } else {
                    // First item - bold title with the main picture
                    titleView.setMyTypeFace(Typeface.BOLD);
                    leftPicView.setVisibility(View.VISIBLE);
                    rightPicView.setVisibility(View.GONE);

                    // Same load as the other branch with only the target view changed, so the
                    // image always lands in whichever picture view is visible.
                    ImageLoader.getInstance().loadTransformedImage(
                            mContext,
                            item.getImgUrl(),
                            leftPicView,
                            CommonUtils.sp2px(2),
                            R.drawable.icon_list_default);
                }
            } catch (Exception e) {
                // Only the stack trace is printed; the row stays on screen.
                e.printStackTrace();
            }
        }
    }
}
