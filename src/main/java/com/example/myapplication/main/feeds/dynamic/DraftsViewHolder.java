/*
 * Shows the user's draft counts, picking between three formatted strings according to how many
 * articles and videos there are.
 */
package com.example.myapplication.main.feeds.dynamic;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.holder.FeedViewHolder;
import com.torbelor.westmoney.R;

public class DraftsViewHolder extends FeedViewHolder {
    private final TextView draftsView;

    public DraftsViewHolder(View itemView, Context context, DynamicAdapter actionListener) {
        super(itemView, context, actionListener);
        draftsView = itemView.findViewById(R.id.tv_drafts_number);
    }

    public void bind(DynamicBean bean, int position) {
        // Articles above 1 with videos at most 1 uses the articles wording, videos above 1 with
        // articles at most 1 uses the videos wording, and every other mix uses the combined
        // wording. For example, 3 articles and 1 video picks the articles string, and 2 and 2
        // picks the combined one. All three formats get both counts.
        String drafts = bean.getArticleCount() > 1 && bean.getVideoCount() <= 1 ? context.getString(R.string.drafts_mine_number_articles, bean.getArticleCount(), bean.getVideoCount())
                : bean.getVideoCount() > 1 && bean.getArticleCount() <= 1 ? context.getString(R.string.drafts_mine_number_videos, bean.getArticleCount(), bean.getVideoCount())
                : context.getString(R.string.drafts_mine_numbers, bean.getArticleCount(), bean.getVideoCount());
        draftsView.setText(drafts);
    }
}
