/*
 * Drives the watchlist rows: each row shows the stock name, its code cut at the last dot, a type
 * icon, a mini intraday chart and a badge with either percent change or last price. The badge mode
 * comes from UserCache key "set_stock_zdf_show". It is changed through StockShowDialog, which
 * saves the choice and redraws every row. Chart data lives in lineInfoMap, keyed by stock code,
 * and grows through putLineInfo and putLineInfoRange. Quote updates, sorting, removal and
 * moveToTop all work in place on the caller's list, which getStocks and getStockItems hand back
 * unchanged.
 */
package com.example.myapplication.main.myoptional127.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.ColorScheme;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.LineInfoBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.myoptional.fragment.HomeOptionalFragment;
import com.example.myapplication.main.myoptional127.home.MyOptionalFragment;
import com.example.myapplication.main.myoptional127.stockdialog.StockShowDialog;
import com.torbelor.westmoney.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ysn.com.stock.view.MiniFenShiView;

public class OptionalStockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<StockBean> stocks;
    /**
     * Chart data keyed by full stock code; it stays null until the first put, and rows with no
     * entry hide their chart.
     */
    private Map<String, LineInfoBean> lineInfoMap;
    public interface OnItemClickListener{
        public void onItemClick(RecyclerView.Adapter adapter, int position, StockBean stockBean);
    }
    public interface OnItemLongClickListener {
        public void onItemLongClick(int position, StockBean stockBean, LineInfoBean lineInfoBean, int zdfMode);
    }
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;
    // 涨跌幅显示方式：1 显示涨跌幅，其他显示现价
    protected int zdfMode = 1;
    private Context context;
    private boolean hideCharts;

    public static int UNSET = -99;
    public OptionalStockAdapter(Context context, List stocks) {
        this.context = context;
        this.stocks = stocks;
        // The saved mode falls back to 1, the percent-change display, when nothing has been
        // stored.
        this.zdfMode = UserCache.getIntOrDefault("set_stock_zdf_show", 1);
    }

    /**
     * Tapping the badge in any row opens the mode dialog, so the mode is shared by every row
     * rather than set per stock.
     */
    protected class OptionalViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        MiniFenShiView chartView;
        public MyTextView zdfView;
        ImageView typeView;
        MyTextView codeView;

        public OptionalViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvStockName);
            codeView = (MyTextView) itemView.findViewById(R.id.tvStockCode);
            chartView = itemView.findViewById(R.id.fsV);
            zdfView = itemView.findViewById(R.id.tvStockZdf);
            typeView = itemView.findViewById(R.id.ivStockType);
            zdfView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showZdfModeDialog();
                }
            });
        }
    }

    /**
     * Needs the adapter's context to be an AppCompatActivity, since the cast fails otherwise. A
     * chosen type is applied, saved under the same key the constructor reads, and redrawn on every
     * row.
     */
    private void showZdfModeDialog() {
        StockShowDialog shotDialog = StockShowDialog.newInstance(zdfMode);
        shotDialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "dialog");
        shotDialog.setListener(new StockShowDialog.ShowTypeListener() {
            @Override
            public void onTypeSelected(int type) {
                zdfMode = type;
                UserCache.saveInt("set_stock_zdf_show", zdfMode);
                notifyDataSetChanged();
            }
        });
    }

    public List<StockBean> getStocks() {
        return stocks;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Removes from the shared list itself; a position outside the list throws.
     */
    public void removeAt(int position) {
        stocks.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stocks == null ? 0 : stocks.size();
    }

    /**
     * Sorts the list in place without notifying; applySort adds the refresh.
     */
    public void sortBy(int mode, int orderBy) {
        Collections.sort(stocks, new Comparator<StockBean>(){
            @Override
            public int compare(StockBean p1, StockBean p2) {
                double p1Price = 0;
                double p2Price = 0;
                // In overlay mode rows are ordered by last price, otherwise by percent change. A
                // zero PC makes the division give infinity or NaN instead of throwing, and
                // Double.compare puts NaN after every other value.
                if (mode == MyOptionalFragment.windowTypeOverlay) {
                    p1Price = p1.getLP();
                    p2Price = p2.getLP();
                } else {
                    p1Price = (p1.getLP() - p1.getPC())  / p1.getPC();
                    p1Price = p1Price * 100;
                    p2Price = (p2.getLP() - p2.getPC())  / p2.getPC();
                    p2Price = p2Price * 100;
                }
                // sortModeOne compares p2 before p1, giving descending order: values 3.2, -1.5 and
                // 0.8 come out as 3.2, 0.8, -1.5. Any other orderBy gives ascending order.
                if (orderBy == MyOptionalFragment.sortModeOne) {
                    return Double.compare(p2Price, p1Price);
                } else {
                    return Double.compare(p1Price, p2Price);
                }
            }
        });
    }

    /**
     * Only the last price is copied, into the first row with the same code, and only when it is
     * non-zero, so a zero quote never blanks a price. The loop stops at that row even when nothing
     * is copied.
     */
    public void updateStock(StockBean stockBean) {
        List<StockBean> stocks = getStockItems();
        if (stocks == null) return;
        for (int i = 0; i < stocks.size(); i ++) {
            StockBean data = stocks.get(i);
            if (data.getStockCode().equals(stockBean.getStockCode())) {
                if (stockBean.getLP() != 0*1d) {
                    data.setLP(stockBean.getLP());
                    notifyItemChanged(i);
                }
               break;
            }
        }
    }

    /**
     * SORT_NONE takes the one-row path. Any other mode does the same copy but redraws the whole
     * list, and the list is not re-sorted here.
     */
    public void updateStockWithMode(StockBean calcBean, int sortMode) {
        if (sortMode == HomeOptionalFragment.SORT_NONE) {
            updateStock(calcBean);
            return;
        }
        List<StockBean> stocks = getStockItems();
        if (stocks == null) return;
        for (int i = 0; i < stocks.size(); i ++) {
            StockBean data = stocks.get(i);
            if (data.getStockCode().equals(calcBean.getStockCode())) {
                if (calcBean.getLP() != 0*1d) {
                    data.setLP(calcBean.getLP());
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        OptionalViewHolder viewHolder = (OptionalViewHolder) holder;
        final StockBean stock = stocks.get(position);
        try {
            // An empty name shows the unknown-name string instead.
            viewHolder.nameView.setText(TextUtils.isEmpty(stock.getStockName()) ? context.getString(R.string.unknown_stock_name) : stock.getStockName());
            StockConfig.setStockTypeIcon(viewHolder.typeView, stock.getStockCode());
            if (!TextUtils.isEmpty(stock.getStockCode())) {
                // The code is cut at its last dot, so "600000.SH" shows "600000". A code with no
                // dot is shown whole, and an empty code leaves the view's text untouched.
                int startIndex = stock.getStockCode().lastIndexOf(".");
                String code = startIndex >= 0 ? stock.getStockCode().substring(0, startIndex) : stock.getStockCode();
                viewHolder.codeView.setText(code);
            }
            if (hideCharts) {
                viewHolder.chartView.setVisibility(View.GONE);
                viewHolder.zdfView.setVisibility(View.GONE);
            } else {
                viewHolder.chartView.setVisibility(View.VISIBLE);
                viewHolder.zdfView.setVisibility(View.VISIBLE);
            }
            bindChange(viewHolder, stock);
            // The chart is shown only when chart data exists for this exact code; INVISIBLE keeps
            // the chart's space so the row keeps its layout.
            if (lineInfoMap != null) {
                LineInfoBean lineInfo = lineInfoMap.get(stock.getStockCode());
                if (lineInfo != null) {
                    viewHolder.chartView.setVisibility(View.VISIBLE);
                    viewHolder.chartView.setNewData(lineInfo);
                } else {
                    viewHolder.chartView.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.chartView.setVisibility(View.INVISIBLE);
            }
            // Both listeners capture the bind-time position and bean.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(OptionalStockAdapter.this, position, stock);
                    }
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(position, stock, lineInfoMap != null ? lineInfoMap.get(stock.getStockCode()) : null, zdfMode);
                    }
                    // Returning true consumes the long press, so the plain click does not also
                    // fire.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty name or a zero PC shows "--" on gray and returns early, which also avoids dividing
     * by zero.
     */
    public void bindChange(OptionalViewHolder holder, StockBean stock) {
        try {
            if (TextUtils.isEmpty(stock.getStockName()) || stock.getPC() == 0) {
                holder.zdfView.setText("--");
                holder.zdfView.setBackgroundResource(R.drawable.shape_circle_corner_gray_stock);
                return;
            }
            // 计算涨跌幅
            double zd = stock.getLP() - stock.getPC();
            double zdf = zd / stock.getPC();
            zdf = zdf * 100;

            int greenBg = (ColorScheme.getInstance().isGreenRise()) ? R.drawable.shape_circle_corner_green : R.drawable.shape_circle_corner_red;
            int redBg = (ColorScheme.getInstance().isGreenRise()) ? R.drawable.shape_circle_corner_red : R.drawable.shape_circle_corner_green;
            String sign = "";
            // 根据涨跌幅的大小来自定义绿色涨跌幅和红色涨跌幅的样式风格
            if (zdf > 0) {
                sign = "+";
                holder.zdfView.setBackgroundResource(greenBg);
            } else if (zdf < 0) {
                holder.zdfView.setBackgroundResource(redBg);
            } else {
                holder.zdfView.setBackgroundResource(R.drawable.shape_circle_corner_gray_stock);
            }
            // In mode 1 the badge shows the percent with two decimals. In any other mode it shows
            // LP with the stock's own decimal count, though the background still follows the
            // percent change.
            if (zdfMode == 1) {
                holder.zdfView.setSignedDouble(zdf, 2, false, sign, "%");
            } else {
                holder.zdfView.setDoubleWithSign(stock.getLP(), stock.getDecimal(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.item_my_optional_content_new, parent, false);
        return new OptionalViewHolder(view);
    }

    public void setStocks(List<StockBean> stocks) {
        this.stocks = stocks;
        notifyDataSetChanged();
    }

    /**
     * Merges into the existing map, so a code already present gets its new chart and other codes
     * are kept. A null argument still triggers a full redraw.
     */
    public void putLineInfo(Map<String, LineInfoBean> lineInfoMap) {
        if (this.lineInfoMap == null) {
            this.lineInfoMap = new HashMap<>();
        }
        if (lineInfoMap != null) {
            this.lineInfoMap.putAll(lineInfoMap);
        }
        notifyDataSetChanged();
    }

    /**
     * A start of -1 redraws everything; otherwise rows start through end inclusive are redrawn, so
     * 3 and 7 refresh 5 rows.
     */
    public void putLineInfoRange(Map<String, LineInfoBean> lineInfoMap, int start, int end) {
        if (this.lineInfoMap == null) {
            this.lineInfoMap = new HashMap<>();
        }
        this.lineInfoMap.putAll(lineInfoMap);
        if (start == -1) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(start, (end - start) + 1);
        }
    }

    /**
     * Sorts ascending by each bean's index; like sortBy, it does not notify.
     */
    public void sortByIndex() {
        Collections.sort(stocks, new Comparator<StockBean>() {
            @Override
            public int compare(StockBean stockBean, StockBean t1) {
                return Integer.compare(stockBean.getIndex(), t1.getIndex());
            }
        });
    }

    /**
     * Bubbles the row to the front by adjacent swaps: position 3 in [a, b, c, d] gives [d, a, b,
     * c]. After the move, rows 0 through position are rebound so their click handlers get their
     * new positions.
     */
    public void moveToTop(int position) {
        if (stocks == null || stocks.size() == 0) return;
        int formPoss = position;
        int toPosition = 0;
        for (int i = formPoss; i > toPosition ; i--) {
            Collections.swap(this.stocks,i,i-1);
        }
        notifyItemMoved(formPoss, toPosition);
        int start = Math.min(formPoss, toPosition);
        int count = Math.abs(formPoss - toPosition) + 1;
        notifyItemRangeChanged(start, count);
    }

    /**
     * The default sort type restores index order and ignores orderBy. Any other type goes through
     * sortBy, and then all rows are redrawn.
     */
    public void applySort(int sortby, int orderBy) {
        if (sortby == MyOptionalFragment.defaultSortType) {
            sortByIndex();
        } else {
            sortBy(sortby, orderBy);
        }
        notifyDataSetChanged();
    }

    /**
     * Same live list as getStocks; changes made through it need a notify call.
     */
    public List<StockBean> getStockItems() {
        return stocks;
    }

    /**
     * Always uses sortModeOne, which is the descending order.
     */
    public void sortByMode(int sortby) {
        applySort(sortby, MyOptionalFragment.sortModeOne);
    }

    /**
     * Returns the live map, which is null until chart data has been put.
     */
    public Map<String, LineInfoBean> getLineInfoMap() {
        return lineInfoMap;
    }
}
