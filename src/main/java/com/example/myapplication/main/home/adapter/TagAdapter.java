/*
 * Renders TagBean items in one of four modes, and the mode picks both the row layout and how each
 * row is styled. getItemViewType maps the mode to a view type. Colored mode shows the first
 * bigCount rows as big-image rows and the rest as tag rows; search mode uses tag rows; image mode
 * uses small-image rows; any other mode, including the default 1, uses plain text rows.
 * onCreateItemViewHolder inflates the layout for that type, and onBindItemViewHolder casts the
 * holder to match. In search mode each tag name also gets the stored keyword highlighted, and
 * setSearchData stores that keyword before swapping the list so the redraw uses it.
 */
package com.example.myapplication.main.home.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.TagBean;
import com.torbelor.westmoney.R;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Tag Adapter for displaying tags and topics
 * Supports different display modes: default, colored, search, image
 */
public class TagAdapter extends BaseRecyclerAdapter<TagBean> {

    // Display modes
    public static int MODE_COLORED = 2;
    public static int MODE_SEARCH = 3;
    public static int MODE_IMAGE = 4;

    // View types
    private final int VIEW_TYPE_BIG = 1;
    /**
     * Text and tag types both bind through TagViewHolder. Only their layouts differ:
     * item_home_hot_discussion for text and item_home_hot_discussion2 for tag.
     */
    private final int VIEW_TYPE_TEXT = 2;
    private final int VIEW_TYPE_TAG = 3;
    private final int VIEW_TYPE_IMAGE = 4;

    /**
     * The default 1 matches no mode constant, so the two-argument constructor always gives
     * VIEW_TYPE_TEXT rows.
     */
    private int mode = 1;
    public Context mContext;
    private String keyword;
    /**
     * Read only in colored mode. For example, bigCount 2 with 5 items gives big rows at positions
     * 0 and 1 and tag rows at 2 to 4. A bigCount larger than the list makes every row big.
     */
    private int bigCount = 0; // Number of big items

    public TagAdapter(Context context, List<TagBean> data) {
        super(context, data);
        mContext = context;
    }

    public TagAdapter(Context context, List<TagBean> data, int mode) {
        // A bigCount of 0 means colored mode starts straight with tag rows.
        this(context, data, mode, 0);
    }

    public TagAdapter(Context context, List<TagBean> data, int mode, int bigCount) {
        super(context, data);
        mContext = context;
        this.mode = mode;
        this.bigCount = bigCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_BIG) {
            return new BigImageViewHolder(inflater.inflate(R.layout.item_home_big_hot_discussion, parent, false));
        }else if(viewType == VIEW_TYPE_IMAGE){
            return new SmallImageViewHolder(inflater.inflate(R.layout.item_home_small_img_hot_discussion, parent, false));
        }else if(viewType == VIEW_TYPE_TAG){
            return new TagViewHolder(inflater.inflate(R.layout.item_home_hot_discussion2, parent, false));
        }else {
            return new TagViewHolder(inflater.inflate(R.layout.item_home_hot_discussion, parent, false));
        }
    }


    public void setBigCount(int bigCount) {
        // No notify here, so the new count takes effect only on the next redraw, for example
        // through updateData.
        this.bigCount = bigCount;
    }

    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, int viewType) {
        // The item is fetched once before dispatch. Both VIEW_TYPE_TAG and VIEW_TYPE_TEXT fall to
        // the last branch and bind with TagViewHolder.
        TagBean item = data.get(position);
        if (viewType == VIEW_TYPE_BIG) {
            ((BigImageViewHolder) holder).bind(item, position);
        } else if(viewType == VIEW_TYPE_IMAGE) {
            ((SmallImageViewHolder) holder).bind(item, position);
        }else {
            ((TagViewHolder) holder).bind(item, position);
        }
    }

    /**
     * Set search results to display
     */
    public void setSearchData(List<TagBean> list, String keyword) {
        // Stored before updateData because the redraw triggered there binds rows that read
        // keyword.
        this.keyword = keyword;
        updateData(list);
    }

    /**
     * Update data and refresh list
     */
    public void updateData(List<TagBean> newData) {
        // Takes the list by reference and redraws every row, since view types may change along
        // with the data.
        data = newData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mode == MODE_COLORED) {
            // Position, not item content, decides the big layout, so reordering the list changes
            // which items appear big.
            if (position < bigCount) {
                return VIEW_TYPE_BIG;
            }
            return VIEW_TYPE_TAG;
        } else if (mode == MODE_SEARCH) {
            return VIEW_TYPE_TAG;
        }else if(mode == MODE_IMAGE){
            return VIEW_TYPE_IMAGE;
        }
        return VIEW_TYPE_TEXT;
    }

    // ViewHolder for small images item tag
    class SmallImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView, imageView;
        private TextView titleView;
        private LinearLayout container;
        private View gradientView;

        SmallImageViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ivItemIcon);
            imageView = itemView.findViewById(R.id.ivImg);
            titleView = itemView.findViewById(R.id.tvTitle);
            container = itemView.findViewById(R.id.llItem);
            gradientView=itemView.findViewById(R.id.vGradient);
        }

        public void bind(TagBean bean, int position) {
            try {
                // First item has special formatting
                if (position == 0) {
                    iconView.setImageResource(R.drawable.ic_home_hot_discussion_item_left_red_2);
                    container.setBackgroundColor(mContext.getColor(R.color.red_FFF1F5));
                    gradientView.setBackgroundResource(R.drawable.shape_gradient_red_1_0);
                    titleView.setTextColor(mContext.getColor(R.color.red_F01D5C));
                } else {
                    iconView.setImageResource(R.drawable.ic_home_hot_discussion_item_left_blue_2);
                    container.setBackgroundColor(mContext.getColor(R.color.blue_FAFAFF));
                    gradientView.setBackgroundResource(R.drawable.shape_gradient_blue_1_0);
                    titleView.setTextColor(mContext.getColor(R.color.black_242A32));
                }
                titleView.setText(bean.getTitle());

                // Load image if available
                if (!TextUtils.isEmpty(bean.getImgUrl())) {
                    // The radius is 8dp converted to pixels, and CornerType.RIGHT rounds only the
                    // right-hand corners.
                    ImageLoader.getInstance().loadRoundedCornerImage(
                            mContext, bean.getImgUrl(), imageView,
                            DeviceUtils.dpToPx(8.0F),
                            RoundedCornersTransformation.CornerType.RIGHT);
                } else {
                    // A recycled row drops the last tag's picture (and its load) for the layout's default.
                    Glide.with(mContext).clear(imageView);
                    imageView.setImageResource(R.drawable.bg_default);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ViewHolder for colored/big items
    class BigImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Binds exactly as SmallImageViewHolder does; the two differ only in the layout inflated
         * for them.
         */
        private ImageView iconView, imageView;
        private TextView titleView;
        private LinearLayout container;
        private View gradientView;

        BigImageViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ivItemIcon);
            imageView = itemView.findViewById(R.id.ivImg);
            titleView = itemView.findViewById(R.id.tvTitle);
            container = itemView.findViewById(R.id.llItem);
            gradientView=itemView.findViewById(R.id.vGradient);
        }

        public void bind(TagBean bean, int position) {
            try {
                // First item has special formatting
                if (position == 0) {
                    iconView.setImageResource(R.drawable.ic_home_hot_discussion_item_left_red_2);
                    container.setBackgroundColor(mContext.getColor(R.color.red_FFF1F5));
                    gradientView.setBackgroundResource(R.drawable.shape_gradient_red_1_0);
                    titleView.setTextColor(mContext.getColor(R.color.red_F01D5C));
                } else {
                    iconView.setImageResource(R.drawable.ic_home_hot_discussion_item_left_blue_2);
                    container.setBackgroundColor(mContext.getColor(R.color.blue_FAFAFF));
                    gradientView.setBackgroundResource(R.drawable.shape_gradient_blue_1_0);
                    titleView.setTextColor(mContext.getColor(R.color.black_242A32));
                }
                titleView.setText(bean.getTitle());

                // Load image if available
                if (!TextUtils.isEmpty(bean.getImgUrl())) {
                    ImageLoader.getInstance().loadRoundedCornerImage(
                            mContext, bean.getImgUrl(), imageView,
                            DeviceUtils.dpToPx(8.0F),
                            RoundedCornersTransformation.CornerType.RIGHT);
                } else {
                    // Clearing Glide's request stops an earlier load for this recycled view from
                    // replacing the default drawable when it finishes.
                    Glide.with(mContext).clear(imageView);
                    imageView.setImageResource(R.drawable.bg_default);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ViewHolder for regular tag items
    class TagViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;

        TagViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ivItemIcon);
            titleView = itemView.findViewById(R.id.tvTitle);
        }

        public void bind(TagBean bean, int position) {
            try {
                // Search mode shows getName, while the other modes show getTitle. It never sets a
                // text color, so the title keeps the layout's color.
                if (mode == MODE_SEARCH) {
                    // Different icon for topic vs regular tag
                    if ("topic".equals(bean.getClassifyCode())) {
                        iconView.setImageResource(R.drawable.ic_home_hot_discussion_item_left_blue_s20);
                    } else {
                        iconView.setImageResource(R.drawable.icon_add_tag);
                    }

                    // Highlight matching keyword text
                    if (TextUtils.isEmpty(keyword)) {
                        titleView.setText(bean.getName());
                        return;
                    }

                    // indexOf is case-sensitive and finds only the first match. For example, name
                    // "market news" with keyword "news" gives index 7 and a span over 7 to 11.
                    int index = bean.getName().indexOf(keyword);
                    if (index < 0) {
                        titleView.setText(bean.getName());
                        return;
                    }

                    // Create spannable to highlight keyword
                    SpannableString ss = new SpannableString(bean.getName());
                    ForegroundColorSpan span = new ForegroundColorSpan(
                            mContext.getResources().getColor(R.color.tab_select_color_1));
                    // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins the
                    // highlight, but text inserted at its end does not.
                    ss.setSpan(span, index, index + keyword.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    titleView.setText(ss);
                    return;
                } else if (mode == MODE_COLORED) {
                    // First item has special formatting
                    if (position == 0) {
                        iconView.setImageResource(R.drawable.ic_home_hot_discussion_item_left_red_2);
                        titleView.setTextColor(mContext.getColor(R.color.red_F01D5C));
                    } else {
                        iconView.setImageResource(R.drawable.ic_home_hot_discussion_item_left_blue_2);
                        titleView.setTextColor(mContext.getColor(R.color.black_242A32));
                    }
                    titleView.setText(bean.getTitle());
                } else {
                    // Default formatting
                    if (position == 0) {
                        iconView.setImageResource(R.drawable.ic_home_hot_discussion_item_left_red_s20);
                    } else {
                        iconView.setImageResource(R.drawable.ic_home_hot_discussion_item_left_blue_s20);
                    }
                    titleView.setText(bean.getTitle());
                }
            } catch (Exception e) {
                // Only the stack trace is printed; the row keeps whatever it showed before the
                // failure.
                e.printStackTrace();
            }
        }
    }
}
