package com.example.myapplication.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.example.myapplication.main.gamecenter.GameCenterTest;
import com.example.myapplication.main.home.activity.DiscussionSquareActivity;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.torbelor.westmoney.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J26, J25, J31, J41 on the post page (StockPostsDetailActivity) as ada, and J17 the discussion square, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailJobsTest {
    @BeforeClass
    public static void server() {
        GameCenterTest.server();
    }

    @Before
    public void login() throws Exception {
        WorkManagerImpl.setDelegate(null);
        GameCenterTest.login("5550001", "ada12345");
    }

    private static StockPostsDetailActivity open(String id) throws InterruptedException {
        StockPostsDetailActivity a = Robolectric.buildActivity(StockPostsDetailActivity.class,
                new Intent().putExtra("code", id)).setup().get();
        TextView content = a.findViewById(R.id.tv_dynamic_posts_content);
        GameCenterTest.await(() -> content.getText().length() > 0);
        return a;
    }

    private static int comments(StockPostsDetailActivity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.rv_posts_comment)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static String likes(StockPostsDetailActivity a) {
        return ((TextView) a.findViewById(R.id.gv_thumbs).findViewById(R.id.tvNumber)).getText().toString();
    }

    @Test
    public void j26_aPostShowsItsTextAndComments() throws Exception {
        StockPostsDetailActivity a = open("p1");
        assertTrue(((TextView) a.findViewById(R.id.tv_dynamic_posts_content)).getText().toString().contains("Apple services"));
        GameCenterTest.await(() -> comments(a) > 0);
    }

    @Test
    public void j25_likeThenUnlikeReachesTheServer() throws Exception {
        StockPostsDetailActivity a = open("p4");
        String before = likes(a);
        a.findViewById(R.id.gv_thumbs).performClick();
        GameCenterTest.await(() -> !before.equals(likes(a)));
        String liked = likes(a);
        assertEquals(liked, likes(open("p4")));
        a.findViewById(R.id.gv_thumbs).performClick();
        GameCenterTest.await(() -> before.equals(likes(a)));
        assertEquals(before, likes(open("p4")));
    }

    @Test
    public void j31_followThenUnfollowTheAuthor() throws Exception {
        StockPostsDetailActivity a = open("p4");
        TextView status = a.findViewById(R.id.tvFollowStatus);
        String before = status.getText().toString();
        a.findViewById(R.id.authorFollow).performClick();
        assertNotEquals(before, status.getText().toString());
        StockPostsDetailActivity again = open("p4");
        TextView now = again.findViewById(R.id.tvFollowStatus);
        GameCenterTest.await(() -> !before.equals(now.getText().toString()));
        again.findViewById(R.id.authorFollow).performClick();
        TextView last = open("p4").findViewById(R.id.tvFollowStatus);
        GameCenterTest.await(() -> before.equals(last.getText().toString()));
    }

    @Test
    public void j41_aWrittenCommentIsListed() throws Exception {
        StockPostsDetailActivity a = open("p4");
        GameCenterTest.await(() -> comments(a) > 0);
        int before = comments(a);
        ((EditText) a.findViewById(R.id.et_comment)).setText("Lots of 100, noted.");
        a.findViewById(R.id.tv_comment_send).performClick();
        StockPostsDetailActivity again = open("p4");
        GameCenterTest.await(() -> comments(again) > before);
    }

    @Test
    public void j17_theSquareListsTheFirstTabsTopics() throws Exception {
        DiscussionSquareActivity a = Robolectric.buildActivity(DiscussionSquareActivity.class).setup().get();
        GameCenterTest.await(() -> {
            RecyclerView list = a.findViewById(R.id.rvList);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
    }
}
