/*
 * Runs a bottom-sliding stock picker activity with two StockListFragment tabs: the close tab (type
 * 10001) and the positions tab (type 10002). Each change to the search text stores the trimmed
 * keyword and sends one request per tab. A response is pushed into its tab only if the keyword has
 * not changed since that request went out. A row picked in either tab goes to the static listener
 * set through setListener, and then the dialog closes with a slide-out animation. Both fragments
 * read the starting keyword back through setupStatusBar.
 */
package com.example.myapplication.main.post.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.util.CommonUtils;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.PostCloseBean;
import com.example.myapplication.bean.PostCloseListBean;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.business.order.OrderTabPagerAdapter;
import com.example.myapplication.main.post.fragment.StockListFragment;
import com.example.myapplication.main.post.listener.StockSelectListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPostStockDialog extends BaseActivity2 implements View.OnClickListener {

    private int tabOffset = 0;
    /**
     * Static, so it is not tied to any one dialog instance: it is set through setListener and
     * stays set after the dialog finishes, until it is replaced.
     */
    private static StockSelectListener listener;

    private ViewPager viewPager;
    private EditText searchInput;
    private SlidingTabLayout tabLayout;

    /**
     * Starts empty, so the fragments' first loads, which read it through setupStatusBar, send an
     * empty symbol.
     */
    private String keyword = "";
    private StockListFragment closeFragment;
    private StockListFragment positionFragment;

    /**
     * Opens the dialog for a result with request code 10001 and slides it in from the bottom; a
     * null activity does nothing.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, SelectPostStockDialog.class);
            activity.startActivityForResult(intent, 10001);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_not_slide);
        }
    }

    public static void setListener(StockSelectListener listener) {
        SelectPostStockDialog.listener = listener;
    }

    /**
     * Builds the tabs in the order close, then positions, matching the titles array. Each fragment
     * gets a listener that forwards the pick and then closes the dialog. This needs viewPager and
     * tabLayout, which bindListeners looks up.
     */
    private void setupTabs() {
        String[] titles = new String[]{getString(R.string.search_stock_close), getString(R.string.search_stock_positions)};
        OrderTabPagerAdapter adapter = new OrderTabPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList();
        closeFragment = StockListFragment.newInstance(10001);
        positionFragment = StockListFragment.newInstance(10002);
        fragments.add(closeFragment);
        fragments.add(positionFragment);
        // A limit equal to the page count keeps both fragments alive, so search results can reach
        // the tab that is not on screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager, titles);
        closeFragment.setListener(new StockSelectListener() {
            @Override
            public void onStockSelected(PostCloseListBean stock, int type, int position) {
                // The static listener may be unset; the dialog closes either way.
                if (listener != null) {
                    listener.onStockSelected(stock, type, position);
                }
                onBackPressed();
            }
        });

        positionFragment.setListener(new StockSelectListener() {
            @Override
            public void onStockSelected(PostCloseListBean stock, int type, int position) {
                if (listener != null) {
                    listener.onStockSelected(stock, type, position);
                }
                onBackPressed();
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabOffset += position;
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    private void loadPositions() {     /* 获取持仓列表 */
        if (positionFragment == null) return;
        // Snapshot of the keyword when the request is sent. Example: if the user types "AA" and
        // then "AAP", the "AA" reply finds query "AA" but keyword "AAP" and is dropped.
        final String query = keyword;
        HttpParams params = new HttpParams();
        // Asks for page 1 with 10 rows for the keyword; results land in the positions tab.
        params.put("pageIndex", 1);
        params.put("pageSize", 10);
        params.put("symbol", keyword);
        params.put("timeType", 1);

        PostRequest.getInstance().loadSavedPosts(activity, params, new ApiCallback<PostCloseBean>() {
            @Override
            public void onFailed(int errCode, String message) {
                super.onFailed(errCode, message);
            }

            @Override
            public void onSuccess(PostCloseBean data) {
                super.onSuccess(data);
                // A null body or a stale keyword leaves the tab unchanged.
                if (data == null || !query.equals(keyword)) return;
                List<PostCloseListBean> records = data.getRecords();
                positionFragment.searchStockData(records, keyword, true);
            }
        });
    }

    private void loadCloses() {     /* 获取平仓列表 */
        // Uses the same keyword snapshot check as loadPositions, but calls loadRecommendedPosts
        // and fills the close tab.
        if (closeFragment == null) return;
        final String query = keyword;
        HttpParams params = new HttpParams();
        params.put("pageIndex", 1);
        params.put("pageSize", 10);
        params.put("symbol", keyword);
        params.put("timeType", 1);

        PostRequest.getInstance().loadRecommendedPosts(activity, params, new ApiCallback<PostCloseBean>() {
            @Override
            public void onFailed(int errCode, String message) {
                super.onFailed(errCode, message);
            }

            @Override
            public void onSuccess(PostCloseBean data) {
                super.onSuccess(data);
                if (data == null || !query.equals(keyword)) return;
                List<PostCloseListBean> records = data.getRecords();
                closeFragment.searchStockData(records, keyword, false);
            }
        });
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setupTabs();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_post_stock_state;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected boolean needsStatusBarTint() {
        return true;
    }

    @Override
    protected void bindListeners() {
        // Only looks up views here; the cancel and search listeners are attached in loadData.
        tabLayout = findViewById(R.id.tab_search_stock);
        viewPager = findViewById(R.id.viewpager_search_stock);
        searchInput = findViewById(R.id.dialog_tag_etContent);
    }

    @Override
    protected void loadData() {
        super.loadData();
        findViewById(R.id.dialog_tv_cancel).setOnClickListener(this);
        // Hides the keyboard on any editor action, and returns false so the action is not consumed
        // and default handling still runs.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                CommonUtils.hideKeyboard(activity);
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {   //输入框改变时查询是否存在该股票
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke trims and stores the text, then fires both tab queries; clearing
                // the box sends an empty symbol.
                keyword = s.toString().trim();
                loadPositions();
                loadCloses();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns the current keyword; StockListFragment.setHeaderText reads it as its starting
     * symbol.
     */
    public String setupStatusBar() {
        return keyword;
    }

    @Override
    public void onBackPressed() {
        // Pick callbacks and the cancel button both close through here, sliding the dialog down as
        // the reverse of the entry in start.
        finish();
        overridePendingTransition(R.anim.anim_not_slide, R.anim.slide_out_bottom);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped whenever SnackBarHelper.isClickAllowed returns false; the cancel text
        // is the only id handled.
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.dialog_tv_cancel) {
            onBackPressed();
        }
    }

}
