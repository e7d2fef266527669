/*
 * Fills a shareable ranking poster from a RankingShareBean. The poster holds a background image
 * chosen by rank code, the concept name, a vertical stock list with line data, the signed-in
 * user's nickname and avatar, the stock count, a time stamp and a QR code. setData sets everything
 * at once except the QR code, which is drawn later in the callback of UrlConfig.fetchUrl once a
 * link URL comes back. Any exception while filling is caught and printed, so fields set before it
 * keep their new values and later fields keep their old ones.
 */
package com.example.myapplication.main.ranking.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.base.util.QrCodeUtils;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.bean.RankingShareBean;
import com.example.myapplication.main.myoptional.adapter.StockListAdapter;
import com.example.myapplication.main.ranking.adapter.RankingStyleAdapter;
import com.torbelor.westmoney.R;
import ysn.com.stock.utils.DensityUtils;

public class RankingPosterView extends LinearLayout {
    private LayoutInflater inflater;
    private Context context;

    private ImageView bgImage;
    private TextView conceptsName;
    private RecyclerView stockRecycler;

    private TextView nickName;
    private TextView stockCountText;
    private TextView ysTag;
    private TextView stockEndTime;
    private ImageView userAvatar;
    private ImageView qrCode;
    private RankingStyleAdapter adapter;
    private LinearLayoutManager layoutManager;

    public RankingPosterView(Context context) {
        this(context, null);
    }

    public RankingPosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankingPosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;
        initViews();
        initListeners();
        initAttributes(attrs);
    }

    private void initViews() {
        View inflate = inflater.inflate(R.layout.activity_ranking_detail_poster, this);
        bgImage = inflate.findViewById(R.id.ivBg);
        conceptsName = inflate.findViewById(R.id.tvConceptsName);
        stockRecycler = inflate.findViewById(R.id.rvList);
        nickName = inflate.findViewById(R.id.tvNickName);
        stockCountText = inflate.findViewById(R.id.tvRankStockSize);
        ysTag = inflate.findViewById(R.id.tvYsTag);
        stockEndTime = inflate.findViewById(R.id.tvStockEndTime);
        userAvatar = inflate.findViewById(R.id.ivUserHeard);
        qrCode = inflate.findViewById(R.id.ivQr);
        // The adapter starts with a null list and StockListAdapter.unsetPosition; its rows arrive
        // later through setData.
        adapter = new RankingStyleAdapter(context, null, StockListAdapter.unsetPosition);
        layoutManager = new LinearLayoutManager(context);
        // Nested scrolling is off, so the list does not take part in nested scrolling with a
        // scrolling parent and lays out as part of the poster.
        stockRecycler.setNestedScrollingEnabled(false);
        stockRecycler.setLayoutManager(layoutManager);
        stockRecycler.setAdapter(adapter);

    }

    private void initAttributes(AttributeSet attrs) {
    }

    private void initListeners() {

    }

    public void setData(RankingShareBean shareBean) {
        try {
            final RankBean rankBean = shareBean.getRankBean();
            // The background URL is RANKING_BG_URL with the rank code appended; a null rankBean
            // throws here and skips the whole poster.
            String url = ApiUrls.RANKING_BG_URL + rankBean.getCode();
            ImageLoader.getInstance().loadGifOrImage(context, url, bgImage);

            conceptsName.setText(rankBean.getName());
            // The list and the line data map are given to the adapter separately, and both come
            // from the same share bean.
            adapter.setData(shareBean.getList());
            adapter.setLineInfoMap(shareBean.getFenShiMap());


            // A null user from UserSession throws on the next line; the catch below absorbs it,
            // which leaves the count, time and QR code unset.
            UserBean userBean = UserSession.getUser();
            nickName.setText(userBean.getNickName());
            // The avatar is loaded only when its URL is non-empty; otherwise the ImageView keeps
            // what the layout gave it.
            if (!TextUtils.isEmpty(userBean.getAvatar()))
                ImageLoader.getInstance().loadNullSafeAvatar(context, userBean.getAvatar(), userAvatar);

            // The count is turned into a String first, because setText with a plain int would be
            // read as a string resource id.
            stockCountText.setText("" + shareBean.getList().size());
            ysTag.setVisibility(GONE);
            // The label is the market_time_over string, a space, then the current time formatted
            // as yyyy-MM-dd HH:mm.
            stockEndTime.setText(context.getString(R.string.market_time_over) + " " + DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));

            // The QR code side is 62dp in pixels, for example 186 px on a screen of density 3. It
            // is final so the callback below can read it.
            final int size = DensityUtils.dpToPx(context, 62.0F);
            // The link is built from UrlConfig.urlTemplate and the rank code; fetchUrl then
            // returns the final URL through the callback.
            String linkUrl = UrlConfig.buildUrl(UrlConfig.urlTemplate, rankBean.getCode(), "");
            // the QR code is drawn once the share link has been resolved
            UrlConfig.fetchUrl(context, linkUrl, rankBean.getCode(), new UrlConfig.UrlCallback() {
                @Override
                public void onUrlCallBack(String url) {
                    Logger.info("=zed=linkUrl=" + url);
                    // The bitmap is square at the computed pixel size and encodes the URL as
                    // returned, not the link built above.
                    Bitmap bitmap = QrCodeUtils.createQrCode(url, size);
                    qrCode.setImageBitmap(bitmap);
                }
            });
        } catch (Exception e) {
            // Failures are only printed; nothing on the poster is reset.
            e.printStackTrace();
        }
    }
}
