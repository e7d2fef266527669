/*
 * Shows the latest articles as a vertical list with 1dp dividers in a home-screen block. The block
 * starts hidden and only appears once setData gets a non-empty list. getData fetches the list from
 * the network and setData shows or hides the block. Tapping an article logs an analytics event for
 * its position and opens that article's detail screen.
 */
package com.example.myapplication.main.home.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.decoration.DividerItemDecoration;
import com.example.myapplication.base.listener.OnItemClickListener2;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.HomeAllArticlesBean;
import com.example.myapplication.bean.HomeArticlesBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.home.adapter.ArticleAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class HotNewsHomeListView extends LinearLayout {

    private LayoutInflater inflater;
    private Context context;
    private ArticleAdapter newsAdapter;
    private RecyclerView newsList;
    private List<HomeArticlesBean> articles = new ArrayList<>();

    public HotNewsHomeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotNewsHomeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;
        initViews();
        setupListeners();
    }

    private void initViews() {
        View view = inflater.inflate(R.layout.view_hotnews_home_list, this);
        newsList = view.findViewById(R.id.rvHotNews);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, OrientationHelper.VERTICAL);
        // The divider is 1dp thick, converted to pixels by the decoration's own dpToPx.
        itemDecoration.setDividerColor(R.color.gray_f6f8fa, itemDecoration.dpToPx(1), 20, 20);
        newsList.addItemDecoration(itemDecoration);
        newsList.setHasFixedSize(true);
        newsList.setNestedScrollingEnabled(false);
        newsList.setLayoutManager(manager);
        newsAdapter = new ArticleAdapter(getContext(), articles);
        newsList.setAdapter(newsAdapter);

        // Starting as GONE means an empty block never shows before data arrives.
        setVisibility(View.GONE);
    }

    private void setupListeners() {
        newsAdapter.setOnItemClickListener(new OnItemClickListener2<HomeArticlesBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, HomeArticlesBean news) {
                if (!SnackBarHelper.canClick()) return;
                try {
                    // The event name uses the 1-based position, so the third item logs
                    // "home_article3". The try block keeps a logging error from stopping the
                    // detail screen from opening.
                    AnalyticsHelper.getInstance().logEvent("home_article" + (position + 1), "article_id", news.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // getContext() is cast to Activity, so the view must be inflated with an Activity
                // context.
                AuthorNewsDetailActivity.start((Activity) getContext(), news.getId());
            }
        });
    }

    public void getData() {
        HttpParams params = new HttpParams();
        // A failed request leaves visibility unchanged: the block stays hidden if nothing has
        // loaded yet, or keeps the earlier list if something has.
        MainApi.getInstance().fetchLatest(context, params, new ApiCallback<HomeAllArticlesBean>() {
            @Override
            public void onSuccess(HomeAllArticlesBean t) {
                super.onSuccess(t);
                if (null == t) {
                    // A null response goes through setData(null), which hides the block.
                    setData(null);
                    return;
                }
                setData(t.getList());
            }

            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
            }
        });
    }

    /**
     * A null or empty list hides the block. Otherwise the block is shown and the adapter gets the
     * new list.
     */
    public void setData(List<HomeArticlesBean> articles) {
        if (null == articles || articles.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.articles = articles;
        newsAdapter.updateData(articles);
    }

}
