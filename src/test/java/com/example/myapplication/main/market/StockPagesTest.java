/*
 * Opens a stock's own pages under Robolectric against StubServer: stats, posts, content list,
 * index detail, board and hot-trade lists, the chart page and simulated trade. It reuses
 * MarketScreensTest's await, rows, next and tap. Many tests reach a page the way the app does:
 * chartMenu builds the stock screen and waits for its chart fragment, opened taps one of that
 * fragment's menu items, and next picks up the activity that tap started. Good-student mode,
 * AppContext.language and the logged-in user are shared state. plainMode resets the mode after
 * every test, and each test that depends on the language sets it itself.
 */
package com.example.myapplication.main.market;

import static com.example.myapplication.main.market.MarketScreensTest.await;
import static com.example.myapplication.main.market.MarketScreensTest.next;
import static com.example.myapplication.main.market.MarketScreensTest.rows;
import static com.example.myapplication.main.market.MarketScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calnotra.commonlib.AppContext;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.main.market.activity.HotTradeActivity;
import com.example.myapplication.main.market.activity.IndexDetailActivity;
import com.example.myapplication.main.market.activity.MarketDetailActivity;
import com.example.myapplication.main.market.activity.SimulatedTradeActivity;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.market.activity.StockDetailPageActivity;
import com.example.myapplication.main.market.activity.StockDetailShActivity;
import com.example.myapplication.main.market.activity.StockDetailStatsActivity;
import com.example.myapplication.main.market.activity.StockInfoListActivity;
import com.example.myapplication.main.market.activity.StockPostsListActivity;
import com.example.myapplication.main.market.activity.TradeListActivity;
import com.example.myapplication.main.market.fragment.StockLineDataFragment;
import com.torbelor.westmoney.R;
import com.example.myapplication.MainActivity;
import com.example.myapplication.base.activity.WebViewActivity;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.main.login.LoginFlowTest;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The stock's own pages: opened from the stock screen's menu or their own openers. */
@RunWith(RobolectricTestRunner.class)
public class StockPagesTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Runs after every test. A good-student switch turned on by one test, in the server's update
     * config or in the saved app_config_good_student flag, therefore cannot change which stock
     * pages later tests see.
     */
    @After
    public void plainMode() {
        StubServer.config("update").remove("goodStudent");
        UserSession.putBoolean("app_config_good_student", false);
    }

    /** The stock screen's chart page, once its status has loaded. */
    private static View chartMenu(String code) throws Exception {
        StockDetailActivity stock = Robolectric.buildActivity(StockDetailActivity.class,
                new Intent().putExtra("msg", code)).setup().get();
        await(() -> chart(stock) != null && chart(stock).getView() != null
                && chart(stock).getView().findViewById(R.id.llMenu1) != null);
        return chart(stock).getView();
    }

    /**
     * Returns the first StockLineDataFragment the activity's fragment manager holds, or null while
     * none has been added, so chartMenu can poll it.
     */
    private static Fragment chart(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof StockLineDataFragment) {
                return f;
            }
        }
        return null;
    }

    /**
     * The menu view's context is the stock activity hosting the chart fragment, so the page the
     * tap starts is read from that activity's started intents.
     */
    private static Activity opened(View menu, int id, Class<? extends Activity> type) throws Exception {
        tap(menu.findViewById(id));
        return next((Activity) menu.getContext(), type);
    }

    @Test
    public void statsShowRatingAndCompanyProfile() throws Exception {
        Activity stats = opened(chartMenu("AAPL.US"), R.id.llMenu3, StockDetailStatsActivity.class);
        // The company name appearing shows the profile reply was handled. The company block must
        // then be visible, and the theme name must show after it.
        await(() -> ((TextView) stats.findViewById(R.id.tvCompanyName)).getText().length() > 0);
        assertEquals(View.VISIBLE, stats.findViewById(R.id.llCompany).getVisibility());
        await(() -> stats.findViewById(R.id.tvThemeName).getVisibility() == View.VISIBLE);
        for (String code : new String[] {"AAPL.US", "00700.HK"}) { // a stock reads its market's status; these hours never meet, so one is closed
            // The market is the part of the code after the dot: AAPL.US checks the US market
            // detail and 00700.HK the HK one. The stats status must begin with exactly that
            // market's tips text followed by a space.
            TextView market = Robolectric.buildActivity(MarketDetailActivity.class,
                    new Intent().putExtra("market_type", code.substring(code.indexOf('.') + 1))).setup().get().findViewById(R.id.tvOpenTips);
            TextView status = Robolectric.buildActivity(StockDetailStatsActivity.class, new Intent().putExtra("code", code)).setup().get().findViewById(R.id.tvStatus);
            await(() -> market.length() > 0 && status.getText().toString().startsWith(market.getText() + " "));
        }
    }

    @Test
    public void statsOfAnIndexShowNoCompany() throws Exception {
        Activity stats = Robolectric.buildActivity(StockDetailStatsActivity.class, new Intent().putExtra("code", "DJI.IDX")).setup().get();
        // For an index code such as DJI.IDX, the stats page is expected to hide the company block
        // entirely.
        await(() -> stats.findViewById(R.id.llCompany).getVisibility() == View.GONE);
    }

    @Test
    public void postsAboutTheStock() throws Exception {
        Activity posts = opened(chartMenu("AAPL.US"), R.id.llMenu1, StockPostsListActivity.class);
        // The empty-state view must be gone, and the list nested inside dynamic_posts_list must
        // hold rows.
        await(() -> posts.findViewById(R.id.ll_not_data).getVisibility() == View.GONE
                && rows(posts.findViewById(R.id.dynamic_posts_list), R.id.layout_dynamic_recycler) > 0);
    }

    /** The stock's content list; its wiki row opens the wiki page. */
    @Test
    public void contentForTheStockTag() throws Exception {
        Activity list = opened(chartMenu("AAPL.US"), R.id.llMenu4, StockInfoListActivity.class);
        await(() -> ((TextView) list.findViewById(R.id.tvStockName)).getText().length() > 0
                && rows(list.getWindow().getDecorView(), R.id.rvList) > 1); // rows and the footer
        RecyclerView rv = list.findViewById(R.id.rvList);
        ArrayList<View> hits = new ArrayList<>();
        // RecyclerView binds rows only for the area it is laid out in. Each poll therefore
        // measures the list and lays it out 1000 by 20000 pixels to bind as many rows as it can,
        // then searches their text. This repeats until the wiki row's title is bound.
        await(() -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 20000);
            rv.findViewsWithText(hits, "How Apple makes money", View.FIND_VIEWS_WITH_TEXT);
            return !hits.isEmpty();
        });
        View row = hits.get(0);
        while (row.getParent() != rv) row = (View) row.getParent();
        tap(row);
        next(list, WebViewActivity.class);
    }

    /** In good-student mode the index page has its news and index tabs, in English too. */
    @Test
    public void goodStudentIndexPageHasItsTwoTabs() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StockBean index = new StockBean();
        index.setStockCode("DJI.IDX");
        // Only the saved flag and the language are set here, with no server config; the index page
        // must still show both tabs.
        UserSession.putBoolean("app_config_good_student", true);
        AppContext.language = "en";
        IndexDetailActivity.start(host, index);
        IndexDetailActivity detail = next(host, IndexDetailActivity.class);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) detail.findViewById(R.id.vpContent)).getAdapter().getCount());
    }

    /** A board's list opened by its own launcher, as the hot boards open it, with its market's notice. */
    @Test
    public void aHotBoardOpensItsList() throws Exception {
        com.example.myapplication.bean.MaketTradeBean board = new com.example.myapplication.bean.MaketTradeBean();
        // An HK board code, so the tip line must show the delayed-quote notice.
        board.setC("BK2001.HK");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TradeListActivity.start(host, board);
        TradeListActivity list = next(host, TradeListActivity.class);
        await(() -> !list.getDataList().isEmpty());
        assertEquals(list.getString(R.string.market_delayed_tip2), ((TextView) list.findViewById(R.id.tvMainTipMsg)).getText().toString()); // Hong Kong quotes are delayed
    }

    /** A config answer (read by the Me tab) turns good-student mode on; stock openers go to its own page, whose wiki menu opens the stock's wiki. */
    /** The chart page's refresh icon stops turning when the reload brings no stock. */
    @Test
    public void chartPageRefreshStopsOnAnEmptyReply() throws Exception {
        // NONE.US brings an empty reply. The icon's animation must start on the tap and be cleared
        // once that reply arrives.
        Activity chart = Robolectric.buildActivity(StockDetailPageActivity.class, new Intent().putExtra("msg", "NONE.US")).setup().get();
        View icon = chart.findViewById(R.id.ivRefresh);
        tap(icon);
        assertTrue(icon.getAnimation() != null);
        await(() -> icon.getAnimation() == null);
    }

    @Test
    public void goodStudentModeOpensItsOwnStockPage() throws Exception {
        // This test adds goodStudent to the server's update config; plainMode removes it again
        // afterwards.
        StubServer.config("update").put("goodStudent", true);
        LoginFlowTest.logInAsAda();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the Me menu item is expected to make the app read that config. The wait holds
        // until StockConfig reports good-student mode.
        main.findViewById(R.id.rl_main_menu_user).performClick();
        await(StockConfig::isGoodStudent);
        // With the mode on, the symbol must open StockDetailShActivity; next fails if any other
        // screen is started.
        StockDetailActivity.openBySymbol(main, "00700.HK");
        StockDetailShActivity sh = next(main, StockDetailShActivity.class);
        await(() -> sh.findViewById(R.id.llMenu4).getAlpha() < 1f); // no feed cover: the status has come
        // The wiki menu item stays fully opaque while the fourth item is dimmed, and tapping it
        // opens WebViewActivity.
        assertEquals(1f, sh.findViewById(R.id.llMenu2).getAlpha(), 0f);
        tap(sh.findViewById(R.id.llMenu2));
        next(sh, WebViewActivity.class);
    }

    @Test
    public void indexDetailSimulatedTradeHotBoardsAndChartPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StockBean index = new StockBean();
        index.setStockCode("HSI.IDX");
        AppContext.language = "zh"; // the language whose index page has the news tab (StockConfig.isChineseLocale)
        IndexDetailActivity.start(host, index);
        IndexDetailActivity detail = next(host, IndexDetailActivity.class);
        // The price must be digits, dots and commas only, so an empty or placeholder price keeps
        // the wait going.
        await(() -> ((TextView) detail.findViewById(R.id.tvPrice1)).getText().toString().matches("[0-9.,]+"));
        ((androidx.viewpager.widget.ViewPager) detail.findViewById(R.id.vpContent)).setCurrentItem(1); // the index's news
        await(() -> detail.findViewById(R.id.recyclerview_news_stock) != null && rows(detail.getWindow().getDecorView(), R.id.recyclerview_news_stock) > 0);
        AppContext.language = "en";
        // Clearing the saved season number first means the wait below proves
        // SimulatedTradeActivity fetched and saved a new one.
        UserCache.saveString("rank_season_number", "");
        Robolectric.buildActivity(SimulatedTradeActivity.class, new Intent().putExtra("simulated_url", "http://127.0.0.1/")).setup();
        await(() -> !UserCache.getString("rank_season_number").isEmpty());
        HotTradeActivity trades = Robolectric.buildActivity(HotTradeActivity.class, new Intent().putExtra("mkt", "US")).setup().get();
        await(() -> trades.getDataList().size() > 1);
        // The first row's change before the reorder. Afterwards the first row must be lower: for
        // example, a top of 3.2 must give way to a first row such as -1.5.
        double top = trades.getDataList().get(0).getQC();
        tap(trades.findViewById(R.id.llZdf)); // the other order: the lowest change first
        await(() -> trades.getDataList().size() > 1 && trades.getDataList().get(0).getQC() < top);
        trades.getDataList().forEach(board -> assertEquals(board.getQC(), board.getAMP(), 0)); // a falling board shows its fall
        LoginFlowTest.logInAsAda(); // who has no TSLA
        // Ada is logged in and holds no TSLA, so the optional-status button must offer to add it.
        Activity chart = Robolectric.buildActivity(StockDetailPageActivity.class, new Intent().putExtra("msg", "TSLA.US")).setup().get();
        TextView status = chart.findViewById(R.id.tvStatus);
        await(() -> status.getText().toString().contains(":")); // market status and quote time
        await(() -> "Add to watchlist".contentEquals(((TextView) chart.findViewById(R.id.tvOptionalStatus)).getText()));
    }

    /** A press that a scrolling parent takes (a cancel) before it is long ends the slide, as lifting the finger does. */
    @Test
    public void aCancelledPressEndsTheSlide() {
        ysn.com.stock.view.FenShiDetailView line = new ysn.com.stock.view.FenShiDetailView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        // A one-element array lets the anonymous listener increment a counter the test can read
        // afterwards.
        int[] ends = {0};
        line.getSlideHelper().setOnSlideListener(new ysn.com.stock.slide.SlideHandler.OnSlideListener() {
            @Override
            public void onSlideChanged(int position, float price) {
            }

            @Override
            public void onSlideEnd() {
                ends[0]++;
            }
        });
        // A down at (10, 10) is followed 10 ms later by a cancel at the same point, well before a
        // press counts as long. Exactly one slide end must be reported.
        line.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        line.onTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertEquals(1, ends[0]);
    }
}
