/*
 * Robolectric tests of the search screens against StubServer, which is started once for the class.
 * SearchAllActivity is built with a "from" extra and a query typed into etContent; its tab
 * fragments (board, symbol, user, tag, general) fill asynchronously, so checks poll with the
 * shared await helper instead of asserting at once. tapRow lays out a list by hand and clicks the
 * first data row or a view inside it, skipping the headers of a BaseRecyclerAdapter. Other tests
 * drive the post editor's stock and topic dialogs, the @user picker and the trading
 * SearchActivity, most after logging in through LoginFlowTest.logInAsAda.
 */
package com.example.myapplication.main.search;

import static com.example.myapplication.main.explore.ExploreJobsTest.await;
import static com.example.myapplication.main.explore.ExploreJobsTest.followedOnServer;
import static com.example.myapplication.main.explore.ExploreJobsTest.pause;
import static com.example.myapplication.main.explore.ExploreJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.util.SearchAllHistoryUtils;
import com.example.myapplication.base.util.SearchHistoryUtils;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.bean.SearchBean;
import com.example.myapplication.main.search.adapter.SearchOptionalAdapter;
import com.example.myapplication.main.login.LoginFlowTest;
import com.example.myapplication.dialog.PostTagListDialog;
import com.example.myapplication.dialog.StockSearchDialog;
import com.example.myapplication.main.post.activity.AddAtUserActivity;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.torbelor.westmoney.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.myapplication.MainActivity;
import com.example.myapplication.main.api.StockGroupRequest;
import stubserver.StubServer;

/** The search screens against the stand-in server's instruments, users, topics and rankings. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * Starts the server once, before any test in the class runs.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Builds the search screen for the given origin and types the query; typing is what shows the
     * result panel, so once boardFragment has a view the tabs exist, and callers then wait for
     * their own rows.
     */
    private static SearchAllActivity search(int from, String text) throws InterruptedException {
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class,
                new Intent().putExtra("from", from)).setup().get();
        ((EditText) search.findViewById(R.id.etContent)).setText(text);
        await(() -> search.boardFragment.getView() != null); // the tabs sit in the result panel, which a query shows
        return search;
    }

    /**
     * Every result tab keeps its list under the same id, rv1.
     */
    private static RecyclerView rows(Fragment tab) {
        return tab.getView().findViewById(R.id.rv1);
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the fixed 1000x2000 layout makes RecyclerView
     * bind visible rows so a view holder exists to click. With a BaseRecyclerAdapter, header rows
     * come before the data, so the first data row sits at getHeaderCount(); for example, one
     * header puts it at position 1. An id of 0 clicks the whole row instead of a view inside it.
     */
    private static void tapRow(RecyclerView list, int id) throws InterruptedException {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        pause();
        int first = list.getAdapter() instanceof BaseRecyclerAdapter ? ((BaseRecyclerAdapter<?>) list.getAdapter()).getHeaderCount() : 0;
        // findViewHolderForAdapterPosition returns null when that position has no laid-out view,
        // so tapping a list with no data rows throws here.
        View row = list.findViewHolderForAdapterPosition(first).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /** One query fills every tab; following a ranking from its tab is kept; the query goes to history; a term without authors
     *  or tags lists none of the last term's; clearing the term brings back the history. */
    @Test
    public void searchEverythingFollowARankingKeepHistory() throws Exception {
        LoginFlowTest.logInAsAda();
        // Origin 1 with query "a", which matches rows in every tab on the server's data.
        SearchAllActivity search = search(1, "a");
        await(() -> rows(search.boardFragment).getAdapter().getItemCount() > 0);
        for (Fragment tab : new Fragment[] {search.symbolFragment, search.userFragment, search.tagFragment}) {
            assertTrue(rows(tab).getAdapter().getItemCount() > 0);
        }
        RankBean first = (RankBean) ((BaseRecyclerAdapter<?>) rows(search.boardFragment).getAdapter()).getData().get(0);
        // Records the ranking's follow state first and then waits for it to change, so the check
        // holds whether or not it started out followed.
        boolean was = followedOnServer(search, first.getCode());
        tapRow(rows(search.boardFragment), R.id.ivAddRanking);
        await(() -> followedOnServer(search, first.getCode()) != was);

        ((EditText) search.findViewById(R.id.etContent)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The query just submitted by the IME search action is expected as the first entry of the
        // search history.
        assertEquals("a", SearchAllHistoryUtils.getAllHistory().get(0).getKey());

        // The general tab's author and tag lists must be non-empty for "a"; after typing "TSLA"
        // both must drop to zero, so rows from the previous term are not kept.
        RecyclerView authors = search.generalFragment.getView().findViewById(R.id.recyclerview_author);
        RecyclerView tags = search.generalFragment.getView().findViewById(R.id.recyclerview_tag);
        assertTrue(authors.getAdapter().getItemCount() > 0 && tags.getAdapter().getItemCount() > 0);
        ((EditText) search.findViewById(R.id.etContent)).setText("TSLA");
        await(() -> authors.getAdapter().getItemCount() == 0 && tags.getAdapter().getItemCount() == 0);
        pause();
        // Clearing the field should bring back the history panel in place of the results.
        search.findViewById(R.id.ivCleanEdit).performClick();
        await(() -> search.findViewById(R.id.llSearchHistory).getVisibility() == View.VISIBLE);
    }

    /** A query nothing matches shows the search's empty page instead of the results. */
    @Test
    public void aQueryWithoutHitsShowsTheEmptyPage() throws Exception {
        // "zzqx" matches nothing in the server's data.
        SearchAllActivity search = search(1, "zzqx");
        await(() -> search.generalFragment.getView().findViewById(R.id.ll_search_empty).getVisibility() == View.VISIBLE);
        // The results scroll view nsv must be hidden while the empty page shows.
        assertEquals(View.GONE, search.generalFragment.getView().findViewById(R.id.nsv).getVisibility());
        assertTrue(((ViewGroup) search.generalFragment.getView().findViewById(R.id.ll_search_empty)).getChildAt(0) instanceof ImageView); // the no-results image, as on the other tabs
        TextView stocks = search.symbolFragment.getView().findViewById(R.id.tvEmpty); // a tab without hits says so too
        // contentEquals compares the CharSequence returned by getText with the string resource,
        // whatever the text's concrete type.
        await(() -> stocks != null && search.getString(R.string.search_empty).contentEquals(stocks.getText()));
    }

    /** From the watchlist's "+", a found stock is added to the watchlist; searched again it shows as held, and its "+" takes it out. */
    @Test
    public void addAFoundStockToTheWatchlist() throws Exception {
        LoginFlowTest.logInAsAda();
        // Waits for the watchlist keywords before searching, so the later search can mark the
        // stock it already holds.
        Robolectric.buildActivity(MainActivity.class).setup(); // loads the watchlist's codes
        await(() -> StockGroupRequest.getInstance().getSearchKeywords() != null);
        // Origin 2 is the watchlist's "+" entry point.
        SearchAllActivity search = search(2, "TSLA");
        RecyclerView stocks = rows(search.symbolFragment);
        await(() -> stocks.getAdapter().getItemCount() > 0);
        tapRow(stocks, R.id.ivAddOptional);
        SearchBean found = ((SearchOptionalAdapter) stocks.getAdapter()).getData().get(0);
        // The data bean read after the tap is polled directly, so the test waits until that bean's
        // follow flag turns true.
        await(found::isFollow);
        // A fresh search from origin 1 must mark the same stock as added, and its "+" must then
        // clear the follow flag.
        RecyclerView again = rows(search(1, "TSLA").symbolFragment);
        await(() -> again.getAdapter().getItemCount() > 0);
        SearchBean held = ((SearchOptionalAdapter) again.getAdapter()).getData().get(0);
        assertTrue(held.isAdd());
        tapRow(again, R.id.ivAddOptional);
        await(() -> !held.isFollow());
    }

    /** While writing, the stock dialog says when a term has no hits; a stock picked there and a topic found in the topic dialog join the post;
     *  the topic dialog's no-results view covers the last term's rows. */
    @Test
    public void pickAStockAndATopicWhileWriting() throws Exception {
        LoginFlowTest.logInAsAda();
        EditPostsActivity edit = Robolectric.buildActivity(EditPostsActivity.class).setup().get();
        pause();
        edit.findViewById(R.id.iv_select_posts).performClick();
        DialogFragment stocks = shown(edit, StockSearchDialog.class);
        ((EditText) stocks.getView().findViewById(R.id.dialog_tag_etContent)).setText("TSLA");
        // The dialog window is measured and laid out at exactly 1000x2000 so the results tab's
        // rows get views and isShown() can be true for its views.
        View sheet = stocks.getDialog().getWindow().getDecorView();
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        sheet.layout(0, 0, 1000, 2000);
        // The results list lives in the dialog's first child fragment.
        Fragment results = stocks.getChildFragmentManager().getFragments().get(0);
        await(() -> rows(results).getAdapter().getItemCount() > 0);
        ((EditText) stocks.getView().findViewById(R.id.dialog_tag_etContent)).setText("zzqx");
        // Both conditions are needed: the empty text shown and zero rows, so stale TSLA rows
        // behind the message would fail the check.
        await(() -> stocks.getView().findViewById(R.id.tvEmpty).isShown() && rows(results).getAdapter().getItemCount() == 0); // the results tab says so, without the last term's rows
        ((EditText) stocks.getView().findViewById(R.id.dialog_tag_etContent)).setText("TSLA");
        await(() -> rows(results).getAdapter().getItemCount() > 0);
        // An id of 0 clicks the whole row; the picked stock must then appear in the post's text.
        tapRow(rows(results), 0);
        await(() -> ((EditText) edit.findViewById(R.id.et_posts_content)).getText().toString().contains("TSLA"));

        pause();
        edit.findViewById(R.id.iv_select_tag).performClick();
        DialogFragment picker = shown(edit, PostTagListDialog.class);
        View topics = picker.getView();
        RecyclerView hot = topics.findViewById(R.id.dialog_tag_hot_recyclerview);
        // The hot-topic list loads on its own; typing "Div" then fills the featured list with
        // matches.
        await(() -> hot.getAdapter().getItemCount() > 0);
        RecyclerView found = topics.findViewById(R.id.dialog_tag_featured_recyclerview);
        ((EditText) topics.findViewById(R.id.dialog_tag_etContent)).setText("Div");
        await(() -> found.getAdapter().getItemCount() > 0);
        ((EditText) topics.findViewById(R.id.dialog_tag_etContent)).setText("qqq");
        // After "qqq" the empty view must be shown while found still holds the rows from "Div".
        await(() -> topics.findViewById(R.id.tvEmpty).isShown());
        View window = picker.getDialog().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1000, 2000);
        // Receives the window x and y of the first stale row's top-left corner.
        int[] at = new int[2];
        found.getChildAt(0).getLocationInWindow(at);
        pause();
        // Real touch events are sent at a point 5px inside that stale row, so whichever view lies
        // on top gets them; performClick would reach the row directly even when it is covered.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        pause();
        // tagview still GONE means the covered row took no tap, so no topic joined the post.
        assertEquals(View.GONE, edit.findViewById(R.id.tagview).getVisibility()); // the no-results view covers the last term's rows
        ((EditText) topics.findViewById(R.id.dialog_tag_etContent)).setText("Div");
        // Typing "Div" again hides the empty view, after which tapping the first found row must
        // add the topic and show tagview.
        await(() -> !topics.findViewById(R.id.tvEmpty).isShown());
        tapRow(found, 0);
        await(() -> edit.findViewById(R.id.tagview).getVisibility() == View.VISIBLE);
    }

    /** The @user picker finds a user by name and hands it back to the editor. */
    @Test
    public void pickAnAtUser() throws Exception {
        LoginFlowTest.logInAsAda();
        AddAtUserActivity pick = Robolectric.buildActivity(AddAtUserActivity.class).setup().get();
        ((EditText) pick.findViewById(R.id.et_search_user)).setText("Bo");
        RecyclerView list = pick.findViewById(R.id.rvList);
        // Waits until tv_follow_tag is hidden and the list holds results for "Bo" before tapping
        // the first row.
        await(() -> pick.findViewById(R.id.tv_follow_tag).getVisibility() == View.GONE && !pick.getDataList().isEmpty());
        tapRow(list, 0);
        // The picker finishes with result code 10002 and the chosen AuthorBean in the
        // "result_key_at" extra.
        assertEquals(10002, shadowOf(pick).getResultCode());
        AuthorBean picked = (AuthorBean) shadowOf(pick).getResultIntent().getSerializableExtra("result_key_at");
        assertTrue(picked.getNickName().startsWith("Bo"));
    }

    /** Trading's stock search lists tradable stocks; a pick goes back to the order and into history. */
    @Test
    public void tradingStockSearch() throws Exception {
        // Origin 3 is the trading order's stock search; its results list is rvHistory.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("from", 3)).setup().get();
        ((EditText) search.findViewById(R.id.etContent)).setText("AAPL");
        RecyclerView list = search.findViewById(R.id.rvHistory);
        await(() -> list.getAdapter().getItemCount() > 0);
        tapRow(list, 0);
        assertTrue(search.isFinishing());
        // A pick is stored in the history with the market suffix, as "AAPL.US".
        assertEquals("AAPL.US", SearchHistoryUtils.getHistory().get(0).getSymbol());
    }
}
