/*
 * Runs a stock search inside a bottom sheet that holds two tabbed pages and a panel of saved
 * search terms. Every edit of the text box calls search(): an empty box brings back the history
 * panel, and any other text hides it, shows the tabs and sends a request whose result feeds only
 * the first page. Submitting the box or tapping a history chip records the term, and a chip also
 * writes itself into the box, which starts a search through the same edit listener. bindViews must
 * fill the view fields before initData and bindListeners use them, and initData leaves the history
 * panel showing.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.util.CommonUtils;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.util.SearchAllHistoryUtils;
import com.example.myapplication.bean.SearchAllBean;
import com.example.myapplication.bean.SearchBean;
import com.example.myapplication.main.api.SearchRequest;
import com.example.myapplication.main.search.adapter.SearchHistoryAdapter;
import com.example.myapplication.view.viewpagerofbottomsheet.BaseViewPagerBottomSheetDialog;
import com.flyco.tablayout.ext.SlidingTabLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class StockSearchDialog extends BaseViewPagerBottomSheetDialog {

    /**
     * Takes no arguments; all state is built from the layout once the base class runs the hooks
     * below.
     */
    public static StockSearchDialog newInstance() {
        return new StockSearchDialog();
    }


    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private EditText searchInput;
    /**
     * First page, and the only one that receives search results.
     */
    private com.example.myapplication.main.search.tab.SearchAddStockFragment searchResultFragment;
    private LinearLayout historyLayout;
    private RecyclerView historyList;
    private SearchHistoryAdapter historyAdapter;
    private ArrayList<SearchBean> searchBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_post_add_stock;
    }

    @Override
    protected void bindViews() {
        // initData and bindListeners read the fields set here, so this must run before them.
        super.bindViews();
        searchInput = rootView.findViewById(R.id.dialog_tag_etContent);
        historyLayout = rootView.findViewById(R.id.layout_ll_add_stock_history);
        historyList = rootView.findViewById(R.id.dialog_rv_history);
        tabLayout = rootView.findViewById(R.id.dialog_tab_stock);
        viewPager = rootView.findViewById(R.id.dialog_viewpager_stock);
    }

    @Override
    protected void initData() {
        super.initData();
        // initHistoryList ends by showing the history panel, so the sheet opens on saved terms
        // rather than on empty tabs.
        initTabs();
        initHistoryList();
        setupWindowBackground();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        rootView.findViewById(R.id.dialog_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.dialog_iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearHistory();
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a non-empty trimmed term is saved; the keyboard is hidden either way.
                String key = searchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    SearchAllHistoryUtils.addHistory(key);
                }
                CommonUtils.hideKeyboard(activity);
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke, so each change sends its own request; text set from a
                // history chip also arrives here.
                search(s.toString().trim());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page selection reruns setupViewPager on this pager.
                setupViewPager(viewPager);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * An empty or all-space term, e.g. "  " after trimming, switches back to history and sends
     * nothing.
     */
    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            showHistoryPanel();
            return;
        } else {
            // Swaps history for the tabs before the request goes out, so the panel changes even if
            // the request fails.
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
        }
        // The response goes to the first tab only, and only if the box still holds the key that
        // was sent.
        SearchRequest.getInstance().searchAll(new OkRequest(activity), new HttpParams(), key, new ApiCallback<SearchAllBean>() {
            @Override
            public void onFailed(int code, String msg) {
                // Failures go only to the base callback; the result pages keep whatever they last
                // showed.
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(SearchAllBean bean) {
                super.onSuccess(bean);
                // A null body, or one for a query no longer in the box, is ignored.
                if (bean != null && key.equals(searchInput.getText().toString().trim())) {
                    // The trailing 0 matches the value the first page was created with.
                    searchResultFragment.updateSearch(bean.getSymbol(), key, 0);
                }
            }

        });
    }

    private void initTabs() {
        tabLayout.setTabSpaceEqual(true);
        tabLayout.setBgIndicator(true);
        tabLayout.setIndicatorWidth(0F);
        tabLayout.setTextsize(14);
        // The cast assumes the tab strip's parent is a LinearLayout; the 15 sp top margin is
        // converted to pixels first.
        LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        layParams.setMargins(0, CommonUtils.sp2px(15), 0, 0);
        tabLayout.setLayoutParams(layParams);

        String[] titles = {getString(R.string.business_stock_name_posts), getString(R.string.posts_search_watchlist)};
        com.example.myapplication.base.adapter.FragmentListPagerAdapter pagerAdapter =
                new com.example.myapplication.base.adapter.FragmentListPagerAdapter(getChildFragmentManager());
        List<Fragment> fragments = new ArrayList<>();
        searchResultFragment = com.example.myapplication.main.search.tab.SearchAddStockFragment.newInstance(0);
        com.example.myapplication.main.search.tab.SearchAddStockFragment followFragment = com.example.myapplication.main.search.tab.SearchAddStockFragment.newInstance(1);
        fragments.add(searchResultFragment);
        fragments.add(followFragment);
        pagerAdapter.setFragments(fragments);

        viewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps both alive, so the first page, which receives
        // results, is not torn down while the second tab is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Titles pair with fragments by index: the first title labels the search results page.
        tabLayout.setViewPager(viewPager, titles);
    }

    private void initHistoryList() {
        // Row-wise wrapping lays the history terms out as lines of chips; vertical scrolling is
        // turned off so the list does not scroll on its own.
        FlexboxLayoutManager mLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        historyList.setLayoutManager(mLayoutManager);
        // Starts with no data; loadHistory fills it.
        historyAdapter = new SearchHistoryAdapter(getContext(), null);
        historyList.setAdapter(historyAdapter);

        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(RecyclerView.Adapter adapter, int position, SearchBean item) {
                String key = item.getKey();
                if (!TextUtils.isEmpty(key)) {
                    SearchAllHistoryUtils.addHistory(key);
                    // Setting the text fires the TextWatcher, which runs search() with this term;
                    // the cursor is then moved to the end.
                    searchInput.setText(key);
                    searchInput.setSelection(key.length());
                }
            }

            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object item) {
                // Bridges the untyped callback to onItemClick; the cast assumes the adapter only
                // hands out SearchBean items.
                onItemClick(adapter, position, (SearchBean) item);
            }
        });
        showHistoryPanel();
    }

    private void showHistoryPanel() {
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
        loadHistory();
    }

    private void clearHistory() {
        // Empties the visible list first, then both history stores.
        historyAdapter.setData((List) null);
        SearchAllHistoryUtils.clearAllHistory();
        SearchAllHistoryUtils.clearHistory();
    }

    private void loadHistory() {
        List<SearchBean> list = SearchAllHistoryUtils.getAllHistory();
        // A null or empty history leaves the adapter's current rows in place rather than clearing
        // them.
        if (null != list && list.size() != 0) {
            historyAdapter.setData(list);
            return;
        }

    }

    /**
     * Skipped when there is no dialog or window yet.
     */
    private void setupWindowBackground() {
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

            // transparent layer on top, white layer pushed down by the screen height
            GradientDrawable dw = new GradientDrawable();
            GradientDrawable dw1 = new GradientDrawable();
            dw1.setShape(GradientDrawable.RECTANGLE);
            dw1.setColor(Color.WHITE);
            Drawable[] layers = {dw, dw1};
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            // Pushing the white layer down by the display height, e.g. 2400 px, moves it past the
            // bottom of a window no taller than the screen, leaving only the transparent layer
            // visible.
            layerDrawable.setLayerInsetTop(1, outMetrics.heightPixels);
            window.setBackgroundDrawable(layerDrawable);
        }
    }
}
