/*
 * Binds a RecyclerView of users, with each row showing an avatar, a nickname, an account id and an
 * author badge. The current search keyword is highlighted inside the nickname. setKeyword only
 * stores the text, so the caller must refresh the list before rows already on screen pick it up.
 */
package com.example.myapplication.main.post.adapter;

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

import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.AuthorBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class AtUserAdapter extends BaseRecyclerAdapter<AuthorBean> {
    /**
     * Search text to highlight; when it is null or empty, nicknames are shown plain.
     */
    private String keyword;


    public AtUserAdapter(Context context, List<AuthorBean> data) {
        super(context, data);
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new AtUserViewHolder(inflater.inflate(R.layout.item_add_at_user, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        final AuthorBean item = data.get(position);
        ((AtUserViewHolder) holder).bind(item, position);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    class AtUserViewHolder extends RecyclerView.ViewHolder {
        private AtUserViewHolder self = this;

        private final ImageView avatarView;
        private final TextView nickNameView;
        private final ImageView authorLabelView;
        private final TextView accountIdView;


        public AtUserViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.item_iv_avatar);
            nickNameView = itemView.findViewById(R.id.item_tv_nike_name);
            authorLabelView = itemView.findViewById(R.id.item_iv_message_author_label);
            accountIdView = itemView.findViewById(R.id.item_tv_west_id);
        }

        public void bind(AuthorBean item, int position) {
            ImageLoader.getInstance().loadNullSafeAvatar(context, item.getPortrait(), avatarView);
            accountIdView.setText(item.getAccountId());
            // The badge shows only when identities is non-null and contains the exact string
            // "author"; a null or empty list hides it.
            if (item.getIdentities() == null || item.getIdentities().size() <= 0 || !item.getIdentities().contains("author")) {
                authorLabelView.setVisibility(View.GONE);
            } else {
                authorLabelView.setVisibility(View.VISIBLE);
            }

            // Matching is case-sensitive and colors only the first occurrence. For example,
            // nickname "stockfan" with keyword "fan" colors indices 5 to 8 (end exclusive). A
            // nickname without the keyword falls back to plain text.
            if (!TextUtils.isEmpty(keyword)) {
                int startIndex = item.getNickName().indexOf(keyword);
                if (startIndex >= 0) {
                    SpannableString spannable = new SpannableString(item.getNickName());
                    ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.tab_select_color_1));
                    // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start of the span take
                    // the color, but text inserted at its end does not.
                    spannable.setSpan(span, startIndex, startIndex + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    nickNameView.setText(spannable);
                } else {
                    nickNameView.setText(item.getNickName());
                }
            } else {
                nickNameView.setText(item.getNickName());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView can lay out before data arrives.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
