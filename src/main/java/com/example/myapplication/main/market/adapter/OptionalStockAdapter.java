/*
 * Shows a stock list in which each StockBean's stock type is also its view type. Type 1001 is a
 * group header showing only the bean's name. Any other type is a stock row with the name, a type
 * icon chosen from the code, the code with its trailing market suffix removed, and the VA value as
 * text.
 */
package com.example.myapplication.main.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.bean.MaketListBean;
import com.example.myapplication.bean.StockBean;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * 行情页列表Adapter
 */
public class OptionalStockAdapter extends BaseRecyclerAdapter<StockBean> {
    public OptionalStockAdapter(Context context, List data, int flag) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int place) {
        // 1001 为分组标题
        if (place == 1001) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_my_stock_group2, parent, false));
        }
        return new StockItemViewHolder(inflater.inflate(R.layout.item_my_optional_content_sh, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder hostHolder, int position, int itemType) {
        // Headers and stocks share one list; onCreateItemViewHolder and this method both tell them
        // apart by the value 1001.
        StockBean stockBean = data.get(position);
        if (itemType == 1001) {
            HeaderViewHolder holder = (HeaderViewHolder) hostHolder;
            holder.titleText.setText(stockBean.getStockName());
        } else {
            // Any exception while binding a stock row is only printed, leaving the row filled up
            // to the failing step.
            try {
                StockItemViewHolder holder = (StockItemViewHolder) hostHolder;
                holder.nameText.setText(stockBean.getStockName());

                StockConfig.setStockTypeIcon(holder.typeIcon, stockBean.getStockCode());

                if (!TextUtils.isEmpty(stockBean.getStockCode())) {
                    // Only the last dot counts, so "600519.SH" shows "600519", and a code with no
                    // dot is shown whole.
                    int dotIndex = stockBean.getStockCode().lastIndexOf(".");
                    String code = dotIndex >= 0 ? stockBean.getStockCode().substring(0, dotIndex) : stockBean.getStockCode();
                    holder.codeText.setText(code);
                }

                // The string concatenation turns whatever getVA() returns into text.
                holder.szText.setText("" + stockBean.getVA());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null result is ignored; otherwise its list goes to the base class's setData.
     */
    public void setData(MaketListBean result) {
        if (result != null) setData(result.getList());
    }

    /**
     * This value decides the holder type, so a bean must carry 1001 to render as a header.
     */
    @Override
    public int getItemViewType(int position) {
        StockBean item = data.get(position);
        return item.getStockType();
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public HeaderViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tvZdfTitle);
        }
    }

    protected class StockItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView codeText;
        MyTextView szText;
        ImageView typeIcon;

        public StockItemViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tvStockName);
            codeText = view.findViewById(R.id.tvStockCode);
            szText = view.findViewById(R.id.tvStockSZ);
            typeIcon = view.findViewById(R.id.ivStockType);
        }
    }
}
