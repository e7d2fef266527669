/*
 * Shows a list of tags, each with a title, a formatted count and a rounded image. The first row
 * uses a red color scheme and every other row uses blue and gray. onBindItemViewHolder passes each
 * item and its index to HotTagViewHolder.bind. setData replaces the list and redraws all rows.
 */
package com.example.myapplication.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.TagBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class HotTagAdapter extends BaseRecyclerAdapter<TagBean> {

    private FragmentManager fragmentManager;

    public HotTagAdapter(Context context, List<TagBean> data, FragmentManager fragmentManager) {
        super(context, data);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return new HotTagViewHolder(inflater.inflate(R.layout.item_creator_hot, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int itemType) {
        TagBean item = data.get(position);
        ((HotTagViewHolder) holder).bind(item, position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Stores the given list reference as the adapter's data and rebinds every row. A null list is
     * not guarded against here.
     */
    public void setData(List<TagBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class HotTagViewHolder extends RecyclerView.ViewHolder {
        private final ImageView rightBgImage;
        private final ImageView leftImage;
        private final View gradientView;
        private final RelativeLayout parentLayout;
        private final TextView titleText;
        private final TextView countText;
        private final TextView hintText;
        private final TextView addCommentText;

        public HotTagViewHolder(View itemView) {
            super(itemView);
            rightBgImage = itemView.findViewById(R.id.item_iv_bg_right);
            leftImage = itemView.findViewById(R.id.item_iv_left);
            gradientView = itemView.findViewById(R.id.vGradient);
            parentLayout = itemView.findViewById(R.id.item_rl_bg_parent);
            titleText = itemView.findViewById(R.id.item_tv_hot_title);
            countText = itemView.findViewById(R.id.item_tv_hot_count);
            hintText = itemView.findViewById(R.id.tem_tv_hint);
            addCommentText = itemView.findViewById(R.id.item_tv_add_comment);
        }

        public void bind(TagBean item, int position) {
            titleText.setText(item.getTitle());
            // The raw count is passed through CommonUtils.formatCount before display.
            countText.setText(CommonUtils.formatCount(item.getFeedsQty()));
            // The image is loaded with a corner radius of 8 into the right-hand background view.
            ImageLoader.getInstance().loadRoundedImage(context, item.getImgUrl(), rightBgImage, 8);

            // Only index 0 gets the red scheme. Both branches set the icon, gradient, three text
            // colors and background, so a recycled holder never keeps another row's colors.
            if (position == 0) {
                leftImage.setImageResource(R.drawable.ic_home_hot_discussion_item_left_red_2);
                gradientView.setBackgroundResource(R.drawable.shape_gradient_red_1_0);
                titleText.setTextColor(context.getColor(R.color.red_F01D5C));
                countText.setTextColor(context.getColor(R.color.red_FF94B4));
                hintText.setTextColor(context.getColor(R.color.red_FF94B4));
                parentLayout.setBackgroundResource(R.drawable.shape_solid_fff1f5_8);
            } else {
                leftImage.setImageResource(R.drawable.ic_home_hot_discussion_item_left_blue_2);
                gradientView.setBackgroundResource(R.drawable.shape_gradient_blue_1_0);
                titleText.setTextColor(context.getColor(R.color.black_3D434D));
                countText.setTextColor(context.getColor(R.color.gray_A4ABB4));
                hintText.setTextColor(context.getColor(R.color.gray_A4ABB4));
                parentLayout.setBackgroundResource(R.drawable.shape_corner_fafaff_8);
            }

        }
    }
}
