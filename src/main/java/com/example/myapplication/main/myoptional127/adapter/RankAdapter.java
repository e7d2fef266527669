/*
 * Binds ranking rows: a name with the keyword's first match coloured, a count followed by a string
 * resource, and an avatar loaded from avatarBaseUrl plus the bean's code. Header and footer views,
 * the inflater, data and context come from BaseRecyclerAdapter. Item rows are built through its
 * onCreateItemViewHolder and onBindItemViewHolder hooks.
 */
package com.example.myapplication.main.myoptional127.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.util.ImageLoader;
import com.example.myapplication.bean.RankBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class RankAdapter extends BaseRecyclerAdapter<RankBean> {

    /**
     * Text to highlight in names; null or empty turns highlighting off.
     */
    private String keyword;

    public RankAdapter(Context context, List list, View headerView, View footerView) {
        super(list, context, null, headerView, footerView);
    }

    class RankViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        TextView nameView;
        TextView rankView;

        public RankViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvRankingName);
            avatarView = (ImageView) itemView.findViewById(R.id.item_iv_rank_avatar);
            rankView = (TextView) itemView.findViewById(R.id.tvRankingNo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(inflater.inflate(R.layout.item_my_optonal_ranking, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        // The position is used directly as an index into data.
        RankBean bean = data.get(position);
        RankViewHolder viewHolder = (RankViewHolder) holder;
        CharSequence charSequence;
        if (!TextUtils.isEmpty(keyword)) {
            // Only the first occurrence is coloured: for the name "ABAB" with keyword "AB", only
            // characters 0 and 1 are coloured. A name without the keyword is shown plain.
            int start = bean.getName().indexOf(keyword);
            if (start >= 0) {
                SpannableString spannableString = new SpannableString(bean.getName());
                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.tab_select_color_1));
                spannableString.setSpan(foregroundColorSpan1, start, start + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.nameView.setText(spannableString);
            } else {
                charSequence = bean.getName();
                viewHolder.nameView.setText(charSequence);
            }
        } else {
            charSequence = bean.getName();
            viewHolder.nameView.setText(charSequence);
        }
        // The count is concatenated with the resource text, with no separator added.
        viewHolder.rankView.setText(bean.getSymbolQty() + context.getString(R.string.home_community_stick_number_des));
        // The avatar is loaded with the application context rather than the row's context, passing
        // 16sp converted to pixels and icon_default_avatar as the last two arguments.
        ImageLoader.loadImage(MainApp.getAppContext(), ApiUrls.avatarBaseUrl + bean.getCode(), viewHolder.avatarView, CommonUtils.sp2px(16), R.drawable.icon_default_avatar);
    }
}
