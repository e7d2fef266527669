/*
 * Abstract banner adapter that builds every page holder in code rather than from a layout. Each
 * holder is a RelativeLayout filling the parent, holding a center-cropped image that fills it and
 * a small text tag pinned to the right edge above the image. onCreateHolder hands off to
 * createAdHolder, and subclasses supply the binding of each data item into that holder.
 */
package com.example.myapplication.main.banner;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.CommonUtils;
import com.torbelor.westmoney.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public abstract class AdBannerAdapter<T> extends BannerAdapter<T, BannerViewHolder> {

    public AdBannerAdapter(List<T> datas) {
        super(datas);
    }

    public BannerViewHolder createAdHolder(ViewGroup parent, int viewType) {
        RelativeLayout layout = new RelativeLayout(parent.getContext());
        TextView tagView = new TextView(parent.getContext());
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tagView.setTextColor(Color.parseColor("#E5E5FD"));
        tagView.setGravity(Gravity.CENTER);
        tagView.setBackgroundResource(R.drawable.icon_banner_ad_tag);
        tagView.setPadding(CommonUtils.sp2px(10), CommonUtils.sp2px(5), CommonUtils.sp2px(10), CommonUtils.sp2px(5));
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        layout.setLayoutParams(layoutParams);
        layout.addView(imageView);
        // The tag is added after the image so that it is drawn on top of it.
        layout.addView(tagView);
        // addView gave the tag RelativeLayout.LayoutParams, so this cast only holds after the tag
        // has been added to the RelativeLayout.
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) tagView.getLayoutParams();
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tagView.setLayoutParams(textParams);
        return new BannerViewHolder(layout);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createAdHolder(parent, viewType);
    }
}
