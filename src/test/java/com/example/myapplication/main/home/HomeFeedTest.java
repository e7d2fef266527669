/*
 * Robolectric tests cover the Home tab, the Explore tab's hot discussions, topic, hashtag and post
 * pages, the feed's trade, creator and video cards, and the view-all, home news and rankings
 * screens against StubServer. The server start is delegated to GameCenterTest, login to
 * LoginFlowTest, and dialog and toast lookups to PostDetailJobsTest. await pumps the main looper
 * and real time until a condition holds, count reads a list's size, and find searches a view tree
 * for the first view of a class. Several tests measure and lay out lists by hand at fixed sizes,
 * so rows off the test screen get bound.
 */
package com.example.myapplication.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.torsavio.volclib.videoview.VOLCVideoView;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainActivity;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.feeds.view.DynamicListView;
import com.example.myapplication.main.gamecenter.GameCenterTest;
import com.example.myapplication.main.home.activity.DiscussionListActivity;
import com.example.myapplication.main.home.activity.HomeRankActivity;
import com.example.myapplication.main.home.activity.TagDetailActivity;
import com.example.myapplication.main.home.activity.ViewAllActivity;
import com.example.myapplication.main.home.fragment.HomeNewsFragment;
import com.example.myapplication.main.home.activity.TopicDetailActivity;
import com.example.myapplication.main.home.dialog.KolRecommendDialog;
import com.example.myapplication.main.home.fragment.HomeFragment;
import com.example.myapplication.main.home.view.HomeHotDiscussionView;
import com.example.myapplication.main.login.LoginFlowTest;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.me.activity.CreatorCenterActivity;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.example.myapplication.view.snapshot.TradeSnapshotLoader;
import com.torbelor.westmoney.R;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The Home tab, following recommended authors, a topic, a hashtag, hot discussions, a poll, the old tag list, view-all, home news and the rankings list. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /**
     * The server is started through GameCenterTest, so both classes share one entry point.
     */
    @BeforeClass
    public static void server() {
        GameCenterTest.server();
    }

    /** Waits for done while the main looper's clock runs (delayed posts, frames). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each round moves the main looper's clock 50 ms and sleeps 20 ms of real time, up to 1000
        // rounds, and then checks once more.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static int count(View list) {
        // A null view or a view that is not a RecyclerView counts as 0, so a poll can begin before
        // the list exists or is found.
        RecyclerView.Adapter<?> a = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter() : null;
        return a == null ? 0 : a.getItemCount();
    }

    /** The first view of a class under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, checking root before its children in child order. For example, find(list,
        // RecyclerView.class) returns the first RecyclerView inside a wrapper view.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void theHomeTabShowsBannerAuthorsNewsAndTheFeed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All four parts load separately: authors, news, banner and the feed's inner list. The
        // test waits until each is present.
        await(() -> count(main.findViewById(R.id.rvKolList)) > 0 && count(main.findViewById(R.id.rvHotNews)) > 0
                && main.findViewById(R.id.shadowLayout_home_Banner).getVisibility() == View.VISIBLE
                && count(find(main.findViewById(R.id.home_dynamic_listview), RecyclerView.class)) > 0);
        RecyclerView news = main.findViewById(R.id.rvHotNews);
        // The adapter may have items before any row is laid out, so a child row is awaited before
        // it is read.
        await(() -> news.getChildCount() > 0);
        String time = ((TextView) news.getChildAt(0).findViewById(R.id.tvTime)).getText().toString();
        // Accepts HH:mm, MM-dd HH:mm, digits followed by a non-digit word (as in a relative time),
        // or text with no digits at all.
        assertTrue(time, time.matches("\\d\\d:\\d\\d|\\d\\d-\\d\\d \\d\\d:\\d\\d|\\d+[^-:\\d].*|\\D+")); // the stand-in's time, read
        // A banner's tap opens its landing page, a full address on the stand-in's host, in the in-app web view.
        RecyclerView banners = find(main.findViewById(R.id.homeBanner), RecyclerView.class);
        // Besides a banner row, MainApi's host list must have arrived, because the landing address
        // asserted below is expected on the StubServer host.
        await(() -> banners.getChildCount() > 0 && MainApi.getInstance().getHostList() != null);
        while (shadowOf(main).getNextStartedActivity() != null);
        // The started-activity queue was just drained, so the intent read next comes from this
        // tap.
        banners.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewNoTitleActivity.class.getName(), web.getComponent().getClassName());
        // The landing address must be the StubServer base followed by /contest? or /invite? and a
        // query.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").matches(StubServer.start() + "/(contest|invite)\\?.*"));
    }

    /** The feed redraws once its trade cards' lines are in, though one card has no symbol to ask for. */
    @Test
    public void theFeedRedrawsWhenATradeCardHasNoSymbol() throws Exception {
        // One snapshot carries a symbol and a status, while the second bean passed below is empty
        // and has none.
        SimTradeSnapshotsBean aapl = new SimTradeSnapshotsBean();
        aapl.setSymbol("AAPL.US");
        aapl.setStatus("Working");
        // A one-element array lets the anonymous callback record completion in a way the lambda
        // below can read.
        boolean[] all = new boolean[1];
        new TradeSnapshotLoader().loadSnapshotList(Robolectric.buildActivity(Activity.class).setup().get(),
                java.util.Arrays.asList(aapl, new SimTradeSnapshotsBean()), new TradeSnapshotLoader.LoadCallback() {
                    public void onLineLoaded(SimTradeSnapshotsBean snapshot, int position) {}
                    public void onAllLoaded(java.util.List<SimTradeSnapshotsBean> snapshots) { all[0] = true; }
                });
        // Completes only if onAllLoaded fires even though one snapshot has no symbol to request.
        await(() -> all[0]);
        assertTrue(aapl.getLineData() != null);
    }

    /** The home feed's creator card lists the creators other than the viewer; for a creator "see more" opens the creator center. */
    @Test
    public void theCreatorCardListsCreatorsAndSeeMoreOpensTheCenter() throws Exception {
        LoginFlowTest.logInAsAda();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DynamicListView list = main.findViewById(R.id.home_dynamic_listview);
        // Waits for the feed to contain an item of type creator.
        await(() -> list.getDynamicList() != null && list.getDynamicList().stream().anyMatch(d -> "creator".equals(d.getType())));
        // Position of the first creator item in the feed's data, which is also its adapter
        // position.
        int card = list.getDynamicList().indexOf(list.getDynamicList().stream().filter(d -> "creator".equals(d.getType())).findFirst().get());
        RecyclerView rows = find(list, RecyclerView.class);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 6000); // the list laid out on a tall screen, so that the card has room
        // The holder exists only because the 6000 px layout above bound rows down to the card.
        View item = rows.findViewHolderForAdapterPosition(card).itemView;
        assertTrue(count(item.findViewById(R.id.rvList)) > 0);
        assertTrue(list.getDynamicList().get(card).getRank().stream().noneMatch(t -> "10001".equals(t.getUser().getUserId()))); // not the viewer
        // The card's see-more button is expected to open the creator center.
        item.findViewById(R.id.llSeeMore).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(CreatorCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void letsGoFollowsTheRecommendedAuthors() throws Exception {
        LoginFlowTest.logInAsAda();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View letsGo = main.findViewById(R.id.letsGo);
        await(() -> letsGo.getVisibility() == View.VISIBLE);
        // HomeFragment's child manager is where the recommendation dialog is shown.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        // Tries the Let's Go tap at most five times until the dialog appears, because a tap inside
        // the debounce window is ignored. Each try waits real time and also advances the looper
        // 600 ms.
        for (int i = 0; i < 5 && home.getChildFragmentManager().getFragments().stream().noneMatch(f -> f instanceof KolRecommendDialog); i++) {
            Thread.sleep(510); // the app's click debounce (real clock) keeps the last test's taps
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            main.findViewById(R.id.tvLetsGo).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Fetches the dialog from HomeFragment's child manager through PostDetailJobsTest's
        // helper.
        KolRecommendDialog dialog = PostDetailJobsTest.dialog(home.getChildFragmentManager(), KolRecommendDialog.class);
        // The dialog's rows live in its Dialog window, so they are looked up through getDialog().
        await(() -> count(dialog.getDialog().findViewById(R.id.rvList)) > 0);
        dialog.getDialog().findViewById(R.id.btnSubmit).performClick();
        // Submitting must both hide the Let's Go strip and remove the dialog.
        await(() -> letsGo.getVisibility() == View.GONE && !dialog.isAdded());
    }

    @Test
    public void aTopicListsItsPostsAndPostingPrefillsIt() throws Exception {
        LoginFlowTest.logInAsAda();
        // Opens topic t1, passing form_topic 1 alongside the id.
        TopicDetailActivity a = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("topic_id", "t1").putExtra("form_topic", 1)).setup().get();
        // The title and the topic's post list must both be loaded before the share button is
        // tapped.
        await(() -> "AI chips".contentEquals(((TextView) a.findViewById(R.id.tv_title)).getText())
                && count(find(a.findViewById(R.id.dynamic_topic_detail), RecyclerView.class)) > 0);
        // Real time for the click debounce before the share tap.
        Thread.sleep(600);
        a.findViewById(R.id.ivTopShare).performClick();
        // The share sheet's link entry copies the topic's address to the clipboard.
        PostDetailJobsTest.dialog(a.getSupportFragmentManager(), ShareLinkDialog.class).getDialog().findViewById(R.id.ll_share_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(StubServer.start() + "/topic/t1", clipboard.getPrimaryClip().getItemAt(0).getText().toString()); // the topic's page
        Thread.sleep(600);
        // Waits out the debounce again, since the share tap falls inside the window.
        a.findViewById(R.id.iv_edit_posts).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EditPostsActivity.class.getName(), next.getComponent().getClassName());
        // The editor is expected to pick up the topic through UserSession's topic_id rather than
        // the intent.
        assertEquals("t1", UserSession.getString("topic_id"));
    }

    @Test
    public void anUnknownTopicShowsTheServersMessageAndTheEmptyPage() throws Exception {
        TopicDetailActivity a = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("topic_id", "t404").putExtra("form_topic", 1)).setup().get();
        // The empty-page view becomes visible when the server answers with an error for t404.
        await(() -> a.findViewById(R.id.ll_not_data).getVisibility() == View.VISIBLE);
        // The toast must carry the server's message text unchanged.
        assertEquals("topic not found", PostDetailJobsTest.toast());
    }

    @Test
    public void aHashtagPageListsItsPosts() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // startById only starts an intent, so it is captured from a plain host and replayed into
        // the tag page below.
        TagDetailActivity.startById(host, "t2");
        TagDetailActivity a = Robolectric.buildActivity(TagDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The tag page's posts appear in a RecyclerView inside the vpTag pager.
        await(() -> count(find(a.findViewById(R.id.vpTag), RecyclerView.class)) > 0);
        assertEquals("Dividend season", ((TextView) a.findViewById(R.id.tvTagName)).getText().toString());
    }

    @Test
    public void aVoteIsCountedOnce() throws Exception {
        LoginFlowTest.logInAsAda();
        StockPostsDetailActivity a = Robolectric.buildActivity(StockPostsDetailActivity.class,
                new Intent().putExtra("code", "p2")).setup().get();
        View vote = a.findViewById(R.id.topic_vote_view);
        RecyclerView options = vote.findViewById(R.id.recyclerView_topic_vote);
        // Waits for the poll view to be shown with at least one option row laid out.
        await(() -> vote.getVisibility() == View.VISIBLE && options.getChildCount() > 0);
        TextView votes = vote.findViewById(R.id.tv_topic_vote_number);
        // Kept to detect the change in the shown vote total after the tap.
        String before = votes.getText().toString();
        options.getChildAt(0).performClick();
        await(() -> !before.contentEquals(votes.getText()));
        // After one vote, the total text must contain a 1.
        assertTrue(votes.getText().toString().contains("1"));
    }

    @Test
    public void aHotDiscussionOnExploreOpensItsTopic() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the Explore tab, where the hot discussion list lives.
        main.findViewById(R.id.tv_main_menu_explore).performClick();
        // The view lookup may return null until the tab's layout is added, hence the null check.
        await(() -> main.findViewById(R.id.rvHotDiscussion) != null && ((RecyclerView) main.findViewById(R.id.rvHotDiscussion)).getChildCount() > 0);
        Thread.sleep(600);
        ((RecyclerView) main.findViewById(R.id.rvHotDiscussion)).getChildAt(0).performClick();
        // The row tap is expected to open the topic page.
        assertEquals(TopicDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A hot discussion without a picture shows its row's default picture, not the one the row showed before. */
    @Test
    public void aHotDiscussionWithoutAPictureKeepsNoOldOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_menu_explore).performClick();
        await(() -> main.findViewById(R.id.rvHotDiscussion) != null && ((RecyclerView) main.findViewById(R.id.rvHotDiscussion)).getChildCount() > 0);
        RecyclerView rows = main.findViewById(R.id.rvHotDiscussion);
        // Climbs from the list up through its parents to the HomeHotDiscussionView that owns it.
        View hot = rows;
        while (!(hot instanceof HomeHotDiscussionView)) hot = (View) hot.getParent();
        TagBean tag = new TagBean();
        tag.setId("t1");
        tag.setTitle("AI chips, pictured");
        // The first data set gives row 0 a picture from the server, so the row shows a loaded
        // image before it is reused.
        tag.setImgUrl(StubServer.start() + "/api/cos/t1.png");
        ((HomeHotDiscussionView) hot).setData(new java.util.ArrayList<>(java.util.List.of(tag)));
        // Measuring and laying out by hand rebinds the rows to the new data.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000); // the list laid out again, as a device does after the change
        // Confirms that row 0 now shows the pictured item before the data is switched.
        await(() -> "AI chips, pictured".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.tvTitle)).getText()));
        TagBean plain = new TagBean();
        plain.setId("t1");
        plain.setTitle("AI chips");
        // The same topic id comes back with an empty picture address, so row 0 is rebound in
        // place.
        plain.setImgUrl("");
        ((HomeHotDiscussionView) hot).setData(new java.util.ArrayList<>(java.util.List.of(plain)));
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        await(() -> "AI chips".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.tvTitle)).getText()));
        ImageView picture = rows.getChildAt(0).findViewById(R.id.ivImg);
        // The row's image must have been created from bg_default, not left as the picture loaded
        // for the earlier data.
        assertEquals(R.drawable.bg_default, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theOldTagListShowsCategoriesAndTopics() throws Exception {
        DiscussionListActivity a = Robolectric.buildActivity(DiscussionListActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.rvList);
        // This existing wait covers the row being laid out; the row's title is then read from the
        // first child.
        await(() -> rows.getChildCount() > 0); // laid out on the screen, each row with its topic's name
        assertEquals("AI chips", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void viewAllListsInvestorsAndHomeNewsListsArticles() throws Exception {
        ViewAllActivity a;
        // StubServer's private static field store is read through reflection, and get(null) works
        // because the field is static. Its monitor is held while the screen is built.
        Field store = StubServer.class.getDeclaredField("store");
        store.setAccessible(true);
        synchronized (store.get(null)) { // a device lays the pagers out (adding their pages) before the answers come
            a = Robolectric.buildActivity(ViewAllActivity.class).setup().get();
            View d = a.getWindow().getDecorView();
            // Measures and lays out the whole window at 480 by 800, so the pagers create their
            // pages inside the synchronized block.
            d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            d.layout(0, 0, 480, 800);
        }
        TextView investor = a.findViewById(R.id.vpTop).findViewById(R.id.tvName);
        // The text shown before the answer arrives, kept so the poll below can detect the real
        // name.
        String placeholder = investor.getText().toString();
        await(() -> !placeholder.contentEquals(investor.getText()));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // HomeNewsFragment is hosted alone in a plain activity; commitNow adds it synchronously.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeNewsFragment()).commitNow();
        await(() -> count(host.findViewById(R.id.rv_home_news)) > 0);
        HomeRankActivity ranks = Robolectric.buildActivity(HomeRankActivity.class).setup().get();
        // The rankings list must lay out at least one row.
        await(() -> ((RecyclerView) ranks.findViewById(R.id.rvList)).getChildCount() > 0);
    }

    @Test
    public void aVideoInAFeedPlaysWhenShown() throws Exception {
        TopicDetailActivity a = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("topic_id", "t2").putExtra("form_topic", 1)).setup().get();
        DynamicListView list = a.findViewById(R.id.dynamic_topic_detail);
        await(() -> list.getDynamicList() != null && list.getDynamicList().stream().anyMatch(d -> "video".equals(d.getType())));
        // Position of the first video item in the topic's feed.
        int video = list.getDynamicList().indexOf(list.getDynamicList().stream().filter(d -> "video".equals(d.getType())).findFirst().get());
        find(list, RecyclerView.class).scrollToPosition(video);
        RecyclerView rows = find(list, RecyclerView.class);
        // scrollToPosition lays out on a later pass, so the holder is awaited.
        await(() -> rows.findViewHolderForAdapterPosition(video) != null);
        View item = rows.findViewHolderForAdapterPosition(video).itemView;
        int y = 0; // the user scrolls on until the video is on screen
        // Adds each view's top offset from the video view up to the row, giving the video's offset
        // within the row. For example, a video 40 px below its container, which is itself 120 px
        // into the row, gives 160.
        for (View v = find(item, VOLCVideoView.class); v != item; v = (View) v.getParent()) y += v.getTop();
        rows.scrollBy(0, y);
        // The list picks a current video view once one has been scrolled into place.
        await(() -> list.getCurrentVolcVideoView() != null);
        // The chosen video must have a non-empty URL to play.
        assertTrue(list.getCurrentVolcVideoView().getVideoController().getVideoItem().getUrl().length() > 0);
        await(() -> list.getCurrentVolcVideoView().isPlaying());
        list.updatePlayback(false); // the page is hidden, as HomeFragment tells on a hidden resume
        // Checked at once, with no wait, so the pause has to happen within updatePlayback.
        assertFalse(list.getCurrentVolcVideoView().isPlaying());
    }

    /** A like on a plain repost likes the referenced video whose state and count the button shows. */
    @Test
    public void aLikeOnARepostLikesTheShownVideo() throws Exception {
        LoginFlowTest.logInAsAda();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        com.example.myapplication.bean.DynamicBean video = new com.example.myapplication.bean.DynamicBean();
        video.setId("v1");
        // The referenced video starts with 5 likes and is already liked by the viewer.
        video.setStars(5);
        video.setStarState(true);
        com.example.myapplication.bean.DynamicBean repost = new com.example.myapplication.bean.DynamicBean();
        repost.setId("r1");
        // A simple forward that references the video is what makes the like act on the video.
        repost.setSimpleForward(true);
        repost.setReference(video);
        // Inflated without attaching it to the content view, because the holder only needs the
        // item's views.
        View item = host.getLayoutInflater().inflate(R.layout.item_author_video, (ViewGroup) host.findViewById(android.R.id.content), false);
        // The adapter's list is empty; the holder is bound directly to the repost at position 0.
        new com.example.myapplication.main.feeds.dynamic.DynamicVideoHolder(item, host, new com.example.myapplication.main.feeds.adapter.DynamicAdapter(
                host, new java.util.ArrayList<>(), false, "home")).bind(repost, 0);
        View like = item.findViewById(R.id.gvApplause);
        // The button shows the referenced video's count, 5, not the repost's own.
        assertEquals("5", ((TextView) like.findViewById(R.id.tvNumber)).getText().toString());
        Thread.sleep(600); // the app's click throttle
        like.performClick();
        // The tap toggles the video's liked state off and lowers its count from 5 to 4.
        assertFalse(video.getStarState());
        assertEquals("4", ((TextView) like.findViewById(R.id.tvNumber)).getText().toString());
    }
}
