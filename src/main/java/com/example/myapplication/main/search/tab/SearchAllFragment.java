/*
 * Shows the combined search results page: up to three stocks, rankings, authors and tags, each in
 * its own RecyclerView, plus a "more" row that switches the host SearchAllActivity to that
 * category's tab and an empty layout when nothing matched. The host pushes results in through
 * showSearchResult, which caches each full list and the keyword in fields. onHiddenChanged and
 * setUserVisibleHint later replay those caches into the adapters. Tapping a row saves the keyword
 * to search history, remembers the row's index and opens a detail screen; the onEvent handlers use
 * that remembered index to copy follow state back into the visible row. Stocks can be added to or
 * removed from the optional list in place, and each outcome is broadcast as a StockGroup event.
 */
package com.example.myapplication.main.search.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.fragment.LoadSirFragment;
import com.example.myapplication.base.callback.ActionCallback;
import com.example.myapplication.base.listener.ItemActionListener;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.SearchAllHistoryUtils;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.bean.SearchAllBean;
import com.example.myapplication.bean.SearchAuthorBean;
import com.example.myapplication.bean.SearchBean;
import com.example.myapplication.bean.SearchBoardBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.explore.view.ExploreItemView;
import com.example.myapplication.main.home.adapter.TagAdapter;
import com.example.myapplication.main.home.activity.TagDetailActivity;
import com.example.myapplication.main.home.activity.TopicDetailActivity;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.market.event.StockGroup;
import com.example.myapplication.main.myoptional.decoration.DividerItemDecoration;
import com.example.myapplication.main.myoptional.dialog.GroupingEditDialog;
import com.example.myapplication.main.ranking.RankingDetailActivity;
import com.example.myapplication.main.search.SearchAllActivity;
import com.example.myapplication.main.search.adapter.SearchAuthorAdapter;
import com.example.myapplication.main.search.adapter.SearchOptionalAdapter;
import com.example.myapplication.main.search.adapter.SearchRankingAdapter;
import com.example.myapplication.main.search.event.SearchItem;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAllFragment extends LoadSirFragment {

    /**
     * Tab type read from the "type" argument in loadData; it stays -1 when the fragment was
     * created without arguments.
     */
    private int type = -1;

    private TextView stockTitle;
    private TextView tagTitle;
    private TextView rankingTitle;
    private TextView authorTitle;

    private ExploreItemView stockMore;
    private ExploreItemView rankingMore;
    private ExploreItemView authorMore;
    private ExploreItemView tagMore;

    private NestedScrollView scrollView;
    private LinearLayout emptyLayout;
    private LinearLayout searchAllLayout;
    private RecyclerView stockRecycler;
    private RecyclerView rankingRecycler;
    private RecyclerView authorRecycler;
    private RecyclerView tagRecycler;

    private SearchOptionalAdapter stockAdapter;
    private SearchRankingAdapter rankingAdapter;
    private SearchAuthorAdapter authorAdapter;
    private TagAdapter tagAdapter;

    /**
     * Keyword from the latest show* call; the adapters receive it with their data, and item taps
     * save it to search history when it is non-empty.
     */
    private String keyword;

    /**
     * Set by showSearchResult and forwarded unchanged to the add and remove optional requests.
     */
    private int searchType = 0;
    /**
     * These three hold the index, within the displayed first three rows, of the last ranking,
     * stock or author tapped. The matching onEvent handler inspects only the row at that index, so
     * an event about any other row changes nothing but still triggers a redraw.
     */
    private int rankingPosition = 0;
    private int stockPosition = 0;
    private int authorPosition = 0;

    /**
     * Full, uncapped result lists from the latest search, kept so that the first three can be
     * shown again when the fragment becomes visible.
     */
    private List<SearchBoardBean> boardList;
    private List<SearchBean> stockList;
    private List<SearchAuthorBean> authorList;
    private List<TagBean> tagList;

    /**
     * Puts the tab type into the arguments, where loadData reads it back.
     */
    public static SearchAllFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);

        SearchAllFragment fragment = new SearchAllFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The type is read before the base class loads, and the layout must be inflated before
        // initViews looks up views in it.
        Bundle bundle = this.getArguments();
        if (null != bundle) {
            type = bundle.getInt("type");
        }
        super.loadData(savedInstanceState);
        inflateRootView(R.layout.fragment_search_tab1);
        initViews();
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {

    }

    /**
     * Views are looked up first, then adapters are created, then listeners are bound;
     * bindListeners dereferences both the adapters and the "more" views, so this order is
     * required.
     */
    public void initViews() {

        searchAllLayout = findViewInRoot(R.id.llSearchAll);
        stockTitle = findViewInRoot(R.id.tvStockTitle);
        tagTitle = findViewInRoot(R.id.tvTagTitle);
        rankingTitle = findViewInRoot(R.id.tvRankingTitle);
        authorTitle = findViewInRoot(R.id.tvAuthorTitle);

        stockMore = findViewInRoot(R.id.exploreitemview_stock);
        tagMore = findViewInRoot(R.id.exploreitemview_tag);
        rankingMore = findViewInRoot(R.id.exploreitemview_sort);
        authorMore = findViewInRoot(R.id.exploreitemview_author);

        scrollView = findViewInRoot(R.id.nsv);

        stockRecycler = findViewInRoot(R.id.rv1);
        rankingRecycler = findViewInRoot(R.id.rv2);
        authorRecycler = findViewInRoot(R.id.recyclerview_author);
        tagRecycler = findViewInRoot(R.id.recyclerview_tag);

        emptyLayout = findViewInRoot(R.id.ll_search_empty);

        initAdapters();
        bindListeners();
    }

    @Override
    protected void onLazyPause() {

        super.onLazyPause();
    }

    /**
     * 展示搜索结果，全部为空时显示空布局
     */
    public void showSearchResult(SearchAllBean data, String searchText, int searchType) {
        // The empty-or-content decision looks at all four lists, but each show* call below still
        // runs, so every section's cache, title and "more" row is updated. For example, a result
        // holding only two tags shows the content, hides the stock, ranking and author titles, and
        // lists both tags.
        this.searchType = searchType;
        if ((data.getBoard() != null && data.getBoard().size() != 0) ||
                (data.getSymbol() != null && data.getSymbol().size() != 0) ||
                (data.getUser() != null && data.getUser().size() != 0) ||
                (data.getTag() != null && data.getTag().size() != 0)) {

            showContent();
            showResults();
        } else {
            showSearchEmpty();
        }
        //更新作者数据
        showAuthors(data.getUser(), searchText);
        //更新股票数据
        showStocks(data.getSymbol(), searchText);
        //更新排行榜数据
        showBoards(data.getBoard(), searchText);
        //更新标签数据
        showTags(data.getTag(), searchText);
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }

        // Each "more" row switches the host to the tab holding that category's full results: tags
        // 1, authors 2, stocks 3, rankings 4. The cast requires the host activity to be a
        // SearchAllActivity.
        switch (v.getId()) {
            case R.id.exploreitemview_stock:
                ((SearchAllActivity)activity2).setCurrentTab(3);
                break;
            case R.id.exploreitemview_sort:
                ((SearchAllActivity)activity2).setCurrentTab(4);
                break;
            case R.id.exploreitemview_author:
                ((SearchAllActivity)activity2).setCurrentTab(2);
                break;
            case R.id.exploreitemview_tag:
                ((SearchAllActivity)activity2).setCurrentTab(1);
                break;

        }
    }

    /**
     * 关注作者的事件监听
     */
    public void onEvent(AuthorBean event) {
        // Only the row at authorPosition, the last author tapped, is compared with the event's
        // account id; an index beyond the current list ends the handler without a redraw.
        if (event != null && authorAdapter != null) {
            List<SearchAuthorBean> data = authorAdapter.getData();
            if (data == null || authorPosition >= data.size()) {
                return;
            }
            SearchAuthorBean authorBean = data.get(authorPosition);
            if (authorBean != null && authorBean.getAccount().equals(event.getAccountId())) {
                authorBean.setFollow(event.isWatching());
            }
            authorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 收藏股票的事件监听
     */
    public void onEvent(StockGroup event) {
        if (event != null && stockAdapter != null) {
            // Only the event's first item is read, and only the row at stockPosition is compared
            // with it by symbol. The StockGroup posted by addOptional and removeOptional has this
            // single-item shape.
            StockGroup.Stock agreeUserEvent = event.getItems().get(0);
            List<SearchBean> data = stockAdapter.getData();
            if (data == null || stockPosition >= data.size()) {
                return;
            }
            SearchBean searchBean = data.get(stockPosition);
            if (searchBean != null && searchBean.getSymbol().equals(agreeUserEvent.getName())) {
                searchBean.setFollow(agreeUserEvent.isSelected());
            }
            stockAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 关注排行榜的事件监听
     */
    public void onEvent(SearchItem event) {
        // The row at rankingPosition is matched by board code against the event's name, and takes
        // the event's selected flag as its follow state.
        if (event != null && rankingAdapter != null) {
            List<SearchBoardBean> data = rankingAdapter.getData();
            if (data == null || rankingPosition >= data.size()) {
                return;
            }
            SearchBoardBean rankBean = data.get(rankingPosition);
            if (rankBean != null && rankBean.getCode().equals(event.getName())) {
                rankBean.setFollow(event.getSelected());
            }
            rankingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        Logger.debug("onHiddenChanged     1  hidden: " + hidden);
        // On becoming visible, each adapter is refilled from its cached full list, capped at three
        // rows as in the show* methods, with the cached keyword; a null cache is passed on as
        // null. Titles and "more" rows keep whatever visibility they were last given.
        if (!isHidden()) {
            if (stockAdapter != null) {
                stockAdapter.setDataWithKeyword(stockList != null && stockList.size() > 3 ? stockList.subList(0, 3) : stockList, keyword);
            }
            if (rankingAdapter != null) {
                rankingAdapter.setDataWithKeyword(boardList != null && boardList.size() > 3 ? boardList.subList(0, 3) : boardList, keyword);
            }
            if (authorAdapter != null) {
                authorAdapter.setDataWithKeyword(authorList != null && authorList.size() > 3 ? authorList.subList(0, 3) : authorList, keyword);
            }
            if (tagAdapter != null) {
                tagAdapter.setSearchData(tagList != null && tagList.size() > 3 ? tagList.subList(0, 3) : tagList, keyword);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug("setUserVisibleHint     1  isVisibleToUser: " + isVisibleToUser);
        // On becoming visible, any board still marked selected whose code now appears in
        // StockGroupRequest's unfollowed ranks loses the mark, and the first three boards are
        // redisplayed. showBoards marks the same bean objects held in boardList, so clearing them
        // here undoes marks set there.
        if (isVisibleToUser) {
            if (rankingAdapter != null && boardList != null && boardList.size() != 0) {
                List<RankBean> unfollowedRanks = StockGroupRequest.getInstance().getUnfollowedRanks();
                for (SearchBoardBean myInFollowRankBean : boardList) {
                    for (RankBean unfollowedRank : unfollowedRanks) {
                        if (myInFollowRankBean.isSel() && myInFollowRankBean.getCode().equals(unfollowedRank.getCode())) {
                            myInFollowRankBean.setSel(false);//取消关注
                        }
                    }
                }
                rankingAdapter.setDataWithKeyword(boardList.size() > 3? boardList.subList(0, 3): boardList, keyword);
            }
        }
    }

    /**
     * 添加自选
     */
    private void addOptional(SearchBean item, int position) {
        try {
            // The request body is {"stockList": [symbol]}, one stock per call.
            JSONObject params = new JSONObject();
            JSONArray stocks = new JSONArray();
            stocks.put(item.getSymbol());
            params.put("stockList", stocks);

            OkRequest okRequest = new OkRequest(activity2);
            // On success the bean is updated in place, the symbol is recorded through
            // addSearchKeyword and the list is redrawn. A snackbar anchored on the stock list then
            // offers an action that opens GroupingEditDialog for this stock, and a one-item
            // StockGroup with selected true is posted. On failure only the server message is shown
            // as a toast.
            StockGroupRequest.getInstance().sortStockGroupAfterLogin(okRequest, params, searchType, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    CustomToastUtils.showShortToast(activity2, msg);
                }

                @Override
                public void showMessage(String s) {
                    super.showMessage(s);
                    item.setAdd(true);
                    item.setFollow(true);
                    StockGroupRequest.getInstance().addSearchKeyword(item.getSymbol());
                    stockAdapter.notifyDataSetChanged();

                    showAddSuccess(stockRecycler, new ActionCallback() {
                        @Override
                        public void onAction() {
                            StockBean stock = new StockBean();
                            stock.setStockName(item.getName());
                            stock.setStockCode(item.getSymbol());
                            GroupingEditDialog.newInstance(stock).show(getChildFragmentManager(), "dialog");
                        }
                    });

                    StockGroup group = new StockGroup();
                    List<StockGroup.Stock> listReNew = new ArrayList<>();
                    StockGroup.Stock stockId = new StockGroup.Stock();
                    stockId.setSelected(true);
                    stockId.setName(item.getSymbol());
                    listReNew.add(stockId);
                    group.setItems(listReNew);
                    EventBus.getDefault().post(group);
                }
            });
        } catch (JSONException e) {

            // If building the body fails, no request is sent and only the stack trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * 删除自选
     */
    private void removeOptional(SearchBean item, int position) {
        try {
            JSONObject params = new JSONObject();
            JSONArray stocks = new JSONArray();
            stocks.put(item.getSymbol());
            params.put("stockList", stocks);

            // A progress dialog is shown before the request and dismissed in both the failure and
            // the success callback.
            DialogManagerImpl.create(activity2).show();
            OkRequest okRequest = new OkRequest(activity2);
            // Mirrors addOptional: success clears the added and follow flags, drops the symbol
            // through removeSearchKeyword and posts a StockGroup with selected false, but offers
            // no snackbar.
            StockGroupRequest.getInstance().deleteStockGroupAfterLogin(okRequest, params, searchType, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    DialogManagerImpl.dismissCurrent();
                    CustomToastUtils.showShortToast(activity2, msg);
                }

                @Override
                public void showMessage(String s) {
                    super.showMessage(s);
                    DialogManagerImpl.dismissCurrent();
                    item.setAdd(false);
                    item.setFollow(false);
                    StockGroupRequest.getInstance().removeSearchKeyword(item.getSymbol());
                    stockAdapter.notifyDataSetChanged();

                    StockGroup group = new StockGroup();
                    List<StockGroup.Stock> listReNew = new ArrayList<>();
                    StockGroup.Stock stockId = new StockGroup.Stock();
                    stockId.setSelected(false);
                    stockId.setName(item.getSymbol());
                    listReNew.add(stockId);
                    group.setItems(listReNew);
                    EventBus.getDefault().post(group);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {

        // All four "more" rows route to onClick, which picks the tab.
        stockMore.setOnClickListener(this);
        rankingMore.setOnClickListener(this);
        authorMore.setOnClickListener(this);
        tagMore.setOnClickListener(this);

        // A stock tap stores the row index in stockPosition before opening the detail screen, so a
        // follow change made there can be matched back by onEvent(StockGroup).
        stockAdapter.setOnItemClickListener(new OnItemClickListener<SearchBean>() {

            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, SearchBean model) {

                if (!TextUtils.isEmpty(keyword)) {
                    SearchAllHistoryUtils.addHistory(keyword);
                }

                stockPosition = position;

                StockDetailActivity.openFromSearch(activity2, model);
                Logger.debug("setOnItemClickListener  stock: " + keyword);
            }
        });

        stockAdapter.setListener(new ItemActionListener<SearchBean>() {

            @Override
            public void onItemAction(int actionId, int position, SearchBean item) {

                // The add-optional icon toggles membership: a followed stock is removed, and any
                // other stock is added.
                if (actionId == R.id.ivAddOptional) {
                    if (item.isFollow()) {
                        removeOptional(item, position);
                    } else {
                        addOptional(item, position);
                    }
                }
            }
        });

        // Rankings follow the same pattern; rankingPosition is the index that onEvent(SearchItem)
        // later checks.
        rankingAdapter.setOnItemClickListener(new OnItemClickListener<SearchBoardBean>() {

            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, SearchBoardBean model) {

                if (!TextUtils.isEmpty(keyword)) {
                    SearchAllHistoryUtils.addHistory(keyword);
                }

                rankingPosition = position;

                Logger.debug("setOnItemClickListener  rank: " + keyword);
                RankingDetailActivity.start(activity2, model);
            }
        });

        // Authors are opened by id; authorPosition is the index that onEvent(AuthorBean) later
        // checks.
        authorAdapter.setOnItemClickListener(new OnItemClickListener<SearchAuthorBean>() {

            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, SearchAuthorBean model) {

                if (!TextUtils.isEmpty(keyword)) {
                    SearchAllHistoryUtils.addHistory(keyword);
                }

                authorPosition = position;

                Logger.debug("setOnItemClickListener  auth: " + keyword);
                AuthorHomeActivity.startByCode(activity2, model.getId());
            }
        });

        // Tag taps save history even when the model is null, then route by classify code: "topic"
        // opens TopicDetailActivity and any other code opens TagDetailActivity. No index is
        // stored, since none of this class's event handlers targets tags.
        tagAdapter.setOnItemClickListener(new OnItemClickListener<TagBean>() {

            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, TagBean model) {
                if (!TextUtils.isEmpty(keyword)) {
                    SearchAllHistoryUtils.addHistory(keyword);
                }
                if (model == null) {
                    return;
                }
                if ("topic".equals(model.getClassifyCode())) {
                    TopicDetailActivity.start(activity2, model.getId(), 0);
                } else {
                    TagDetailActivity.startById(activity2, model.getId());
                }
            }
        });

        // Any touch on the results hides the keyboard; returning false leaves the touch
        // unconsumed, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                CommonUtils.hideKeyboard(activity2);
                return false;
            }
        });
    }

    /**
     * Caches the list and keyword even when the keyword is empty, in which case the views are left
     * unchanged. More than three authors shows the "more" row, and the adapter gets at most the
     * first three: 5 authors give rows 0-2 with "more" visible, while 3 give all three without it.
     */
    private void showAuthors(List<SearchAuthorBean> users, String keyword) {

        authorList = users;
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (users != null && users.size() > 0) {
            authorTitle.setVisibility(View.VISIBLE);
        } else {
            // With no authors, the title and "more" are hidden and the adapter's rows cleared.
            authorTitle.setVisibility(View.GONE);
            authorMore.setVisibility(View.GONE);
            authorAdapter.setDataWithKeyword(null, keyword);
            return;
        }

        if (users.size() <= 3) {
            authorMore.setVisibility(View.GONE);
        } else {
            authorMore.setVisibility(View.VISIBLE);
        }

        int authorCount = users.size() < 3? users.size(): 3;
        if (authorAdapter != null) {
            authorAdapter.setDataWithKeyword(users.subList(0, authorCount), keyword);
        }
    }

    /**
     * Unlike showAuthors, a null or empty list is replaced by an empty one and falls through, so
     * "more" is hidden and the adapter receives an empty sublist instead of null. The cached
     * stockList keeps the original value, which may be null.
     */
    private void showStocks(List<SearchBean> stock, String keyword) {

        stockList = stock;
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (stock != null && stock.size() > 0) {
            stockTitle.setVisibility(View.VISIBLE);
        } else {
            stockTitle.setVisibility(View.GONE);
            stock = new ArrayList<>();
        }
        if (stock.size() <= 3) {
            stockMore.setVisibility(View.GONE);
        } else {
            stockMore.setVisibility(View.VISIBLE);
        }

        int statusCount = stock.size() < 3? stock.size(): 3;
        if (stockAdapter != null) {
            stockAdapter.setDataWithKeyword(stock.subList(0, statusCount), keyword);
        }
    }

    /**
     * Handles null the same way as showStocks. Before display, each of the first three boards
     * whose code is among StockGroupRequest's followed ranks is marked selected; this method only
     * sets marks, and setUserVisibleHint removes them.
     */
    private void showBoards(List<SearchBoardBean> board, String keyword) {

        boardList = board;
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (board != null && board.size() > 0) {
            rankingTitle.setVisibility(View.VISIBLE);
        } else {
            rankingTitle.setVisibility(View.GONE);
            board = new ArrayList<>();
        }

        if (board.size() <= 3) {
            rankingMore.setVisibility(View.GONE);
        } else {
            rankingMore.setVisibility(View.VISIBLE);
        }

        int rankingCount = board.size() < 3? board.size(): 3;
        if (rankingAdapter != null) {
            // The nested loop compares each shown board with every followed rank, so at most three
            // times the number of followed ranks comparisons.
            List<RankBean> followList = StockGroupRequest.getInstance().getFollowedRanks();
            List<SearchBoardBean> searchBoardBeans = board.subList(0, rankingCount);
            for (SearchBoardBean sub: searchBoardBeans) {
                for (RankBean add: followList) {
                    if (sub.getCode().equals(add.getCode())) {
                        sub.setSel(true);//选中已关注
                    }

                }
            }
            rankingAdapter.setDataWithKeyword(searchBoardBeans, keyword);
        }
    }

    private void showTags(List<TagBean> tag, String keyword) {

        tagList = tag;
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Same rules as showAuthors: an empty list hides the title and "more" and clears the
        // adapter's rows.
        if (tag != null && tag.size() > 0) {
            tagTitle.setVisibility(View.VISIBLE);
        } else {
            tagTitle.setVisibility(View.GONE);
            tagMore.setVisibility(View.GONE);
            tagAdapter.setSearchData(null, keyword);
            return;
        }

        if (tag.size() <= 3) {
            tagMore.setVisibility(View.GONE);
        } else {
            tagMore.setVisibility(View.VISIBLE);
        }

        // Tags go through setSearchData instead of setDataWithKeyword, and are capped at three
        // like the other sections.
        int tagCount = tag.size() < 3? tag.size(): 3;
        if (tagAdapter != null) {
            tagAdapter.setSearchData(tag.subList(0, tagCount), keyword);
        }
    }

    /**
     * Each adapter starts with null data and is filled later by the show* methods; only the stock
     * list gets a vertical divider.
     */
    private void initAdapters() {

        stockRecycler.setLayoutManager(new LinearLayoutManager(activity2));

        stockRecycler.addItemDecoration(new DividerItemDecoration(activity2, LinearLayoutManager.VERTICAL));
        stockAdapter = new SearchOptionalAdapter(activity2, null);
        stockRecycler.setAdapter(stockAdapter);

        rankingRecycler.setLayoutManager(new LinearLayoutManager(activity2));

        rankingAdapter = new SearchRankingAdapter(activity2, null);
        rankingRecycler.setAdapter(rankingAdapter);

        authorRecycler.setLayoutManager(new LinearLayoutManager(activity2));

        authorAdapter = new SearchAuthorAdapter(activity2, null);
        authorRecycler.setAdapter(authorAdapter);

        tagRecycler.setLayoutManager(new LinearLayoutManager(activity2));

        tagAdapter = new TagAdapter(activity2, null, TagAdapter.MODE_SEARCH);
        tagRecycler.setAdapter(tagAdapter);
    }

    private void showSearchEmpty() {

        // The null checks turn this into a no-op if it is called before initViews has found the
        // views.
        if (emptyLayout != null && scrollView != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * The inverse of showSearchEmpty: the empty layout is hidden and the scroll view holding the
     * four sections is shown.
     */
    private void showResults() {

        if (emptyLayout != null && scrollView != null) {
            emptyLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }
}
