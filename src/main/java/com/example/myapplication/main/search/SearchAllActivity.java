/*
 * Searches several result categories as the user types, and shows saved search history while the
 * box is empty. Each text change queues a delayed SEARCH message. SearchHandler runs search only
 * if the text has not changed since then. search requests all categories at once, and
 * showSearchResult marks the stock symbols already in the followed list before handing each
 * category to its tab fragment. The "from" extra decides between a two-tab layout (from == 7) and
 * a five-tab layout, and it also decides how the followed list is built. initTabs must have
 * created the fragments before any result arrives, and stockGroupId is shared between
 * showSearchResult and the fragments.
 */
package com.example.myapplication.main.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.example.myapplication.base.activity.CoreActivity;
import com.example.myapplication.base.adapter.FragmentListPagerAdapter;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.SearchAllHistoryUtils;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.bean.SearchAllBean;
import com.example.myapplication.bean.SearchBean;
import com.example.myapplication.bean.StockGroupSearchBean;
import com.example.myapplication.main.api.SearchRequest;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.home.view.HomeHotDiscussionView;
import com.example.myapplication.main.search.adapter.SearchHistoryAdapter;
import com.example.myapplication.main.search.tab.AuthorSearchFragment;
import com.example.myapplication.main.search.tab.BoardSearchFragment;
import com.example.myapplication.main.search.tab.SearchAddStockFragment;
import com.example.myapplication.main.search.tab.SearchAllFragment;
import com.example.myapplication.main.search.tab.SearchTagFragment;
import com.example.myapplication.main.search.tab.StockSearchFragment;
import com.flyco.tablayout.ext.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAllActivity extends CoreActivity {

    /**
     * What code of the debounced search message; afterTextChanged posts it and SearchHandler only
     * acts on this value.
     */
    private static final int SEARCH = 0x1;

    LinearLayout parentLayout;
    LinearLayout searchLayout;
    private TextView titleView;

    ImageView delView;
    ImageView cleanEditView;
    private EditText searchEdit;
    LinearLayout searchHistoryLayout;
    private LinearLayout searchHistoryContainer;
    HomeHotDiscussionView hotDiscussionView;

    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    SearchAllFragment generalFragment;
    SearchTagFragment tagFragment;
    AuthorSearchFragment userFragment;
    StockSearchFragment symbolFragment;
    BoardSearchFragment boardFragment;

    RecyclerView historyRecycler;
    SearchHistoryAdapter historyAdapter;

    /**
     * Pending searches live on this handler, so onDestroy removes its messages to stop a delayed
     * search from running after the activity is gone.
     */
    private Handler handler = new SearchHandler();
    private String title = "";
    /**
     * Read by initSearchBar, initTabs and showSearchResult, so it must be set by handleExtras
     * before initViews runs.
     */
    private int from;

    //专门为添加自选股而写的Fragment
    private SearchAddStockFragment addStockFragment;
    private SearchAddStockFragment watchlistFragment;
    /**
     * Stays 0 unless showSearchResult finds a search condition with a non-zero id; it is passed to
     * the fragments with every result.
     */
    private int stockGroupId = 0;
    /**
     * Updated only by the tab select listener in initTabs.
     */
    private int currentTab = 0;

    /**
     * Passing an empty title keeps the layout's title, or the add-stock title when from is 7.
     */
    public static void start(Activity activity, final int from) {
        startWithTitle(activity, "", from);
    }


    /**
     * A null activity starts nothing; the extra keys must match those read in handleExtras.
     */
    public static void startWithTitle(Activity activity, final String title, final int from) {
        if (activity != null) {
            Intent intent = new Intent(activity, SearchAllActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("from", from);

            activity.startActivity(intent);
        }
    }

    /**
     * Builds the followed symbol list and flags each returned symbol with it. For example,
     * followedList ["AAPL"] with results AAPL and MSFT sets AAPL added and MSFT not added.
     */
    private void showSearchResult(SearchAllBean bean) {
        List<String> followedList = new ArrayList<>();
        // For from 3 and 4 no flags are changed and stockGroupId keeps its last value.
        if (from != 4 && from != 3) {
            if (from == 2) {
                StockGroupSearchBean searchBean = StockGroupRequest.getInstance().getSearchCondition();//获取搜索条件
                // A null condition leaves followedList empty and stockGroupId unchanged, so the
                // marking below is skipped.
                if (searchBean != null) {
                    if (searchBean.getId() != 0) {
                        //有分组
                        followedList = searchBean.getStockList();
                        stockGroupId = searchBean.getId();
                    } else {
                        //没分组
                        followedList = StockGroupRequest.getInstance().getSearchKeywords();
                        stockGroupId = 0;
                    }
                }

            } else {
                followedList = StockGroupRequest.getInstance().getSearchKeywords();
                stockGroupId = 0;
            }


            // With an empty or null followed list the server's flags are left as they are rather
            // than cleared.
            if (bean.getSymbol() != null && followedList != null && followedList.size() > 0) {
                for (int i = 0; i < bean.getSymbol().size(); i++) {
                    SearchBean result = bean.getSymbol().get(i);
                    result.setAdd(followedList.contains(result.getSymbol()));
                }
            }
        }

        // In the from == 7 layout only addStockFragment exists, so only symbol results are
        // delivered; the five fragments below are null there, hence the null checks.
        if (from == 7) {
            addStockFragment.updateSearch(bean.getSymbol(), searchEdit.getText().toString().trim(), stockGroupId);
        } else {
            if (generalFragment != null) {
                generalFragment.showSearchResult(bean, searchEdit.getText().toString().trim(), stockGroupId);
            }
            if (tagFragment != null) {
                tagFragment.showTags(bean.getTag(), searchEdit.getText().toString().trim());
            }
            if (userFragment != null) {
                userFragment.setSearchResults(bean.getUser(), searchEdit.getText().toString().trim());
            }
            if (symbolFragment != null) {
                symbolFragment.setSearchResults(bean.getSymbol(), searchEdit.getText().toString().trim(), stockGroupId);
            }
            if (boardFragment != null) {
                boardFragment.setSearchResults(bean.getBoard(), searchEdit.getText().toString().trim());
            }
        }

    }

    /**
     * Empty text (null or "") returns to the history panel without a request; text of spaces only
     * is not empty here and is sent as is.
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            showHistoryPanel();
            cleanEditView.setVisibility(View.INVISIBLE);
            return;
        }
        // The results panel is shown before the response arrives. On failure it keeps whatever
        // results it showed before.
        cleanEditView.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        searchHistoryLayout.setVisibility(View.GONE);
        SearchRequest.getInstance().searchAll(new OkRequest(activity), new HttpParams(), keyword, new ApiCallback<SearchAllBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }

            @Override
            public void onSuccess(SearchAllBean result) {
                super.onSuccess(result);
                // A null result leaves the tabs unchanged.
                if (result != null) {
                    showSearchResult(result);
                }
            }
        });
    }

    /**
     * The order matters: views are bound first, initHistoryList creates the adapter that
     * showHistoryPanel fills, and initTabs creates the fragments that later results are sent to.
     */
    private void initViews() {
        cleanEditView = findViewById(R.id.ivCleanEdit);
        delView = findViewById(R.id.ivDel);
        searchEdit = findViewById(R.id.etContent);
        searchLayout = findViewById(R.id.llSearch);
        tabLayout = findViewById(R.id.stlSearch);
        viewPager = findViewById(R.id.vpSearch);
        searchHistoryLayout = findViewById(R.id.llSearchHistory);
        historyRecycler = findViewById(R.id.rvHistory);
        parentLayout = findViewById(R.id.ll_search_parent);
        titleView = findViewById(R.id.tv_search_title);
        searchHistoryContainer = findViewById(R.id.ll_search_histry);
        hotDiscussionView = findViewById(R.id.hotDiscussionView);

        initSearchBar();

        bindListeners();

        initHistoryList();

        initTabs();

        showHistoryPanel();

        loadRanking();//加载完整排行榜

    }

    private void initSearchBar() {
        // Top padding equal to the status bar height keeps content below it, since
        // isFullscreenStatusBar returns true.
        parentLayout.setPadding(0, DeviceUtils.getStatusBarHeightRes(), 0, 0);
        // The two-tab layout uses equal tab widths with a background indicator.
        if (from == 7) {
            titleView.setText(activity.getString(R.string.posts_search_add_stock));
            tabLayout.setTabSpaceEqual(true);
            tabLayout.setBgIndicator(true);
            tabLayout.setIndicatorWidth(0);
            tabLayout.setTextsize(14);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            lp.setMargins(0, CommonUtils.sp2px(15), 0, 0);
            tabLayout.setLayoutParams(lp);
        } else {
            // On a 360 dp wide screen the English tabs get 15.84 padding, and the others get a
            // fixed width of 72, a fifth of the width for the five tabs.
            if (FontHelper.isEnglish()) {
                tabLayout.setTabPadding((float) (DeviceUtils.getScreenWidthDp() * 0.044));
            } else {
                tabLayout.setTabWidth((float) (DeviceUtils.getScreenWidthDp() * 0.2));
            }
        }

        // Runs after the add-stock title is set, so a non-empty extra title overrides it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // The keyboard is requested on a fresh Handler 100 ms later instead of immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showKeyboard(activity, searchEdit);
            }
        }, 100);
        // The IME action only saves the trimmed text to history and hides the keyboard; searching
        // is left to the text watcher. Returning false lets the default action handling proceed.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String content = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    SearchAllHistoryUtils.addHistory(content);
                }
                CommonUtils.hideKeyboard(activity);
                return false;
            }
        });

        hotDiscussionView.getData();

    }

    private void initTabs() {
        // The order must match the fragments added below: general, tag, author, stock, board at
        // indices 0 to 4.
        String[] titles = new String[]{getString(R.string.business_history_sel_type_1), getString(R.string.search_tab_tag), getString(R.string.string_comment_author), getString(R.string.business_stock_name_posts), getString(R.string.ranking_title2)};//0综合 1标签 2作者 3股票 4板块
        String[] addstockTitles = new String[]{activity.getString(R.string.business_stock_name_posts), activity.getString(R.string.posts_search_watchlist)};

        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<>();
        if (from == 7) {
            addStockFragment = SearchAddStockFragment.newInstance(0);
            watchlistFragment = SearchAddStockFragment.newInstance(1);
            fragments.add(addStockFragment);
            fragments.add(watchlistFragment);
        } else {
            generalFragment = SearchAllFragment.newInstance(0);
            tagFragment = SearchTagFragment.newInstance(1);
            userFragment = AuthorSearchFragment.newInstance(2);
            symbolFragment = StockSearchFragment.newInstance(3);
            boardFragment = BoardSearchFragment.newInstance(4);
            fragments.add(generalFragment);
            fragments.add(tagFragment);
            fragments.add(userFragment);
            fragments.add(symbolFragment);
            fragments.add(boardFragment);
        }

        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page's fragment alive, so hidden tabs can
        // still receive results.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The title array must have as many entries as the fragment list, which is 2 or 5.
        tabLayout.setViewPager(viewPager, from == 7 ? addstockTitles : titles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                currentTab = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    private void initHistoryList() {
        // Row-wise wrapping lays the history keys out as chips, and vertical scrolling is disabled
        // on the recycler.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        historyRecycler.setLayoutManager(layoutManager);
        // Starts with no data; showHistory fills it.
        historyAdapter = new SearchHistoryAdapter(activity, null);
        historyRecycler.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new OnItemClickListener<SearchBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, SearchBean item) {
                // Setting the text fires the text watcher, so the tapped key is searched after the
                // debounce; the cursor is placed at its end.
                if (!TextUtils.isEmpty(item.getKey())) {
                    SearchAllHistoryUtils.addHistory(item.getKey());
                    searchEdit.setText(item.getKey());
                    searchEdit.setSelection(item.getKey().length());
                }
            }
        });
    }

    /**
     * The returned ranks are all marked selected and stored as the followed ranks. A null or empty
     * result leaves the stored ranks unchanged.
     */
    private void loadRanking() {
        // No extra params are passed, and a failure only runs the base callback.
        StockGroupRequest.getInstance().loadFollowedRanks(new OkRequest(activity), null, new ApiCallback<List<RankBean>>() {

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }

            @Override
            public void onSuccess(List<RankBean> result) {
                super.onSuccess(result);

                if (result != null && result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        result.get(i).setSel(true);
                    }

                    StockGroupRequest.getInstance().setFollowedRanks(result);
                }
            }
        });
    }


    /**
     * Reveals the history only when it is non-empty; an empty history leaves visibility as it was,
     * and clearHistory is what hides it.
     */
    private void showHistory() {
        List<SearchBean> historyList = SearchAllHistoryUtils.getAllHistory();
        //展示历史记录
        if (historyList != null && historyList.size() != 0) {
            searchHistoryContainer.setVisibility(View.VISIBLE);
            historyRecycler.setVisibility(View.VISIBLE);
            historyAdapter.setData(historyList);
        }
    }


    private void bindListeners() {


        // The activity itself handles these clicks in onClick.
        cleanEditView.setOnClickListener(this);
        delView.setOnClickListener(this);
        findViewById(R.id.iv_search_back).setOnClickListener(this);
        //监听编辑框内容变化
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            // Debounce: each change cancels the pending search. The text is searched only after
            // 500 ms without further edits; empty text then brings back the history.
            @Override
            public void afterTextChanged(Editable s) {
                // Guards against a missing handler, in which case nothing is searched.
                if (handler == null) {
                    return;
                }
                if (handler.hasMessages(SEARCH)) {
                    handler.removeMessages(SEARCH);
                }
                // obj records the text at this moment so SearchHandler can tell whether it is
                // still current.
                Message message = Message.obtain();
                message.what = SEARCH;
                message.obj = s.toString();
                // Any edit within 500 ms removes this message above, so only the last text is
                // searched.
                handler.sendMessageDelayed(message, 500);
            }
        });
    }

    //显示搜索历史，隐藏搜索结果板块
    private void showHistoryPanel() {
        searchLayout.setVisibility(View.GONE);
        searchHistoryLayout.setVisibility(View.VISIBLE);
        showHistory();
    }

    /**
     * Empties the adapter and both stored histories, then hides the list; typing later does not
     * restore it until showHistory finds entries again.
     */
    private void clearHistory() {
        historyAdapter.setData((List<SearchBean>) null);
        SearchAllHistoryUtils.clearAllHistory();
        SearchAllHistoryUtils.clearHistory();
        searchHistoryContainer.setVisibility(View.GONE);
        historyRecycler.setVisibility(View.GONE);
    }

    private void clearInput() {
        // The empty text triggers the watcher, so 500 ms later search("") switches back to the
        // history panel.
        searchEdit.setText("");
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // A missing "title" gives null, which TextUtils.isEmpty treats as empty; a missing "from"
        // gives 0 and the five-tab layout.
        title = extras.getString("title");
        from = extras.getInt("from");
    }

    /**
     * Does nothing if it is called before initViews has bound the tab layout.
     */
    public void setCurrentTab(int tab) {
        if (tabLayout != null) {
            tabLayout.setCurrentTab(tab);
        }
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_search_all);
        initViews();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks that AppUtils.isClickAllowed rejects are dropped before dispatch.
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_search_back:
                finish();
                break;
            case R.id.ivDel:
                //清空历史记录
                clearHistory();

                break;

            case R.id.ivCleanEdit:
                //清除输入
                clearInput();
                break;
        }
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Passing null removes every pending message, including a queued SEARCH.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * An inner class, so it reads searchEdit and calls search on this activity.
     */
    private class SearchHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == SEARCH) {
                // Both this text and msg.obj are untrimmed, so they are compared exactly; a
                // message whose text was since edited is skipped.
                String keyword = searchEdit.getText().toString();
                //这个判断其实可以省略，因为搜索的时候，只要输入框内容变化，就之前的搜索就去掉了(handler.removeMessages(SEARCH))
                //这里加上可以更健壮吧
                if (msg.obj.toString().equals(keyword)) {
                    search(keyword);
                }
            }
        }
    }
}
