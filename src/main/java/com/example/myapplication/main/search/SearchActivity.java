/*
 * A stock search screen in which every text change in the input runs a search, and empty input
 * shows stored history instead. fromType chooses the mode. With 3 or 4 it calls loadSearchDefault,
 * keeps only tradable results, and a tapped result is posted as an EventSearchStockBean before the
 * screen finishes. Any other value calls loadSearchSuggestions, marks results already in a target
 * list through showResults, and a tapped result opens stock detail. The add button calls addStock
 * or removeStock against stockGroupId, which showResults sets. A LoadService wrapped around the
 * list switches between content and empty states.
 */
package com.example.myapplication.main.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.example.myapplication.base.activity.CoreActivity;
import com.example.myapplication.base.callback.ActionCallback;
import com.example.myapplication.base.listener.ItemActionListener;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.SearchHistoryUtils;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.SearchBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.StockGroupSearchBean;
import com.example.myapplication.bean.eventbus.EventSearchStockBean;
import com.example.myapplication.main.api.SearchRequest;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.myoptional.decoration.DividerItemDecoration;
import com.example.myapplication.main.myoptional.dialog.GroupingEditDialog;
import com.example.myapplication.main.search.adapter.SearchStockAdapter;
import com.example.myapplication.main.search.loadsir.SearchEmptyCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.kingja.loadsir.callback.Callback;
import com.torbelor.westmoney.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends CoreActivity {

    private String title = "";
    TextView cancelButton;
    ImageView clearButton;
    ImageView deleteButton;
    EditText searchInput;
    RecyclerView historyList;
    LinearLayout historyLayout;
    public LoadService loadService;
    private int fromType;
    SearchStockAdapter historyAdapter;
    private int stockGroupId = 0;

    public static void start(Activity activity, int fromType) {
        // Delegates with an empty title.
        start(activity, "", fromType);
    }

    public static void start(Activity activity, String title, int fromType) {
        // A null activity makes the call do nothing.
        if (activity != null) {
            Intent intent = new Intent(activity, SearchActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("from", fromType);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // The keys "title" and "from" must match those written in start.
        this.title = extras.getString("title");
        this.fromType = extras.getInt("from");
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return false;
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // The layout must be set before initViews, since every view is looked up by id from it.
        setContentView(R.layout.activity_search);
        initViews();
    }

    /**
     * Sends {"stockList":[symbol]} to add one symbol to the group in stockGroupId. On success it
     * marks the bean as added, records the symbol through addSearchKeyword and redraws the row at
     * the position captured at tap time. It then offers a snackbar whose action opens the grouping
     * dialog.
     */
    private void addStock(final SearchBean bean, final int position) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(bean.getSymbol());
            jsonObject.put("stockList", array);

            // The progress dialog is shown before the request and dismissed in both the failure
            // and the success branch.
            DialogManagerImpl.create(this.context).show();
            StockGroupRequest.getInstance().sortStockGroupAfterLogin(new OkRequest(this.context), jsonObject, stockGroupId, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    DialogManagerImpl.dismissCurrent();
                    CustomToastUtils.showShortToast(SearchActivity.this.context, msg);
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    DialogManagerImpl.dismissCurrent();
                    bean.setAdd(true);
                    // showResults reads getSearchKeywords when marking results, so this call
                    // affects how later results are flagged.
                    StockGroupRequest.getInstance().addSearchKeyword(bean.getSymbol());
                    SearchActivity.this.historyAdapter.updateItem(position, bean);

                    SnackBarHelper.showSnackBar(SearchActivity.this.historyLayout, new ActionCallback() {
                        @Override
                        public void onAction() {
                            // The dialog takes a StockBean, so one is built from the search
                            // result's name and symbol only.
                            StockBean temp = new StockBean();
                            temp.setStockName(bean.getName());
                            temp.setStockCode(bean.getSymbol());
                            GroupingEditDialog.newInstance(temp).show(SearchActivity.this.getSupportFragmentManager(), "dialog");
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of addStock with the same one-symbol payload: it calls deleteStockGroupAfterLogin,
     * clears the added flag, removes the keyword and redraws the row, with no snackbar.
     */
    private void removeStock(final SearchBean beanToRemove, final int position) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(beanToRemove.getSymbol());
            jsonObject.put("stockList", array);

            DialogManagerImpl.create(this.context).show();
            StockGroupRequest.getInstance().deleteStockGroupAfterLogin(new OkRequest(this.context), jsonObject, stockGroupId, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    DialogManagerImpl.dismissCurrent();
                    CustomToastUtils.showShortToast(SearchActivity.this.context, msg);
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    DialogManagerImpl.dismissCurrent();
                    beanToRemove.setAdd(false);
                    StockGroupRequest.getInstance().removeSearchKeyword(beanToRemove.getSymbol());
                    SearchActivity.this.historyAdapter.updateItem(position, beanToRemove);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void search(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            // INVISIBLE keeps the clear button's space in the layout while hiding it.
            this.clearButton.setVisibility(View.INVISIBLE);
            showHistory();
            return;
        }
        this.clearButton.setVisibility(View.VISIBLE);
        this.historyLayout.setVisibility(View.GONE);
        // Modes 3 and 4 use the default search and do their own tradable filtering here; every
        // other mode goes through showResults.
        if (4 == this.fromType || 3 == this.fromType) {
            SearchRequest.getInstance().loadSearchDefault(new OkRequest(this.context), null, keyword, new ApiCallback<List<SearchBean>>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(List<SearchBean> list) {
                    super.onSuccess(list);
                    // Drops stale responses. Typing "ab" then "abc" sends two requests, and if the
                    // "ab" reply comes last it is ignored because the input now reads "abc".
                    if (!keyword.equals(SearchActivity.this.searchInput.getText().toString().trim())) {
                        return;
                    }
                    if (list == null || list.size() == 0) {
                        SearchActivity.this.showEmptyState();
                    } else {
                        // only tradable stocks can be picked from here
                        List<SearchBean> dataList = new ArrayList();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isTradable()) {
                                dataList.add(list.get(i));
                            }
                        }
                        // A non-empty reply with no tradable entries still shows the empty state.
                        if (dataList.isEmpty()) {
                            SearchActivity.this.showEmptyState();
                            return;
                        }
                        SearchActivity.this.showContentState();
                        SearchActivity.this.historyAdapter.setData(dataList);
                    }
                }
            });
        } else {
            SearchRequest.getInstance().loadSearchSuggestions(new OkRequest(this.context), null, keyword, new ApiCallback<List<SearchBean>>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(List<SearchBean> list) {
                    super.onSuccess(list);
                    if (!keyword.equals(SearchActivity.this.searchInput.getText().toString().trim())) {
                        return;
                    }
                    if (list == null || list.size() == 0) {
                        SearchActivity.this.showEmptyState();
                    } else {
                        SearchActivity.this.showResults(list);
                    }
                }
            });
        }
    }

    /**
     * Only modes other than 3 and 4 get membership marking; modes 3 and 4 go straight to display,
     * including history loaded by loadHistory.
     */
    private void showResults(List<SearchBean> list) {
        int i;
        if (4 != this.fromType && 3 != this.fromType) {
            if (list == null) {
                return;
            }
            List<String> targetStockList = null;
            // Mode 2 takes its target from getSearchCondition. A null condition returns without
            // showing anything. A non-zero id uses that group's stock list and id, and id 0 falls
            // back to the search keywords with group 0.
            if (this.fromType == 2) {
                StockGroupSearchBean groupSearchBean = StockGroupRequest.getInstance().getSearchCondition();
                if (groupSearchBean == null) {
                    return;
                }
                if (groupSearchBean.getId() != 0) {
                    targetStockList = groupSearchBean.getStockList();
                    this.stockGroupId = groupSearchBean.getId();
                } else {
                    targetStockList = StockGroupRequest.getInstance().getSearchKeywords();
                    this.stockGroupId = 0;
                }
            } else {
                targetStockList = StockGroupRequest.getInstance().getSearchKeywords();
                this.stockGroupId = 0;
            }
            // mark results that are already in the target stock list
            if (targetStockList != null && targetStockList.size() > 0) {
                i = 0;
                while (true) {
                    if (i >= list.size()) {
                        break;
                    }
                    SearchBean b = list.get(i);
                    // For a target list [A, C] and results A and B, A is flagged as added and B is
                    // not.
                    b.setAdd(targetStockList.contains(b.getSymbol()));
                    i++;
                }
            }
        }
        showContentState();
        this.historyAdapter.setData((List) list);
    }

    /**
     * With no stored history the list is emptied.
     */
    private void loadHistory() {
        // Stored history goes through showResults, so the added flags of those items are worked
        // out again for the current mode.
        List<SearchBean> historyItems = SearchHistoryUtils.getHistory();
        if (historyItems != null && historyItems.size() != 0) {
            showResults(historyItems);
        } else {
            showContentState();
            this.historyAdapter.setData((List) null);
        }
    }

    private void initViews() {
        this.cancelButton = (TextView) findViewById(R.id.tvCancel);
        this.clearButton = (ImageView) findViewById(R.id.ivCleanEdit);
        this.deleteButton = (ImageView) findViewById(R.id.ivDel);
        this.searchInput = (EditText) findViewById(R.id.etContent);
        this.historyList = (RecyclerView) findViewById(R.id.rvHistory);
        this.historyLayout = (LinearLayout) findViewById(R.id.llSearchHistory);
        // Wraps the result list so that showEmptyState and showContentState can swap what it
        // displays; reload taps do nothing.
        this.loadService = LoadSir.getDefault().register(this.historyList, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
            }
        });
        // Order matters: loadHistory fills historyAdapter, which initRecyclerView creates just
        // before it.
        initListeners();
        initRecyclerView();
        loadHistory();
    }

    private void showEmptyState() {
        if (this.loadService != null) {
            this.loadService.showCallback(SearchEmptyCallback.class);
        }
    }

    private void showContentState() {
        if (this.loadService != null) {
            this.loadService.showSuccess();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        this.historyList.setLayoutManager(layoutManager);
        this.historyList.addItemDecoration(new DividerItemDecoration(this.context, LinearLayoutManager.VERTICAL));
        // The adapter gets fromType, and starts with a null list until history or results arrive.
        this.historyAdapter = new SearchStockAdapter(this.context, (List) null, this.fromType);
        this.historyList.setAdapter(this.historyAdapter);
        this.historyAdapter.setOnItemClickListener(new OnItemClickListener<SearchBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, SearchBean data) {
                // Every tapped result is saved to history before the mode decides where it goes.
                SearchHistoryUtils.addHistory(data);
                // In modes 3 and 4 the choice is returned through EventBus and the screen closes
                // instead of opening detail.
                if (4 == SearchActivity.this.fromType || 3 == SearchActivity.this.fromType) {
                    EventBus.getDefault().post(new EventSearchStockBean(SearchActivity.this.fromType, data));
                    SearchActivity.this.finish();
                    return;
                }
                StockDetailActivity.openFromSearch(SearchActivity.this, data);
            }
        });
        this.historyAdapter.setListener(new ItemActionListener<SearchBean>() {
            @Override
            public void onItemAction(int viewId, int position, SearchBean data) {
                // Any row action is saved to history; only the tvAddOptional view toggles group
                // membership, picking remove or add from the bean's current flag.
                SearchHistoryUtils.addHistory(data);
                if (viewId == R.id.tvAddOptional) {
                    if (data.isAdd()) {
                        SearchActivity.this.removeStock(data, position);
                    } else {
                        SearchActivity.this.addStock(data, position);
                    }
                }
            }
        });
    }

    private void initListeners() {
        // All three buttons are handled by this activity's onClick.
        this.cancelButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text is searched on every change, so clearing the input also
                // triggers search("") and brings back the history.
                SearchActivity.this.search(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showHistory() {
        this.historyLayout.setVisibility(View.VISIBLE);
        loadHistory();
    }

    private void clearHistory() {
        // The adapter is emptied before the stored history is cleared, so the list goes blank even
        // if clearing fails.
        this.historyAdapter.setData((List) null);
        SearchHistoryUtils.clearHistory();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // When AppUtils.isClickAllowed() is false the click is ignored, after the base class has
        // already seen it.
        if (AppUtils.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.ivCleanEdit:
                    // Setting empty text fires the text watcher, which hides the clear button and
                    // shows the history.
                    this.searchInput.setText("");
                    return;
                case R.id.ivDel:
                    clearHistory();
                    return;
                case R.id.tvCancel:
                    finish();
                    return;
                default:
                    return;
            }
        }
    }
}
