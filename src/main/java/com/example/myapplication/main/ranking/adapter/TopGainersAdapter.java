/*
 * Shows ranking rows of users with their profit, award, symbols and rank marker. rankType, set to
 * 1, 2 or 3, decides which labels, layouts and rank markers each row shows. A tap on a row opens
 * the user's author page, and a tap on a symbol opens its stock detail. The insight area runs a
 * server permission check that either opens a profit web page directly or shows a dialog leading
 * to a page. The inner holder uses adapterContext for strings, dialogs and activity launches, so
 * the context must be a FragmentActivity.
 */
package com.example.myapplication.main.ranking.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.widget.LabelsView;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.UserLikeBean;
import com.example.myapplication.bean.UserWeekRankInfoBean;
import com.example.myapplication.dialog.TwoBtnTitleContentThirdDialog;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.text.MessageFormat;
import java.util.List;

/**
 * @description： 排行榜、展示资金的适配器、盈利榜单
 */
public class TopGainersAdapter extends BaseRecyclerAdapter<UserWeekRankInfoBean> {

    /**
     * Chooses the row layout in bind. Types 1 and 2 label the profit as weekly, and type 3 labels
     * it as total with numbered ranks. Type 3 also selects rate "2" in the profit page URL; any
     * other value selects "1".
     */
    private int rankType = 1;
    /**
     * Formatted into UrlConfig.INSIGHT_URL when the insight dialog takes its second branch.
     */
    private String extraParam = "";


    public TopGainersAdapter(Context context, List<UserWeekRankInfoBean> clubs, int rankType, String extraParam) {
        super(context, clubs);
        adapterContext = context;
        this.rankType = rankType;
        this.extraParam = extraParam;
    }

    /**
     * Defaults rankType to 1 and uses strCurrency as extraParam.
     */
    public TopGainersAdapter(Context context, List<UserWeekRankInfoBean> clubs, String strCurrency) {
        this(context, clubs, 1, strCurrency);
    }

    /**
     * Item创建要使用的ViewHolder,必须实现
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TopGainerViewHolder(inflater.inflate(R.layout.item_view_rank_home_top_gainers, parent, false));


    }

    /**
     * 绑定Item数据
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position, int viewType) {
        final UserWeekRankInfoBean dynamicBean = data.get(position);
        ((TopGainerViewHolder) viewHolder).bind(dynamicBean, position);
    }

    /**
     * Replaces the list reference itself instead of copying entries, then redraws every row.
     */
    public void updateList(List<UserWeekRankInfoBean> list) {
        data = list;
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so it can read rankType, extraParam and adapterContext from the
     * adapter.
     */
    class TopGainerViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avatarImage;
        private final ImageView vipTagImage;
        private final TextView nameText;
        private final TextView accountText;
        private final MyTextView dailyChangeText;
        private final MyTextView priceText;
        private LabelsView symbolLabels;

        private LinearLayout weeklyBottomLayout;
        private LinearLayout totalLayout;

        /**
         * Shows place icons for top positions; for rankType 3, rankNumberText beside it shows a
         * zero-padded rank for the other rows.
         */
        private ImageView rankIcon;
        private MyTextView rankNumberText;

        // 获取盈亏参考
        private RelativeLayout insightLayout;
        private MyTextView insightText;

        private MyTextView totalChangeText;
        private MyTextView profitNameText;

        /**
         * The row area whose click opens the user's author page.
         */
        private View clickableRow;

        TopGainerViewHolder(View v) {
            super(v);
            avatarImage = v.findViewById(R.id.ivHeard);
            vipTagImage = v.findViewById(R.id.ivTag);
            nameText = v.findViewById(R.id.tvName);
            accountText = v.findViewById(R.id.tvUserAccount);
            dailyChangeText = v.findViewById(R.id.tvZdf);
            priceText = v.findViewById(R.id.tvPrice);
            symbolLabels = v.findViewById(R.id.labels);
            clickableRow = v.findViewById(R.id.sdl);

            rankIcon = v.findViewById(R.id.ivNumber);
            weeklyBottomLayout = v.findViewById(R.id.llWeeklyBottom);
            totalLayout = v.findViewById(R.id.llTotal);

            rankNumberText = v.findViewById(R.id.tvNumber);
            insightLayout = v.findViewById(R.id.rlInsight);

            insightText = v.findViewById(R.id.tvInsight);

            totalChangeText = v.findViewById(R.id.tvTotalZdf);
            profitNameText = v.findViewById(R.id.tvProfitName);
        }

        /**
         * level is the usableNumber from the permission response. A level of 1 or more picks the
         * first title and description, and confirm goes through openWebPage with the profit page
         * url. A level of 0 or below picks the second pair, and confirm opens the insight page
         * built from extraParam. For example, usableNumber 2 leads to the profit page and 0 leads
         * to the insight page.
         */
        private void showInsightDialog(final int level, final String url) {

            final TwoBtnTitleContentThirdDialog dialog = TwoBtnTitleContentThirdDialog.newInstance(adapterContext.getString(level >= 1 ? R.string.view_rank_item_insight_dialog_title : R.string.view_rank_item_insight_dialog_title2), adapterContext.getString(level >= 1 ? R.string.view_rank_item_insight_dialog_dsc : R.string.view_rank_item_insight_dialog_dsc2));
            dialog.setListener(new TwoBtnTitleContentThirdDialog.OnDialogClickListener() {
                @Override
                public void onRightClick() {
                    dialog.dismiss();
                    if (level >= 1) {
                        openWebPage(url);
                    } else {
                        String mUrl = UrlConfig.buildUrl(MessageFormat.format(UrlConfig.INSIGHT_URL, extraParam));
                        WebViewNoTitleActivity.start(adapterContext, mUrl);
                    }

                }

                @Override
                public void onLeftClick() {
                    dialog.dismiss();

                }
            });
            dialog.show(((FragmentActivity) adapterContext).getSupportFragmentManager(), "dialog");
        }

        /**
         * Asks the server, with empty parameters, whether the user may open this row's profit
         * page. It reads hasPermission and usableNumber from the JSON response and builds the
         * profit share URL from the row's trading account and the rate ("2" for rankType 3,
         * otherwise "1"). With permission the page opens at once; without it, showInsightDialog
         * decides by usableNumber. An empty response or a failed request opens nothing.
         */
        private void loadPermissionAndOpen(final UserWeekRankInfoBean weekRankInfo) {

            HttpParams extraHttpParams = new HttpParams();
            StockRequest.getInstance().fetchQuinary(adapterContext, extraHttpParams, new ApiCallback<String>() {
                @Override
                public void onFailed(int type, String msg) {
                    super.onFailed(type, msg);
                }

                @Override
                public void onSuccess(String entity) {
                    super.onSuccess(entity);

                    if (!TextUtils.isEmpty(entity)) {
                        boolean canOpen = JsonUtils.getJsonBoolean(entity, "hasPermission");

                        int usableNumber = JsonUtils.getJsonInt(entity, "usableNumber");

                        String rate = rankType == 3 ? "2" : "1";

                        String mUrl = UrlConfig.buildUrl(MessageFormat.format(UrlConfig.PROFIT_SHARE_URL, weekRankInfo.getTradingAccount(), rate));

                        if (canOpen) {
                            WebViewNoTitleActivity.start(adapterContext, mUrl);
                        } else {
                            showInsightDialog(usableNumber, mUrl);
                        }
                    }
                }
            });
        }

        /**
         * Calls fetchSenary with empty parameters and opens url only after that succeeds. A failed
         * call opens no page.
         */
        private void openWebPage(final String url) {
            HttpParams extraHttpParams = new HttpParams();
            StockRequest.getInstance().fetchSenary(adapterContext, extraHttpParams, new ApiCallback<String>() {
                @Override
                public void onFailed(int type, String msg) {
                    super.onFailed(type, msg);
                }

                @Override
                public void onSuccess(String entity) {
                    super.onSuccess(entity);
                    WebViewNoTitleActivity.start(adapterContext, url);
                }
            });
        }

        /**
         * Fills a recycled row from t, where index is its position and drives the rank markers.
         * Every step runs inside one try, so an exception stops binding midway and is only
         * printed. The views not yet reached keep whatever an earlier row set.
         */
        public void bind(final UserWeekRankInfoBean t, final int index) {
            try {
                final UserBean user = UserSession.getUser();

                final UserLikeBean userSummary = t.getUserSummary();
                // When the summary is null, the name, account, tag and avatar keep whatever the
                // recycled holder showed before.
                if (userSummary != null) {
                    nameText.setText(userSummary.getNickName());
                    accountText.setText("@" + userSummary.getAccountId());

                    // The tag image appears only when the identities list contains "author".
                    if (userSummary.getIdentities() != null && userSummary.getIdentities().size() > 0 && userSummary.getIdentities().contains("author")) {
                        vipTagImage.setVisibility(View.VISIBLE);
                    } else {
                        vipTagImage.setVisibility(View.GONE);
                    }

                    ImageLoader.getInstance().loadNullSafeAvatar(adapterContext, userSummary.getPortrait(), avatarImage);
                }

                dailyChangeText.setDoubleWithSignAndSuffix(t.getProfit(), 2, true, "%");


                // Labels are shown only for a non-empty symbol list. Otherwise the view is hidden,
                // so a recycled row drops its old labels.
                if (t.getSymbols() != null && t.getSymbols().size() > 0) {
                    symbolLabels.setVisibility(View.VISIBLE);
                    symbolLabels.setLabels(t.getSymbols());
                    symbolLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                        @Override
                        public void onLabelClick(TextView label, Object symbol, int position) {
                            // A symbol tap requires login, then logs an analytics event with the
                            // symbol before opening its stock detail.
                            if (!LoginRouter.getInstance().checkLogin((Activity) adapterContext)) return;
                            AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance();
                            analyticsHelper.logEvent("views_gainers_stock", (String) symbol);
                            StockDetailActivity.openBySymbol((Activity) adapterContext, (String) symbol);
                        }
                    });
                } else {
                    symbolLabels.setVisibility(View.GONE);
                }

                if (rankType == 1 || rankType == 2) {
                    profitNameText.setText(adapterContext.getString(R.string.weekly_profit));

                    // For rankType 1 and 2, only the first row gets the first-place icon and a
                    // visible number view; every other row hides both.
                    if (index == 0) {
                        rankIcon.setVisibility(View.VISIBLE);
                        rankIcon.setImageResource(R.drawable.ic_trade_rank_1);
                        rankNumberText.setVisibility(View.VISIBLE);
                    } else {
                        rankIcon.setVisibility(View.GONE);
                        rankNumberText.setVisibility(View.GONE);
                    }

                    // Type 1 shows the award in priceText with no decimals. Type 2 shows the total
                    // layout with the profit instead.
                    if (rankType == 1) {
                        weeklyBottomLayout.setVisibility(View.VISIBLE);
                        totalLayout.setVisibility(View.GONE);
                        priceText.setDoubleText(t.getAward(), 0);
                    } else {
                        weeklyBottomLayout.setVisibility(View.GONE);
                        totalLayout.setVisibility(View.VISIBLE);
                        totalChangeText.setDoubleWithSignAndSuffix(t.getProfit(), 2, true, "%");
                    }
                } else if (rankType == 3) {
                    profitNameText.setText(adapterContext.getString(R.string.total_profit));
                    rankNumberText.setVisibility(View.VISIBLE);
                    weeklyBottomLayout.setVisibility(View.VISIBLE);
                    totalLayout.setVisibility(View.GONE);
                    priceText.setDoubleText(t.getAward(), 0);
                    // Indexes 0, 1 and 2 get the first-, second- and third-place icons.
                    if (index < 3) {
                        rankIcon.setVisibility(View.VISIBLE);

                        if (index == 0) {
                            rankIcon.setImageResource(R.drawable.ic_trade_rank_1);
                        } else if (index == 1) {
                            rankIcon.setImageResource(R.drawable.ic_trade_rank_2);
                        } else if (index == 2) {
                            rankIcon.setImageResource(R.drawable.ic_trade_rank_3);
                        }
                    } else {
                        rankIcon.setVisibility(View.GONE);
                        // Ranks from the fourth row on are 1-based and zero-padded to two digits:
                        // index 4 gives "05" and index 11 gives "12".
                        int i = index + 1;
                        String nubmberStr;
                        if (i < 10) {
                            nubmberStr = "0" + i;
                        } else {
                            nubmberStr = Integer.toString(i);
                        }

                        rankNumberText.setText(nubmberStr);
                    }
                }

                // SnackBarHelper.isClickAllowed drops rapid repeat taps. Login is then required
                // before the author page opens by user id.
                clickableRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!SnackBarHelper.isClickAllowed()) return;
                        if (!LoginRouter.getInstance().checkLogin((Activity) adapterContext)) return;
                        AuthorHomeActivity.startByCode((Activity) adapterContext, t.getUserId());
                    }
                });

                // The typeface code is chosen by whether FontHelper reports English.
                if (FontHelper.isEnglish()) {
                    insightText.setMyTypeFace(4);
                } else {
                    insightText.setMyTypeFace(2);
                }

                // On the signed-in user's own row, a tap only shows a tip toast; on other rows it
                // starts the permission check. That check for the own row needs both the row
                // summary and the session user to be present.
                insightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!SnackBarHelper.isClickAllowed()) return;

                        if (userSummary != null && user != null && userSummary.getUserId().equals(user.getUserId())) {
                            CustomToastUtils.showShortToast(adapterContext, adapterContext.getString(R.string.view_rank_item_insight_tips));
                            return;
                        }

                        loadPermissionAndOpen(t);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set in the primary constructor and used by the holder for strings, image loading, dialogs
     * and activity launches. The dialog code casts it to FragmentActivity, and the click handlers
     * cast it to Activity.
     */
    public Context adapterContext;
}
