/*
 * Shows author search results as rows with avatar, account, a follow control and a nickname,
 * colouring the first match of the current keyword. setDataWithKeyword stores the keyword before
 * handing over the list, and each bind reads that keyword. Margins and the tag icon are set on
 * every bind, because RecyclerView reuses row views.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.SearchAuthorBean;
import com.example.myapplication.main.explore.view.AuthorFollowListView;
import com.example.myapplication.view.AvatarImageView;
import com.torbelor.westmoney.R;

import java.util.List;

public class SearchAuthorAdapter extends BaseRecyclerAdapter<SearchAuthorBean> {

    private int viewType;
    private String keyword;

    public SearchAuthorAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new AuthorViewHolder(inflater.inflate(R.layout.item_my_search_author, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        // The follow view gets both the bean and this adapter, so it can act on the row and reach
        // the list that holds it.
        final SearchAuthorBean bean = data.get(position);
        final AuthorViewHolder authorH = (AuthorViewHolder) holder;
        ImageLoader.getInstance().loadNullSafeAvatar(context, bean.getAvatar(), authorH.avatar);
        authorH.account.setText(bean.getAccount());
        authorH.follow.setSearchAuthor(bean, SearchAuthorAdapter.this);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) authorH.parent.getLayoutParams();
        // Only the last row gets a 20sp bottom margin, which leaves space under the list. For a
        // list of 5, position 4 gets margins (0, 10, 20, 20) in sp and positions 0 to 3 get (0,
        // 10, 20, 0).
        if (position == data.size() - 1) {
            params.setMargins(0, CommonUtils.sp2px(10), CommonUtils.sp2px(20), CommonUtils.sp2px(20));
        } else {
            params.setMargins(0, CommonUtils.sp2px(10), CommonUtils.sp2px(20), 0);
        }
        // Margins are set in both branches because a reused view may still hold the last row's
        // bottom margin.
        authorH.parent.setLayoutParams(params);
        // Only the first match is coloured. For nickname "Alice" and keyword "li", indexOf gives
        // 1, so chars 1 to 2 are coloured and the span ends before index 3. A keyword that is not
        // in the nickname leaves the text plain.
        if (!TextUtils.isEmpty(keyword)) {
            int index = bean.getNickname().indexOf(keyword);
            if (index >= 0) {
                SpannableString spannableNick = new SpannableString(bean.getNickname());
                spannableNick.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_select_color_1)),
                        index, index + keyword.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                authorH.nickname.setText(spannableNick);
            } else {
                authorH.nickname.setText(bean.getNickname());
            }
        } else {
            authorH.nickname.setText(bean.getNickname());
        }
        // The tag is shown when identities contains "author" anywhere in the string. Otherwise it
        // is set to GONE, so a reused view does not keep a tag from an earlier row.
        if (!TextUtils.isEmpty(bean.getIdentities()) && bean.getIdentities().contains("author")) {
            authorH.tag.setVisibility(View.VISIBLE);
        } else {
            authorH.tag.setVisibility(View.GONE);
        }
    }

    /**
     * keyword is stored before setData so that rows bound from then on highlight against the new
     * value. A null or empty keyword shows plain nicknames.
     */
    public void setDataWithKeyword(List<SearchAuthorBean> data, String keyword) {
        this.keyword = keyword;
        setData(data);
    }

    /**
     * Every row reports the same view type, so one row layout serves the whole list.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    static class AuthorViewHolder extends RecyclerView.ViewHolder {
        private final AvatarImageView avatar;
        private final TextView nickname;
        private final TextView account;
        private final AuthorFollowListView follow;
        private final LinearLayout parent;
        private ImageView tag;

        public AuthorViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_iv_search_author_avatar);
            nickname = itemView.findViewById(R.id.item_tv_search_author_name);
            account = itemView.findViewById(R.id.item_tv_search_author_id);
            follow = itemView.findViewById(R.id.item_search_author_follow);
            parent = itemView.findViewById(R.id.item_ll_author_parent);
            tag = itemView.findViewById(R.id.ivTag);
        }
    }
}
