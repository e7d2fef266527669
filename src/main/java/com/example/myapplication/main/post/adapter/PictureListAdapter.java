/*
 * Lays out post images as a grid of up to nine cells, or up to three in modes 10002 and 10003,
 * loading each one through ImageLoader. setMode stores the mode and extra count that both
 * getItemCount and PictureViewHolder.bind read, so it must be called before the list is laid out.
 * bind picks the thumbnail or the original URL by mode, shows a "+N" badge on the third cell and
 * sizes the cell. A lone image in modes 10002 and 10003 is fitted inside a box using its thumbnail
 * metadata, while several images share a square size derived from the screen width. If loading
 * fails for a lone image, the failure callback replaces that size with a fixed one.
 */
package com.example.myapplication.main.post.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.bean.ImageUrlsBean;
import com.torbelor.westmoney.R;

import java.math.BigDecimal;
import java.util.List;

public class PictureListAdapter extends BaseRecyclerAdapter<ImageUrlsBean> {
    /**
     * Starts at 10001; any value other than 10002 or 10003 gives the nine-cell limit, original
     * URLs and 9-unit gaps.
     */
    private int displayMode = 10001; //图片展示模式
    /**
     * Shown as it is in the badge, not minus the visible cells: setMode(10002, 7) puts "+7" on the
     * third cell.
     */
    private int extraCount = 0;//额外的图片张数，控制+N的显示
    private boolean useOriginal = false;//是否直接使用图片地址
    /**
     * Passed to ImageLoader for every load in bind.
     */
    public Context context;

    public PictureListAdapter(Context context, List<ImageUrlsBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PictureViewHolder(inflater.inflate(R.layout.item_picture_list, parent, false));
    }

    //设置显示模式和+N的数量
    public void setMode(int displayMode,int extraCount) {
        // Only stores the values and redraws nothing, so the caller must set them before items are
        // laid out or refresh the adapter afterwards.
        this.displayMode = displayMode;
        this.extraCount = extraCount;
    }

    /**
     * A holder is kept out of recycling only when the list has exactly one image, because that
     * cell's size is set per image and can be changed again by the load-failure callback.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        ((PictureViewHolder) holder).setIsRecyclable(data.size() != 1);
        ((PictureViewHolder) holder).bind(data.get(position), position);
    }

    public boolean isOriginal() {
        return useOriginal;
    }

    /**
     * Caps the visible cells, not the data: with 12 images, modes 10002 and 10003 show 3 and any
     * other mode shows 9; a null list gives 0.
     */
    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        if (displayMode == 10002 || displayMode == 10003) {
            return Math.min(data.size(), 3);
        }
        return Math.min(data.size(), 9);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * itemWidth and itemHeight keep the last square size assigned in bind or in the failure
     * callback.
     */
    class PictureViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout container;
        private final ImageView imageView;
        private final TextView numView;
        private int itemWidth = 0;
        private int itemHeight = 0;

        PictureViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_rl_parent_picture);
            imageView = itemView.findViewById(R.id.item_iv_edit_picture);
            numView = itemView.findViewById(R.id.item_tv_picture_num);
        }

        //divisibility be divisible
        public double divideScale(double divisibility, double be_divisible, int roundUpScale) {
            // Returns 0 for a non-positive scale or divisor, so missing metadata (0 by 0) gives a
            // proportion of 0; otherwise it rounds half up to roundUpScale places, e.g.
            // divideScale(150, 400, 2) = 0.38.
            if (roundUpScale <= 0 || be_divisible <= 0)
                return 0;
            return BigDecimal.valueOf(divisibility).divide(BigDecimal.valueOf(be_divisible), roundUpScale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        public void bind(ImageUrlsBean imageUrlsBean, int position) {
            String url;
            // Modes 10002 and 10003 load the thumbnail and every other mode loads the original;
            // useOriginal decides whether the bean's string is used as it is or passed through
            // UrlConfig.toAbsoluteUrl.
            if (displayMode == 10002 || displayMode == 10003) {
                if (useOriginal) {
                    url = imageUrlsBean.getThumbnailUrl();
                } else {
                    url = UrlConfig.toAbsoluteUrl(imageUrlsBean.getThumbnailUrl());
                }
            } else {
                if (useOriginal) {
                    url = imageUrlsBean.getOriginalUrl();
                } else {
                    url = UrlConfig.toAbsoluteUrl(imageUrlsBean.getOriginalUrl());
                }
            }
            // The badge goes only on the third cell, the last one these modes show, and only when
            // extraCount exceeds 3; the else branch clears it so a reused cell does not keep an
            // old badge.
            if ((displayMode == 10002 || displayMode == 10003) && extraCount > 3 && position == 2) {
                numView.setText("+" + extraCount);
                numView.setVisibility(View.VISIBLE);
            } else {
                numView.setText("");
                numView.setVisibility(View.GONE);
            }
            // The container's own params are edited in place and written back with setLayoutParams
            // after both branches.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) container.getLayoutParams();
            if (data.size() == 1) {
                int w, h;
                double width = 0;
                double height = 0;
                if (displayMode == 10002 || displayMode == 10003) {
                    ImageUrlsBean.ThumbnailMetaBean thumbnailMeta = imageUrlsBean.getThumbnailMeta();
                    double proportion;
                    // Without metadata, w and h are 0, proportion comes back 0 and the last branch
                    // sets a 0 by 0 cell.
                    if (thumbnailMeta != null) {
                        w = thumbnailMeta.getWidth();
                        h = thumbnailMeta.getHeight();
                    } else {
                        w = 0;
                        h = 0;
                    }
                    // The box is 285 wide by 150 high in converted pixels; proportion is always
                    // the short side over the long side, so it lies between 0 and 1.
                    int picHeight = CommonUtils.sp2px(150);
                    int picWidth = CommonUtils.sp2px(285);
                    if (w > h) {
                        proportion = divideScale(h, w, 2);
                    } else {
                        proportion = divideScale(w, h, 2);
                    }
                    // Example with an 855 by 450 px box: a 2000 by 1000 image has proportion 0.5,
                    // so height 450 gives width 900; that is over 855, so width becomes 855 and
                    // height 427.5, cast to 427.
                    if (h > picHeight && w > picWidth) {
                        //按高度压缩
                        height = picHeight;
                        width = w > h ? height / proportion : height * proportion;
                        if (width > picWidth) { //压完高度宽度还是超过，则按宽度压缩
                            width = picWidth;
                            height = w > h ? width * proportion : width / proportion;
                        }
                    } else if (w > picWidth) {
                        width = picWidth;
                        height = width * proportion;
                    } else if (h > picHeight && w < picWidth) {
                        height = picHeight;
                        width = w > h ? height / proportion : height * proportion;
                    } else {
                        width = w;
                        height = h;
                    }
                    // Only the lone image in these modes gets a bottom margin of 8 units; its
                    // other margins are set to 0.
                    lp.setMargins(0, 0, 0, CommonUtils.sp2px(8));

                }
                lp.width = (int) width;
                lp.height = (int) height;
            } else {
                // ten is both the gap between cells and the unit counted twice in the width
                // reserved before the screen is split into three.
                int ten = (displayMode == 10002 || displayMode == 10003) ? 8 : 9;
                int pw = CommonUtils.sp2px(displayMode == 10003 ? 50 + 60 + ten * 2 : displayMode == 10002 ? 70 + 20 + ten * 2 : 40 + ten * 2);
                // Example: if the reserved width pw converts to 174 px, a 1080 px screen gives
                // (1080 - 174) / 3 = 302 px squares, truncated by integer division.
                int w = (DeviceUtils.getScreenWidthPx() - pw) / 3;
                itemWidth = w;
                itemHeight = w;
                lp.width = itemWidth;
                lp.height = itemHeight;
                lp.setMargins(0, 0, CommonUtils.sp2px(ten), CommonUtils.sp2px(ten));
            }
            container.setLayoutParams(lp);
            //加载网络图片
            ImageLoader.getInstance().loadImageWithCallback(context, url, imageView, R.drawable.bg_picture_error, CommonUtils.sp2px(4), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess() {

                }

                // Only a lone image is resized on failure: mode 10002 gets a fixed 100-unit
                // square, and every other mode gets a square as wide as the screen minus 40 units,
                // which also overwrites itemWidth and itemHeight.
                @Override
                public void onFailure() {
                    if (data.size() == 1) {  //单张图片显示固定大小
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) container.getLayoutParams();
                        if (displayMode == 10002) {
                            lp.width = CommonUtils.sp2px(100);
                            lp.height = CommonUtils.sp2px(100);
                        } else {
                            itemHeight = itemWidth = DeviceUtils.getScreenWidthPx() - CommonUtils.sp2px(40);
                            lp.width = itemWidth;
                            lp.height = itemHeight;
                        }
                        container.setLayoutParams(lp);
                    }

                }
            });
        }
    }
}
