/*
 * Shows a list of packages, each with an amount and a price, and lets the user pick one by tapping
 * it. onBindItemViewHolder passes each item and its index to BalanceViewHolder.bind. bind fills
 * the amount and price text and styles the row from the item's sel flag. A tap rewrites the sel
 * flag on every item in the shared data list so that only the tapped index stays set, then redraws
 * the list. getSelectedItem reads that flag back for the caller.
 */
package com.example.myapplication.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.NumberFormats;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.GoogleWaresData;
import com.torbelor.westmoney.R;

import java.util.List;

public class BalanceAdapter extends BaseRecyclerAdapter<GoogleWaresData> {

    public BalanceAdapter(Context context, List<GoogleWaresData> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return new BalanceViewHolder(inflater.inflate(R.layout.item_balance_list, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int itemType) {
        GoogleWaresData item = data.get(position);
        ((BalanceViewHolder) holder).bind(item, position);
    }

    /**
     * Scans the list in order and returns the first item whose sel flag is set. It returns null
     * when the list is empty or no item is flagged. Before any tap, the list may hold several
     * flagged items or none.
     */
    public GoogleWaresData getSelectedItem() {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSel()) {
                return data.get(i);
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class BalanceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView diamondImage;
        public TextView shellText;
        public TextView rmbText;
        private int position;
        private BalanceViewHolder self = this;

        public BalanceViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.llBalanceBg);
            diamondImage = itemView.findViewById(R.id.ivDiamonds);
            shellText = itemView.findViewById(R.id.tv_shell);
            rmbText = itemView.findViewById(R.id.tv_rmb);
        }

        public void bind(GoogleWaresData item, int position) {
            this.position = position;

            shellText.setText(item.getDiamondNum());

            try {
                // The price string is parsed and divided by 100 before formatting. For example,
                // "499" becomes 4.99 and is shown after a "$" in NumberFormats' decimal format. A
                // null or non-numeric price throws inside the try, and the price text keeps
                // whatever it showed before.
                rmbText.setText("$" + NumberFormats.formatDecimal(Double.valueOf(item.getGoodsPrice()) / 100));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both branches set the background, both text colors and the icon, so a recycled
            // holder never keeps the previous row's selected look.
            if (item.isSel()) {
                container.setBackgroundResource(R.drawable.shape_circle_corner_448fff_8);
                shellText.setTextColor(context.getColor(R.color.white));
                rmbText.setTextColor(context.getColor(R.color.white));
                diamondImage.setImageResource(R.drawable.ic_balance_diamond_tag2);
            } else {
                container.setBackgroundResource(R.drawable.shape_circle_corner_white_line_1_fafafa_8);
                shellText.setTextColor(context.getColor(R.color.black_242A32));
                rmbText.setTextColor(context.getColor(R.color.gray_A4ABB4));
                diamondImage.setImageResource(R.drawable.ic_balance_diamond_tag1);
            }

            // The listener uses the position passed to bind, not a fresh adapter position. Row i
            // gets sel = (position == i), which leaves exactly one flag set. notifyDataSetChanged
            // then rebinds every row so that the old and new selections both restyle. A null or
            // empty list makes the tap do nothing.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setSel(position == i);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
