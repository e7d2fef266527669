/*
 * Holds a HomeHotDiscussionView and passes it the hot tag list on each bind.
 */
package com.example.myapplication.main.feeds.dynamic;

import android.content.Context;
import android.view.View;

import com.example.myapplication.bean.TagBean;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.holder.FeedViewHolder;
import com.example.myapplication.main.home.view.HomeHotDiscussionView;
import com.torbelor.westmoney.R;

import java.util.List;

public class HotDiscussionViewHolder extends FeedViewHolder {

    private HomeHotDiscussionView discussionView;

    public HotDiscussionViewHolder(View itemView, Context context, DynamicAdapter actionListener) {
        super(itemView, context, actionListener);
        discussionView = itemView.findViewById(R.id.hotDiscussionView);
    }

    /**
     * Passes the tags straight through with the flag set to true.
     */
    public void bind(List<TagBean> hotTags, int position) {
        discussionView.showTags(hotTags,true);

    }
}
