/*
 * Poster block for sharing a topic. It shows the topic title, the publish day, a background image,
 * an optional stock line, an optional vote title, the signed-in user's name and avatar, and a QR
 * code. The constructors inflate the layout and cache the child views. setData binds everything in
 * one pass and builds the QR code synchronously from the topic id, so the poster is complete when
 * setData returns, unless an exception cuts binding short.
 */
package com.example.myapplication.main.home.view;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.DateFormatter;
import com.example.myapplication.base.util.QrCodeUtils;
import com.example.myapplication.bean.TopicBean;
import com.example.myapplication.bean.VoteBean;
import com.example.myapplication.main.home.view2.StockViewBinder;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;
import ysn.com.stock.utils.DensityUtils;

public class TopicPosterView extends LinearLayout {
    private ImageView avatarView;
    private TextView nickNameText;
    private ImageView qrImage;
    private ImageView backgroundImage;

    private TextView stockTitleText;
    private TextView stockNameText;
    private SaxoTextView stockValueText;
    private RelativeLayout stockNameLayout;

    private TextView timeText;
    private TextView topicText;

    private LayoutInflater inflater;
    private Context context;

    public TopicPosterView(Context context) {
        this(context, null);
    }

    public TopicPosterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicPosterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;

        initViews();
        setupListeners();
    }

    private void initViews() {
        View view = inflater.inflate(R.layout.activity_topic_detail_poster, this);

        avatarView = view.findViewById(R.id.ivUserHeard);
        nickNameText = view.findViewById(R.id.tvNickName);
        qrImage = view.findViewById(R.id.ivQr);

        backgroundImage = view.findViewById(R.id.iv_home_tab_bg);
        stockTitleText = view.findViewById(R.id.tv_home_stock_title);
        stockNameText = view.findViewById(R.id.tv_home_stock_name);
        stockValueText = view.findViewById(R.id.mtv_home_stock_value);

        timeText = view.findViewById(R.id.tv_topic_time);
        topicText = view.findViewById(R.id.tv_share_topic);
        stockNameLayout = view.findViewById(R.id.rl_home_stock_name);
    }

    private void setupListeners() {

    }

    /**
     * Binding runs top to bottom inside one try block. An exception at any step is printed, and
     * every view after that step keeps its previous content.
     */
    public void setData(TopicBean data) {
        try {
            stockTitleText.setText(data.getTitle());

            // The raw publish time is reformatted by DateFormatter.formatDayMonth before display.
            timeText.setText(DateFormatter.formatDayMonth(data.getPublishTime()));
            // The topic's image path passes through UrlConfig.toImageUrl, and the result is loaded
            // into the background view.
            ImageLoader.getInstance().loadGifOrImage(this.context, UrlConfig.toImageUrl(data.getImgUrl()), backgroundImage);

            if(data.getStockBean() != null){
                stockNameLayout.setVisibility(VISIBLE);
                StockViewBinder.bindStockWithSaxoPercent(data.getStockBean(), stockNameText, stockValueText);
            }

            VoteBean vote = data.getVote();
            // The vote title is shown only when a vote exists and its title is non-empty. GONE
            // removes the row's space in every other case.
            if(vote != null && !TextUtils.isEmpty(vote.getTitle())){
                topicText.setVisibility(VISIBLE);
                topicText.setText(vote.getTitle());
            }else {
                topicText.setVisibility(GONE);
            }

            // The nickname and avatar come from the signed-in session, not from the topic. If
            // getUser returns null, the next line throws, the catch prints it, and the QR code is
            // never drawn.
            UserBean user = UserSession.getUser();
            nickNameText.setText(user.getNickName());
            if (!TextUtils.isEmpty(user.getAvatar())) {
                ImageLoader.getInstance().loadNullSafeAvatar(this.context, user.getAvatar(), avatarView);
            }

            int mQrWH = DensityUtils.dp2px(this.context, 62);
            // Unlike the comment and point posters, the QR URL is built locally from the topic id,
            // with no async load.
            String topicUrl = UrlConfig.buildTopicUrl(UrlConfig.TOPIC_SHARE_URL, data.getId());
            Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(topicUrl, mQrWH);
            qrImage.setImageBitmap(qrCodeBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
