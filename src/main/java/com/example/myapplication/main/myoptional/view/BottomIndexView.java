/*
 * Bottom panel that shows recommended stocks in two ways: an auto-scrolling BottomScrollBanner
 * and, behind a toggle, a two-page ViewPager of three-column grids. Construction inflates the
 * layout, builds both pages and at once requests the stock list. Each successful, non-empty
 * response subscribes the codes over the WebSocket, hands the list to the banner and splits it
 * between the two page adapters. Selecting a page requests the list again, and setUpdateOne pushes
 * one live price change to the banner and to both grids.
 */
package com.example.myapplication.main.myoptional.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.adapter.TitledViewPagerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.ws.protocol.WebSocketManager;
import com.example.myapplication.ws.protocol.WsMessageType;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomIndexView extends FrameLayout implements View.OnClickListener {
    private ImageView ivOpen;
    private ImageView ivClose;
    private LinearLayout llScrollBanner;
    private BottomScrollBanner vbIndex;
    private LinearLayout llMore;
    private LayoutInflater inflater;

    protected RecommendStockAdapter indexAdapter1;
    protected RecommendStockAdapter indexAdapter2;

    /**
     * Latest non-null list from the request, possibly empty; null until the first response
     * arrives.
     */
    List<StockBean> stocks;
    private Context context;

    public BottomIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The three-argument constructor has already set this field before initViews ran.
        this.context = context;
    }



    public BottomIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before initViews, because setupPages and setRvIndexSet read this field
        // rather than a parameter.
        this.context=context;
        inflater = LayoutInflater.from(context);
        // Attaches the layout to this view, so the findViewById calls in initViews search it.
        inflate(context, R.layout.layout_bottom_index_view, this);

        initViews(context);
    }


    private void refreshBanner() {
        vbIndex.setData(stocks);
        dispatchStocks();
    }

    private ViewPager viewPager;

    View firstPage;
    View  secondPage;

    private void initViews(Context context) {
        viewPager =(ViewPager) findViewById(R.id.vpList);
        ivOpen = (ImageView) findViewById(R.id.ivOpen);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        llScrollBanner = (LinearLayout) findViewById(R.id.llScrollBanner);
        llMore = (LinearLayout) findViewById(R.id.llMore);
        vbIndex = (BottomScrollBanner) findViewById(R.id.vbIndex);

        // Each page inflates its own copy of the same layout with no parent; both are handed to
        // the pager adapter in setupPages.
        firstPage = inflater.inflate(R.layout.view_recommend_stock, null);
        secondPage = inflater.inflate(R.layout.view_recommend_stock, null);

          RecyclerView  rvIndex1 = (RecyclerView) firstPage.findViewById(R.id.rvIndex);
           RecyclerView  rvIndex2 = (RecyclerView) secondPage.findViewById(R.id.rvIndex);


        setupPages(rvIndex1,rvIndex2);

        bindListeners();

        // The first request starts during construction.
        getList();
    }

    private void setupPages(RecyclerView rvIndex1,RecyclerView rvIndex2){
        setRvIndexSet(rvIndex1);
        setRvIndexSet(rvIndex2);
        // Both adapters start with null data and show zero rows until dispatchStocks gives them a
        // list.
        indexAdapter1 = new RecommendStockAdapter(context, null);
        indexAdapter2 = new RecommendStockAdapter(context, null);
        rvIndex1.setAdapter(indexAdapter1);
        rvIndex2.setAdapter(indexAdapter2);

        List<View> pages=new ArrayList<>();
        pages.add(firstPage); //0
        pages.add(secondPage);

        // Titles follow page order: the first string labels the first grid, the second string the
        // other.
        String[] tabTitles= new String[]{
                getContext().getString(R.string.optional_follow_type_3),
                getContext().getString(R.string.optional_follow_type_4)
        };
        TitledViewPagerAdapter pagerAdapter =new TitledViewPagerAdapter(getContext(),pages,tabTitles);
        viewPager.setAdapter(pagerAdapter);
    }



    private void subscribeStockCodes(List<StockBean> list) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Codes go into the array in list order, giving {"info": [code1, code2, ...]} as the
            // subscribe payload.
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(list.get(i).getStockCode());
            }
            jsonObject.put("info", jsonArray);
            WebSocketManager.getInstance().sendMessage(WsMessageType.CMD_SUBSCRIBE, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dispatchStocks() {
        try {
            // Only lists longer than three are split: with five stocks, page one gets items 0 to 2
            // and page two gets items 3 and 4; with three or fewer, neither grid is updated and
            // each keeps what it had.
            if (stocks.size()>3) {
                // subList returns views backed by stocks rather than copies, so both adapters work
                // on the same StockBean objects held in stocks.
                indexAdapter1.setStocks(stocks.subList(0, 3));
                indexAdapter2.setStocks(stocks.subList(3, stocks.size()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        ivOpen.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Logger.info("=addOnPageChangeListener=onPageSelected="+position);
                // Each page change fires a new request, so swiping between the two pages repeats
                // the subscribe and the refresh.
                getList();
            }
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void toggleMoreLayout() {
        // After each toggle exactly one of the banner and the more layout is visible, decided by
        // whether the more layout is currently gone.
        if (llMore.getVisibility() == GONE) {
            llScrollBanner.setVisibility(GONE);
            llMore.setVisibility(VISIBLE);
        } else {
            llScrollBanner.setVisibility(VISIBLE);
            llMore.setVisibility(GONE);
        }
    }

    private void getList() {
        //推荐股票列表请求
        StockRequest.getInstance().fetchParsed(new OkRequest(getContext()), null, new ApiCallback<List<StockBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(List<StockBean> list) {
                super.onSuccess(list);
                // A null result leaves the previous list and views untouched.
                if (list == null) {
                    return;
                }
                stocks = list;
                // An empty list replaces stocks but skips subscribe and refresh, so the views keep
                // showing the previous data.
                if (stocks.size() == 0) {
                    return;
                }
                //订阅股票
                subscribeStockCodes(stocks);
                //刷新 推荐股票
                refreshBanner();
            }
        });
    }


    private void setRvIndexSet(RecyclerView rvIndex) {
        // Three columns, matching the three stocks the first page receives.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rvIndex.setLayoutManager(gridLayoutManager);
    }

    public RecommendStockAdapter getIndexAdapter1() {
        return indexAdapter1;
    }
    public RecommendStockAdapter getIndexAdapter2() {
        return indexAdapter2;
    }

    public BottomScrollBanner getVbIndex() {
        return vbIndex;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons share one action; the visibility check in toggleMoreLayout decides
            // which way the toggle goes.
            case R.id.ivClose:
            case R.id.ivOpen:
                toggleMoreLayout();
                break;
        }
    }

  /**
   * The adapters exist from construction on; a grid whose data is still null ignores the update.
   */
  public  void setUpdateOne(StockBean bean) {
        vbIndex.setUpdateOne(bean);
        indexAdapter1.updateStock(bean);
        indexAdapter2.updateStock(bean);
    }
}
