/*
 * Shows recommended authors as cards spaced side by side, plus a closing "show all" card for any
 * item flagged as the end. getItemViewType marks end items with type 10001, and the create and
 * bind methods use that type to choose between AuthorEndViewHolder and AuthorViewHolder. Each
 * author card shows avatar, name, number, follower and following counts, a follow list, and a
 * summary that can be switched between its original text and a translation. A tap on the card's
 * translate button leads to translate(), which calls the translation API, writes the result into
 * the item and rebinds the row. The item's translate, source, summary and sourceSummary fields
 * carry this state from one bind to the next.
 */
package com.example.myapplication.main.explore.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.CommentTranslateBean;
import com.example.myapplication.bean.RecommendAuthorBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.explore.view.AuthorFollowListView;
import com.example.myapplication.main.me.activity.RecommendedAuthorActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.view.AvatarImageView;
import com.lihang.ShadowLayout;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * 推荐作者适配器
 */
public class AuthorAdapter extends BaseRecyclerAdapter<RecommendAuthorBean> {

    public AuthorAdapter(Context context, List<RecommendAuthorBean> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 10001 is the type getItemViewType gives an item whose isEnd() is true; every other type
        // gets the normal author card.
        if (viewType == 10001) {
            View itemView = inflater.inflate(R.layout.item_explore_author_end, parent, false);
            return new AuthorEndViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.item_explore_author, parent, false);
            return new AuthorViewHolder(itemView);
        }
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        if (viewType == 10001) {
            AuthorEndViewHolder viewHolder = (AuthorEndViewHolder) holder;
            viewHolder.bind(this.data.get(position), position);
        } else {
            AuthorViewHolder viewHolder = (AuthorViewHolder) holder;
            viewHolder.bind(this.data.get(position), position, this);
        }
    }

    /**
     * Resets every item's translation state and copies its summary into sourceSummary. From then
     * on sourceSummary holds the original text, while summary may be overwritten by a translation.
     * The loop needs items to be non-null; a null list throws here.
     */
    public void setItems(List<RecommendAuthorBean> items) {
        this.data = items;
        for (RecommendAuthorBean item : items) {
            item.setTranslate(false);//设置是否已经翻译
            item.setSource(false);
            item.setSourceSummary(item.getSummary());
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        RecommendAuthorBean bean = data.get(position);
        if (bean.isEnd()) {
            return 10001;
        }
        return super.getItemViewType(position);
    }

    class AuthorViewHolder extends RecyclerView.ViewHolder {

        private final ShadowLayout parentView;
        private final AvatarImageView avatarView;
        private final TextView nameView;
        private final TextView numberView;
        private final TextView summaryView;
        private final TextView followerTotalView;
        private final TextView followingTotalView;
        private final TextView translateView;
        private final AuthorFollowListView followListView;

        public AuthorViewHolder(View itemView) {
            super(itemView);

            parentView = itemView.findViewById(R.id.item_explore_author_parent);
            avatarView = itemView.findViewById(R.id.item_iv_explore_author);
            nameView = itemView.findViewById(R.id.item_tv_author_name);
            numberView = itemView.findViewById(R.id.item_tv_author_number);

            summaryView = itemView.findViewById(R.id.item_tv_author_summary);
            followerTotalView = itemView.findViewById(R.id.item_tv_author_follower_total);
            followingTotalView = itemView.findViewById(R.id.item_tv_author_following_total);

            translateView = itemView.findViewById(R.id.item_tv_author_translate);

            followListView = itemView.findViewById(R.id.item_explore_follow);
        }

        /**
         * Gives each card a width of sp2px(291) and spaces the cards with margins. The first card
         * gets sp2px(14) on its left and sp2px(3) on its right, the last gets sp2px(14) on its
         * right, and the rest get sp2px(3) on the right only. With a single item the position 0
         * branch wins, so that card gets 14 on the left and 3 on the right.
         */
        private void setLayout(int position) {
            int paddingCenter = CommonUtils.sp2px(3);
            int paddingSide = CommonUtils.sp2px(14);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.sp2px(291), ViewGroup.LayoutParams.WRAP_CONTENT);
            if (position == 0) {
                layoutParams.setMargins(paddingSide, 0, paddingCenter, 0);
            } else {
                layoutParams.setMargins(0, 0, position == data.size() - 1 ? paddingSide : paddingCenter, 0);
            }
            parentView.setLayoutParams(layoutParams);
        }

        public void bind(RecommendAuthorBean item, int position, AuthorAdapter adapter) {
            setLayout(position);

            ImageLoader.getInstance().loadNullSafeAvatar(context, item.getImgUrl(), avatarView);
            nameView.setText(item.getName());
            numberView.setText(item.getUserNo());

            followerTotalView.setText(context.getString(R.string.explore_author_follower, CommonUtils.formatCount(item.getFollowers())));
            followingTotalView.setText(context.getString(R.string.explore_author_following, CommonUtils.formatCount(item.getFollowing())));

            followListView.setRecommendAuthor(item, adapter);

            // isTranslate is a one-shot flag set by a successful translate(). The first bind after
            // it shows the translated summary and clears the flag, so any later bind of this item
            // shows sourceSummary again.
            if (item.isTranslate()) {
                summaryView.setText(item.getSummary());
                item.setTranslate(false);
            } else {
                summaryView.setText(item.getSourceSummary());
            }
            // The label follows isSource: when true it offers the original text, otherwise it
            // offers translation.
            translateView.setText(context.getString(item.isSource() ? R.string.user_translate_old : R.string.comment_translate_2));

            translateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while isSource is true clears it and rebinds the row, which shows the
                    // original text. Otherwise the tap sets isSource, changes the label at once
                    // and asks for a translation of the original text; the row is rebound when the
                    // reply arrives.
                    if (item.isSource()) {
                        translateView.setText(context.getString(R.string.comment_translate_2));
                        item.setSource(false);
                        notifyItemChanged(position);
                    } else {
                        translateView.setText(context.getString(R.string.user_translate_old));
                        item.setSource(true);
                        translate(item.getSourceSummary(), position);
                    }
                }
            });
        }
    }


    class AuthorEndViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout showAllView;

        public AuthorEndViewHolder(View itemView) {
            super(itemView);

            showAllView = itemView.findViewById(R.id.item_explore_show_all);
        }

        public void bind(RecommendAuthorBean item, int position) {

            showAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full recommended-author screen; like the avatar taps elsewhere,
                    // this needs the context to be an Activity.
                    RecommendedAuthorActivity.start((Activity) context);
                }
            });
        }
    }

    /**
     * Shows a loading dialog, sends the original text to the translation API and handles the reply
     * asynchronously. The item is taken from position now, but indexOf finds its row again when
     * the reply comes. That way a list that shifted in the meantime still refreshes the right row,
     * and an item that was removed is skipped.
     */
    private void translate(String content, int position) {

        final RecommendAuthorBean item = data.get(position);
        CommonUtils.showLoading(context, context.getString(R.string.comment_translate_ing));
        MainApi.getInstance().fetchSourceItems(context, content, new ApiCallback<CommentTranslateBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // Clearing isSource on failure makes the rebound row's label offer translation
                // again.
                item.setSource(false);
                int index = data.indexOf(item);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
                CommonUtils.dismissDialog();
            }

            @Override
            public void onSuccess(CommentTranslateBean bean) {
                super.onSuccess(bean);

                // A null result leaves the summary unchanged and isSource still true; only the
                // dialog is dismissed.
                if (null != bean) {
                    item.setSummary(bean.getTargetText());
                    item.setTranslate(true);

                    int index = data.indexOf(item);
                    if (index >= 0) {
                        notifyItemChanged(index);
                    }
                }

                CommonUtils.dismissDialog();
            }
        });
    }
}
