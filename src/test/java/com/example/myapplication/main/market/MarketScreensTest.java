/*
 * Exercises the market screens under Robolectric against StubServer: routing a market link, the
 * market home tabs and the lists and detail pages they open, the top-20 and board lists, stock
 * detail pages and a title-row view. Its static helpers await, rows, next and tap are shared with
 * StockPagesTest. await advances the main looper's clock while polling. next takes the next queued
 * intent an activity started and builds the real screen from it. tap waits out the screens' tap
 * guard before clicking.
 */
package com.example.myapplication.main.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.example.myapplication.MainApp;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.main.market.activity.HotTop20ListActivity;
import com.example.myapplication.main.market.activity.MarketDetailActivity;
import com.example.myapplication.main.market.activity.MarketHomeActivity;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.market.fragment.HomeCoverFragment;
import com.example.myapplication.main.myoptional127.activity.BoardMarketMoreListActivity;
import com.example.myapplication.main.myoptional127.activity.StockMarketMoreListActivity;
import com.torbelor.westmoney.R;

import java.util.function.BooleanSupplier;

import cn.torsavio.volclib.videoview.VOLCVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The market screens from the market link, against the stand-in server's seeded instruments. */
@RunWith(RobolectricTestRunner.class)
public class MarketScreensTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Polls up to 1000 times. Each round advances the main looper's virtual clock by 50 ms,
     * running any posted work that has come due, then sleeps 20 ms of real time so background
     * threads can progress. The budget is about 50 s of virtual time and at least 20 s of real
     * time. The final assert evaluates the condition once more, so a condition met on the last
     * round still passes.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, java.util.concurrent.TimeUnit.MILLISECONDS); // time passes, as for a person
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Counts the adapter rows of the RecyclerView found under root. A list with no adapter yet
     * counts as 0 rows, so it can be polled before the screen binds its data.
     */
    static int rows(View root, int id) {
        RecyclerView.Adapter<?> a = ((RecyclerView) root.findViewById(id)).getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so two calls in a row see
     * two different starts. The assert fails fast if the screen started something other than type.
     * The intent is replayed through a full Robolectric setup, so the new screen reads the same
     * extras.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void tap(View v) throws InterruptedException {
        Thread.sleep(510); // the screens drop taps closer than 500 ms
        v.performClick();
    }

    @Test
    public void marketLinkOpensTheMarketPageThenItsMarketDetail() throws Exception {
        // The bare Activity only serves as the context routeUri starts from; next then inspects
        // the intents it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UrlRouter.routeUri(host, Uri.parse("saxo:///market?seasonId=S7")));
        // Routing the link stores its seasonId query parameter (S7) as the app's page name before
        // the market page opens.
        assertEquals("S7", MainApp.getInstance().getPageName());
        MarketHomeActivity home = next(host, MarketHomeActivity.class);
        ViewPager pager = home.findViewById(R.id.vpContent);
        await(() -> pager.getAdapter() != null);
        // The second page holds the hotspot, recommend and add-optional lists checked next. They
        // exist only once that tab's fragment has been created, hence the null check in the wait.
        pager.setCurrentItem(1);
        await(() -> home.findViewById(R.id.rv_market_hotspot) != null && rows(home.getWindow().getDecorView(), R.id.rv_market_hotspot) > 0);
        View page = home.getWindow().getDecorView();
        assertTrue(rows(page, R.id.rv_market_recommend) > 0);
        // Tapping the add-optional control fills the add-optional list; the show-all control then
        // opens the favoured-stocks list.
        tap(page.findViewById(R.id.iv_market_add_optinal_state));
        await(() -> rows(page, R.id.rv_market_add_optional) > 0);
        tap(page.findViewById(R.id.ll_show_all_optinal));
        // Both the more-list and the market detail are taken from home, not host, because the
        // tapped views live in home's window and home starts them.
        StockMarketMoreListActivity favoured = next(home, StockMarketMoreListActivity.class);
        await(() -> !favoured.getDataList().isEmpty());
        tap(page.findViewById(R.id.btn2));
        MarketDetailActivity detail = next(home, MarketDetailActivity.class);
        // The detail counts as loaded only when all of these are filled from the server: the open
        // tips, the hot, industry and index lists, and a hot number ending in °F.
        await(() -> ((TextView) detail.findViewById(R.id.tvOpenTips)).getText().length() > 0
                && rows(detail.getWindow().getDecorView(), R.id.rvHot) > 0
                && rows(detail.getWindow().getDecorView(), R.id.rvAllIndustries) > 0
                && rows(detail.getWindow().getDecorView(), R.id.rvIndex) > 0
                && ((TextView) detail.findViewById(R.id.tvHotNumber)).getText().toString().endsWith("°F"));
        pager.setCurrentItem(0); // back to the watchlist tab: the unseen third tab isn't reloaded before it is set up
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void topTwentyTurnsRoundAndBoardListFills() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The change ranking (zgg_us_chg.US) is expected highest QC first. The check compares only
        // the first row with the last, not every pair, because prices keep moving while the test
        // runs.
        HotTop20ListActivity.start(host, "", "zgg_us_chg.US", 2);
        HotTop20ListActivity top = next(host, HotTop20ListActivity.class);
        await(() -> top.getDataList().size() > 1);
        assertTrue(top.getDataList().get(0).getQC() > top.getDataList().get(top.getDataList().size() - 1).getQC());
        tap(top.findViewById(R.id.llZdf)); // the change header turns the ranking round (prices move with the clock meanwhile)
        await(() -> top.getDataList().size() > 1 && top.getDataList().get(0).getQC() < top.getDataList().get(top.getDataList().size() - 1).getQC());
        HotTop20ListActivity.start(host, "", "zgg_us_vol.US", 1); // most traded: ranked by the turnover its rows show
        HotTop20ListActivity traded = next(host, HotTop20ListActivity.class);
        await(() -> traded.getDataList().size() > 1);
        // Every adjacent pair must be non-increasing in VA; equal turnovers are allowed.
        for (int i = 1; i < traded.getDataList().size(); i++) {
            assertTrue(traded.getDataList().get(i - 1).getVA() >= traded.getDataList().get(i).getVA());
        }
        // Only the board's code is set before its list is opened; the list must then fill from the
        // server.
        com.example.myapplication.bean.MaketTradeBean board = new com.example.myapplication.bean.MaketTradeBean();
        board.setC("BK1001.US");
        BoardMarketMoreListActivity.start(host, board);
        BoardMarketMoreListActivity list = next(host, BoardMarketMoreListActivity.class);
        await(() -> !list.getDataList().isEmpty());
    }

    @Test
    public void marketDetailWithoutAMarketCloses() {
        // An empty market_type makes the detail finish itself during setup, so isFinishing is
        // already true when setup returns.
        assertTrue(Robolectric.buildActivity(MarketDetailActivity.class, new Intent().putExtra("market_type", "")).setup().get().isFinishing());
    }

    @Test
    public void anUnknownStockShowsTheErrorLayout() throws Exception {
        // NOPE.US is unknown to the server, so the stock page is expected to switch to its error
        // layout instead of its pages.
        Activity page = Robolectric.buildActivity(StockDetailActivity.class, new Intent().putExtra("msg", "NOPE.US")).setup().get();
        await(() -> page.findViewById(R.id.llErrorStock).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSeededStockShowsItsPages() throws Exception {
        Activity page = Robolectric.buildActivity(StockDetailActivity.class,
                new Intent().putExtra("msg", "AAPL.US")).setup().get();
        ViewPager2 pager = page.findViewById(R.id.vpContent);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() >= 4); // chart, wiki, stats and the cover of its video
        assertTrue(page.findViewById(R.id.llErrorStock).getVisibility() == View.GONE);
        pager.setCurrentItem(1); // the wiki: its Read more shows and opens the wiki page
        await(() -> page.findViewById(R.id.llReadMore) != null && page.findViewById(R.id.llReadMore).getHeight() > 0);
        tap(page.findViewById(R.id.llReadMore));
        next(page, com.example.myapplication.base.activity.WebViewNoTitleActivity.class);
        pager.setCurrentItem(2); // the stats (after the chart and the wiki): the market cap is the price times the shares, the P/E the price over the EPS
        await(() -> page.findViewById(R.id.tvMarketCap) != null
                && ((TextView) page.findViewById(R.id.tvMarketCap)).getText().toString().matches(".*[1-9].*"));
        assertTrue(((TextView) page.findViewById(R.id.tvPETTM)).getText().toString().matches("[0-9.]+")); // the P/E, price over earnings per share
        pager.setCurrentItem(pager.getAdapter().getItemCount() - 1); // the cover: its video's author, and the video plays
        await(() -> page.findViewById(R.id.item_tv_home_author_name) != null
                && ((TextView) page.findViewById(R.id.item_tv_home_author_name)).getText().length() > 0);
        // The cover's fragment is picked out of the activity's fragments by type.
        // findFirst().get() would throw if no HomeCoverFragment were attached.
        VOLCVideoView video = ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeCoverFragment).findFirst().get().getView().findViewById(R.id.videoView);
        await(() -> video.getVideoController() != null && video.getVideoController().isPlaying());
    }

    /** A title row (as in the order dialog) gives its own layout as its root view, not null. */
    @Test
    public void aTitleRowGivesItsRootLayout() {
        // The row is built in code with a null attribute set. Its first child is the inflated
        // layout that getRootView must return.
        com.example.myapplication.view.TTView row = new com.example.myapplication.view.TTView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        assertEquals(row.getChildAt(0), row.getRootView());
    }
}
