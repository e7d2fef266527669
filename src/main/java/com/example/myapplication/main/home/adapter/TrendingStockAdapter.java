/*
 * Fills cards for trending stocks, each showing a logo (or the stock code if the logo fails), a
 * name and a percentage change. onCreateItemViewHolder inflates item_home_trending_stock and
 * onBindItemViewHolder passes each TopStockSymbolBean to the holder's bind. setStocks replaces the
 * list and redraws every card. A null list counts as empty. If bind fails, the catch clears the
 * card so no data from its previous stock stays on it.
 */
package com.example.myapplication.main.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.bean.TopStockBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class TrendingStockAdapter extends BaseRecyclerAdapter<TopStockBean.TopStockSymbolBean> {

    public Context context;

    public TrendingStockAdapter(Context context, List<TopStockBean.TopStockSymbolBean> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_trending_stock, parent, false);
        return new TrendingViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        TopStockBean.TopStockSymbolBean bean = data.get(position);
        ((TrendingViewHolder) holder).bind(bean, position);
    }

    public void setStocks(List<TopStockBean.TopStockSymbolBean> stockStatuses) {
        // Stores the caller's list itself and redraws all cards at once.
        this.data = stockStatuses;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Treats a null list as zero cards.
        return data == null ? 0 : data.size();
    }

    /**
     * Caches one card's views at creation for reuse across binds.
     */
    class TrendingViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private MyTextView nameView;
        private RelativeLayout picLayout;
        private MyTextView codeView;
        private RelativeLayout codeLayout;
        private MyTextView changeView;

        TrendingViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivHeard);
            picLayout = itemView.findViewById(R.id.rlPic);
            codeLayout = itemView.findViewById(R.id.rlCode);
            nameView = itemView.findViewById(R.id.tvName);
            codeView = itemView.findViewById(R.id.tvCode);
            changeView = itemView.findViewById(R.id.tvZdf);
        }

        public void bind(final TopStockBean.TopStockSymbolBean bean, int position) {
            try {
                // The params come from the RecyclerView parent used at inflation, which is why the
                // cast to RecyclerView.LayoutParams holds.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                // The first card gets a 20 dp left margin and every other card 10 dp; this is set
                // on every bind so a recycled card moving to or from position 0 is corrected.
                lp.leftMargin = position == 0 ? DeviceUtils.dpToPx(20.0F) : DeviceUtils.dpToPx(10.0F);

                // The bean wraps a symbol object, and getSymbol().getSymbol() is that object's
                // symbol string, used to build the logo URL.
                String url = UrlConfig.getStockImageUrl(bean.getSymbol().getSymbol());
                // Shows the stock logo, or the stock code when the logo cannot be loaded
                Glide.with(MainApp.getContext())
                        .load(url)
                        .apply(RequestOptions.signatureOf(new ObjectKey(ImageLoader.getInstance().getSignatureKey())))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // The raw listener type gives an Object here, which is cast to
                                // Drawable.
                                return onImageLoaded((Drawable) resource, model, target, dataSource, isFirstResource);
                            }
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                e.printStackTrace();
                                picLayout.setVisibility(View.GONE);
                                codeLayout.setVisibility(View.VISIBLE);
                                // Here the fallback text is the symbol's own code, used as is with
                                // no splitting at a dot.
                                codeView.setText(bean.getSymbol().getCode());
                                // Returning false leaves Glide to finish the failed request on
                                // avatarView.
                                return false;
                            }
                            public boolean onImageLoaded(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // Both layouts are set on success too, undoing a code fallback
                                // left from the card's previous stock.
                                picLayout.setVisibility(View.VISIBLE);
                                codeLayout.setVisibility(View.GONE);
                                return false;
                            }

                        }).into(avatarView);

                // getZdf is shown as is, with 2 decimals and a "%" suffix; unlike the invested
                // list, it is not multiplied by 100.
                changeView.setDoubleWithSignAndSuffix(bean.getSymbol().getQuote().getZdf(), 2, true, "%");
                nameView.setText(bean.getSymbol().getName());
            } catch (Exception e) {
                // Any exception, such as a null symbol or quote, is logged here and the text and
                // logo left from the card's previous stock are cleared.
                e.printStackTrace();
                // Clearing through Glide also cancels a load still in progress, so a late logo
                // cannot land on this card.
                Glide.with(MainApp.getContext()).clear(avatarView);
                nameView.setText("");
                changeView.setText("");
                codeView.setText("");
            }
        }
    }
}
