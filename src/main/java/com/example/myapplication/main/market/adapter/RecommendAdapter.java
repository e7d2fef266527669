/*
 * Displays hot-sector cards built from MarketRecommentBean.HotboardBean items. Each bind first
 * sets the card's width and margins from its position and the list size. It then loads the sector
 * image and the summary. When a board bean exists, it also shows the board's name, change, rise
 * and fall counts, and details of the first stock in its list. Data comes from the constructor or
 * from setData, which refreshes every card.
 */
package com.example.myapplication.main.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.bean.MarketBoardBean;
import com.example.myapplication.bean.MarketRecommentBean;
import com.example.myapplication.view.SaxoTextView;
import com.lihang.ShadowLayout;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * 推荐-热点板块列表
 */
public class RecommendAdapter extends BaseRecyclerAdapter<MarketRecommentBean.HotboardBean> {

    public RecommendAdapter(Context context,
                            List<MarketRecommentBean.HotboardBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_market_hotspot, parent, false);
        return new HotspotViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int commonPosition,
                                     int position) {
        MarketRecommentBean.HotboardBean item = data.get(commonPosition);
        HotspotViewHolder holder = (HotspotViewHolder) viewHolder;
        holder.bind(item, commonPosition);
    }

    /**
     * Card width and margins depend on data.size(), so this full refresh rebinds every card
     * whenever the count changes.
     */
    public void setData(List<MarketRecommentBean.HotboardBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class HotspotViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView, upIcon, downIcon;
        private final SaxoTextView ampView, upView, downView, priceView, bgiAmpView;
        private final TextView codeView, summaryView,  nameView;
        private final ShadowLayout layout;

        public HotspotViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.item_explore_author_parent);

            nameView = itemView.findViewById(R.id.item_tv_stock_hotspot_name);
            summaryView = itemView.findViewById(R.id.item_tv_hotspot_summary);
            iconView = itemView.findViewById(R.id.item_iv_hotspot);
            ampView = itemView.findViewById(R.id.item_tv_stock_hotspot_amp);

            upView = itemView.findViewById(R.id.item_tv_up);
            upIcon = itemView.findViewById(R.id.item_iv_up);
            downView = itemView.findViewById(R.id.item_tv_down);
            downIcon = itemView.findViewById(R.id.item_iv_down);
            priceView = itemView.findViewById(R.id.item_tv_stock_bgi_price);
            bgiAmpView = itemView.findViewById(R.id.item_tv_stock_bgi_amp);
            codeView = itemView.findViewById(R.id.item_tv_stock_hotspot_code);
        }

        // 多于一项时每项占屏宽的90%并横向错开，只有一项时铺满
        private void setItemMargins(int position) {
            // For example, a card is 972 px wide on a 1080 px screen.
            int itemWidth = data.size() > 1 ? (int) (DeviceUtils.getScreenWidthPx() * 0.9f) : ViewGroup.LayoutParams.MATCH_PARENT;

            // New LinearLayout params are built on every bind, so no margin from a recycled card
            // carries over.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(itemWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // With three cards, card 0 gets 10sp left and 0 right, card 1 gets -5sp left, and card
            // 2 gets -5sp left and 10sp right. A single card gets 10sp on both sides.
            if (position == 0) {
                param.setMargins(CommonUtils.sp2px(10), 0,
                        data.size() > 1 ? 0 : CommonUtils.sp2px(10), 0);
            } else if (position == data.size() - 1) {
                param.setMargins(CommonUtils.sp2px(-5), 0, CommonUtils.sp2px(10), 0);
            } else {
                param.setMargins(CommonUtils.sp2px(-5), 0, 0, 0);
            }
            layout.setLayoutParams(param);
        }

        public void bind(MarketRecommentBean.HotboardBean model, int position) {
            setItemMargins(position);
            // UrlConfig turns the element image path into a full URL before loading.
            ImageLoader.getInstance().loadDefaultImage(context, UrlConfig.getImageUrl(model.getElementImg()), iconView);
            summaryView.setText(model.getSummary());
            MarketBoardBean boardBean = model.getBoardBean();
            // Without a board bean only the image and summary are updated, so the other views keep
            // what they last showed.
            if (boardBean != null) {
                nameView.setText(boardBean.getStockName());
                ampView.setTxtBoardStockAMP(boardBean);

                upView.showUpDown(true, boardBean.getU(), upIcon);
                downView.showUpDown(false, boardBean.getD(), downIcon);
                List<MarketBoardBean.StocklistBean> stocklist = boardBean.getStocklist();
                // Only the first stock of the board's list is shown; an empty or null list leaves
                // these views untouched.
                if (stocklist != null && stocklist.size() != 0) {
                    MarketBoardBean.StocklistBean stockListBean = stocklist.get(0);
                    // QC, LP and PC must be numeric strings, because Double.parseDouble throws on
                    // anything else and nothing here catches it.
                    double v = Double.parseDouble(stockListBean.getQC()) * 100;

                    bgiAmpView.setSignedTextWithAffixes(v, 2, true, "", "%");

                    // The amount shown is LP minus PC, so LP "12.5" and PC "12.0" give 0.5,
                    // formatted with the stock's decimal count.
                    double PCDouble = Double.parseDouble(stockListBean.getLP()) -
                            Double.parseDouble(stockListBean.getPC());

                    priceView.showAmount(String.valueOf(PCDouble), stockListBean.getDecimal());
                    // The part after the last dot is dropped, so "ABC.X" shows as "ABC".
                    int dotIndex = stockListBean.getC().lastIndexOf(".");
                    String code = dotIndex >= 0 ? stockListBean.getC().substring(0, dotIndex)
                            : stockListBean.getC();
                    codeView.setText(code);
                }
            }
        }
    }
}
