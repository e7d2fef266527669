/*
 * Exercises ranking detail, poster, contest leaderboard and news screens under Robolectric against
 * StubServer, reusing the waiting, dialog and next-activity helpers from ExploreJobsTest. Screens
 * are built straight from their activity classes, and fragments are placed into a bare
 * FragmentActivity by host, instead of being reached through MainActivity. Most tests follow the
 * same pattern: build a screen, await until a list adapter reports rows, then tap and check the
 * next screen, a dialog or the server state. Tests that follow, share or post log in first through
 * LoginFlowTest, and taps made within 500 ms of an earlier one are preceded by pause.
 */
package com.example.myapplication.main.explore;

import static com.example.myapplication.main.explore.ExploreJobsTest.await;
import static com.example.myapplication.main.explore.ExploreJobsTest.followedOnServer;
import static com.example.myapplication.main.explore.ExploreJobsTest.pause;
import static com.example.myapplication.main.explore.ExploreJobsTest.next;
import static com.example.myapplication.main.explore.ExploreJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.activity.WebViewDetailActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.DynamicAllBean;
import com.example.myapplication.bean.PostResultBean;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.dialog.ShareImageDialog;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.home.fragment.HomeNewsFragment;
import com.example.myapplication.main.login.LoginFlowTest;
import com.example.myapplication.main.market.activity.SimulatedTradeActivity;
import com.example.myapplication.main.news.NewsFragment;
import com.example.myapplication.main.news2.NewsStockFragment;
import com.example.myapplication.main.ranking.RankingDetailActivity;
import com.example.myapplication.main.ranking.RankingDetailPosterActivity;
import com.example.myapplication.main.ranking.activity.RankAllListActivity;
import com.example.myapplication.main.ranking.activity.ViewRankHomeActivity;
import com.example.myapplication.main.ranking.activity.ViewRankTabActivity;
import com.example.myapplication.main.ranking.activity.ViewsRankAllActivity;
import com.example.myapplication.main.ranking.fragment.RankListFragment;
import com.example.myapplication.main.ranking.fragment.RankTabFragment;
import com.example.myapplication.main.ranking.view.RankingPosterView;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Rankings, posters, the contest leaderboard and news, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RankingNewsTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Returns 0 while the view is missing or the adapter is not yet set, so await conditions can
     * call it before the screen has finished loading.
     */
    private static int count(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static <T extends Fragment> T host(T fragment) {
        // commitNow attaches the fragment synchronously, so its view exists when host returns and
        // callers can look up child views right away.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** A ranking's detail screen, opened for its code. */
    static RankingDetailActivity ranking(String code) {
        // Only the code is set on the bean; the detail screen receives it under the "ranking_bean"
        // extra and loads everything else itself.
        RankBean rank = new RankBean();
        rank.setCode(code);
        return Robolectric.buildActivity(RankingDetailActivity.class, new Intent().putExtra("ranking_bean", rank)).setup().get();
    }

    /** A concept's ranking lists its stocks; follow it; its share sheet makes a ranking poster. */
    @Test
    public void rankingFollowAndPoster() throws Exception {
        LoginFlowTest.logInAsAda();
        RankingDetailActivity detail = ranking("R003");
        await(() -> count(detail.getWindow().getDecorView(), R.id.rvList) > 0);
        // The server state is read before the tap, so the check below passes whichever way the
        // follow toggle goes.
        boolean was = followedOnServer(detail, "R003");
        detail.findViewById(R.id.mTopView).findViewById(R.id.tv_right).performClick();
        // Repeats the rankings call until the server reports the opposite state; followedOnServer
        // returns false while nothing has loaded, which also counts as a change when the state was
        // true.
        await(() -> followedOnServer(detail, "R003") != was);

        detail.findViewById(R.id.mTopView).findViewById(R.id.rlMsg).performClick();
        DialogFragment sheet = shown(detail, ShareImageDialog.class);
        // The sheet opened less than 500 ms after the follow tap, so its first tap would otherwise
        // be ignored by the guard.
        pause();
        sheet.getDialog().findViewById(R.id.ll_share_image).performClick();
        Activity poster = next(RankingDetailPosterActivity.class);
        // The poster view is expected as the first child of the flCeter container.
        assertTrue(((ViewGroup) poster.findViewById(R.id.flCeter)).getChildAt(0) instanceof RankingPosterView);
    }

    /** Pulling a ranking to refresh takes its old rows off the list while the reload runs. */
    @Test
    public void rankingRefreshDropsTheOldRows() throws Exception {
        RankingDetailActivity detail = ranking("R001");
        RecyclerView rows = detail.findViewById(R.id.rvList);
        await(() -> rows.getChildCount() > 0);
        // A one-element array so the anonymous observer can set it; |= keeps it true after the
        // reload refills the list.
        boolean[] emptied = {false};
        // Registered only after the first rows are shown, so the initial fill cannot count as an
        // emptying.
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                emptied[0] |= rows.getAdapter().getItemCount() == 0;
            }
        });
        ((SmartRefreshLayout) detail.findViewById(R.id.refreshLayout)).autoRefresh();
        await(() -> emptied[0]);
    }

    /**
     * Depth-first walk that appends every TextView under v, including v itself, in layout order.
     */
    private static void texts(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** The trading-contest leaderboard lists the season's players; its tab names the week's dates, the player's row the prize in whole units. */
    @Test
    public void contestLeaderboard() throws Exception {
        LoginFlowTest.logInAsAda();
        ViewRankTabActivity board = Robolectric.buildActivity(ViewRankTabActivity.class).setup().get();
        // The list fragments sit inside the child fragment managers of the activity's fragments,
        // so the search goes one level down and waits for a RankListFragment whose list has rows.
        await(() -> board.getSupportFragmentManager().getFragments().stream().flatMap(f -> f.getChildFragmentManager()
                .getFragments().stream()).anyMatch(f -> f instanceof RankListFragment && f.getView() != null
                && count(f.getView(), R.id.rvList) > 0));
        List<TextView> shown = new ArrayList<>();
        // The views are collected again on every poll because rows keep rebinding while data
        // arrives; after the wait, shown holds the last snapshot.
        await(() -> { shown.clear(); texts(board.getWindow().getDecorView(), shown);
            return shown.stream().anyMatch(t -> t.getId() == R.id.tvExpectedValue && "5000".contentEquals(t.getText())); }); // ada leads: half the pool
        String weekly = board.getString(R.string.view_rank_weekly_ranking) + ":";
        // The weekly label must be the weekly-ranking string plus a colon, followed by two
        // yyyy-MM-dd dates joined by " - "; Pattern.quote stops the string's characters being read
        // as regex syntax.
        assertTrue(shown.stream().anyMatch(t -> t.getText().toString().matches(Pattern.quote(weekly) + "\\d{4}-\\d\\d-\\d\\d - \\d{4}-\\d\\d-\\d\\d")));
    }

    /** The contest board's share link names the season it shows as its seasonId. */
    @Test
    public void contestShareLinkCarriesTheSeason() throws Exception {
        LoginFlowTest.logInAsAda();
        // Clears the cached season so that the wait below only passes after SimulatedTradeActivity
        // stores a fresh value.
        UserCache.saveString("rank_season_number", "");
        Robolectric.buildActivity(SimulatedTradeActivity.class, new Intent().putExtra("simulated_url", "http://127.0.0.1/")).setup();
        await(() -> !UserCache.getString("rank_season_number").isEmpty());
        ViewRankTabActivity board = Robolectric.buildActivity(ViewRankTabActivity.class).setup().get();
        await(() -> board.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RankTabFragment));
        // Pauses after opening the board and again after the sheet shows, so both taps clear the
        // 500 ms guard.
        pause();
        board.findViewById(R.id.ivTopShare).performClick();
        DialogFragment sheet = shown(board, ShareLinkDialog.class);
        pause();
        sheet.getDialog().findViewById(R.id.ll_share_link).performClick();
        ClipboardManager clip = board.getSystemService(ClipboardManager.class);
        // The share link is copied to the clipboard; the test waits until a clip is present before
        // reading it.
        await(clip::hasPrimaryClip);
        Uri link = Uri.parse(clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The seasonId query parameter must equal the season number cached earlier.
        assertEquals(UserCache.getString("rank_season_number"), link.getQueryParameter("seasonId"));
    }

    /** The opinions ranking home lists the contest's featured views. */
    @Test
    public void opinionsRanking() throws Exception {
        ViewRankHomeActivity views = Robolectric.buildActivity(ViewRankHomeActivity.class).setup().get();
        await(() -> count(views.getWindow().getDecorView(), R.id.rvList) > 0);
    }

    /** The rankings list shows every ranking as a tile. */
    @Test
    public void rankingsList() throws Exception {
        RankAllListActivity all = Robolectric.buildActivity(RankAllListActivity.class).setup().get();
        // As on the Explore tab, the tile list is the first child of the explore_concept_list
        // container.
        RecyclerView tiles = (RecyclerView) ((ViewGroup) all.findViewById(R.id.explore_concept_list)).getChildAt(0);
        await(() -> tiles.getAdapter().getItemCount() > 0);
    }

    /** The news page's flash tab lists today's news under the day's date, each with its date and time; home news reads a time or a date. */
    @Test
    public void newsFlash() throws Exception {
        NewsFragment news = host(new NewsFragment());
        await(() -> news.getView() != null && count(news.getView(), R.id.recyclerview_news_flash) > 0);
        // Flash rows show a full date and time in yyyy-MM-dd HH:mm form, while the page header
        // starts with the date.
        assertTrue(firstRowText(news.getView().findViewById(R.id.recyclerview_news_flash), R.id.item_tv_news_time)
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(((TextView) news.getView().findViewById(R.id.tv_news_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d.*"));
        HomeNewsFragment home = host(new HomeNewsFragment());
        await(() -> count(home.getView(), R.id.rv_home_news) > 0);
        // A home news row may show either HH:mm or yyyy-MM-dd, and the pattern accepts exactly one
        // of these two forms.
        assertTrue(firstRowText(home.getView().findViewById(R.id.rv_home_news), R.id.item_tv_news_time).matches("\\d\\d:\\d\\d|\\d{4}-\\d\\d-\\d\\d"));
    }

    /**
     * Measures and lays the list out at a fixed 1000 by 2000 px so that it creates child rows,
     * because nothing else lays it out in this test; the text is read from the first row.
     */
    private static String firstRowText(RecyclerView rows, int id) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return ((TextView) rows.getChildAt(0).findViewById(id)).getText().toString();
    }

    /** A stock's news list, each row dated; a row opens the news detail page. */
    @Test
    public void stockNewsAndDetail() throws Exception {
        // Built through newInstance with the stock code; the list is looked up right away because
        // host commits the fragment synchronously.
        NewsStockFragment news = host(NewsStockFragment.newInstance("AAPL.US"));
        RecyclerView rows = news.getView().findViewById(R.id.recyclerview_news_stock);
        await(() -> rows.getAdapter().getItemCount() > 0);
        // The first row's item_tv_news_title view is expected to show a yyyy-MM-dd value.
        assertTrue(firstRowText(rows, R.id.item_tv_news_title).matches("\\d{4}-\\d\\d-\\d\\d"));
        rows.getChildAt(0).performClick();
        // next asserts that the row tap started WebViewDetailActivity.
        next(WebViewDetailActivity.class);
    }

    /** A ranking that has no background colour still shows its name. */
    @Test
    public void rankingWithoutColour() throws Exception {
        RankingDetailActivity detail = ranking("R004");
        // The test passes once the concept name view shows any text.
        await(() -> ((TextView) detail.findViewById(R.id.tvConceptsName)).getText().length() > 0);
    }

    /** Pulled up after the posts past its first page were taken down, the featured views keep their rows and stop loading. */
    @Test
    public void featuredViewsKeepTheirRowsOnAnEmptyLaterPage() throws Exception {
        LoginFlowTest.logInAsAda();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Counts completed post requests; it is later set back to 0 to signal that the delete has
        // finished.
        int[] posted = {0};
        for (int i = 0; i < 19; i++) { // with the two seeded, 21 contest posts: a page of 20 and one more
            PostRequest.getInstance().postComment(host, new JSONObject().put("content", "View " + i), new ApiCallback<PostResultBean>() {
                @Override
                public void onResponse(PostResultBean result) {
                    posted[0]++;
                }
            });
        }
        // The screen is opened only after all 19 posts are stored, so its first page fills
        // completely.
        await(() -> posted[0] == 19);
        ViewsRankAllActivity all = Robolectric.buildActivity(ViewsRankAllActivity.class).setup().get();
        // 20 rows is the full first page; the 21st post is left for the next page.
        await(() -> all.getDataList().size() == 20);
        HttpParams past = new HttpParams();
        past.put("offset", 20);
        // Reads the page starting at offset 20, which holds the one post beyond the first page,
        // and deletes it so the later page comes back empty.
        UserApi.getInstance().loadUserArticles(host, past, new ApiCallback<DynamicAllBean>() {
            @Override
            public void onResponse(DynamicAllBean page) {
                PostRequest.getInstance().deletePost(host, page.getRecords().get(0).getId(), new ApiCallback<String>() {
                    @Override
                    public void onResponse(String done) {
                        posted[0] = 0;
                    }
                });
            }
        });
        await(() -> posted[0] == 0);
        SmartRefreshLayout refresh = all.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // RefreshState.None means the load-more has finished; the list must still hold the same 20
        // rows and remain visible.
        await(() -> refresh.getState() == RefreshState.None);
        assertEquals(20, all.getDataList().size());
        assertEquals(View.VISIBLE, all.findViewById(R.id.rvList).getVisibility());
    }
}
