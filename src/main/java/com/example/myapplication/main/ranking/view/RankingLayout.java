/*
 * A horizontal strip that fetches ranking entries for a stock symbol and shows no more than three
 * of them, handing taps on an entry to an optional outside listener. Callers use refresh(symbol),
 * which empties the current list and starts loadRankings. The request callback either hides the
 * whole view when nothing came back, or stores the list, shows the view and gives the adapter a
 * sub-list of it. The adapter is built over the same rankList object that the field held at
 * construction.
 */
package com.example.myapplication.main.ranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CustomToastUtils;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.main.api.FeedRequest;
import com.example.myapplication.main.ranking.adapter.RankDetailAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class RankingLayout extends LinearLayout {
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    private RankDetailAdapter adapter;
    private Context context;
    private List<RankBean> rankList = new ArrayList<>();
    private OnRankItemClickListener listener;

    public RankingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;
        // initViews must run before initListeners, because the adapter that initListeners attaches
        // to is created in initViews.
        initViews();
        initListeners();
        initAttributes(attrs);
    }

    private void initViews() {
        View inflate = inflater.inflate(R.layout.layout_ranking_style_stock_detail, this);
        recyclerView = inflate.findViewById(R.id.rvRank);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RankDetailAdapter(context, rankList);
        recyclerView.setAdapter(adapter);
    }

    private void initAttributes(AttributeSet attrs) {

    }

    private void initListeners() {
        adapter.setOnItemClickListener(new OnItemClickListener<RankBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, RankBean data) {
                // Taps are dropped until a listener is supplied through setmOnRvItemClickListener.
                if (listener != null)
                    listener.onRankItemClick(data, position);
            }
        });
    }

    /**
     * The symbol is sent as the "symbol" request parameter.
     */
    private void loadRankings(String symbol) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("symbol", symbol);
        FeedRequest.getInstance().loadComments(new OkRequest(context), httpParams, new ApiCallback<List<RankBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                // On failure the server message is toasted and visibility is left as it was.
                super.onFailed(code, msg);
                CustomToastUtils.showAppToast(msg);
            }

            @Override
            public void onSuccess(List<RankBean> data) {
                super.onSuccess(data);
                // A null or empty result hides the view without touching the adapter, so rows from
                // an earlier load stay in it while hidden.
                if (data == null || data.size() == 0) {
                    setVisibility(GONE);
                    return;
                }
                // The received list replaces the field. The adapter is then given a subList view
                // backed by it: five entries give subList(0, 3), two entries give subList(0, 2).
                rankList = data;
                setVisibility(VISIBLE);
                // show at most the first three entries
                adapter.setData(rankList.subList(0, rankList.size() <= 3 ? rankList.size() : 3));
            }
        });
    }

    /**
     * Clears the current list before asking for new data, so the next successful response starts
     * from an empty list.
     */
    public void refresh(String symbol) {
        rankList.clear();
        loadRankings(symbol);
    }

    /**
     * Passing null turns tap forwarding off again, because of the null check in the item click
     * handler.
     */
    public void setmOnRvItemClickListener(OnRankItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnRankItemClickListener {
        void onRankItemClick(RankBean rankBean, int position);
    }

}
