/*
 * Tests for the video editor's two local stores, drafts and uploaded-but-not-yet-visible copies,
 * plus the drafts screen built on them. DAO work runs on a single-thread executor and the test
 * blocks on get(), so an assertion failure inside the task comes out as an ExecutionException and
 * fails the test. The screen test logs in, saves drafts for that user, deletes one through the
 * list's dialog, and checks that tapping the remaining row starts an activity carrying that draft.
 */
package com.example.myapplication.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.util.UserSession;
import com.example.myapplication.main.draft.DraftBothActivity;
import com.example.myapplication.main.gamecenter.GameCenterTest;
import com.example.myapplication.main.me.MeTest;

import com.example.myapplication.main.video.bean.VideoContentEntity;
import com.example.myapplication.main.video.bean.VideoInvisibleContentEntity;
import com.example.myapplication.main.video.database.VideoContentDao;
import com.example.myapplication.main.video.database.VideoContentDatabaseProvider;
import com.example.myapplication.main.video.database.VideoInvisibleContentDao;
import com.example.myapplication.main.video.database.VideoInvisibleContentDatabaseProvider;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.torbelor.westmoney.R;

import stubserver.StubServer;

/** The video editor's local drafts (video_content.db) and its uploaded-not-yet-visible copies (video_invisible_content.db). */
@RunWith(RobolectricTestRunner.class)
public class VideoDraftStoreTest {
    /**
     * Three rows for u1 and one for u2; the second insert with id 1 replaces the first, so u1 has
     * two rows, ordered by the last argument descending: id 1 (400) before id 2 (300). After
     * deleteById(1), only id 2 is left, and u2's row never appears.
     */
    @Test
    public void draftsAreListedPerUserNewestFirstAndDeletedById() throws Exception {
        VideoContentDao dao = new VideoContentDatabaseProvider(RuntimeEnvironment.getApplication()).getDao();
        List<VideoContentEntity> left = Executors.newSingleThreadExecutor().submit(() -> {
            dao.insert(new VideoContentEntity(1, "u1", null, "{}", 100));
            dao.insert(new VideoContentEntity(2, "u1", null, "{}", 300));
            dao.insert(new VideoContentEntity(3, "u2", null, "{}", 200));
            dao.insert(new VideoContentEntity(1, "u1", null, "{\"content\":\"x\"}", 400));
            assertEquals(List.of(1L, 2L), ids(dao.getVideosByUserId("u1")));
            dao.deleteById(1);
            return dao.getVideosByUserId("u1");
        }).get();
        assertEquals(List.of(2L), ids(left));
    }

    /** The drafts list: after one of two drafts is deleted, a tap on the one left opens it in the editor. */
    @Test
    public void theDraftLeftAfterADeleteOpensWhenTapped() throws Exception {
        StubServer.start();
        MeTest.login();
        // Drafts are saved under the logged-in user's id so the drafts screen lists them.
        String user = UserSession.getUser().getUserId();
        VideoContentDao dao = new VideoContentDatabaseProvider(RuntimeEnvironment.getApplication()).getDao();
        Executors.newSingleThreadExecutor().submit(() -> {
            dao.insert(new VideoContentEntity(1, user, null, "{\"content\":\"Older clip\"}", 100));
            dao.insert(new VideoContentEntity(2, user, null, "{\"content\":\"Newer clip\"}", 200));
        }).get();
        DraftBothActivity drafts = Robolectric.buildActivity(DraftBothActivity.class).setup().get();
        Thread.sleep(510); // the tabs' and rows' taps go through the click debounce
        drafts.findViewById(R.id.llVideo).performClick();
        RecyclerView list = drafts.findViewById(R.id.rvList);
        // Waits until both rows are bound, which confirms that both drafts were loaded.
        GameCenterTest.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        Thread.sleep(510);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete).performClick(); // the newer one
        GameCenterTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(510);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        // Waits for the count to drop to one and for that row to be bound again before measuring
        // it.
        GameCenterTest.await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle).getWidth() > 0); // the row shows its title
        Thread.sleep(510);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        GameCenterTest.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null); // ARouter
        // The started intent carries the draft in "draftEntity"; id 1 is the older draft, the one
        // left after deleting the newer one.
        VideoContentEntity opened = (VideoContentEntity) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("draftEntity");
        assertEquals(1L, opened.getId());
    }

    /**
     * The external id is stored as the string "1042" and looked up by the number: 1043 finds
     * nothing and returns null, while 1042 finds the row with id 7.
     */
    @Test
    public void uploadedCopyIsFoundByTheServersVideoId() throws Exception {
        VideoInvisibleContentDao dao = new VideoInvisibleContentDatabaseProvider(RuntimeEnvironment.getApplication()).getDao();
        VideoInvisibleContentEntity found = Executors.newSingleThreadExecutor().submit(() -> {
            dao.insert(new VideoInvisibleContentEntity(7, "u1", "1042", "{}", 1));
            assertNull(dao.getByExternalId(1043));
            return dao.getByExternalId(1042);
        }).get();
        assertEquals(7, found.getId());
    }

    /**
     * Maps rows to their ids in list order, so comparing with List.of also checks the ordering.
     */
    private static List<Long> ids(List<VideoContentEntity> rows) {
        return rows.stream().map(VideoContentEntity::getId).collect(java.util.stream.Collectors.toList());
    }
}
