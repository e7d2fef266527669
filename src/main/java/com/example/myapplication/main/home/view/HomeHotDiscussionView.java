/*
 * Shows a home-screen block of discussion tags in a RecyclerView under a title, in one of three
 * looks chosen by an XML style attribute. The constructor reads the style first, then inflates and
 * styles the views, which also creates the adapter, then attaches listeners. That order matters
 * because setupListeners uses the adapter that applyStyle creates. Tags come from getData's
 * request or directly through showTags or setData, and a null or empty list hides the whole block.
 * Tapping a tag reports a page id that depends on the style and opens that tag's detail screen,
 * and the "all" link opens the discussion list.
 */
package com.example.myapplication.main.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.listener.OnItemClickListener2;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.main.api.EventTracker;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.home.activity.DiscussionListActivity;
import com.example.myapplication.main.home.activity.TagDetailActivity;
import com.example.myapplication.main.home.adapter.TagAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class HomeHotDiscussionView extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;
    private MyTextView titleView;
    private RecyclerView discussionList;
    private TagAdapter discussionAdapter;
    /**
     * The adapter is created with this empty list. showTags later replaces the reference and
     * passes the new list to the adapter.
     */
    private List<TagBean> tagList = new ArrayList<>();
    /**
     * Only 0, 1 and 2 are handled in applyStyle and the click listener. 0 is also the default when
     * the attribute is absent.
     */
    private int styleType = 0;
    private View lineView;

    public HomeHotDiscussionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHotDiscussionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;
        readStyleAttributes(context, attrs);
        initViews();
        setupListeners();
    }

    /**
     * Returns text with the first occurrence of keyword coloured red, e.g. "Hot" in "Hot
     * Discussion" colours characters 0 to 3. If either string is empty, the plain text comes back.
     * It also comes back plain when keyword isn't found, because setSpan throws on index -1 and
     * the catch falls through.
     */
    private SpannableStringBuilder highlightKeyword(String keyword, String text) {
        if (TextUtils.isEmpty(text) | TextUtils.isEmpty(keyword)) {
            return new SpannableStringBuilder(text);
        }
        try {
            int wordStartIndex = text.indexOf(keyword);
            int wordEndIndex = wordStartIndex + keyword.length();
            int color = getResources().getColor(R.color.red_F01D5C);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the end of the span takes the red
            // colour and text inserted at its start does not.
            style.setSpan(new ForegroundColorSpan(color), wordStartIndex, wordEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return style;
        } catch (Exception e) {
        }
        return new SpannableStringBuilder(text);
    }

    private void initViews() {
        // Passing this as the root attaches the layout's children directly to this LinearLayout,
        // so the returned view is this view itself.
        View view = inflater.inflate(R.layout.view_home_hot_discussion_list, this);
        discussionList = view.findViewById(R.id.rvHotDiscussion);
        titleView = view.findViewById(R.id.tvDisTitle);
        lineView = view.findViewById(R.id.vLine);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        discussionList.setHasFixedSize(true);
        // With nested scrolling off, the list moves with the enclosing page instead of scrolling
        // on its own.
        discussionList.setNestedScrollingEnabled(false);
        discussionList.setLayoutManager(manager);
        applyStyle();
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        // Index 0 is the first attribute of the DiscussionViewStyle styleable. The value falls
        // back to 0 when the XML doesn't set it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiscussionViewStyle);
        if (a != null) {
            styleType = a.getInt(0, 0);
            a.recycle();
        }
    }

    private void applyStyle() {
        // Style 0 uses font 3 for English and 1 otherwise, 20dp text, the red-highlighted title
        // and image-mode tags. Style 1 uses font 2, 14dp text and the adapter's default mode, and
        // keeps the title text from the layout. Style 2 is like style 0 but always uses font 1 and
        // leaves the title plain.
        if (styleType == 0) {
            titleView.setMyTypeFace(FontHelper.isEnglish() ? 3 : 1);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            titleView.setText(highlightKeyword(getContext().getString(R.string.home_hot_discussion_red), getContext().getString(R.string.home_hot_discussion)));
            discussionAdapter = new TagAdapter(getContext(), tagList, TagAdapter.MODE_IMAGE);
        } else if (styleType == 1) {
            titleView.setMyTypeFace(2);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            discussionAdapter = new TagAdapter(getContext(), tagList);
        } else if (styleType == 2) {
            titleView.setMyTypeFace(1);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            discussionAdapter = new TagAdapter(getContext(), tagList, TagAdapter.MODE_IMAGE);
        }
        discussionList.setAdapter(discussionAdapter);
    }

    private void setupListeners() {
        discussionAdapter.setOnItemClickListener(new OnItemClickListener2<TagBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, TagBean data) {
                if (!SnackBarHelper.canClick()) return;
                // The page id follows the style: 0 gives "26", 1 gives "24" and 2 gives "27". "26"
                // is also the starting value.
                String pageId = "26";
                if (styleType == 0) {
                    pageId = "26";
                } else if (styleType == 1) {
                    pageId = "24";
                } else if (styleType == 2) {
                    pageId = "27";
                }
                EventTracker.getInstance().reportPageAndType(context, pageId, 0);
                // The stored context is cast to Activity, so this view must be inflated with an
                // Activity context. The same holds for the "all" link below.
                TagDetailActivity.startWithType((Activity) context, data.getId(), 1);
            }
        });
        findViewById(R.id.tvAll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscussionListActivity.start((Activity) getContext());
            }
        });
    }

    /**
     * A null or empty list hides the block. Otherwise topLine decides whether the divider above it
     * shows, and the adapter gets the new list.
     */
    public void showTags(List<TagBean> tags, boolean topLine) {
        if (null == tags || tags.size() == 0) {
            setVisibility(View.GONE);
            return;
        } else {
            lineView.setVisibility(topLine ? View.VISIBLE : View.GONE);
            setVisibility(View.VISIBLE);
            this.tagList = tags;
            discussionAdapter.updateData(tagList);
        }
    }


    /**
     * Passes the result to setData. A null success result leaves the block as it is, and a failure
     * hides it.
     */
    public void getData() {
        HttpParams params = new HttpParams();
        params.put("size", "4", new boolean[0]);
        MainApi.getInstance().fetchCategory(context, new ApiCallback<List<TagBean>>() {
            @Override
            public void onSuccess(List<TagBean> t) {
                super.onSuccess(t);
                if (null == t) {
                    return;
                }
                setData(t);
            }

            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * Always shows the list without the top divider line.
     */
    public void setData(List<TagBean> tagList) {
        showTags(tagList, false);
    }
}
