/*
 * Shows a list of StockBean rows, each with name, code, a selection icon and a badge with the
 * percent change from PC to LP, coloured by the shared ColorScheme. The list is the caller's own
 * List, held by reference. setStocks swaps in a new list, and updateStock merges one fresh quote
 * into the matching row. Taps on the row and on the selection area both go to one
 * OnStockClickListener, and getSelectedStocks reads back the beans whose isSel flag is set.
 */
package com.example.myapplication.main.myoptional127.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.ColorScheme;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class HotStockAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Backing list, held by reference and never copied; null counts as zero rows.
     */
    private List<StockBean> stocks;
    public interface OnStockClickListener {
        void onItemClick(View view, StockBean stockBean, int position);
    }
    private OnStockClickListener listener;
    public HotStockAdapter(Context context) {
        this(context, null);
    }

    public HotStockAdapter(Context context, List<StockBean> stocks) {
        this.context = context;
        this.stocks = stocks;
    }

    public HotStockViewHolder createHotViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.item_my_optional_hot_new, parent, false);
        return new HotStockViewHolder(view);
    }

    /**
     * Returns null, not an empty list, when there are no stocks at all; otherwise it returns a new
     * list, which may be empty, that keeps the original order.
     */
    public List<StockBean> getSelectedStocks() {
        if (stocks == null || stocks.size() == 0) {
            return null;
        }
        List<StockBean> selectedStocks = new ArrayList<>();
        for (int i = 0; i < stocks.size(); i++) {
            if (stocks.get(i).isSel()) {
                selectedStocks.add(stocks.get(i));
            }
        }
        return selectedStocks;
    }

    /**
     * Finds the first row whose code equals the incoming bean's code, merges the new values into
     * that stored bean and redraws only that row. Later duplicates of the code are left alone, and
     * an unknown code changes nothing.
     */
    public void updateStock(StockBean stockBean) {
        if (stocks == null || stocks.size() == 0) return;
        for (int i = 0 ; i < stocks.size(); i++) {
            if (stockBean.getStockCode().equals(stocks.get(i).getStockCode())) {
                stocks.get(i).updateBean(stockBean);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setOnStockClickListener(OnStockClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both click handlers capture the position at bind time, so the listener receives that index
     * even if the list has shifted since.
     */
    public void bindItem(HotStockViewHolder holder, int position) {
        final StockBean stock = stocks.get(position);
        holder.titleView.setText(stock.getStockName());
        holder.codeView.setText(stock.getStockCode());
        holder.selectView.setSelected(stock.isSel() ? true: false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, stock, position);
                }
            }
        });
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, stock, position);
                }
                // The icon is set to the opposite of isSel as read after the listener returns; the
                // bean itself is not changed here.
                holder.selectView.setSelected(!stock.isSel());
            }
        });
        bindChangeColor(holder, stock);
    }

    /**
     * Caches the row's child views; the percent view is switched to its plain typeface once, when
     * the holder is built.
     */
    class HotStockViewHolder extends RecyclerView.ViewHolder {
        SaxoTextView titleView;
        ImageView selectView;
        MyTextView codeView;
        MyTextView zdfView;
        LinearLayout selectLayout;

        public HotStockViewHolder(View itemView) {
            super(itemView);
            selectView = itemView.findViewById(R.id.ivStockSel);
            titleView = itemView.findViewById(R.id.tvStockTitle);
            codeView = itemView.findViewById(R.id.tvStockCode);
            selectLayout = (LinearLayout) itemView.findViewById(R.id.llStockSel);
            zdfView = itemView.findViewById(R.id.tvStockZdf);
            zdfView.setPlainTypeface();
        }
    }

    /**
     * Percent change is (LP − PC) / PC × 100: with PC 10 and LP 10.5 this is 0.5 / 10 × 100 = 5,
     * shown as "+5.00%". Any exception while computing or drawing is printed and leaves the badge
     * as it was.
     */
    public void bindChangeColor(HotStockViewHolder holder, StockBean stock) {
        try {
            // 计算涨跌幅
            double zd = stock.getLP() - stock.getPC();
            // A zero PC has no defined percent change, so it is treated as flat.
            double zdf = stock.getPC() == 0 ? 0 : zd / stock.getPC();
            zdf = zdf * 100;

            // When ColorScheme says rises are green, rises get the green shape and falls get the
            // red one; otherwise the two are swapped.
            int greenBg = (ColorScheme.getInstance().isGreenRise()) ? R.drawable.shape_circle_corner_green : R.drawable.shape_circle_corner_red;
            int redBg = (ColorScheme.getInstance().isGreenRise()) ? R.drawable.shape_circle_corner_red : R.drawable.shape_circle_corner_green;
            String sign = "";
            // 根据涨跌幅的大小来自定义绿色涨跌幅和红色涨跌幅的样式风格
            if (zdf > 0) {
                // Only positive values get an explicit "+" prefix here.
                sign = "+";
                holder.zdfView.setBackgroundResource(greenBg);
            } else if (zdf < 0) {
                holder.zdfView.setBackgroundResource(redBg);
            } else {
                // Exactly zero, including the zero-PC case, gets the gray shape.
                holder.zdfView.setBackgroundResource(R.drawable.shape_circle_corner_gray_stock);
            }
            holder.zdfView.setSignedDouble(zdf, 2, false, sign, "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStocks(List<StockBean> stocks) {
        this.stocks = stocks;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return stocks == null ? 0 : stocks.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((HotStockViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHotViewHolder(parent, viewType);
    }
}
