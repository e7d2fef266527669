/*
 * Builds the daily recommendation cards, one per DailyBean, each sized and spaced by its position
 * and by how many cards there are. A card whose target type is "board" fills the plate panel with
 * the board's name, amplitude and up/down counts. Any other type gets a nested vertical stock list
 * driven by RecommendStockAdapter, whose item clicks open StockDetailActivity. The target type
 * also picks the tag icon and which of the two panels shows, and the card background is parsed
 * from the bean's colour string with a "#" prefixed. refreshData swaps the whole list and redraws
 * every card.
 */
package com.example.myapplication.main.market.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.bean.MarketBoardBean;
import com.example.myapplication.bean.MarketRecommentBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.view.SaxoTextView;
import com.lihang.ShadowLayout;
import com.torbelor.westmoney.R;

import java.util.List;

public class DailyRecommendAdapter extends BaseRecyclerAdapter<MarketRecommentBean.DailyBean> {

    public DailyRecommendAdapter(Context context, List<MarketRecommentBean.DailyBean> data) {
        super(context, data);
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only so the layout's own params resolve; attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new RecommendViewHolder(inflater.inflate(R.layout.item_market_recomment, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        MarketRecommentBean.DailyBean dailyBean = data.get(position);
        viewHolder.bind(dailyBean, position);
    }

    /**
     * An inner, non-static class, so binding can read the adapter's data list and context
     * directly.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {

        private final ShadowLayout shadowLayout;
        private final RecyclerView stockList;
        private final ImageView tagIcon;
        private final RelativeLayout background;
        private final LinearLayout platePanel;
        private final ImageView picture;
        private final TextView titleText;
        private final TextView summaryText;
        private final SaxoTextView amplitudeText;
        private final SaxoTextView upText;
        private final ImageView upIcon;
        private final SaxoTextView downText;
        private final ImageView downIcon;
        private final LinearLayout upLayout;
        private final LinearLayout downLayout;

        public RecommendViewHolder(View itemView) {

            super(itemView);
            shadowLayout = itemView.findViewById(R.id.item_explore_author_parent);
            stockList = itemView.findViewById(R.id.item_rv_recomment_stock);
            tagIcon = itemView.findViewById(R.id.item_iv_recomment_tag); // 类型标签
            background = itemView.findViewById(R.id.item_rl_recomment_bg); // 背景
            platePanel = itemView.findViewById(R.id.item_ll_style_plate); // 专属板块
            picture = itemView.findViewById(R.id.item_iv_recomment_pic); // 图片
            titleText = itemView.findViewById(R.id.item_tv_recomment_title); // 标题
            summaryText = itemView.findViewById(R.id.item_tv_recomment_summary); // 内容

            amplitudeText = itemView.findViewById(R.id.item_tv_board_amp);
            upText = itemView.findViewById(R.id.item_tv_board_up);
            upIcon = itemView.findViewById(R.id.item_iv_board_up);
            downText = itemView.findViewById(R.id.item_tv_board_down);
            downIcon = itemView.findViewById(R.id.item_iv_board_down);
            upLayout = itemView.findViewById(R.id.item_ll_board_up);
            downLayout = itemView.findViewById(R.id.item_ll_board_down);
        }

        /**
         * Width and margins are rebuilt on every bind because recycled holders move between first,
         * middle and last positions. With several cards, the first card gets a 10sp left margin,
         * and every later card gets -5sp on the left so it sits 5sp into the gap before it. Only
         * the last card gets a 10sp right margin. A single card is both first and last, but the
         * first branch wins, so the ternary there supplies the 10sp right margin.
         */
        private void setItemMargins(int position) {
            // Several cards each take 90% of the screen width, so a 1080px screen gives 972px,
            // leaving the next card visible. A single card fills the parent instead.
            int width = data.size() > 1 ? (int) (DeviceUtils.getScreenWidthPx() * 0.9f) : ViewGroup.LayoutParams.MATCH_PARENT;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (position == 0) {
                layoutParams.setMargins(
                        CommonUtils.sp2px(10),
                        0,
                        data.size() > 1 ? 0 : CommonUtils.sp2px(10),
                        0);
            } else if (position == data.size() - 1) {
                layoutParams.setMargins(CommonUtils.sp2px(-5),
                        0,
                        CommonUtils.sp2px(10),
                        0);
            } else {
                layoutParams.setMargins(CommonUtils.sp2px(-5),
                        0,
                        0,
                        0);
            }
            // The params are LinearLayout.LayoutParams, so they are read as such by the
            // ShadowLayout's parent.
            shadowLayout.setLayoutParams(layoutParams);
        }

        /**
         * A fresh layout manager and adapter are created on each bind, so a recycled card never
         * keeps the previous card's stocks.
         */
        private void setupStockList(List<MarketRecommentBean.DailyBean.StocklistBean> stocklist, int position) {
            this.stockList.setLayoutManager(new LinearLayoutManager(context,  RecyclerView.VERTICAL, false));
            RecommendStockAdapter recommendStockAdapter = new RecommendStockAdapter(context, stocklist);
            // Nested scrolling is off, so the inner list does not scroll on its own inside the
            // outer one.
            this.stockList.setNestedScrollingEnabled(false);
            this.stockList.setAdapter(recommendStockAdapter);

            recommendStockAdapter.setOnItemClickListener(new OnItemClickListener() {
                // Taps on null items or items with an empty symbol do nothing. Otherwise a
                // StockBean carrying only the symbol as its code is passed on. The adapter's
                // context must be an Activity, because it is cast to one here.
                public void onStockClick(RecyclerView.Adapter ada, int position, MarketRecommentBean.DailyBean.StocklistBean data) {
                    if(null!=data && !TextUtils.isEmpty(data.getSymbol())){
                        StockBean stockBean = new StockBean();
                        stockBean.setStockCode(data.getSymbol());
                        StockDetailActivity.openFromStock((Activity) context, stockBean);
                    }
                }

                // The base listener hands over a plain Object, which is cast to the stock bean
                // this adapter holds.
                @Override
                public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object item) {
                    onStockClick(adapter, position, (MarketRecommentBean.DailyBean.StocklistBean) item);
                }
            });
        }

        /**
         * The margins are set first, then the image, the type-specific content, the summary, the
         * tag and panel visibility, and the background colour.
         */
        public void bind (MarketRecommentBean.DailyBean dailyBean, int position) {
            setItemMargins(position);

            String elementImg = UrlConfig.getImageUrl(
                    dailyBean.getElementImg()
            );
            ImageLoader.getInstance().loadGifOrImage(context, elementImg, picture);

            // getTargetType() is dereferenced directly, so it must be non-null here. A "board"
            // bean never builds the stock list; every other type never touches the board views.
            if(dailyBean.getTargetType().equals("board")){ // 板块
                MarketBoardBean boardBean = dailyBean.getBoardBean();
                // When the board bean is null, the title and board texts are left as they were for
                // this bind.
                if(null != boardBean) {
                    titleText.setText(boardBean.getStockName()); // 名称
                    amplitudeText.setTxtBoardStockAMP(boardBean); // 波幅
                    upText.showUpDown(true, boardBean.getU(), upIcon, upLayout); // 上涨
                    downText.showUpDown(false, boardBean.getD(), downIcon, downLayout); // 下跌
                }
            } else {
                setupStockList(dailyBean.getStocklist(), position);
                titleText.setText(dailyBean.getName()); // 名称
            }
            // The summary is set for every type, board or not.
            summaryText.setText(dailyBean.getSummary()); // 介绍内容

            // 适配 4个类型： 热门观点/领涨股票/产业链股票/板块

            switch (dailyBean.getTargetType()) {
                case "hot":
                    tagIcon.setImageResource(R.drawable.icon_market_recomment_hot);
                    platePanel.setVisibility(View.GONE);
                    stockList.setVisibility(View.VISIBLE);
                    break;
                case "rank":
                    tagIcon.setImageResource(R.drawable.icon_market_recomment_rank);
                    platePanel.setVisibility(View.GONE);
                    stockList.setVisibility(View.VISIBLE);
                    break;
                case "industry_chain":
                    tagIcon.setImageResource(R.drawable.icon_market_recomment_industry);
                    platePanel.setVisibility(View.GONE);
                    stockList.setVisibility(View.VISIBLE);
                    break;
                case "board":
                    tagIcon.setImageResource(R.drawable.icon_market_recomment_plate);
                    platePanel.setVisibility(View.VISIBLE);
                    stockList.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // 背景色
            background.setBackgroundColor(
                    Color.parseColor("#" + dailyBean.getBgColor())
            );

        }
    }

    /**
     * The list reference is replaced, not copied, and the full redraw also re-runs setItemMargins
     * for the new size.
     */
    public void refreshData(List<MarketRecommentBean.DailyBean> result) {
        this.data = result;
        notifyDataSetChanged();
    }
}
