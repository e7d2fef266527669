/*
 * Shows the rewards of a completed clock-in in a RecyclerView using two row layouts: coin rows
 * that show a "+value" amount, and prop rows that show a picture, validity days, a name and a play
 * button. getItemViewType picks the layout from each item's type string. onCreateItemViewHolder
 * inflates the matching layout, and onBindItemViewHolder casts the holder back using the same view
 * type. The completion bean given to the constructor is shared by every prop row: its page-from
 * and type go into the tracking event, and its page-from is appended to the game link before
 * routing. setItems swaps the list and redraws every row.
 */
package com.example.myapplication.main.gamecenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.ClockInAwardItemBean;
import com.example.myapplication.bean.ClockInCompleteBean;
import com.example.myapplication.main.api.EventTracker;
import com.torbelor.westmoney.R;

import java.util.List;

public class ClockInAwardAdapter extends BaseRecyclerAdapter<ClockInAwardItemBean> {

    /**
     * Completion context shared by all prop rows; it may be null, and clicks then skip tracking
     * and append a null page-from.
     */
    ClockInCompleteBean completeBean;

    public ClockInAwardAdapter(Context context, List<ClockInAwardItemBean> data,ClockInCompleteBean bean) {
        super(context, data);
        completeBean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 comes from getItemViewType for "coin" items and for null entries; every other
        // value gets the prop layout.
        if (viewType == 1) {
            return new CoinHolder(inflater.inflate(R.layout.item_sign_in_prop_coins, parent, false));
        }
        return new SignInPropHolder(inflater.inflate(R.layout.item_sign_in_prop, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        // The holder cast below is only valid because viewType and the holder were both produced
        // for this same position's type.
        ClockInAwardItemBean bean = data.get(position);
        if (viewType == 1) {
            ((CoinHolder) holder).bind(bean, position);
        } else {
            ((SignInPropHolder) holder).bind(bean, position);
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy; notifyDataSetChanged then rebinds all
     * visible rows, since no per-item change is reported.
     */
    public void setItems(List<ClockInAwardItemBean> mData) {
        this.data = mData;
        notifyDataSetChanged();
    }

    /**
     * Returns 1 when the type equals "coin" and 2 for any other string. For example, "prop" gives
     * 2, and so does "Coin", because equals is case sensitive. A null list or a null entry falls
     * back to 1.
     */
    @Override
    public int getItemViewType(int position) {
        //类型1金币,2道具
        if (data != null && data.get(position) != null) {
            if (data.get(position).getType().equals("coin")) {
                return 1;
            } else {
                return 2;
            }
        }

        return 1;
    }

    class SignInPropHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView time, message;
        private TextView playButton;

        SignInPropHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivSignInIcon);
            time = itemView.findViewById(R.id.tvTime);
            message = itemView.findViewById(R.id.tvPropMsg);
            playButton = itemView.findViewById(R.id.tvPlay);
        }

        public void bind(ClockInAwardItemBean bean, int position) {
            try {
                // Loads the goods picture with a 4sp value converted to pixels and the default
                // list icon as the fallback drawable.
                ImageLoader.getInstance().loadTransformedImage(context, bean.getGoodsPicUrl(), icon, CommonUtils.sp2px(4), R.drawable.icon_list_default);
                // The validity period is followed by a localized days suffix; for example, a
                // period of 7 shows "7" plus that suffix.
                time.setText(bean.getValidityPeriod() + context.getString(R.string.view_sign_in_item_days));
                // A null or empty goods name shows an empty string instead of the text "null".
                message.setText(TextUtils.isEmpty(bean.getGoodsName()) ? "" : bean.getGoodsName());
                // A fresh listener is attached on every bind, so a recycled holder always acts on
                // the bean of its current row.
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (completeBean != null) {
                            // Reporting happens before routing, so the event is sent even if the
                            // route later fails.
                            EventTracker.getInstance().reportGoods(context, completeBean.getPageFrom(), completeBean.getType(), bean.getGoodsName(), bean.getValue());
                        }
                        String path = UrlConfig.appendPageFrom(bean.getGameLink(),
                                completeBean != null ? completeBean.getPageFrom() : null);
                        // The cast requires the adapter to have been built with an Activity
                        // context.
                        UrlRouter.routeUri((Activity) context, Uri.parse(path));
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class CoinHolder extends RecyclerView.ViewHolder {
        private TextView money;

        CoinHolder(View itemView) {
            super(itemView);
            money = itemView.findViewById(R.id.tvMoney);
        }

        public void bind(ClockInAwardItemBean data, int position) {
            try {
                // For example, a value of 50 is shown as "+50".
                money.setText("+" + data.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
