/*
 * Shows open, completed or cancelled orders in a RecyclerView, one row per order, each with a top
 * bar, an expandable bottom panel and three action areas. The adapter-level tabIndex decides the
 * status text, price source and cancel-row visibility for every row. setTabIndex does not refresh
 * the list, so it has to be set before rows bind or be followed by a refresh. One ExpandToggle
 * shared by all holders tracks the open row: bind restores that state for a holder's position and
 * clicks flip it. Clicks on the action areas also go to the registered OnEntrustItemClickListener
 * with the clicked view's id.
 */
package com.example.myapplication.main.business.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.animation.ItemAnimUtils;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.OrderOpenBean;
import com.example.myapplication.main.api.KhSessionManager;
import com.torbelor.westmoney.R;

import java.util.List;

public class EntrustAdapter extends BaseRecyclerAdapter<OrderOpenBean> {
    /**
     * Shared by every holder, so the expanded state belongs to the adapter rather than to a
     * recycled view; clearSelection resets its expandedPosition.
     */
    ItemAnimUtils.ExpandToggle<EntrustViewHolder> selector = new ItemAnimUtils.ExpandToggle<>();
    /**
     * Kept apart from the base-class context and used for the colours, strings and drawables in
     * bind.
     */
    private Context context5;
    /**
     * 0 selects the order-tab layout, 1 the completed layout and any other value the cancelled
     * layout; any value above 0 also hides the cancel row.
     */
    private int tabIndex;
    private OnEntrustItemClickListener itemClickListener;

    public EntrustAdapter(Context context, List<OrderOpenBean> data) {
        super(context, data);
        this.context5 = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_business_my_entrust, parent, false);
        return new EntrustViewHolder(view);
    }

    /**
     * Nothing is notified here, so rows already on screen keep their old layout until they are
     * bound again.
     */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int dataPosition) {
        OrderOpenBean order = data.get(position);
        ((EntrustViewHolder) holder).bind(order, position);
    }

    public void setOnEntrustClickListener(OnEntrustItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Only the stored index changes; holders already bound keep their look until they are rebound,
     * because no notify call is made.
     */
    public void clearSelection() {
        // -1: no item expanded
        selector.expandedPosition = -1;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class EntrustViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemAnimUtils.ContentViewProvider {
        private EntrustViewHolder self = this;
        LinearLayout topLayout;
        LinearLayout bottomLayout;
        LinearLayout hqLayout;
        LinearLayout detailLayout;
        LinearLayout cdLayout;
        View cdLine;
        TextView sideText;
        TextView statusText;
        TextView stockNameText;
        TextView stockCodeText;
        MyTextView priceText;
        MyTextView amountText;
        MyTextView filledAmountText;
        ImageView stockIcon;
        private OrderOpenBean order;
        private int position;

        public EntrustViewHolder(View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.llItemTop);
            bottomLayout = itemView.findViewById(R.id.llItemBottom);
            hqLayout = itemView.findViewById(R.id.llHq);
            detailLayout = itemView.findViewById(R.id.llDetail);
            cdLayout = itemView.findViewById(R.id.llCd);
            cdLine = itemView.findViewById(R.id.vLineCd);
            sideText = itemView.findViewById(R.id.tvSide);
            statusText = itemView.findViewById(R.id.tvStatus);
            stockNameText = itemView.findViewById(R.id.tvStockName);
            stockCodeText = itemView.findViewById(R.id.tvStockCode);
            priceText = itemView.findViewById(R.id.tvStockPrice);
            amountText = itemView.findViewById(R.id.tvAmount);
            filledAmountText = itemView.findViewById(R.id.tvFilledAmount);
            stockIcon = itemView.findViewById(R.id.ivStockIcon);

            // The top bar only toggles the panel; the three action areas toggle it and also report
            // to the listener, as handled in onClick.
            topLayout.setOnClickListener(this);
            hqLayout.setOnClickListener(this);
            detailLayout.setOnClickListener(this);
            cdLayout.setOnClickListener(this);
        }

        @Override
        public View getContentView() {
            // bottomLayout is the panel that ExpandToggle treats as this row's content.
            return bottomLayout;
        }

        public void bind(OrderOpenBean order, int position) {
            // Applied first, with the new position, so a recycled holder takes the expand state of
            // the row it now shows rather than the one it showed before.
            selector.applyState(this, position);
            this.order = order;
            this.position = position;

            if (tabIndex > 0) { // 已完成、已撤单
                cdLayout.setVisibility(View.GONE);
                cdLine.setVisibility(View.GONE);
            } else { // 委托单
                cdLayout.setVisibility(View.VISIBLE);
                cdLine.setVisibility(View.VISIBLE);
            }

            // A null symbol blanks the name and code and hides the icon with INVISIBLE, which
            // keeps its space in the layout; the non-null path makes the icon visible again on
            // recycled rows.
            if (order.getSymbol() != null) {
                stockIcon.setVisibility(View.VISIBLE);
                StockConfig.setBusinessTagIcon(stockIcon, order.getSymbol().getSymbol());
                stockNameText.setText(order.getSymbol().getName());
                stockCodeText.setText(order.getSymbol().getSymbol().toUpperCase());
            } else {
                stockNameText.setText("");
                stockCodeText.setText("");
                stockIcon.setVisibility(View.INVISIBLE);
            }

            // Both the colour choice and the label come from KhSessionManager, given the raw side
            // value.
            if (KhSessionManager.getInstance().isBuy(order.getSide())) {
                sideText.setTextColor(context5.getResources().getColor(R.color.red_FF7D45)); // 买入-涨
            } else {
                sideText.setTextColor(context5.getResources().getColor(R.color.blue_2284F6)); // 卖出-跌
            }
            sideText.setText(KhSessionManager.getInstance().getTabTitle(order.getSide()));

            if (tabIndex == 0) { // 委托单
                Drawable drawable = ContextCompat.getDrawable(context5, R.drawable.icon_busines_entrust_status_wait);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are first set to its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                statusText.setCompoundDrawables(drawable, null, null, null);
                statusText.setText(KhSessionManager.getInstance().getStatusLabel(order.getStatus()));

                // Only an order type exactly equal to "Market" gets the fixed label; the check is
                // case-sensitive, so "market" is shown as a price with the symbol's decimals.
                if (order.getOrderType() != null && order.getOrderType().equals("Market")) {
                    priceText.setText(context5.getString(R.string.business_order_type_1_1));
                } else {
                    if (order.getSymbol() != null) {
                        priceText.setDoubleText(order.getPrice(), order.getSymbol().getDecimals());
                    } else {
                        priceText.setText("");
                    }
                }
            } else if (tabIndex == 1) { // 已完成
                // Clears any wait icon a tab-0 bind left on this recycled view, then shows the
                // local time of getActivityTime in place of a status; the price shown is the
                // execution price, not the order price.
                statusText.setCompoundDrawables(null, null, null, null);
                statusText.setText(DateUtils.convertUtcToLocalDefault(order.getActivityTime(), "HH:mm:ss"));
                if (order.getSymbol() != null) {
                    priceText.setDoubleText(order.getExecutionPrice(), order.getSymbol().getDecimals());
                } else {
                    priceText.setText("");
                }
            } else { // 已撤单
                // Same price rules as tab 0, but with no status icon.
                statusText.setCompoundDrawables(null, null, null, null);
                statusText.setText(KhSessionManager.getInstance().getStatusLabel(order.getStatus()));

                if (order.getOrderType() != null && order.getOrderType().equals("Market")) {
                    priceText.setText(context5.getString(R.string.business_order_type_1_1));
                } else {
                    if (order.getSymbol() != null) {
                        priceText.setDoubleText(order.getPrice(), order.getSymbol().getDecimals());
                    } else {
                        priceText.setText("");
                    }
                }
            }

            // Amounts use zero decimals, whatever the symbol's decimals are.
            amountText.setDoubleText(order.getAmount(), 0);
            filledAmountText.setDoubleText(order.getFilledAmount(), 0);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.llItemTop) {
                selector.toggle(self, null);

            } else if (id == R.id.llDetail
                    || id == R.id.llCd
                    || id == R.id.llHq) {
                selector.toggle(self, null);

                // actionType is the clicked view's id, so a caller tells the three areas apart by
                // R.id.llDetail, R.id.llCd and R.id.llHq; order and position are the values stored
                // by the last bind.
                if (null != itemClickListener) {
                    itemClickListener.onItemAction(view.getId(), order, position);
                }
            }
        }
    }

    public interface OnEntrustItemClickListener {
        void onItemAction(int actionType, OrderOpenBean order, int position);
    }
}
