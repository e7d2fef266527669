/*
 * Shows stock search results with a type icon, a name in which the keyword is coloured, a
 * shortened code and a follow icon. Taps on the follow icon go to the ItemActionListener set
 * through setListener, along with the row's position and bean. setDataWithKeyword stores the
 * keyword before handing over the list, and each bind reads it.
 */
package com.example.myapplication.main.search.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.listener.ItemActionListener;
import com.example.myapplication.bean.SearchBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class SearchOptionalAdapter extends BaseRecyclerAdapter<SearchBean> {

    private int viewType;
    private String keyword;
    private ItemActionListener<SearchBean> listener;

    public SearchOptionalAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * Shows the "on" icon when isFollow is true and the "off" icon otherwise, so every bind sets
     * one of the two.
     */
    private void updateFollowIcon(OptionalViewHolder holder, boolean isFollow) {

        holder.addIcon.setImageResource(isFollow ? R.drawable.icon_my_optional_sel_on : R.drawable.icon_my_optional_sel_off);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        return new OptionalViewHolder(inflater.inflate(R.layout.item_my_search_type2, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        final SearchBean bean = data.get(position);
        OptionalViewHolder optionalH = (OptionalViewHolder) holder;
        // Colours the first match of the keyword in the name. For name "Gold Fund" and keyword
        // "Fund", index 5 gives a span over chars 5 to 8. When the keyword is empty or not in the
        // name, the name is shown plain.
        if (!TextUtils.isEmpty(keyword)) {
            int index = bean.getName().indexOf(keyword);
            if (index >= 0) {
                SpannableString spannableNick = new SpannableString(bean.getName());
                spannableNick.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_select_color_1)),
                        index, index + keyword.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                optionalH.name.setText(spannableNick);
            } else {
                optionalH.name.setText(bean.getName());
            }
        } else {
            optionalH.name.setText(bean.getName());
        }
        // Cuts the symbol at its last dot, so "ABC.X.Y" shows "ABC.X". A symbol without a dot
        // is shown whole.
        int dotIndex = bean.getSymbol().lastIndexOf(".");
        String symbol = dotIndex >= 0 ? bean.getSymbol().substring(0, dotIndex) : bean.getSymbol();
        optionalH.code.setText(symbol);
        // The type icon is chosen from the full symbol, not from the shortened one shown in the
        // code field.
        StockConfig.setStockTypeIcon(optionalH.typeIcon, bean.getSymbol());
        updateFollowIcon(optionalH, bean.isFollow());
        // The listener is looked up at tap time, so setListener can be called after rows are
        // bound. The position passed is the one captured at bind time.
        optionalH.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The clicked view's id is passed along, so one listener can tell this action
                    // apart from others.
                    listener.onItemAction(view.getId(), position, bean);
                }
            }
        });
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * keyword is stored before setData so that rows bound from then on highlight against the new
     * value.
     */
    public void setDataWithKeyword(List<SearchBean> data, String keyword) {
        this.keyword = keyword;
        setData(data);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    class OptionalViewHolder extends RecyclerView.ViewHolder {
        ImageView typeIcon;
        TextView name;
        MyTextView code;
        ImageView addIcon;


        public OptionalViewHolder(View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.ivStockType);
            name = itemView.findViewById(R.id.tvStockName);
            code = itemView.findViewById(R.id.tvStockCode);
            addIcon = itemView.findViewById(R.id.ivAddOptional);
        }
    }
}
