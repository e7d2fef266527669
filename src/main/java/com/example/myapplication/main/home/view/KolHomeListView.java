/*
 * Shows recommended authors in a horizontally scrolling list in a home-screen block. getData
 * fetches the ranking and setData decides visibility. When StockConfig.isGoodStudent() is true the
 * block is hidden whatever the data, and otherwise a null or empty list also hides it. Tapping an
 * author logs the account number and opens that author's home screen using the user id.
 */
package com.example.myapplication.main.home.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.listener.OnItemClickListener2;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.HomeAllAuthorBean;
import com.example.myapplication.bean.HomeAuthorBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.home.adapter.AuthorAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class KolHomeListView extends LinearLayout {

    private LayoutInflater inflater;
    private Context context;
    private RecyclerView kolList;
    private AuthorAdapter kolAdapter;
    private List<HomeAuthorBean> authors = new ArrayList<>();

    public KolHomeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KolHomeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;
        initViews();
        setupListeners();
    }

    private void initViews() {
        View view = inflater.inflate(R.layout.view_kol_recommend_list, this);
        kolList = view.findViewById(R.id.rvKolList);
        // Horizontal and not reversed, so the first author in the list is at the left end.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        kolList.setHasFixedSize(true);
        kolList.setNestedScrollingEnabled(false);
        kolList.setLayoutManager(manager);
        // The adapter starts with an empty list. Unlike the news list, this view isn't hidden at
        // construction, so it keeps the layout's visibility until setData runs.
        kolAdapter = new AuthorAdapter(getContext(), authors);
        kolList.setAdapter(kolAdapter);
    }

    private void setupListeners() {
        kolAdapter.setOnItemClickListener(new OnItemClickListener2<HomeAuthorBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, HomeAuthorBean data) {
                if (!SnackBarHelper.canClick()) return;
                // The analytics event carries getAccountNo(), while navigation uses getUserId(),
                // which is a different field of the same bean.
                AnalyticsHelper.getInstance().logEvent("home_kol", "kol_westmoneyid", data.getAccountNo());
                AuthorHomeActivity.startByCode((Activity) getContext(), data.getUserId());
            }
        });
    }

    public void getData() {
        HttpParams params = new HttpParams();
        // A failed request leaves the block as it is. A null response hides it through
        // setData(null).
        MainApi.getInstance().fetchRanking(context, params, new ApiCallback<HomeAllAuthorBean>() {
            @Override
            public void onSuccess(HomeAllAuthorBean t) {
                super.onSuccess(t);
                if (null == t) {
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

    public void setData(List<HomeAuthorBean> authors) {
        // Checked before the list, so this flag hides the block even when authors are present.
        if(StockConfig.isGoodStudent()){
            setVisibility(GONE);
            return;
        }
        if (null == authors || authors.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.authors = authors;
        kolAdapter.updateData(authors);
    }

}
