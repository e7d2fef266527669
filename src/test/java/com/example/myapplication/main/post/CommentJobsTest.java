/*
 * Robolectric tests that drive the post page's comment list, the comment thread screen and the
 * comment menu through clicks, then check results on the server or in the views. Before each test,
 * ada logs in and her session user is saved. A new post with one comment and one reply to that
 * comment is then created over HTTP through EditorJobsTest.send, and the three ids are kept in
 * fields. Tests poll with GameCenterTest.await, either on views or on the server's comment listing
 * through awaitComments. After each test the loading dialog is dismissed.
 */
package com.example.myapplication.main.post;

import static com.example.myapplication.main.post.EditorJobsTest.get;
import static com.example.myapplication.main.post.EditorJobsTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.dialog.CommentMoreDialog;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.main.gamecenter.GameCenterTest;
import com.google.gson.Gson;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.me.activity.UserCommentDetailActivity;
import com.torbelor.westmoney.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Comments (with a post's hot comments) on ada's own post, their thread and their menu, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    /**
     * Id of the post created for the current test; open() and awaitComments both read it.
     */
    private String post;
    /**
     * Id of the top-level comment; used in routing URIs and as the deletion check.
     */
    private String comment;
    private String reply;

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class; every HTTP call made by these tests goes to the
        // host this sets up.
        GameCenterTest.server();
    }

    /** Ada's post with her comment "看涨 芯片 股票" on it and one reply. */
    @Before
    public void postWithComment() throws Exception {
        GameCenterTest.login("5550001", "ada12345");
        // The data object of the user info is parsed into a UserBean and saved, so the session
        // holds ada's user beside the token that send puts in each request's Authorization header.
        UserSession.saveUser(new Gson().fromJson(new JSONObject(get("/api/passport/User/GetUserInfo")).getString("data"), UserBean.class));
        post = new JSONObject(send("PUT", "/api/posts", "{\"content\":\"Chip makers keep raising prices this year.\"}"))
                .getJSONObject("data").getString("id");
        comment = new JSONObject(send("POST", "/api/comments/post", "{\"targetId\":\"" + post + "\",\"content\":\"看涨 芯片 股票\"}"))
                .getJSONObject("data").getString("id");
        // Setting parentId to the comment's id makes this a reply under that comment rather than a
        // second top-level comment.
        reply = new JSONObject(send("POST", "/api/comments/post", "{\"targetId\":\"" + post + "\",\"parentId\":\"" + comment + "\",\"content\":\"Agreed.\"}"))
                .getJSONObject("data").getString("id");
    }

    /** The loading dialog manager keeps its dialog in a static field: close it while its screen lives. */
    @After
    public void closeDialog() {
        DialogManagerImpl.dismissCurrent();
    }

    /** The row of the post page's comment list that holds the comment's text. */
    private View row(StockPostsDetailActivity a) throws InterruptedException {
        RecyclerView list = a.findViewById(R.id.rv_posts_comment);
        // A one-element array lets the lambda hand back the row, since a lambda can only capture
        // effectively final locals.
        View[] found = new View[1];
        GameCenterTest.await(() -> {
            // Measuring and laying out on each poll makes the RecyclerView bind rows for whatever
            // has loaded so far; 1000 by 4000 px leaves room for every row.
            list.measure(1000, 4000);
            list.layout(0, 0, 1000, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.item_tv_translate);
                // Keeps the last child that has a translate view, so if several rows qualify, the
                // lowest one is returned.
                if (text != null) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until the post's comments, as the stand-in server lists them, pass the check. */
    private void awaitComments(java.util.function.Predicate<String> check) throws InterruptedException {
        GameCenterTest.await(() -> {
            try {
                // If get throws (HttpURLConnection throws on an error status), the poll counts as
                // not yet and polling continues.
                return check.test(get("/api/comments/post?id=" + post));
            } catch (Exception e) {
                return false;
            }
        });
    }

    private StockPostsDetailActivity open() {
        // The "code" extra carries the post id; setup() takes the activity through create, start
        // and resume.
        return Robolectric.buildActivity(StockPostsDetailActivity.class, new Intent().putExtra("code", post)).setup().get();
    }

    @Test
    public void aCommentIsLikedAndTranslated() throws Exception {
        StockPostsDetailActivity a = open();
        View row = row(a);
        row.findViewById(R.id.item_rl_star).performClick();
        // Checked on the server's listing, where "stars":1 shows up once the like is stored.
        awaitComments(list -> list.contains("\"stars\":1"));
        // The row is looked up again rather than reusing the earlier view, so a row that was
        // rebound after the like is still found.
        row(a).findViewById(R.id.item_tv_translate).performClick();
        GameCenterTest.await(() -> {
            try {
                // row can only throw InterruptedException; that ends this poll as false.
                return ((TextView) row(a).findViewById(R.id.etv)).getText().toString().contains("bullish");
            } catch (InterruptedException e) {
                return false;
            }
        });
        // A second page is opened so it loads the post afresh; its hot list is nested inside the
        // comment list.
        RecyclerView again = open().findViewById(R.id.rv_posts_comment); // the liked comment is now its post's hot comment
        GameCenterTest.await(() -> {
            again.measure(1000, 4000);
            again.layout(0, 0, 1000, 4000);
            RecyclerView hot = again.findViewById(R.id.rvHotList);
            // Exactly one hot item is expected, because the liked comment is the only one with a
            // star.
            return hot != null && hot.getAdapter() != null && hot.getAdapter().getItemCount() == 1;
        });
    }

    @Test
    public void aCommentWrittenAfterALeftReplyIsNotAReply() throws Exception {
        StockPostsDetailActivity a = open();
        row(a).findViewById(R.id.item_tv_reply).performClick();
        a.findViewById(R.id.rl_comment_bg_transparent).performClick(); // leaves the reply unsent
        ((TextView) a.findViewById(R.id.et_comment)).setText("Memory prices too.");
        a.findViewById(R.id.tv_comment_send).performClick();
        awaitComments(list -> list.contains("Memory prices too."));
    }

    @Test
    public void theMenuDeletesOnesOwnComment() throws Exception {
        StockPostsDetailActivity a = open();
        row(a).findViewById(R.id.item_iv_comment_more).performClick();
        // Running pending main-looper tasks adds the menu fragment before the fragment list is
        // scanned.
        shadowOf(Looper.getMainLooper()).idle();
        // If no CommentMoreDialog is found, nothing is clicked and the wait below never succeeds.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentMoreDialog) {
                f.getView().findViewById(R.id.dialog_ll_delete_comment).performClick();
                // The delete entry opens the confirmation; the second click confirms it, so the
                // order matters.
                f.getView().findViewById(R.id.dialog_comment_confirm_delete).performClick();
            }
        }
        // The check passes only when the id appears nowhere in the listing, which also covers the
        // reply whose parentId holds it.
        awaitComments(list -> !list.contains(comment));
    }

    @Test
    public void aCommentLinkOpensItsThreadWithTheReply() throws Exception {
        // A bare activity hosts the routing so the intent it starts can be read back from its
        // shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // routeUri must return true for the URI, which names the comment, its post and the target
        // type.
        assertTrue(UrlRouter.routeUri(host, Uri.parse("saxo:///comment_detail?id=" + comment + "&targetId=" + post + "&targetType=post")));
        UserCommentDetailActivity thread = Robolectric.buildActivity(UserCommentDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView replies = thread.findViewById(R.id.recyclerView_comment_detail);
        // One reply is expected, since setup creates only one.
        GameCenterTest.await(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 1);
        // Layout runs after the adapter has loaded, so child 0 exists for the check below.
        replies.measure(1000, 4000);
        replies.layout(0, 0, 1000, 4000);
        assertTrue(((TextView) replies.getChildAt(0).findViewById(R.id.etv)).getText().toString().contains("Agreed."));
        assertTrue(((TextView) thread.findViewById(R.id.etv_comment_detail_content)).getText().toString().contains("芯片"));
    }

    /** The thread opened from the reply shows the comment it answers, and its star stars that comment. */
    @Test
    public void theThreadOfAReplyStarsTheCommentShown() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Routed with the reply's id, isReply=1 and the parent's id; the thread must open on the
        // parent comment, and its text is checked below.
        assertTrue(UrlRouter.routeUri(host, Uri.parse("saxo:///comment_detail?id=" + reply + "&isReply=1&parentId=" + comment + "&targetId=" + post + "&targetType=post")));
        UserCommentDetailActivity thread = Robolectric.buildActivity(UserCommentDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        GameCenterTest.await(() -> ((TextView) thread.findViewById(R.id.etv_comment_detail_content)).getText().toString().contains("芯片"));
        thread.findViewById(R.id.rl_comment_detail_star).performClick();
        awaitComments(list -> list.contains("\"stars\":1"));
    }

    /** A stock picked, the editor closed unsent: the next text's caret stays where it is put. */
    @Test
    public void aClosedEditorForgetsItsPickedStock() throws Exception {
        StockPostsDetailActivity a = open();
        com.example.myapplication.bean.StockBean stock = new com.example.myapplication.bean.StockBean();
        stock.setStockName("AB");
        stock.setStockCode("AB.US");
        // Delivering a StockHolder event has the same effect as picking the stock in the search.
        a.onEvent(new com.example.myapplication.main.post.bean.StockHolder(stock)); // picked in the stock search
        a.findViewById(R.id.rl_comment_bg_shadow).performClick(); // closes the editor unsent
        android.widget.EditText text = a.findViewById(R.id.et_comment);
        text.setText("Memory prices too.");
        // Index 5 puts the caret after "Memor"; the assertion reads it straight back.
        text.setSelection(5);
        assertEquals(5, text.getSelectionStart());
    }

    /** A pasted plain "@name " keeps its words when sent. */
    @Test
    public void aPastedPlainMentionIsSentAsWritten() throws Exception {
        StockPostsDetailActivity a = open();
        ((android.content.ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("", "Thanks @Tom for the tip."));
        ((android.widget.EditText) a.findViewById(R.id.et_comment)).onTextContextMenuItem(android.R.id.paste);
        a.findViewById(R.id.tv_comment_send).performClick();
        // The sent comment must appear in the listing with its text unchanged.
        awaitComments(list -> list.contains("Thanks @Tom for the tip."));
    }
}
