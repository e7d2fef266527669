/*
 * Feeds a RecyclerView with rows of users who can be picked for an at-mention in a comment, one
 * AuthorBean per row. setData swaps the whole list. Each bind sets the row's margins, fills in the
 * avatar, nickname and account id, and shows or hides an author badge.
 */
package com.example.myapplication.main.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.AuthorBean;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * Description 评论添加艾特用户
 */
public class CommentAtUserAdapter extends BaseRecyclerAdapter<AuthorBean> {

    public CommentAtUserAdapter(Context context, List<AuthorBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new AuthorViewHolder(inflater.inflate(R.layout.item_comment_add_at_user, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
        final AuthorBean authorBean = data.get(position);
        ((AuthorViewHolder) holder).bind(authorBean, position);

    }

    /**
     * Replaces the list reference and redraws every row. Passing null is allowed, because
     * getItemCount then reports 0.
     */
    public void setData(List<AuthorBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class AuthorViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rootLayout;
        private final ImageView avatar;
        private final TextView nickName;
        private final TextView accountId;
        private final ImageView authorLabel;

        public AuthorViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.item_rl_parent);
            avatar = itemView.findViewById(R.id.item_user_avatar);
            nickName = itemView.findViewById(R.id.item_user_nike_name);
            accountId = itemView.findViewById(R.id.item_user_west_id);
            authorLabel = itemView.findViewById(R.id.item_iv_message_author_label);
        }

        public void bind(AuthorBean authorBean, int position) {
            // The cast holds only while rootLayout is the item's root view, since only that view
            // gets RecyclerView layout params from the list.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
            // Both margins are written on every bind because holders are recycled, so a holder
            // first bound at position 0 would otherwise keep its 20sp left margin elsewhere.
            // Example: position 0 gets 20sp left and 10sp right, while position 3 gets 0 left and
            // 10sp right.
            layoutParams.leftMargin = position == 0 ? CommonUtils.sp2px(20) : CommonUtils.sp2px(0);
            layoutParams.rightMargin = CommonUtils.sp2px(10);
            rootLayout.setLayoutParams(layoutParams);
            nickName.setText(authorBean.getNickName());
            ImageLoader.getInstance().loadNullSafeAvatar(context, authorBean.getPortrait(), avatar);
            accountId.setText(authorBean.getAccountId());
            // The badge shows only when the identities list contains the exact string author. A
            // null or empty list hides it, and GONE also frees its space in the row.
            if (authorBean.getIdentities() != null && authorBean.getIdentities().size() > 0 && authorBean.getIdentities().contains("author")) {
                authorLabel.setVisibility(View.VISIBLE);
            } else {
                authorLabel.setVisibility(View.GONE);
            }
        }
    }


}
