/*
 * Adapter for the main stock list, built on BaseRecyclerAdapter, which supplies data, inflater and
 * footerView. Each row shows a name, the code with anything from its last dot trimmed off, a mini
 * chart looked up in lineInfoMap by stock code, and a change badge coloured by ColorScheme. Price
 * pushes arrive through updateStock or updateStockAndSort, and chart data arrives through
 * addLineInfos or addLineInfosInRange, which merge into the same map. Tapping any badge switches
 * displayMode for the whole list between percent change and price. Sorting reorders data in place,
 * either by percent change or by getIndex.
 */
package com.example.myapplication.main.myoptional.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.ColorScheme;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.bean.LineInfoBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.myoptional.fragment.HomeOptionalFragment;
import com.example.myapplication.main.popup.TipPopup;
import com.torbelor.westmoney.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ysn.com.stock.view.MiniFenShiView;

/**
 * 股票列表
 */
public class StockListAdapter extends BaseRecyclerAdapter<StockBean> {
    /**
     * Popup shown on long press, only when it is non-null and highlightPosition is neither
     * unsetPosition nor -1.
     */
    private TipPopup longClickListener;
    public static int unsetPosition = -99;

    public interface ModeChangeListener {
        void onModeChanged(int mode);
    }

    private SortCallback sortCallback;

    public interface SortCallback {
    }

    private Map<String, LineInfoBean> lineInfoMap;
    private boolean hideCharts = false;
    protected int displayMode = 1; // 1=显示涨跌幅, 2=显示实际价格
    /**
     * Passed to the long-press popup and checked against -1 and unsetPosition to decide whether
     * the popup opens.
     */
    private int highlightPosition;

    /**
     * hideCharts defaults to false, and only the footer constructor passes a footer view to the
     * base class.
     */
    public StockListAdapter(Context context, List list, int highlightPosition) {
        super(context, list);
        this.highlightPosition = highlightPosition;
        init();
    }

    public StockListAdapter(Context context, List list, int highlightPosition, boolean hideCharts) {
        super(context, list);
        this.highlightPosition = highlightPosition;
        this.hideCharts = hideCharts;
        init();
    }

    public StockListAdapter(Context context, List list, View footerView, int highlightPosition) {
        super(context, list, footerView);
        this.highlightPosition = highlightPosition;
        init();
    }

    private void init() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new StockViewHolder(inflater.inflate(R.layout.item_my_optional_content, parent, false));
    }

    /**
     * Switches footerView. It is INVISIBLE (hidden but still taking space)
     * when highlightPosition is -1 and VISIBLE otherwise. The new position is stored even when
     * there is no footer.
     */
    public void setFooterVisibility(int highlightPosition) {
        this.highlightPosition = highlightPosition;

        if (highlightPosition == -1) {
            if (footerView == null) return;
            footerView.setVisibility(View.INVISIBLE);
        } else {
            if (footerView == null) return;
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int realPosition) {
        StockBean bean = data.get(position);
        // Any exception during binding is printed and swallowed, so the row keeps whatever was set
        // before the failure.
        try {
            StockViewHolder viewHolder = (StockViewHolder) holder;
            viewHolder.nameView.setText(bean.getStockName());
            StockConfig.setStockTypeIcon(viewHolder.iconView, bean.getStockCode());

            // 显示股票代码
            if (!TextUtils.isEmpty(bean.getStockCode())) {
                // For example "ABC.X" shows as "ABC", and a code with no dot shows whole; an empty
                // or null code leaves the code view's text untouched.
                int index = bean.getStockCode().lastIndexOf(".");
                String code = index >= 0 ? bean.getStockCode().substring(0, index) : bean.getStockCode();
                viewHolder.codeView.setText(code);
            }

            // 长按列表
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (unsetPosition != highlightPosition && highlightPosition != -1 && longClickListener != null)
                        longClickListener.showAtAnchor(view, position, highlightPosition);
                    return false;
                }
            });

            // 隐藏图表时，同时隐藏分时图和涨跌幅控件
            if (hideCharts) {
                viewHolder.miniChart.setVisibility(View.GONE);
                viewHolder.changeView.setVisibility(View.GONE);
            } else {
                // 设置分时图数据
                viewHolder.miniChart.setVisibility(View.VISIBLE);
                viewHolder.changeView.setVisibility(View.VISIBLE);

                // INVISIBLE rather than GONE keeps the chart's space, so rows still waiting for
                // chart data keep the same layout as rows that have it.
                if (lineInfoMap != null) {
                    LineInfoBean lineInfoBean = lineInfoMap.get(bean.getStockCode());
                    if (lineInfoBean != null) {
                        viewHolder.miniChart.setVisibility(View.VISIBLE);
                        viewHolder.miniChart.setNewData(lineInfoBean);
                    } else {
                        viewHolder.miniChart.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewHolder.miniChart.setVisibility(View.INVISIBLE);
                }
            }

            // 绑定涨跌幅数据
            bindChangeView(viewHolder, bean);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 按股票代码找到对应的股票，更新最新价并刷新该item
     *
     * @param bean
     */
    public void updateStock(StockBean bean) {
        List<StockBean> stocks = getStocks();
        if (stocks == null) return;
        for (int i = 0; i < stocks.size(); i++) {
            StockBean bean1 = stocks.get(i);
            if (!bean1.getStockCode().equals(bean.getStockCode())) continue;
            // An update whose getLP is zero is ignored, yet the loop still stops at the first
            // matching code.
            if (bean.getLP() != 0) {
                bean1.setLP(bean.getLP());
                notifyItemChanged(i);
            }
            break;
        }

    }


    /**
     * 先更新第一个参数的股票数据，然后再排序，不使用局部刷新的方法，直接全部刷新
     *
     * @param bean
     * @param sortType
     */
    public void updateStockAndSort(StockBean bean, int sortType) {
        // With no sort active the order does not depend on price, so a single-row update is
        // enough.
        if (sortType == HomeOptionalFragment.SORT_NONE) {
            updateStock(bean);
            return;
        }
        List<StockBean> stocks = getStocks();
        if (stocks == null) return;
        for (int i = 0; i < stocks.size(); i++) {
            StockBean bean1 = stocks.get(i);
            if (!bean1.getStockCode().equals(bean.getStockCode())) continue;
            if (bean.getLP() != 0) {
                bean1.setLP(bean.getLP());
                // A new price changes the row's percent change and may move it, so the list is
                // re-sorted and every row refreshed.
                sortByChange(sortType);
                notifyDataSetChanged();
            }
            break;
        }

    }


    public void setSortCallback(SortCallback sortCallback) {
        this.sortCallback = sortCallback;
    }

    public void bindChangeView(StockViewHolder viewHolder, StockBean stockBean) {
        try {
            // Change percent from last price LP and previous close PC, e.g. LP 10.5 and PC 10 give
            // 5.0. A zero PC has no defined percent change, so it is treated as flat.
            double zdf = stockBean.getPC() == 0 ? 0 : (stockBean.getLP() - stockBean.getPC()) / stockBean.getPC() * 100;
            //给涨跌幅控件设置背景
            int riseBackground = ColorScheme.getInstance().isGreenRise()
                    ? R.drawable.shape_circle_corner_green : R.drawable.shape_circle_corner_red;
            // The fall background is always the opposite of the rise background, so isGreenRise
            // swaps both colours together.
            int fallBackground = ColorScheme.getInstance().isGreenRise()
                    ? R.drawable.shape_circle_corner_red : R.drawable.shape_circle_corner_green;

            // Only positive values get a "+" prefix; zero gets the gray background and an empty
            // prefix.
            String signed = "";
            if (zdf > 0) {
                signed = "+";
                viewHolder.changeView.setBackgroundResource(riseBackground);

            } else if (zdf < 0) {
                viewHolder.changeView.setBackgroundResource(fallBackground);

            } else {
                viewHolder.changeView.setBackgroundResource(R.drawable.shape_circle_corner_gray_stock);
            }
            // Mode 1 shows percent change to two places; any other mode shows getLP formatted with
            // the bean's getDecimal.
            if (displayMode == 1) {
                viewHolder.changeView.setSignedDouble(zdf, 2, false, signed, "%");
            } else {
                viewHolder.changeView.setDoubleWithSign(stockBean.getLP(), stockBean.getDecimal(), false);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ModeChangeListener listener;

    public void setListener(ModeChangeListener listener) {
        this.listener = listener;
    }

    public class StockViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        public ImageView iconView;
        public MyTextView codeView;
        public MyTextView changeView;
        MiniFenShiView miniChart;

        public StockViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvStockName);
            codeView = itemView.findViewById(R.id.tvStockCode);
            miniChart = itemView.findViewById(R.id.fsV);
            changeView = itemView.findViewById(R.id.tvStockZdf);
            iconView = itemView.findViewById(R.id.ivStockType);

            // Tapping any row's badge switches the mode for the whole adapter, not just that row.
            changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleDisplayMode();
                }
            });
        }
    }

    /**
     * The map is created lazily and entries with the same code are overwritten; a null argument
     * still triggers a full refresh.
     */
    public void addLineInfos(Map<String, LineInfoBean> lineInfoMap) {
        if (this.lineInfoMap == null) {
            this.lineInfoMap = new HashMap<>();
        }
        if (lineInfoMap != null)
            this.lineInfoMap.putAll(lineInfoMap);
        notifyDataSetChanged();
    }

    /**
     * 列表刷新的时候，只刷新部分的数据，即可见和要加载的图表的数据
     *
     * @param lineInfoMap
     * @param startPosition
     * @param endPosition
     */
    public void addLineInfosInRange(Map<String, LineInfoBean> lineInfoMap, int startPosition, int endPosition) {
        // Unlike addLineInfos there is no null check here, so a null map makes HashMap.putAll
        // throw NullPointerException.
        if (this.lineInfoMap == null) {
            this.lineInfoMap = new HashMap<>();
        }
        // 追加新传进来的数据
        this.lineInfoMap.putAll(lineInfoMap);

        // A startPosition of -1 refreshes everything; otherwise the range is inclusive, e.g. 3 to
        // 7 refreshes 5 rows.
        if (startPosition == -1) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(startPosition, (endPosition - startPosition) + 1);
        }

    }

    /**
     * 根据涨跌幅排序，SORT_DESC 为降序，否则为升序
     *
     * @param sortType
     */
    public void sortByChange(int sortType) {
        // Sorts data in place without notifying, so callers must refresh afterwards, as sortBy and
        // updateStockAndSort do. There is no zero guard: a zero getPC gives infinity, or NaN when
        // getLP is also zero, and Double.compare orders NaN above every other value. With
        // SORT_DESC a row at 5% comes before one at -2%.
        Collections.sort(data, new Comparator<StockBean>() {
            @Override
            public int compare(StockBean first, StockBean second) {
                double zdf1 = (first.getLP() - first.getPC()) / first.getPC() * 100;
                double zdf2 = (second.getLP() - second.getPC()) / second.getPC() * 100;
                if (sortType == HomeOptionalFragment.SORT_DESC) {
                    return Double.compare(zdf2, zdf1);
                }
                return Double.compare(zdf1, zdf2);
            }
        });
    }

    /**
     * Stores the caller's map itself without refreshing, so later addLineInfos calls write into
     * that same map.
     */
    public void setLineInfoMap(Map<String, LineInfoBean> lineInfoMap) {
        this.lineInfoMap = lineInfoMap;
    }

    /**
     * 根据当前的排序顺序，进行排序，如果是默认顺序，那么再按照index进行排序
     *
     * @param sortType
     */
    public void sortBy(int sortType) {
        // SORT_NONE restores the getIndex order; any other type sorts by change, and both end with
        // a full refresh.
        if (sortType == HomeOptionalFragment.SORT_NONE) {
            sortByIndex();
        } else {
            sortByChange(sortType);
        }
        notifyDataSetChanged();
    }

    public void sortByIndex() {
        //按index升序排列
        Collections.sort(data, new Comparator<StockBean>() {
            @Override
            public int compare(StockBean first, StockBean second) {
                // Orders ascending by getIndex.
                return (first.getIndex() >= second.getIndex()) ? 1 : -1;
            }
        });
    }


    /**
     * Returns the backing list itself, so updates and sorts act directly on what the list
     * displays.
     */
    public List<StockBean> getStocks() {
        return data;
    }

    /**
     * Any mode other than 1 switches back to 1. The listener is told the new mode, then every row
     * redraws because every badge changes.
     */
    public void toggleDisplayMode() {
        if (displayMode == 1) {
            displayMode = 2;
        } else {
            displayMode = 1;
        }

        if (listener != null) {
            listener.onModeChanged(displayMode);
        }
        notifyDataSetChanged();
    }

    public Map<String, LineInfoBean> getLineInfoMap() {
        return lineInfoMap;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
