/*
 * Shows stock search results in one of two row layouts, chosen once from the category given to the
 * constructor. Rows with an add button pass taps to the ItemActionListener set through
 * setListener. updateItem lets the caller swap one bean and refresh only that row.
 */
package com.example.myapplication.main.search.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.listener.ItemActionListener;
import com.example.myapplication.bean.SearchBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class SearchStockAdapter extends BaseRecyclerAdapter<SearchBean> {

    private int viewType;

    private ItemActionListener<SearchBean> listener;

    public SearchStockAdapter(Context context, List data, int cat) {
        super(context, data);
        // categories 3 and 4 use the row with a type icon (10001), others the row with an add button (10002)
        viewType = (4 == cat || 3 == cat) ? 10001 : 10002;
    }

    /**
     * A stock that is already added shows no left icon. Otherwise the "off" icon is drawn left of
     * the text. setBounds is needed because setCompoundDrawables draws the drawable at the bounds
     * it is given.
     */
    private void updateAddIcon(StockViewHolder holder, boolean isAdd) {
        if (isAdd) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_my_optional_sel_on);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.addOptional.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_my_optional_sel_off);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.addOptional.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The viewType from the constructor picks the layout: 10001 gives the row with a type icon
        // and any other value gives the row with an add button.
        if (viewType == 10001) {
            return new StockTypeViewHolder(inflater.inflate(R.layout.item_my_search, parent, false));
        } else {
            return new StockViewHolder(inflater.inflate(R.layout.item_my_search_type2, parent, false));
        }
    }

    /**
     * Replaces the bean in place and refreshes only that row. The position must be between 0 and
     * size minus 1, or the list's remove throws.
     */
    public void updateItem(int position, SearchBean searchBean) {
        data.remove(position);
        data.add(position, searchBean);
        notifyItemChanged(position);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        final SearchBean bean = data.get(position);
        // The holder class matches the viewType that onCreateItemViewHolder used, so the cast
        // holds as long as both methods branch on the same value.
        if (viewType == 10002) {
            StockViewHolder stockH = (StockViewHolder) holder;

            stockH.stockName.setText(bean.getName());
            stockH.stockCode.setText(bean.getSymbol());
            updateAddIcon(stockH, bean.isAdd());
            // The position and bean are captured at bind time. A later updateItem followed by a
            // rebind installs a fresh listener with the new bean.
            stockH.addOptional.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemAction(view.getId(), position, bean);
                    }
                }
            });
        } else {
            StockTypeViewHolder stockTypeH = (StockTypeViewHolder) holder;
            stockTypeH.stockName.setText(bean.getName());
            // Type-icon rows have no click handling, so setListener has no effect on them.
            StockConfig.setStockTypeIcon(stockTypeH.stockTypeIcon, bean.getSymbol());
            stockTypeH.stockCode.setText(bean.getSymbol());
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every row returns the type fixed in the constructor, so all rows in one adapter share a
     * single layout.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    class StockViewHolder extends RecyclerView.ViewHolder {
        TextView stockName;
        TextView stockCode;
        TextView addOptional;

        public StockViewHolder(View itemView) {
            super(itemView);
            stockName = itemView.findViewById(R.id.tvStockName);
            stockCode = itemView.findViewById(R.id.tvStockCode);
            addOptional = itemView.findViewById(R.id.tvAddOptional);
        }
    }

    class StockTypeViewHolder extends RecyclerView.ViewHolder {
        TextView stockName;
        TextView stockCode;
        ImageView stockTypeIcon;

        public StockTypeViewHolder(View itemView) {
            super(itemView);
            stockName = itemView.findViewById(R.id.tvStockName);
            stockCode = itemView.findViewById(R.id.tvStockCode);
            stockTypeIcon = itemView.findViewById(R.id.ivStockType);
        }
    }
}
