/*
 * Shows a feed card with a blue-highlighted title, a horizontal list of creators and a "see more"
 * entry. A logged-in tap on "see more" fetches the user's creator terms, and handleTerms then
 * opens either the web terms page or the creator center. A logged-out tap opens the web page
 * straight away. On each bind the card's visibility follows the bean's rank list, and
 * setCardHeight collapses the card or restores the height it remembered when first called.
 */
package com.example.myapplication.main.feeds.dynamic;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.CreatorTermsBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.Term;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.feeds.adapter.CreatorAdapter;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.holder.FeedViewHolder;
import com.example.myapplication.main.me.activity.CreatorCenterActivity;
import com.torbelor.westmoney.R;

public class CreatorViewHolder extends FeedViewHolder {
    private final LinearLayout creatorLayout;
    private final TextView titleView;
    private final LinearLayout seeMoreLayout;
    private final RecyclerView listView;
    private LinearLayoutManager layoutManager;
    private CreatorAdapter adapter;
    private Context itemContext;
    /**
     * Null until setCardHeight first runs. After that it holds the layout height from before the
     * first change, which bind uses to undo a collapse to 0.
     */
    private Integer cardHeight;

    public CreatorViewHolder(View itemView, Context context, DynamicAdapter actionListener) {
        super(itemView, context, actionListener);
        itemContext = context;
        creatorLayout = itemView.findViewById(R.id.llItemCreator);
        titleView = itemView.findViewById(R.id.tvTitle);
        seeMoreLayout = itemView.findViewById(R.id.llSeeMore);
        listView = itemView.findViewById(R.id.rvList);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        listView.setLayoutManager(layoutManager);
        // Starts with no data; bind supplies the rank list through setData.
        adapter = new CreatorAdapter(context, null);
        listView.setAdapter(adapter);
        seeMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLoggedIn(context)) {
                    currentAuthor();
                } else {
                    WebViewNoTitleActivity.start(CreatorViewHolder.this.context, UrlConfig.CREATOR_TERMS_URL);
                }
            }
        });
        // The title depends only on string resources, so it is set once here and not on every
        // bind.
        bindTitle();
    }

    /**
     * Colours the first occurrence of keyword in text. If the keyword is absent, indexOf gives -1,
     * setSpan rejects that range by throwing, and the catch returns the text unstyled. For
     * example, with text "Find creators" and keyword "creators", start is 5 and the span covers 5
     * to 13.
     */
    private SpannableStringBuilder highlightKeyword(String text, String keyword) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return new SpannableStringBuilder(text);
        }
        try {
            int start = text.indexOf(keyword);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.setSpan(
                    new ForegroundColorSpan(itemContext.getResources().getColor(R.color.blue_5439FF)),
                    start,
                    start + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            return builder;
        } catch (Exception e) {
            return new SpannableStringBuilder(text);
        }

    }

    /**
     * Only the first call records the old height, so later collapses to 0 never overwrite the
     * value that bind restores. The cast assumes the card sits directly in a RecyclerView.
     */
    private void setCardHeight(int height) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) creatorLayout.getLayoutParams();
        if (cardHeight == null) {
            cardHeight = layoutParams.height;
        }
        layoutParams.height = height;
        creatorLayout.setLayoutParams(layoutParams);
    }

    /**
     * Only a term whose factor is "publish" changes the result, and a later such term overrides an
     * earlier one. With no such term the result stays 0. Results 0 and 1 both lead to the web
     * terms page, and only 2 opens the creator center. The context must be an Activity for either
     * cast.
     */
    private void handleTerms(CreatorTermsBean followerBean) {
        // publish rule: 0 = not met, 1 = no creator account yet, 2 = creator
        int result = 0;
        for (Term term : followerBean.getTerms()) {
            if ("publish".equals(term.getFactor())) {
                if (term.getCurrent() == 0) {
                    result = 0;
                } else {
                    // 未开启 公众号，直接 提示跳转到 WEB 上开启
                    if (!followerBean.getCreator()) {
                        result = 1;
                    } else {
                        // 进首页
                        result = 2;
                    }
                }
            }
        }
        // 提示 跳转到 web
        if (result == 0 || result == 1) {
            WebViewNoTitleActivity.start((Activity) context, UrlConfig.CREATOR_TERMS_URL);
        } else {
            // 公众号首页
            CreatorCenterActivity.start((Activity) context);
        }
    }

    private void currentAuthor() {
        // A failure only goes to the base callback, so the tap does nothing visible. A null
        // payload is also ignored.
        UserApi.getInstance().fetchAuthorFollowers(new OkRequest(context), new ApiCallback<CreatorTermsBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(CreatorTermsBean data) {
                super.onSuccess(data);
                if (data != null) {
                    handleTerms(data);
                }
            }
        });
    }

    private void bindTitle() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleView.setText(highlightKeyword(itemContext.getString(R.string.find_creator), itemContext.getString(R.string.find_creator_index)));
    }

    /**
     * A null bean hides the card and shrinks it to 0 height. A non-null bean first restores any
     * remembered height. A missing rank list then hides the card but keeps that height.
     */
    public void bind(DynamicBean bean, int position) {
        if (bean != null) {
            if (cardHeight != null) {
                setCardHeight(cardHeight);
            }
            if (bean != null && bean.getRank() != null) {
                creatorLayout.setVisibility(View.VISIBLE);
                adapter.setData(bean.getRank());
            } else {
                creatorLayout.setVisibility(View.GONE);
            }
        } else {
            creatorLayout.setVisibility(View.GONE);
            setCardHeight(0);
        }
    }
}
