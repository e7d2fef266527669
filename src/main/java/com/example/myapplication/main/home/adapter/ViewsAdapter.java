/*
 * Shows a ranked list of users from ViewsBean. Each row shows a nickname, a rank, a profit
 * percentage, an author badge, tappable stock labels and an avatar. Tapping the avatar area opens
 * that user's author page. onBindItemViewHolder passes each bean to the holder's bind, and
 * setViews replaces the list. Opening a stock or an author page first requires
 * LoginRouter.checkLogin to pass, and every tap casts context to Activity.
 */
package com.example.myapplication.main.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.widget.LabelsView;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.StockSymbolBean;
import com.example.myapplication.bean.ViewsBean;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class ViewsAdapter extends BaseRecyclerAdapter<ViewsBean> {

    /**
     * Added to the zero-based position for the shown rank; the constructor always sets it.
     */
    private int rankOffset = 1;
    public Context context;

    public ViewsAdapter(Context context, List<ViewsBean> datas, int number) {
        super(context, datas);
        this.context = context;
        this.rankOffset = number;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_views, parent, false);
        return new ViewsViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        ViewsBean bean = data.get(position);
        ((ViewsViewHolder) holder).bind(bean, position);
    }

    public void setViews(List<ViewsBean> viewsBeans) {
        // Keeps the caller's list and rebinds every row.
        this.data = viewsBeans;
        notifyDataSetChanged();
    }

    /**
     * Finds a row's views once at creation for reuse on every bind.
     */
    class ViewsViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final ImageView tagView;
        private final TextView nameView;
        private final TextView numberView;
        private final MyTextView profitView;
        private LabelsView labelsView;
        private View authorView;

        ViewsViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivHeard);
            tagView = itemView.findViewById(R.id.ivTag);
            nameView = itemView.findViewById(R.id.tvName);
            numberView = itemView.findViewById(R.id.tvNumber);
            profitView = itemView.findViewById(R.id.tvZdf);
            labelsView = itemView.findViewById(R.id.labels);
            authorView = itemView.findViewById(R.id.sdl);
        }

        public void bind(final ViewsBean bean, int position) {
            // A null user or another failure in this block is printed and leaves the row partly
            // bound.
            try {
                nameView.setText(bean.getUser().getNickName());
                // Rank number, zero-padded to two digits
                String rank = rankOffset + position > 9 ? Integer.toString(position + rankOffset) + " " : "0" + (position + rankOffset) + " ";
                // With rankOffset 1, position 4 gives "05 " and position 11 gives "12 ".
                numberView.setText(rank);
                // Profits are shown as given, with 2 decimals and a "%" suffix, without
                // multiplying by 100.
                profitView.setDoubleWithSignAndSuffix(bean.getProfits(), 2, true, "%");
                // The badge shows only when the identities list contains the exact string
                // "author"; a null or empty list hides it.
                if (bean.getUser().getIdentities() != null && bean.getUser().getIdentities().size() > 0) {
                    if (bean.getUser().getIdentities().contains("author")) {
                        tagView.setVisibility(View.VISIBLE);
                    } else {
                        tagView.setVisibility(View.GONE);
                    }
                } else {
                    tagView.setVisibility(View.GONE);
                }

                // When there are no symbols, the labels are hidden.
                if (bean.getSymbols() != null && bean.getSymbols().size() > 0) {
                    labelsView.setVisibility(View.VISIBLE);
                    // A new label list is built on each bind, so labels from a recycled row's
                    // previous user do not carry over.
                    List<StockSymbolBean> symbols = new ArrayList<>();
                    for (int i = 0; i < bean.getSymbols().size(); i++) {
                        // Each symbol is split at its last dot, so "A.B.C" gives code "A.B". A
                        // symbol with no dot is used whole as its code.
                        int index = bean.getSymbols().get(i).lastIndexOf(".");
                        String code = index < 0 ? bean.getSymbols().get(i) : bean.getSymbols().get(i).substring(0, index);
                        // The code is kept for display and the full symbol is stored as the bean's
                        // second value.
                        symbols.add(new StockSymbolBean(code, bean.getSymbols().get(i)));
                    }
                    // No label is ever shown as selected, and each label's text is its code.
                    labelsView.setLabels(symbols, false, new LabelsView.LabelTextProvider<StockSymbolBean>() {
                        @Override
                        public boolean isLabelSelected(TextView label, int position, StockSymbolBean data) {
                            return false;
                        }

                        @Override
                        public CharSequence getLabelText(TextView label, int position, StockSymbolBean data) {
                            return data.getCode();
                        }
                    });
                    labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                        @Override
                        public void onLabelClick(TextView label, Object data, int position) {
                            // When checkLogin returns false the tap stops here.
                            if (!LoginRouter.getInstance().checkLogin((Activity) context)) return;
                            // This local bean is the tapped label's StockSymbolBean and hides the
                            // row's ViewsBean inside this method.
                            StockSymbolBean bean = (StockSymbolBean) data;
                            // The detail screen receives the label's code, which is the symbol
                            // with its last dot part removed.
                            StockDetailActivity.openBySymbol((Activity) context, bean.getCode());
                        }
                    });
                } else {
                    labelsView.setVisibility(View.GONE);
                }

                // The portrait URL goes to the image loader as is, with no check here for null.
                ImageLoader.getInstance().loadNullSafeAvatar(context, bean.getUser().getPortrait(), avatarView);
                authorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap must pass the click throttle and then the login check before the
                        // author page opens with the user's id.
                        if (!SnackBarHelper.isClickAllowed()) return;
                        if (!LoginRouter.getInstance().checkLogin((Activity) context)) return;
                        AuthorHomeActivity.startByCode((Activity) context, bean.getUser().getUserId());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
