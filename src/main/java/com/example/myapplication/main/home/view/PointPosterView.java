/*
 * Poster block that shows a language-dependent tips image and a QR code for an invite link. The
 * constructors inflate the layout once and cache both image views. setData swaps the tips drawable
 * and then calls getShareLinkUrl, which resolves the invite link through UrlConfig.loadUrl and
 * draws the QR code from that callback, so the QR code can appear after setData has returned.
 */
package com.example.myapplication.main.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.QrCodeUtils;
import com.torbelor.westmoney.R;
import ysn.com.stock.utils.DensityUtils;

public class PointPosterView extends LinearLayout {
    private ImageView tipsImage;
    private ImageView qrImage;

    private LayoutInflater inflater;
    private Context context;

    public PointPosterView(Context context) {
        this(context, null);
    }

    public PointPosterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointPosterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;

        initViews();
        setupListeners();
    }

    private void initViews() {
        View view = inflater.inflate(R.layout.layout_view_point_poster, this);
        tipsImage = view.findViewById(R.id.ivTips);
        qrImage = view.findViewById(R.id.ivQr);
    }

    private void setupListeners() {

    }

    /**
     * Returns at once when no user is signed in, so the QR image keeps whatever it showed before.
     */
    private void getShareLinkUrl() {
        UserBean user = UserSession.getUser();
        if (user == null) {
            return;
        }

        String url = UrlConfig.INVITE_LINK_URL;
        UrlConfig.loadUrl(context, url, new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String url) {
                Logger.debug("Invite Link" + "=onResponse", url);
                // The QR bitmap is 62 dp square, converted to pixels for the screen density, and
                // is built and set inside the callback.
                int mQrWH = DensityUtils.dp2px(context, 62);
                Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(url, mQrWH);
                qrImage.setImageBitmap(qrCodeBitmap);
            }
        });
    }

    /**
     * The English check picks between two drawables. Any exception thrown while setting the
     * drawable or starting the link request is printed and swallowed, so the view keeps its
     * earlier images.
     */
    public void setData(String data) {
        try {
            if (FontHelper.isEnglish()) {
                tipsImage.setImageResource(R.drawable.ic_view_rank_title1_en2);
            } else {
                tipsImage.setImageResource(R.drawable.ic_view_rank_title1_cn2);
            }
            getShareLinkUrl();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
