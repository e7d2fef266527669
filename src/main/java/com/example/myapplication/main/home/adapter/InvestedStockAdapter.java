/*
 * Turns a list of StockInvestedBean items into ranked RecyclerView rows. Each row shows a rank, a
 * name, an investor count, an optional best-profit percentage and a stock logo that falls back to
 * the stock code. The base adapter supplies `inflater` and `data`. onCreateItemViewHolder inflates
 * a row, and onBindItemViewHolder passes the bean at that position to the holder's bind. setStocks
 * swaps in a new list and redraws all rows. Ranks count up from the offset given to the
 * constructor, not from zero.
 */
package com.example.myapplication.main.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.StockInvestedBean;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.torbelor.westmoney.R;

import java.util.List;

public class InvestedStockAdapter extends BaseRecyclerAdapter<StockInvestedBean> {

    /**
     * Cast to Activity when a row is tapped, so the tap only works if this is an Activity context.
     */
    public Context context;
    /**
     * Added to the zero-based position to give the shown rank; the constructor always replaces the
     * default of 1.
     */
    private int rankOffset = 1;

    public InvestedStockAdapter(Context context, List<StockInvestedBean> datas, int number) {
        super(context, datas);
        this.context = context;
        this.rankOffset = number;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_views_invested, parent, false);
        return new InvestedViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        StockInvestedBean bean = data.get(position);
        ((InvestedViewHolder) holder).bind(bean, position);
    }

    public void setStocks(List<StockInvestedBean> stockStatuses) {
        // Keeps the caller's list itself rather than a copy; notifyDataSetChanged rebinds every
        // visible row because no finer change is reported.
        this.data = stockStatuses;
        notifyDataSetChanged();
    }

    /**
     * Looks up a row's views once at creation, so bind can reuse them each time the row is
     * recycled for another stock.
     */
    class InvestedViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private MyTextView nameView;
        private final TextView numberView;
        private MyTextView changeView;
        private MyTextView countView;
        private MyTextView codeView;
        private RelativeLayout picLayout;
        private RelativeLayout codeLayout;
        private View detailLayout;

        private LinearLayout profitRateLayout;

        InvestedViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.ivHeard);
            nameView = itemView.findViewById(R.id.tvName);
            numberView = itemView.findViewById(R.id.tvNumber);
            changeView = itemView.findViewById(R.id.tvZdf);
            countView = itemView.findViewById(R.id.tvCount);
            codeView = itemView.findViewById(R.id.tvCode);
            picLayout = itemView.findViewById(R.id.rlPic);
            codeLayout = itemView.findViewById(R.id.rlCode);
            detailLayout = itemView.findViewById(R.id.sdl);

            profitRateLayout = itemView.findViewById(R.id.llSyl);
        }

        public void bind(final StockInvestedBean bean, int position) {
            // Everything runs inside one try, so a failure such as a null field or a profit that
            // is not a number is printed and the row is left partly bound instead of breaking the
            // list.
            try {
                // Both an empty value and the literal text "null" hide the profit area; INVISIBLE
                // keeps the space it takes in the row.
                if (!TextUtils.isEmpty(bean.getBestProfit()) && !"null".equals(bean.getBestProfit())) {
                    profitRateLayout.setVisibility(View.VISIBLE);
                    // bestProfit is a fraction, so "0.1234" becomes 12.34 and is shown with 2
                    // decimals and a "%" suffix; a parse failure lands in the catch below.
                    changeView.setDoubleWithSignAndSuffix(Double.parseDouble(bean.getBestProfit()) * 100, 2, true, "%");
                } else {
                    profitRateLayout.setVisibility(View.INVISIBLE);
                }
                nameView.setText(bean.getName());
                // Rank number, zero-padded to two digits
                String rank = rankOffset + position > 9 ? Integer.toString(position + rankOffset) + " " : "0" + (position + rankOffset) + " ";
                // With rankOffset 1, position 0 gives "01 " and position 9 gives "10 "; the
                // trailing space is part of the text.
                numberView.setText(rank);
                countView.setText(CommonUtils.formatCount(bean.getInvestes()));

                String url = UrlConfig.getStockImageUrl(bean.getSymbol());
                // Shows the stock logo, or the stock code when the logo cannot be loaded
                Glide.with(MainApp.getContext())
                        .load(url)
                        .apply(RequestOptions.signatureOf(new ObjectKey(ImageLoader.getInstance().getSignatureKey())))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // The listener is a raw type, so the resource arrives as Object
                                // and is cast to Drawable here.
                                return onImageLoaded((Drawable) resource, model, target, dataSource, isFirstResource);
                            }
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                e.printStackTrace();
                                picLayout.setVisibility(View.GONE);
                                codeLayout.setVisibility(View.VISIBLE);
                                // The fallback code is the symbol up to its last dot, so "ABC.X"
                                // shows "ABC"; a symbol with no dot is shown whole.
                                int index = bean.getSymbol().lastIndexOf(".");
                                String code = index >= 0 ? bean.getSymbol().substring(0, index) : bean.getSymbol();
                                codeView.setText(code);
                                // Returning false lets Glide go on and handle the failure on
                                // avatarView itself.
                                return false;
                            }
                            public boolean onImageLoaded(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // Both outcomes set both layouts, because a recycled row may still
                                // show the other state from its previous stock.
                                picLayout.setVisibility(View.VISIBLE);
                                codeLayout.setVisibility(View.GONE);
                                return false;
                            }

                        }).into(avatarView);
                detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap that SnackBarHelper.isClickAllowed refuses does nothing.
                        if (!SnackBarHelper.isClickAllowed()) return;
                        // The full symbol, including any part after the dot, is what the detail
                        // screen receives.
                        StockDetailActivity.openBySymbol((Activity) context, bean.getSymbol());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
