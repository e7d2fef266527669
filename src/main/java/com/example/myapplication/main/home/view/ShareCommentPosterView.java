/*
 * Poster block for sharing one comment. It shows the author avatar and nickname, an optional
 * title, an optional stock line, the comment text and time, an optional topic tag and a QR code.
 * The constructors inflate the layout and cache every child view, and setData then fills them from
 * a ShareCommentBean in a single pass. The QR code is drawn later, from the UrlConfig.loadUrl
 * callback, so it can arrive after setData returns.
 */
package com.example.myapplication.main.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.QrCodeUtils;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.ShareCommentBean;
import com.example.myapplication.main.home.view2.StockViewBinder;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;
import ysn.com.stock.utils.DensityUtils;

public class ShareCommentPosterView extends LinearLayout {
    private ImageView avatarView;
    private TextView nickNameText;
    private ImageView qrImage;

    private TextView stockTitleText;
    private TextView stockNameText;
    private SaxoTextView stockValueText;
    private RelativeLayout stockNameLayout;
    private RelativeLayout shareBottomLayout;
    private TextView commentContentText;
    private TextView commentTimeText;
    private TextView topicSignText;

    private LayoutInflater inflater;
    private Context context;

    public ShareCommentPosterView(Context context) {
        this(context, null);
    }

    public ShareCommentPosterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareCommentPosterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;

        initViews();
    }

    private void initViews() {
        View view = inflater.inflate(R.layout.activity_comment_detail_poster, this);

        avatarView = view.findViewById(R.id.ivUserHeard);
        nickNameText = view.findViewById(R.id.tvNickName);
        qrImage = view.findViewById(R.id.ivQr);

        stockTitleText = view.findViewById(R.id.tv_home_stock_title);
        stockNameText = view.findViewById(R.id.tv_home_stock_name);
        stockValueText = view.findViewById(R.id.mtv_home_stock_value);
        stockNameLayout = view.findViewById(R.id.rl_home_stock_name);
        shareBottomLayout = view.findViewById(R.id.rl_share_bottom);

        commentContentText = view.findViewById(R.id.tv_share_comment_content);
        commentTimeText = view.findViewById(R.id.tv_share_comment_time);
        topicSignText = view.findViewById(R.id.tvNickName_topic_sign);
    }


    /**
     * The title and stock line are switched to VISIBLE when present but are not hidden when
     * absent, so they keep whatever visibility the layout or an earlier call gave them. All
     * binding sits in one try block. An exception, such as a null author bean, stops binding at
     * that point and leaves every later field untouched, including the QR code.
     */
    public void setData(ShareCommentBean data) {
        try {
            // Forces the bottom strip to opaque white, whatever background the layout gives it.
            shareBottomLayout.setBackgroundColor(Color.WHITE);

            if (!TextUtils.isEmpty(data.getTitle())) {
                stockTitleText.setVisibility(VISIBLE);
                stockTitleText.setText(data.getTitle());
            }

            if (data.getStockBean() != null) {
                stockNameLayout.setVisibility(VISIBLE);
                // One call fills both the stock name text and the percentage value text from the
                // stock bean.
                StockViewBinder.bindStockWithSaxoPercent(data.getStockBean(), stockNameText, stockValueText);
            }

            commentContentText.setText(data.getContent());
            commentTimeText.setText(data.getPublishTime());
            if (!TextUtils.isEmpty(data.getSingleTag())) {
                topicSignText.setVisibility(VISIBLE);
                // The tag is shown with a leading hash, so a tag of Earnings reads #Earnings.
                topicSignText.setText("#" + data.getSingleTag());
            } else {
                // INVISIBLE rather than GONE keeps the tag's space, so nearby views do not shift
                // when a comment has no tag.
                topicSignText.setVisibility(View.INVISIBLE);
            }

            AuthorBean authorBean = data.getAuthorBean();
            nickNameText.setText(authorBean.getNickName());

            // The avatar loads only for a non-empty portrait URL; otherwise the image view keeps
            // its layout default.
            if (!TextUtils.isEmpty(authorBean.getPortrait())) {
                ImageLoader.getInstance().loadNullSafeAvatar(this.context, authorBean.getPortrait(), avatarView);
            }

            UserSession.getUser();
            // The 62 dp QR size is worked out before the request, so the anonymous callback can
            // capture it as an effectively final local.
            int mQrWH = DensityUtils.dp2px(this.context, 62);
            UrlConfig.loadUrl(this.context, UrlConfig.SHARE_COMMENT_URL, new UrlConfig.UrlCallback() {
                @Override
                public void onUrlCallBack(String url) {
                    Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(url, mQrWH);
                    qrImage.setImageBitmap(qrCodeBitmap);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
