/*
 * Shows board (ranking) search results with an icon, a name in which the keyword is coloured, a
 * stock count and a follow button. A tap on the button first requires login. It then sends an add
 * or a remove request depending on the bean's current follow flag, flips that flag and rebinds the
 * list. When a request reports a message, its callback updates the followed-rank set held by
 * StockGroupRequest.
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

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.SearchBoardBean;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.login.router.LoginRouter;
import com.torbelor.westmoney.R;

import java.util.List;

import org.json.JSONObject;

public class SearchRankingAdapter extends BaseRecyclerAdapter<SearchBoardBean> {
    private String keyword;

    private int viewType;

    public SearchRankingAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * Reads the follow flag before it is flipped: a followed board is removed and an unfollowed
     * one is added. The click handler relies on this order.
     */
    private void toggleFollow(SearchBoardBean bean) {
        if (bean.isFollow()) {
            removeRanking(bean);
        } else {
            addRanking(bean);
        }
    }

    /**
     * Sends the board code to the add endpoint. Only when the callback reports a message is the
     * board added to StockGroupRequest's followed set and a success toast shown. onFailed only
     * defers to the base callback.
     */
    private void addRanking(final SearchBoardBean bean) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", bean.getCode());
            StockGroupRequest.getInstance().putStockList(new OkRequest(context), jsonObject, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void showMessage(String message) {
                    super.showMessage(message);
                    StockGroupRequest.getInstance().addFollowedRank(bean);
                    CustomToastUtils.showAppToast(context.getString(R.string.me_rank_add_success));
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sends the board code to the remove request. When a message comes back, the board is removed
     * from StockGroupRequest's followed set; no toast is shown for removal.
     */
    private void removeRanking(final SearchBoardBean bean) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", bean.getCode());
            StockGroupRequest.getInstance().postStockSearch(new OkRequest(context), jsonObject, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void showMessage(String message) {
                    super.showMessage(message);
                    StockGroupRequest.getInstance().removeFollowedRank(bean);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RankingViewHolder(inflater.inflate(R.layout.item_my_search_ranking, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        final SearchBoardBean bean = data.get(position);
        RankingViewHolder rankingH = (RankingViewHolder) holder;
        // Colours the first match of the keyword in the Chinese name. For name "AI Chips" and
        // keyword "Chip", index 3 gives a span over chars 3 to 6. An empty keyword, or one with no
        // match, shows the name plain.
        if (!TextUtils.isEmpty(keyword)) {
            int index = bean.getNameCN().indexOf(keyword);
            if (index >= 0) {
                SpannableString spannableNick = new SpannableString(bean.getNameCN());
                spannableNick.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_select_color_1)),
                        index, index + keyword.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                rankingH.name.setText(spannableNick);
            } else {
                rankingH.name.setText(bean.getNameCN());
            }
        } else {
            rankingH.name.setText(bean.getNameCN());
        }

        // The stock count is put into a string resource, so the wording around the number comes
        // from resources.
        rankingH.rankNo.setText(context.getString(R.string.search_rank_des, bean.getSymbolQty()));
        // The icon URL is the board icon base plus the board code. It loads with a 16sp transform
        // and falls back to the default avatar.
        ImageLoader.getInstance().loadTransformedImage(context, ApiUrls.BOARD_ICON_URL + bean.getCode(), rankingH.avatar, CommonUtils.sp2px(16), R.drawable.icon_default_avatar);
        // The button image follows the bean's flag, which the click handler flips, so a rebind
        // shows the new state.
        rankingH.addButton.setImageResource(bean.isFollow() ? R.drawable.icon_my_optional_sel_on : R.drawable.icon_my_optional_sel_off);
        rankingH.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is toggled until login succeeds. After login, toggleFollow must run
                // before setFollow, because it reads the old flag to choose add or remove. The
                // flag then flips at once, without waiting for the request's callback, and every
                // row is rebound.
                LoginRouter.getInstance().requireLogin(context, new LoginRouter.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        toggleFollow(bean);
                        bean.setFollow(!bean.isFollow());
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * keyword is stored before setData so that rows bound from then on highlight against the new
     * value.
     */
    public void setDataWithKeyword(List<SearchBoardBean> data, String keyword) {
        this.keyword = keyword;
        setData(data);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    class RankingViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        private final ImageView avatar;
        TextView rankNo;
        private final ImageView addButton;

        public RankingViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvRankingName);
            avatar = itemView.findViewById(R.id.item_iv_rank_avatar);
            rankNo = itemView.findViewById(R.id.tvRankingNo);
            addButton = itemView.findViewById(R.id.ivAddRanking);
        }
    }
}
