/*
 * Drives the Explore tab and the screens it opens under Robolectric, each test starting the app's
 * screens against StubServer, which is started once for the class. Taps are made with
 * performClick, and every wait goes through await, which moves the paused main looper and real
 * time forward together so that network callbacks posted back to the main thread can run. The
 * public static helpers (await, pause, followedOnServer, shown, next) are also imported by
 * RankingNewsTest. Because next consumes the most recently started activity intent, each tap that
 * opens a screen must be followed by its own next call, in tap order.
 */
package com.example.myapplication.main.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.PersonCache;
import com.example.myapplication.MainActivity;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.main.api.FeedRequest;
import com.example.myapplication.bean.RecommendedUser;
import com.example.myapplication.main.explore.activity.ArticleHotListActivity;
import com.example.myapplication.main.explore.activity.PostHotListActivity;
import com.example.myapplication.main.explore.recommend.FeaturedAuthorAdapter;
import com.example.myapplication.main.explore.recommend.act.RecommendedUserAct;
import com.example.myapplication.main.explore.recommend.fragment.FeaturedAuthorListFragment;
import com.example.myapplication.main.login.LoginFlowTest;
import com.torbelor.westmoney.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The Explore tab and the lists it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ExploreJobsTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Polls the condition up to 1000 times; each try advances the main looper's clock by 20 ms and
     * also sleeps 20 ms of real time, so both background work and posted callbacks progress. That
     * is roughly 20 seconds of real waiting before the final check fails with "timed out".
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that turns true on the last pass still
        // succeeds.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets the screens' 500 ms tap guard pass (it reads the test clock). */
    public static void pause() throws InterruptedException {
        // 510 ms is just over the 500 ms guard; both the looper clock and real time are advanced,
        // because the guard reads the test clock while pending network work runs in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
        Thread.sleep(510);
    }

    /** Whether the server lists this ranking as followed by the session's user (the app's rankings call). */
    public static boolean followedOnServer(Activity screen, String code) {
        // Filled from the callback and polled below; the loop stops as soon as any ranking
        // arrives, not when a particular code appears.
        List<RankBean> ranks = new ArrayList<>();
        FeedRequest.getInstance().loadDefaultFeed(new OkRequest(screen), new ApiCallback<List<RankBean>>() {
            @Override
            public void onSuccess(List<RankBean> result) {
                ranks.addAll(result);
            }
        });
        // At most 100 tries of 20 ms. If no rankings come back in time the list stays empty and
        // the method returns false instead of failing.
        for (int i = 0; i < 100 && ranks.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // True only when the entry with this code is also marked as followed; a missing code gives
        // false.
        return ranks.stream().anyMatch(r -> r.getCode().equals(code) && r.isFollow());
    }

    /** The dialog of this class the screen shows, once it is up. */
    public static DialogFragment shown(FragmentActivity screen, Class<? extends DialogFragment> type) throws InterruptedException {
        // Waiting first means the lookup below finds the dialog that was just confirmed present,
        // so the Optional is not empty.
        await(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return (DialogFragment) screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    /** The activity the last tap started, built and shown. */
    public static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call sees only
        // activities started after it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The activity is built from the captured intent, so extras set by the tapped screen reach
        // the new screen.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** MainActivity with its Explore tab (tab 2) tapped. */
    static View exploreTab() throws InterruptedException {
        // Stored before MainActivity is built, so the value is already in place when the activity
        // reads it during setup.
        PersonCache.saveBoolean("key_user_notice", true);
        MainApp.getInstance().startNewSession();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_menu_explore).performClick();
        // The fragment is attached asynchronously after the tap, so the wait needs both the
        // fragment and its inflated view.
        await(() -> explore(main) != null && explore(main).getView() != null);
        return explore(main).getView();
    }

    /**
     * Returns the first ExploreFragment in the activity's fragment manager, or null while none is
     * attached yet.
     */
    private static Fragment explore(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExploreFragment) return f;
        }
        return null;
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /** The tab shows wiki, concepts, hot posts and articles; "more" opens each full list. */
    @Test
    public void exploreTabAndItsHotLists() throws Exception {
        View tab = exploreTab();
        await(() -> shown(tab, R.id.ll_explore_wiki) && shown(tab, R.id.explore_post_listview)
                && shown(tab, R.id.explore_article_listview));
        // The concept list is the first child of the explore_concept_list container rather than
        // the container itself.
        RecyclerView concepts = (RecyclerView) ((ViewGroup) tab.findViewById(R.id.explore_concept_list)).getChildAt(0);
        assertTrue(concepts.getAdapter().getItemCount() > 0);

        tab.findViewById(R.id.view_explore_post).performClick();
        Activity posts = next(PostHotListActivity.class);
        // Besides rows in the adapter, the wait requires the tv_nike_name header to have changed
        // from its layout text "Nike name", which shows that the header data has been bound too.
        await(() -> ((BaseRecyclerAdapter<?>) list(posts.getWindow().getDecorView(), R.id.recycler_view).getAdapter()).getData().size() > 0
                && !"Nike name".contentEquals(((TextView) posts.findViewById(R.id.tv_nike_name)).getText()));

        // Without this pause the second tap would fall inside the 500 ms guard started by the
        // first tap and would be ignored.
        pause();
        tab.findViewById(R.id.view_explore_article).performClick();
        Activity articles = next(ArticleHotListActivity.class);
        await(() -> ((BaseRecyclerAdapter<?>) list(articles.getWindow().getDecorView(), R.id.recycler_view).getAdapter()).getData().size() > 0);
    }

    /** Following an author in a carousel shows in the full list the arrow opens. */
    @Test
    public void followARecommendedAuthorThenSeeTheFullList() throws Exception {
        LoginFlowTest.logInAsAda();
        View tab = exploreTab();
        // The outer list pages the author carousels; each page holds its own inner list, which is
        // also found by R.id.recyclerView.
        RecyclerView pages = tab.findViewById(R.id.recommendAuthorFragment).findViewById(R.id.recyclerView);
        await(() -> pages.getAdapter() != null && pages.getChildCount() > 0);
        RecyclerView authors = pages.getChildAt(0).findViewById(R.id.recyclerView);
        await(() -> authors.getChildCount() > 0);
        RecommendedUser first = null;
        View row = null;
        // Takes the first row whose follow control is visible. Child index i is used as the
        // adapter position, which holds while the list is unscrolled and child 0 is item 0.
        for (int i = 0; i < authors.getChildCount() && first == null; i++) {
            row = authors.getChildAt(i);
            if (row.findViewById(R.id.authorFollowView).getVisibility() == View.VISIBLE) {
                first = ((FeaturedAuthorAdapter) authors.getAdapter()).getData().get(i);
            }
        }
        boolean was = first.isFollowState();
        row.findViewById(R.id.tv_author_follow).performClick();
        // Plain real-time sleep so the follow request can reach the server before the full list is
        // opened and loads its own data.
        Thread.sleep(300);

        pages.getChildAt(0).findViewById(R.id.ivRight).performClick();
        FragmentActivity lists = next(RecommendedUserAct.class);
        String id = first.getUserId();
        // followed returns null until a list fragment with this user is loaded, so the wait covers
        // both fragment creation and the data fetch; the final assert then compares the flipped
        // state.
        await(() -> followed(lists, id) != null);
        assertEquals(!was, followed(lists, id));
    }

    /** The follow state of this user in the full list's first page, once loaded. */
    private static Boolean followed(FragmentActivity lists, String userId) {
        // Only fragments that have a view are searched, and the first match wins, so the result
        // comes from the first loaded list page that contains the user.
        for (Fragment f : lists.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeaturedAuthorListFragment && f.getView() != null) {
                for (RecommendedUser u : ((FeaturedAuthorListFragment) f).getAdapter().getData()) {
                    if (u.getUserId().equals(userId)) return u.isFollowState();
                }
            }
        }
        return null;
    }
}
