/*
 * Robolectric tests that drive the post detail screen, a comment thread, an article, author pages
 * and the discussion square against the server set up once per class, each test starting signed
 * in. Most tests build a screen, act on its views and then poll with HomeFeedTest.await until the
 * asynchronous server answer shows. Robolectric only records the activities an app starts, so a
 * test takes the recorded intent and builds the next screen itself. The helpers open, dialog,
 * toast and touch wrap the repeated steps, and several tests reopen post p4 to read back what the
 * server stored. Taps that follow earlier ones are preceded by a pause so the app's click debounce
 * lets them through.
 */
package com.example.myapplication.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.WebBridgeTest;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.dialog.CommentMoreDialog;
import com.example.myapplication.dialog.ConfirmChoiceDialog;
import com.example.myapplication.dialog.ReportHintDialog;
import com.example.myapplication.dialog.TwoBtnTitleContentDialog;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.author.view.AuthorFollowView;
import com.example.myapplication.main.author.adapter.CommentAdapter;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.feeds.dialog.FeedMoreDialog;
import com.example.myapplication.main.feeds.view.DynamicListView;
import com.example.myapplication.main.feeds.dialog.ForwardDialog;
import com.example.myapplication.main.gamecenter.GameCenterTest;
import com.example.myapplication.main.home.activity.DiscussionSquareActivity;
import com.example.myapplication.main.login.LoginFlowTest;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.me.activity.UserCommentDetailActivity;
import com.example.myapplication.main.me.set.ReportDetailActivity;
import com.example.myapplication.main.me.set.ReportListActivity;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.example.myapplication.main.post.activity.PreviewImgActivity;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Reading, liking, translating, forwarding (and cancelling from the own list), the item menu (into a report), following and commenting on the post page as ada, a reply in a thread, an article and its pictures, an author's page, the square. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailJobsTest {
    @BeforeClass
    public static void server() {
        // Delegates to GameCenterTest's setup, so this class uses the same server setup as that
        // one.
        GameCenterTest.server();
    }

    @Before
    public void login() throws Exception {
        // Runs before each test, so no test depends on another having signed in.
        LoginFlowTest.logInAsAda();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the login screens' last taps fall out of the click debounce
    }

    static String toast() {
        // Reads the message TextView inside the custom layout of the last toast held by
        // CustomToastUtils, and gives "" before any toast so callers can compare with equals
        // without a null check.
        return CustomToastUtils.toast == null ? "" : ((TextView) CustomToastUtils.toast.getView().findViewById(R.id.toast_info)).getText().toString();
    }

    /** The shown dialog of a class (the bottom sheets lose their tag: SafeBottomSheetFragment removes before showing). */
    static <T extends DialogFragment> T dialog(FragmentManager fm, Class<T> type) throws InterruptedException {
        // A fragment counts as shown once getDialog() is non-null; waiting for that first means
        // findFirst() below always has an element.
        HomeFeedTest.await(() -> fm.getFragments().stream().anyMatch(f -> type.isInstance(f) && ((DialogFragment) f).getDialog() != null));
        // Returns the first fragment of the class in the manager's list, matched by type because
        // the tag cannot be used.
        return type.cast(fm.getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /**
     * Passes the post id as the "code" extra; setup() runs create, start and resume. Tests call
     * this again for the same id to get a fresh screen whose data comes from the server rather
     * than from the earlier screen's state.
     */
    private static StockPostsDetailActivity open(String id) throws InterruptedException {
        StockPostsDetailActivity a = Robolectric.buildActivity(StockPostsDetailActivity.class,
                new Intent().putExtra("code", id)).setup().get();
        TextView content = a.findViewById(R.id.tv_dynamic_posts_content);
        // Non-empty content text marks the post as loaded and bound.
        HomeFeedTest.await(() -> content.getText().length() > 0);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // past the click debounce of the last test's taps
        return a;
    }

    private static int comments(StockPostsDetailActivity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.rv_posts_comment)).getAdapter();
        // Gives 0 while the list has no adapter yet, so polling on comments(a) > 0 does not throw
        // before the data arrives.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static String likes(StockPostsDetailActivity a) {
        // The count is compared as text, so the tests only check that it changed or came back, not
        // its numeric value.
        return ((TextView) a.findViewById(R.id.gv_thumbs).findViewById(R.id.tvNumber)).getText().toString();
    }

    @Test
    public void aPostShowsItsTextAndComments() throws Exception {
        StockPostsDetailActivity a = open("p1");
        assertTrue(((TextView) a.findViewById(R.id.tv_dynamic_posts_content)).getText().toString().contains("Apple services"));
        // Comments load separately from the post body, so they are awaited after open().
        HomeFeedTest.await(() -> comments(a) > 0);
    }

    @Test
    public void likeThenUnlikeReachesTheServer() throws Exception {
        StockPostsDetailActivity a = open("p4");
        String before = likes(a);
        a.findViewById(R.id.gv_thumbs).performClick();
        // The click's effect arrives after a server round trip, so the test waits for the label to
        // differ.
        HomeFeedTest.await(() -> !before.equals(likes(a)));
        String liked = likes(a);
        // A fresh screen reads the count from the server, which shows the like was sent and
        // stored, not only drawn.
        assertEquals(liked, likes(open("p4")));
        a.findViewById(R.id.gv_thumbs).performClick();
        HomeFeedTest.await(() -> before.equals(likes(a)));
        // Unliking restores the starting count, which leaves p4 as other tests expect it.
        assertEquals(before, likes(open("p4")));
    }

    @Test
    public void followThenUnfollowTheAuthor() throws Exception {
        StockPostsDetailActivity a = open("p4");
        TextView status = a.findViewById(R.id.tvFollowStatus);
        String before = status.getText().toString();
        a.findViewById(R.id.authorFollow).performClick();
        // Checked right after the tap with no wait: the status label changes as soon as the view
        // is clicked.
        assertNotEquals(before, status.getText().toString());
        StockPostsDetailActivity again = open("p4");
        TextView now = again.findViewById(R.id.tvFollowStatus);
        // The new screen loads its follow state asynchronously, hence the wait.
        HomeFeedTest.await(() -> !before.equals(now.getText().toString()));
        again.findViewById(R.id.authorFollow).performClick();
        TextView last = open("p4").findViewById(R.id.tvFollowStatus);
        // A third screen shows the initial status again, confirming the unfollow reached the
        // server.
        HomeFeedTest.await(() -> before.equals(last.getText().toString()));
    }

    @Test
    public void aWrittenCommentIsListed() throws Exception {
        StockPostsDetailActivity a = open("p4");
        // Waiting first makes before the loaded count, not the 0 that comments() gives before the
        // adapter is set.
        HomeFeedTest.await(() -> comments(a) > 0);
        int before = comments(a);
        ((EditText) a.findViewById(R.id.et_comment)).setText("Lots of 100, noted.");
        a.findViewById(R.id.tv_comment_send).performClick();
        StockPostsDetailActivity again = open("p4");
        // The new comment counts only if a freshly opened screen lists more than before.
        HomeFeedTest.await(() -> comments(again) > before);
        again.insertEmojiText("1_2"); // a GIF picked on the emoji panel
        RecyclerView list = open("p4").findViewById(R.id.rv_posts_comment);
        HomeFeedTest.await(() -> {
            // Raw ints passed as measure specs carry mode bits of 0, i.e. UNSPECIFIED with sizes
            // 1000 and 8000; with the layout call this makes the RecyclerView create row views,
            // which it does not do before a layout pass.
            list.measure(1000, 8000);
            list.layout(0, 0, 1000, 8000);
            for (int i = 0; i < list.getChildCount(); i++) {
                View gif = list.getChildAt(i).findViewById(R.id.item_iv_emoji_gif);
                // Succeeds once any laid-out row shows its GIF image view, meaning the picked
                // emoji was posted and rendered.
                if (gif != null && gif.getVisibility() == View.VISIBLE) return true;
            }
            return false;
        });
    }

    /** A reply sent in a comment thread shows its text and has the server's time. */
    @Test
    public void aSentReplyShowsItsTextAndTime() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The router turns the app's own URI for thread c1 on post p1 into a started activity on
        // the plain host.
        UrlRouter.routeUri(host, Uri.parse("saxo:///comment_detail?id=c1&targetId=p1&targetType=post"));
        // The routed intent is recorded rather than launched, so it is built here to open the
        // thread.
        UserCommentDetailActivity thread = Robolectric.buildActivity(UserCommentDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView replies = thread.findViewById(R.id.recyclerView_comment_detail);
        HomeFeedTest.await(() -> HomeFeedTest.count(replies) > 0);
        // The count before sending is also the index the new reply takes when it is appended last,
        // e.g. 3 replies put it at index 3.
        int sent = HomeFeedTest.count(replies);
        ((EditText) thread.findViewById(R.id.et_comment)).setText("Margins fall when growth slows.");
        thread.findViewById(R.id.tv_comment_send).performClick();
        HomeFeedTest.await(() -> HomeFeedTest.count(replies) > sent);
        replies.measure(1000, 4000);
        // Lays the list out 4000 px tall so that row index sent has a child view to read.
        replies.layout(0, 0, 1000, 4000);
        assertEquals("Margins fall when growth slows.", ((TextView) replies.getChildAt(sent).findViewById(R.id.etv)).getText().toString());
        // The raw createdAt value must start with four digits and a hyphen, i.e. a formatted date
        // string from the server.
        assertTrue(String.valueOf(((CommentAdapter) replies.getAdapter()).getData().get(sent).getCreatedAt()).matches("\\d{4}-.*"));
    }

    @Test
    public void theSquareListsTheFirstTabsTopics() throws Exception {
        DiscussionSquareActivity a = Robolectric.buildActivity(DiscussionSquareActivity.class).setup().get();
        HomeFeedTest.await(() -> {
            // Looked up on each poll and null-checked, since the list or its adapter may not exist
            // yet; the first tab must list exactly 3 topics.
            RecyclerView list = a.findViewById(R.id.rvList);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
    }

    @Test
    public void anArticleLoadsItsBodyAndItsPicturesOpenFullScreen() throws Exception {
        AuthorNewsDetailActivity a = Robolectric.buildActivity(AuthorNewsDetailActivity.class,
                new Intent().putExtra("code", "p2")).setup().get();
        WebView page = a.findViewById(R.id.jsWeb);
        // The article page is loaded by URL once its data arrives; the URL carries the article id.
        HomeFeedTest.await(() -> shadowOf(page).getLastLoadedUrl() != null && shadowOf(page).getLastLoadedUrl().contains("p2"));
        // Robolectric's WebView renders nothing, so the page is fetched over java.net and read as
        // UTF-8 to check its markup.
        String body = new String(new java.net.URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        assertTrue(body, body.contains("<h1>")); // the stand-in's page of the article
        // Calls the page's seeImg bridge method with an image URL on the server's address, as a
        // tap on a picture in the page would.
        WebBridgeTest.call(page, "seeImg", stubserver.StubServer.start() + "/files/a.png");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewImgActivity.class.getName(), next.getComponent().getClassName());
        PreviewImgActivity preview = Robolectric.buildActivity(PreviewImgActivity.class, next).setup().get();
        // Built from the recorded intent, the preview screen shows its image view.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_image_view).getVisibility());
    }

    @Test
    public void aOneTapForwardIsPostedAndForwardWithCommentOpensTheEditor() throws Exception {
        StockPostsDetailActivity a = open("p4");
        a.findViewById(R.id.gvRepost).performClick();
        DialogFragment d = dialog(a.getSupportFragmentManager(), ForwardDialog.class);
        // Quick forward posts straight away; the success toast confirms the server accepted it.
        d.getDialog().findViewById(R.id.dialog_ll_quick_forward).performClick();
        HomeFeedTest.await(() -> a.getString(R.string.dynamic_forward_success).equals(toast()));
        a.findViewById(R.id.gvRepost).performClick();
        dialog(a.getSupportFragmentManager(), ForwardDialog.class).getDialog().findViewById(R.id.dialog_ll_forward).performClick();
        // Forward with comment starts the post editor instead of posting; only the started
        // intent's class is checked, the editor is not built.
        assertEquals(EditPostsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theItemMenuReportsAPostWithAReason() throws Exception {
        StockPostsDetailActivity a = open("p4");
        // A wall-clock pause, on top of the looper idle in open(), so the tap on the menu is not
        // dropped by the debounce.
        Thread.sleep(600);
        a.findViewById(R.id.iv_more).performClick();
        FeedMoreDialog menu = dialog(a.getSupportFragmentManager(), FeedMoreDialog.class);
        menu.getDialog().findViewById(R.id.dialog_ll_report_dynamic).performClick();
        // The report hint is shown by the menu fragment, so it is looked up in the menu's child
        // fragment manager; its button leads on to the reason list.
        dialog(menu.getChildFragmentManager(), ReportHintDialog.class).getDialog().findViewById(R.id.dialog_tv_know).performClick();
        ReportListActivity list = Robolectric.buildActivity(ReportListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView categories = list.findViewById(R.id.reason_recyclerview);
        HomeFeedTest.await(() -> categories.getChildCount() > 0);
        RecyclerView reasons = categories.getChildAt(0).findViewById(R.id.item_reasons_recyclerview);
        // Picks the first reason in the first category's nested list, which starts the detail
        // screen.
        reasons.getChildAt(0).performClick();
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) detail.findViewById(R.id.etContent)).setText("Looks like spam.");
        detail.findViewById(R.id.tv_submit_content).performClick();
        HomeFeedTest.await(() -> detail.getString(R.string.user_info_report_success).equals(toast()));
    }

    /** After a user is reported, the dialog that offers to block them asks the question; Cancel leaves them unblocked. */
    @Test
    public void aReportedUserIsAskedAboutABlock() throws Exception {
        AuthorHomeActivity a = Robolectric.buildActivity(AuthorHomeActivity.class, new Intent().putExtra("code", "10002")).setup().get();
        HomeFeedTest.await(() -> "10002".contentEquals(((TextView) a.findViewById(R.id.tv_user_west_id)).getText()));
        Thread.sleep(600);
        a.findViewById(R.id.iv_top_more).performClick();
        CommentMoreDialog menu = dialog(a.getSupportFragmentManager(), CommentMoreDialog.class);
        // The hint dialog only appears while the first_report_hint flag is unset, so its state is
        // read before the tap and the test works either way.
        boolean hint = !UserSession.getBoolean("first_report_hint");
        menu.getDialog().findViewById(R.id.dialog_ll_report_comment).performClick();
        if (hint) dialog(menu.getChildFragmentManager(), ReportHintDialog.class).getDialog().findViewById(R.id.dialog_tv_know).performClick();
        ReportListActivity list = Robolectric.buildActivity(ReportListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView categories = list.findViewById(R.id.reason_recyclerview);
        HomeFeedTest.await(() -> categories.getChildCount() > 0);
        ((RecyclerView) categories.getChildAt(0).findViewById(R.id.item_reasons_recyclerview)).getChildAt(0).performClick();
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Thread.sleep(600); // the click debounce
        // Submitting without text is accepted here; the report is followed by the block question.
        detail.findViewById(R.id.tv_submit_content).performClick();
        ConfirmChoiceDialog block = dialog(detail.getSupportFragmentManager(), ConfirmChoiceDialog.class);
        ArrayList<View> question = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, across
        // the dialog's window.
        block.getDialog().getWindow().getDecorView().findViewsWithText(question, detail.getString(R.string.user_block_dialog_content_report), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, question.size());
        block.getDialog().findViewById(R.id.btnLeft).performClick();
        // Cancelling the block still shows the report's success toast.
        HomeFeedTest.await(() -> detail.getString(R.string.user_info_report_success).equals(toast()));
    }

    @Test
    public void anAuthorIsShownBlockedAndUnblocked() throws Exception {
        AuthorHomeActivity a = Robolectric.buildActivity(AuthorHomeActivity.class, new Intent().putExtra("code", "10003")).setup().get();
        HomeFeedTest.await(() -> "10003".contentEquals(((TextView) a.findViewById(R.id.tv_user_west_id)).getText()));
        View blocked = a.findViewById(R.id.llBlockView);
        // The same menu item blocks then unblocks, so the first pass expects the blocked view
        // VISIBLE and the second GONE.
        for (int state : new int[] {View.VISIBLE, View.GONE}) {
            // Each pass pauses first so the tap on the menu passes the debounce.
            Thread.sleep(600);
            a.findViewById(R.id.iv_top_more).performClick();
            dialog(a.getSupportFragmentManager(), CommentMoreDialog.class).getDialog().findViewById(R.id.llBlockUsers).performClick();
            // The right button confirms the block or unblock.
            dialog(a.getSupportFragmentManager(), TwoBtnTitleContentDialog.class).getDialog().findViewById(R.id.btnRight).performClick();
            HomeFeedTest.await(() -> blocked.getVisibility() == state);
        }
    }

    /** Collapsed, the page's title bar keeps both 48dp language tabs beside a suspended account's pill (text measured as on a device). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theLanguageToggleKeepsItsWidthBesideThePill() throws Exception {
        AuthorHomeActivity a = Robolectric.buildActivity(AuthorHomeActivity.class, new Intent().putExtra("code", "10002")).setup().get();
        HomeFeedTest.await(() -> "10002".contentEquals(((TextView) a.findViewById(R.id.tv_user_west_id)).getText()));
        ((AuthorFollowView) a.findViewById(R.id.authorFollow)).updateAuthor(null, true, "BLOCKED"); // as the page shows a suspended account's status
        ((AppBarLayout) a.findViewById(R.id.appBarLayout)).setExpanded(false, false);
        View toggle = a.findViewById(R.id.stlLanguage);
        // isShown is true only when the view and all its ancestors are visible.
        HomeFeedTest.await(() -> a.findViewById(R.id.authorFollow).isShown());
        // At xhdpi the density is 2.0, so two 48dp tabs give 2 * 48 * 2.0 = 192 px.
        assertEquals(Math.round(2 * 48 * a.getResources().getDisplayMetrics().density), toggle.getWidth());
    }

    @Test
    public void aPostIsTranslatedAndBack() throws Exception {
        StockPostsDetailActivity a = open("p4");
        TextView content = a.findViewById(R.id.tv_dynamic_posts_content), state = a.findViewById(R.id.tv_dynamic_translate);
        String original = content.getText().toString();
        state.performClick();
        // The label switches to the string that offers the original text once the translation has
        // arrived.
        HomeFeedTest.await(() -> a.getString(R.string.user_author_home_translate_old).contentEquals(state.getText()));
        Thread.sleep(600);
        state.performClick();
        // Checked with no wait: switching back restores the original text directly.
        assertEquals(original, content.getText().toString());
    }

    @Test
    public void aForwardIsCancelledFromTheAuthorsOwnList() throws Exception {
        StockPostsDetailActivity a = open("p4");
        a.findViewById(R.id.gvRepost).performClick();
        dialog(a.getSupportFragmentManager(), ForwardDialog.class).getDialog().findViewById(R.id.dialog_ll_quick_forward).performClick();
        HomeFeedTest.await(() -> a.getString(R.string.dynamic_forward_success).equals(toast()));
        // The signed-in user's own author page, where the forward should be listed.
        AuthorHomeActivity me = Robolectric.buildActivity(AuthorHomeActivity.class, new Intent().putExtra("code", "10001")).setup().get();
        DynamicListView list = me.findViewById(R.id.rv_user_dynamic);
        HomeFeedTest.await(() -> list.getDynamicList() != null && list.getDynamicList().stream().anyMatch(d -> d.isSimpleForward()));
        int forwards = (int) list.getDynamicList().stream().filter(d -> d.isSimpleForward()).count();
        // Row index of the first simple forward in the list's data, used to scroll to it and find
        // its view holder.
        int row = list.getDynamicList().indexOf(list.getDynamicList().stream().filter(d -> d.isSimpleForward()).findFirst().get());
        // HomeFeedTest.find locates the RecyclerView inside the DynamicListView.
        RecyclerView rows = HomeFeedTest.find(list, RecyclerView.class);
        rows.scrollToPosition(row);
        View screen = me.getWindow().getDecorView(); // a tall screen, so that the list has room
        // EXACTLY specs force the 480 by 6000 px size, so the scrolled-to row can be laid out and
        // bound.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 6000);
        HomeFeedTest.await(() -> rows.findViewHolderForAdapterPosition(row) != null);
        // On the author's own list, quick forward on a row that is already a simple forward
        // cancels it.
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.gv_dynamic_forward).performClick();
        dialog(me.getSupportFragmentManager(), ForwardDialog.class).getDialog().findViewById(R.id.dialog_ll_quick_forward).performClick();
        // Fewer simple forwards than before shows the cancel reached the server and the list was
        // refreshed.
        HomeFeedTest.await(() -> list.getDynamicList().stream().filter(d -> d.isSimpleForward()).count() < forwards);
    }

    /** A line break right before a stock tag keeps the tag on its own line; one at the end adds no empty line. */
    @Test
    public void aLineBreakBeforeATagStays() {
        ExpandableTextView text = new ExpandableTextView(RuntimeEnvironment.getApplication());
        text.setHtmlTagContent("Bought more<br><mktsymbol symbol=\"AAPL.US\">$Apple(AAPL.US)$</mktsymbol> today<br>");
        // Only the tag's inner text stays, the first line break becomes a newline, and the
        // trailing break adds nothing.
        assertEquals("Bought more\n$Apple(AAPL.US)$ today", text.getText().toString());
    }

    /**
     * Coordinates come as x, y pairs, so the pointer count is xy.length / 2, and each pointer's id
     * is its position in the list.
     */
    private static void touch(View v, int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, with precisions of 1 and no device, edge, source or flags;
        // the event goes straight to the view without passing through a window.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** After a pinch, the finger left on a zoomed picture drags it from where that finger is. */
    @Test
    public void aZoomedPictureFollowsTheFingerLeftAfterAPinch() {
        ImageView photo = Robolectric.buildActivity(PreviewImgActivity.class, new Intent()).setup().get().findViewById(R.id.preview_image_view);
        touch(photo, MotionEvent.ACTION_DOWN, 300, 600);
        // The pointer index is stored in the action's high byte: ACTION_POINTER_DOWN (5) | 1 << 8
        // gives 261, a second finger landing.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 300, 600, 420, 600);
        for (int i = 1; i <= 10; i++) {
            // After 10 steps the fingers stand at 100 and 620, a spread of 520 px up from 120,
            // which zooms the picture in.
            touch(photo, MotionEvent.ACTION_MOVE, 300 - 20 * i, 600, 420 + 20 * i, 600); // pinch out
        }
        // No index bits in the action means pointer index 0, so the first finger is the one
        // lifting.
        touch(photo, MotionEvent.ACTION_POINTER_UP, 100, 600, 620, 600); // the first finger lifts
        float[] before = new float[9], after = new float[9];
        photo.getImageMatrix().getValues(before);
        // The remaining finger is now the only pointer and moves from 620 to 610.
        touch(photo, MotionEvent.ACTION_MOVE, 610, 600); // the second moves 10 px left
        photo.getImageMatrix().getValues(after);
        // The image's x translation must follow that finger's 10 px, within half a pixel.
        assertEquals(-10, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.5f);
    }
}
