/*
 * Shows RankBean entries as rows with an icon fetched by code, a name, and a count label. The icon
 * URL is ApiUrls.RANK_ICON_URL followed by the bean's code. The count text appears only for
 * positive symbol quantities. This adapter has no update method and reads the base adapter's
 * context field directly.
 */
package com.example.myapplication.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.bean.RankBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class RankAdapter extends BaseRecyclerAdapter<RankBean> {

    public RankAdapter(Context context, List<RankBean> trends) {
        super(context, trends);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankViewHolder(inflater.inflate(R.layout.item_home_rank, parent, false));
    }

    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, int viewType) {
        // The cast holds because onCreateItemViewHolder creates nothing but RankViewHolder.
        RankBean model = data.get(position);
        ((RankViewHolder) holder).bind(model, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateItemViewHolder ignores viewType, so every row uses item_home_rank whatever the
        // base returns.
        return super.getItemViewType(position);
    }

    class RankViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final TextView titleView;
        private final TextView stockView;

        public RankViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.item_iv_rank_avatar);
            titleView = itemView.findViewById(R.id.item_tv_rank_title);
            stockView = itemView.findViewById(R.id.item_tv_rank_stock);
        }

        public void bind(RankBean bean, int position) {
            try {
                // The URL is plain string concatenation, so a null code appends the text "null".
                ImageLoader.getInstance().loadTransformedImage(context, ApiUrls.RANK_ICON_URL + bean.getCode(), avatarView,
                        CommonUtils.sp2px(4), R.drawable.icon_list_default);
                titleView.setText(bean.getName());
                // The count text is set only for positive quantities, and for 0 or less stockView
                // is cleared. For example, 12 shows "12" followed by
                // home_community_stick_number_des.
                if (bean.getSymbolQty() > 0) {
                    stockView.setText(bean.getSymbolQty() + context.getString(R.string.home_community_stick_number_des));
                } else {
                    stockView.setText("");
                }
            } catch (Exception e) {
                // Only the stack trace is printed; views not yet reached keep the recycled
                // holder's old values.
                e.printStackTrace();
            }
        }
    }

}
