/*
 * Binds a list of StockBean rows to item views. Each row shows the name, the code without its
 * suffix, a type icon, a mini intraday chart and one value cell whose content is chosen by mode.
 * Chart data arrives separately through updateLineInfo and is merged into a map keyed by stock
 * code, and each update triggers a full rebind. Tapping the value cell opens a dialog, and the
 * choice replaces mode for every row at once. As an ItemMoveListener it also reorders rows on drag
 * and removes rows on swipe, editing the same list that binding reads.
 */
package com.example.myapplication.main.myoptional127.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.ColorScheme;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.util.NumberFormatter;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.bean.LineInfoBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.myoptional.touch.ItemMoveListener;
import com.example.myapplication.main.myoptional127.stockdialog.StockShowDialog;
import com.torbelor.westmoney.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ysn.com.stock.view.MiniFenShiView;

public class StockMoreListAdapter extends BaseRecyclerAdapter<StockBean> implements ItemMoveListener {

    public static int NO_POSITION = -99;

    /**
     * Chooses what the value cell shows: 1 is the percent change, 3 is the compact VA figure, and
     * any other value is the last price LP. It is shared by all rows, so a change needs a full
     * rebind.
     */
    protected int mode = 1;


    /**
     * Intraday line data keyed by full stock code. It stays null until the first updateLineInfo
     * call, and until then every chart is invisible. After that it is only ever added to.
     */
    private Map<String, LineInfoBean> lineInfoMap;
    private boolean hideChart;
    /**
     * 0 draws the value cell as a centered colored pill. Any other value draws it plain and
     * right-aligned, and 2 also stops the cell from opening the mode dialog.
     */
    private int layoutType = 0;


    private int limit;

    public StockMoreListAdapter(Context context, List<StockBean> data,
                                 int limit, int layoutType) {
        super(context, data);
        this.limit = limit;
        this.layoutType = layoutType;
    }

    public StockMoreListAdapter(Context context, List<StockBean> data,
                                 int limit, int layoutType, int mode) {
        super(context, data);
        this.limit = limit;
        this.layoutType = layoutType;
        this.mode = mode;
    }


    /**
     * The adapter's context must be an AppCompatActivity, because its fragment manager hosts the
     * dialog; any other context throws here. The dialog opens on the current mode.
     */
    private void showModeDialog() {

        StockShowDialog dialog = StockShowDialog.newInstance(mode);
        dialog.show((((AppCompatActivity) context)).getSupportFragmentManager(), "dialog");
        dialog.setListener(new StockShowDialog.ShowTypeListener() {
            @Override
            public void onTypeSelected(int type) {
                // A new choice applies to every row, so the whole list is rebound rather than one
                // item.
                mode = type;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater
                .inflate(R.layout.item_my_optional_content_new, parent, false);
        return new StockViewHolder(itemView);
    }

    /**
     * Drops the swiped row from the backing list and notifies the removal at that position.
     */
    @Override
    public void onItemSwiped(int position) {
        // 数据移除
        notifyItemRemoved(position);
        getStocks().remove(position);

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, int type) {

        StockBean item = data.get(position);
        // Any exception while binding is printed and swallowed, so views not yet reached keep what
        // an earlier bind left in them.
        try {


            StockViewHolder holder = (StockViewHolder) viewHolder;
            holder.nameView.setText(item.getStockName());

            StockConfig.setStockTypeIcon(holder.logoView, item.getStockCode());

            if (!TextUtils.isEmpty(item.getStockCode())) {
                // The code is cut at its last dot, so "1234.HK" shows as "1234", and a code with
                // no dot is shown whole. An empty or null code leaves the previous text in place.
                int lastIndex = item.getStockCode().lastIndexOf(".");
                String symbol = lastIndex >= 0 ? item.getStockCode().substring(0, lastIndex)
                        : item.getStockCode();
                holder.codeView.setText(symbol);
            }
            //迷你走势图
            if (hideChart) {
                // changeView keeps the visibility set in this branch. chartView's visibility is
                // set again below from the line data.
                holder.chartView.setVisibility(View.GONE);
                holder.changeView.setVisibility(View.GONE);
            } else {
                holder.chartView.setVisibility(View.VISIBLE);
                holder.changeView.setVisibility(View.VISIBLE);
            }

            //股价和涨跌幅
            bindPriceView(holder, item);

            //分时数据
            if (lineInfoMap != null) {
                // A row is charted only when the map holds an entry under its exact full code.
                // INVISIBLE rather than GONE keeps the chart's space reserved while data is
                // missing.
                LineInfoBean lineInfo = lineInfoMap.get(item.getStockCode());
                if (lineInfo != null) {
                    holder.chartView.setVisibility(View.VISIBLE);
                    holder.chartView.setNewData(lineInfo);
                } else {
                    holder.chartView.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.chartView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills changeView from the stock's LP, PC and VA according to layoutType and mode. It runs
     * for every row during binding.
     */
    public void bindPriceView(StockViewHolder holder, StockBean stock) {
        try {
            // Example: LP 10.5 and PC 10 give change 0.5 and average 0.05, so mode 1 shows
            // "+5.00%". A PC of 0 has no defined change rate, so it is treated as flat.
            double changeValue = stock.getLP() - stock.getPC();
            double average = stock.getPC() == 0 ? 0 : changeValue / stock.getPC();
            if (layoutType == 0) {

                // The rise and fall drawables swap with the color scheme's green-rise setting. A
                // change of exactly zero uses the gray drawable in either scheme.
                int raisingColor = ColorScheme.getInstance().isGreenRise() ? R.drawable.shape_circle_corner_green
                        : R.drawable.shape_circle_corner_red;
                int fallingColor = ColorScheme.getInstance().isGreenRise() ? R.drawable.shape_circle_corner_red
                        : R.drawable.shape_circle_corner_green;
                int dividendColor = R.drawable.shape_circle_corner_gray_stock;

                holder.changeView.setGravity(Gravity.CENTER);
                String prefix = "";

                if (average > 0) {
                    holder.changeView.setBackgroundResource(raisingColor);
                    prefix = "+";
                } else if (average < 0) {
                    prefix = "";
                    holder.changeView.setBackgroundResource(fallingColor);
                } else {
                    holder.changeView.setBackgroundResource(dividendColor);
                }

                if (mode == 1) {
                    holder.changeView.setFormattedNumber(average * 100,
                            2, false, prefix, "%");
                } else if (mode == 3) {
                    // Mode 3 shows VA in a compact form chosen by StockConfig.isChineseLocale. It
                    // uses a fixed dark text color instead of a rise or fall color.
                    String value;
                    if (StockConfig.isChineseLocale()) {
                        value = NumberFormatter.toCompactEnDefault(stock.getVA());
                    } else {
                        value = NumberFormatter.toCompactCnDefault(stock.getVA());
                    }
                    holder.changeView.setText(value);
                    holder.changeView.setTextColor(
                            context.getColor(R.color.black_3D434D));
                } else {
                    holder.changeView.setFormattedNumber(stock.getLP(),
                            stock.getDecimal(), false);
                }
            } else {
                // Plain layout: no background, right-aligned text, and the same three modes, with
                // the formatter's boolean flag set to true instead of false.
                holder.changeView.setBackground(null);
                holder.changeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                if (mode == 1) {
                    holder.changeView.setFormattedNumber(average * 100,
                            2, true, "%");
                } else if (mode == 3) {
                    String value;
                    if (StockConfig.isChineseLocale()) {
                        value = NumberFormatter.toCompactEnDefault(stock.getVA());
                    } else {
                        value = NumberFormatter.toCompactCnDefault(stock.getVA());
                    }
                    holder.changeView.setText(value);
                    holder.changeView.setTextColor(
                            context.getColor(R.color.black_3D434D));
                } else {
                    holder.changeView.setFormattedNumber(stock.getLP(),
                            stock.getDecimal(), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Merges into the stored map. Codes absent from map keep their old data, repeated codes take
     * the new value, and a null map still forces a full rebind.
     */
    public void updateLineInfo(Map<String, LineInfoBean> map) {
        if (lineInfoMap == null) {
            lineInfoMap = new HashMap<>();
        }

        if (map != null) {
            lineInfoMap.putAll(map);
        }
        notifyDataSetChanged();
    }


    /**
     * Inner rather than static, so its click listener reads the adapter's current layoutType and
     * opens the shared mode dialog. The listener is attached once per holder, not on each bind.
     */
    protected class StockViewHolder extends RecyclerView.ViewHolder {
        TextView nameView; // 股票名称
        MyTextView codeView; // 股票代码
        ImageView logoView;
        public MyTextView changeView; // 涨跌百分比
        MiniFenShiView chartView;

        public StockViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvStockName);
            codeView = (MyTextView) itemView.findViewById(R.id.tvStockCode);
            chartView = (MiniFenShiView) itemView.findViewById(R.id.fsV);
            changeView = (MyTextView) itemView.findViewById(R.id.tvStockZdf);
            logoView = (ImageView) itemView.findViewById(R.id.ivStockType);
            changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layoutType != 2) {
                        showModeDialog();
                    }
                }
            });

        }
    }

    /**
     * Moves the item through a chain of adjacent swaps, which shifts every item in between by one.
     * For example, moving from 1 to 3 swaps (1,2) and then (2,3): the item lands at 3, and the
     * items that were at 2 and 3 move to 1 and 2. A single swap would trade only the two ends.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getStocks(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getStocks(), i, i - 1);
            }
        }

        Logger.info("=group=onItemMove=fromPosition=" + fromPosition + ";=toPosition=" + toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return false;
    }

    /**
     * Returns the adapter's own list, so edits made through it change what the rows bind.
     */
    public List<StockBean> getStocks() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
