package com.example.myapplication.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.torsavio.volclib.videoview.VOLCVideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.calnotra.permit.util.UserSession;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.VideoContentBean;
import com.example.myapplication.main.gamecenter.GameCenterTest;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.feeds.dialog.FeedMoreDialog;
import com.example.myapplication.main.feeds.view.DynamicListView;
import com.example.myapplication.main.login.LoginFlowTest;
import com.example.myapplication.main.post.EditorJobsTest;
import com.example.myapplication.bean.VideoSignBean;
import com.example.myapplication.main.video.activity.ContinuousVideoListActivity;
import com.example.myapplication.main.video.activity.EditVideoActivity;
import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;
import com.example.myapplication.main.video.activity.VideoPreviewActivity;
import com.example.myapplication.main.video.upload.UPLOADSTATE;
import com.example.myapplication.main.video.upload.UploadStateHolder;
import com.example.myapplication.main.video.feeds.CreatorVideoListActivity;
import com.example.myapplication.main.video.feeds.HotVideoFragment;
import com.example.myapplication.main.video.feeds.HotVideoListActivity;
import com.example.myapplication.MainActivity;
import com.example.myapplication.main.explore.ExploreFragment;
import androidx.fragment.app.Fragment;
import com.example.myapplication.main.video.fragment.VideoDetailListFragment;
import com.example.myapplication.main.video.fragment.VideoPreviewFragment;
import com.torbelor.westmoney.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The video screens opened as the app opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    private static String base;

    @BeforeClass
    public static void server() {
        base = StubServer.start();
        freshWorkManager();
    }

    /** MainApp initializes WorkManager once a process; each test makes a new MainApp. */
    @After
    public void afterEach() {
        freshWorkManager();
    }

    /** Also its default instance and constraint trackers, which keep the context of the MainApp that made them. */
    static void freshWorkManager() {
        try {
            java.lang.reflect.Field trackers = androidx.work.impl.constraints.trackers.Trackers.class.getDeclaredField("sInstance");
            trackers.setAccessible(true);
            trackers.set(null, null);
            java.lang.reflect.Field first = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            first.setAccessible(true);
            first.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 300);
    }

    private static void await(BooleanSupplier done, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Explore's hot-video strip fills from the explore_hot_video collection (text measured as on a device). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void exploreShowsTheHotVideoStrip() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_menu_explore).performClick();
        await(() -> strip(main) != null && strip(main).getItems().size() > 0);
        RecyclerView tiles = strip(main).getView().findViewById(R.id.recyclerView);
        await(() -> tiles.getChildCount() > 1); // two tiles side by side, each with its cover (not a strip)
        View cover = tiles.getChildAt(0).findViewById(R.id.ivCover);
        assertTrue(tiles.getChildAt(1).getLeft() < tiles.getWidth() && cover.getHeight() * 2 > cover.getWidth());
    }

    private static HotVideoFragment strip(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ExploreFragment && tab.isAdded()) {
                return (HotVideoFragment) tab.getChildFragmentManager().findFragmentById(R.id.hotVideoFragment);
            }
        }
        return null;
    }

    @Test
    public void hotVideoListShowsTheCollection() throws InterruptedException {
        HotVideoListActivity a = Robolectric.buildActivity(HotVideoListActivity.class,
                new Intent().putExtra("mTagId", "explore_hot_video")).setup().get();
        await(() -> rows(a.findViewById(R.id.rvVideoList)) == 2);
    }

    @Test
    public void creatorAcademyListShowsTheSeededVideos() throws InterruptedException {
        CreatorVideoListActivity a = Robolectric.buildActivity(CreatorVideoListActivity.class,
                new Intent().putExtra("mTagId", "contributor_creative_academy")).setup().get();
        await(() -> rows(a.findViewById(R.id.rvVideoList)) == 2);
    }

    /** The tapped video, then the list; its page likes the video, follows its author and opens the comments, where a comment and a reply to it show. */
    @Test
    public void playerPagesLikesFollowsAndComments() throws Exception {
        GameCenterTest.login("5550001", "ada12345");
        VideoSignBean sign = new VideoSignBean();
        sign.setType("tencent");
        sign.setFileId("f-v1");
        sign.setUrl(new String[] {base + "/api/cos/video/f-v1.mp4"});
        AuthorBean author = new AuthorBean();
        author.setUserId("10002");
        DynamicBean tapped = new DynamicBean();
        tapped.setId("v1");
        tapped.setType("video");
        tapped.setContent("tapped video");
        tapped.setStreamParams(sign);
        tapped.setUser(author);
        tapped.setPublishId(com.google.gson.JsonParser.parseString(get("/api/videos/v1")).getAsJsonObject()
                .getAsJsonObject("data").get("publishId").getAsString()); // the paging key, as the lists answer it
        ContinuousVideoListActivity a = Robolectric.buildActivity(ContinuousVideoListActivity.class,
                new Intent().putExtra("dynamicBean", tapped)).setup().get();
        VideoDetailListFragment list = (VideoDetailListFragment) a.getSupportFragmentManager()
                .findFragmentByTag(VideoDetailListFragment.class.getName());
        await(() -> list.viewPager2.getAdapter().getItemCount() == 2); // the tapped video, then those after it (not it again)
        TextView info = a.findViewById(R.id.tvInfo);
        await(() -> "tapped video".contentEquals(info.getText()));
        View page = info.getRootView().findViewById(R.id.ivFollowStatus);
        page.performClick();
        await(() -> page.getVisibility() == View.GONE);
        TextView stars = info.getRootView().findViewById(R.id.tvApplauseNum);
        int starsBefore = Integer.parseInt(stars.getText().toString());
        a.findViewById(R.id.gv_thumbs).performClick();
        await(() -> get("/api/videos/v1").contains("\"starState\":true"));
        assertEquals(String.valueOf(starsBefore + 1), stars.getText().toString()); // the comment bar's like counts on the rail
        info.getRootView().findViewById(R.id.ll_video_applause).performClick(); // the rail's like takes it back
        await(() -> get("/api/videos/v1").contains("\"starState\":false"));
        assertEquals(String.valueOf(starsBefore), stars.getText().toString());
        VOLCVideoView player = (VOLCVideoView) info.getRootView().findViewById(R.id.videoView);
        await(() -> player.getVideoController() != null && player.getVideoController().isPlaying()); // not the error layer
        a.findViewById(R.id.ll_video_comment).performClick();
        TextView count = a.findViewById(R.id.dialog_tv_comment_num);
        await(() -> count.getText().toString().matches("\\d+"));
        int before = Integer.parseInt(count.getText().toString());
        TextView pageCount = (TextView) info.getRootView().findViewById(R.id.tvCommentNum);
        int pageBefore = Integer.parseInt(pageCount.getText().toString());
        String comment = "Which strike did you pick? " + System.nanoTime();
        ((TextView) a.findViewById(R.id.et_comment)).setText(comment);
        a.findViewById(R.id.tv_comment_send).performClick();
        await(() -> count.getText().toString().equals(String.valueOf(before + 1)) && pageCount.getText().toString().equals(String.valueOf(pageBefore + 1)));
        RecyclerView rows = a.findViewById(R.id.recyclerView_video_comment); // the sheet's row shows the comment's text
        await(() -> java.util.stream.IntStream.range(0, rows.getChildCount())
                .anyMatch(i -> ((TextView) rows.getChildAt(i).findViewById(R.id.etv)).getText().toString().contains(comment)));
        View row = rows.getChildAt(0); // the newest comment; a reply to it shows under it at once
        row.findViewById(R.id.item_tv_reply).performClick();
        ((TextView) a.findViewById(R.id.et_comment)).setText("Covered calls, mostly.");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        a.findViewById(R.id.tv_comment_send).performClick();
        RecyclerView replies = row.findViewById(R.id.item_recyclerview_reply);
        await(() -> replies.getChildCount() > 0 && "Covered calls, mostly.".contentEquals(((TextView) replies.getChildAt(0).findViewById(R.id.etv)).getText()));
        await(() -> count.getText().toString().equals(String.valueOf(pageBefore + 2))); // the sheet counts the reply, as the rail
    }

    /** A player on a screen of its own, bound to a video's signed address as the feeds bind it. */
    private VOLCVideoView boundPlayer() {
        VideoSignBean sign = new VideoSignBean();
        sign.setType("tencent");
        sign.setUrl(new String[] {base + "/api/cos/video/f-v1.mp4"});
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VOLCVideoView player = new VOLCVideoView(host, null);
        host.setContentView(player);
        SignVideoPlayer.Binder.bindVideo(player, null, null, null, sign, true, null, null);
        return player;
    }

    /** A tap on the player's toolbar pauses the playing video, and a second tap plays it again. */
    @Test
    public void toolbarTapTogglesPlayback() throws Exception {
        VOLCVideoView player = boundPlayer();
        await(() -> player.getVideoController().isPlaying());
        View toolbar = (View) player.findViewById(R.id.img_play).getParent();
        toolbar.performClick();
        assertTrue(player.getVideoController().isPaused());
        toolbar.performClick();
        await(() -> player.getVideoController().isPlaying());
    }

    /** On one's own video the page offers no follow. */
    @Test
    public void ownVideoOffersNoFollow() throws Exception {
        LoginFlowTest.logInAsAda();
        AuthorBean me = new AuthorBean();
        me.setUserId(UserSession.getUser().getUserId());
        DynamicBean own = new DynamicBean();
        own.setId("v2");
        own.setType("video");
        own.setContent("my own video");
        own.setUser(me);
        ContinuousVideoListActivity a = Robolectric.buildActivity(ContinuousVideoListActivity.class,
                new Intent().putExtra("dynamicBean", own)).setup().get();
        TextView info = a.findViewById(R.id.tvInfo);
        await(() -> "my own video".contentEquals(info.getText()));
        assertEquals(View.GONE, info.getRootView().findViewById(R.id.ivFollowStatus).getVisibility());
    }

    /** A picked video with its text (and an H5 page's tag without id) is uploaded in the background (the uploader's stand-in) and published. */
    @Test
    public void pickedVideoIsUploadedAndPublished() throws Exception {
        GameCenterTest.login("5550001", "ada12345");
        java.io.File clip = java.io.File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(clip.toPath(), "a short clip".getBytes());
        com.example.myapplication.bean.TagBean h5Tag = new com.example.myapplication.bean.TagBean(); // an H5 page's h5ToUGCDialog("{}"): a tag without id
        EditVideoActivity edit = Robolectric.buildActivity(EditVideoActivity.class, new Intent()
                .putExtra("videoBean", (android.os.Parcelable) new ImageCropBean(clip.getPath(), null, null, 3000))
                .putExtra("tagBean", h5Tag)).setup().get();
        String text = "My first clip about dividends " + System.nanoTime();
        Thread.sleep(600);
        edit.findViewById(R.id.nsvContent).performClick();
        Intent editor = shadowOf(edit).getNextStartedActivity();
        VideoContentBean written = new VideoContentBean();
        written.setContent(text);
        written.getLabels().add(h5Tag); // the text editor hands the labels back
        shadowOf(edit).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("videoContentBean", written));
        // The device: its battery, which the upload's constraints read, and the app's process name.
        edit.getApplicationInfo().processName = edit.getPackageName();
        edit.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        Thread.sleep(600);
        edit.findViewById(R.id.tvPostVideo).performClick();
        await(() -> get("/api/videos?size=50").contains(text), 1500);
        await(() -> UploadStateHolder.state == UPLOADSTATE.IDLE); // the app has its answer: the next upload may start
    }

    /** The author's own video in their feed, its menu's edit, new text and cover, post (the upload worker): the stand-in's video carries both. */
    @Test
    public void ownVideoIsEditedFromTheFeedMenu() throws Exception {
        LoginFlowTest.logInAsAda();
        AuthorHomeActivity me = Robolectric.buildActivity(AuthorHomeActivity.class, new Intent().putExtra("code", "10001")).setup().get();
        await(() -> me.findViewById(R.id.rv_user_dynamic) != null); // the author page adds its list's fragment
        DynamicListView list = me.findViewById(R.id.rv_user_dynamic);
        await(() -> list.getDynamicList() != null && list.getDynamicList().stream().anyMatch(d -> "video".equals(d.getType())), 1000);
        DynamicBean video = list.getDynamicList().stream().filter(d -> "video".equals(d.getType())).findFirst().get();
        feedMenu(me, list, video).findViewById(R.id.dialog_ll_edit_dynamic).performClick();
        await(() -> shadowOf(me.getApplication()).peekNextStartedActivity() != null); // ARouter runs its interceptors off the main thread
        EditVideoActivity edit = Robolectric.buildActivity(EditVideoActivity.class, shadowOf(me.getApplication()).getNextStartedActivity()).setup().get();
        String text = "Edited: what the options market priced in " + System.nanoTime();
        Thread.sleep(600); // past the click debounce
        edit.findViewById(R.id.nsvContent).performClick();
        VideoContentBean written = new VideoContentBean();
        written.setContent(text);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("videoContentBean", written));
        Thread.sleep(600); // past the click debounce
        edit.findViewById(R.id.tvChooseCover).performClick();
        Thread.sleep(600);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.llAlbum).performClick();
        assertEquals(MediaActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        java.io.File picked = java.io.File.createTempFile("cover", ".jpg"); // the picked image, then its crop
        RxGalleryFinal.deliver(new ImageRadioResultEvent(new ImageCropBean(picked.getPath(), null, null, 0)));
        java.nio.file.Files.write(java.nio.file.Path.of(edit.getCropPath()), "a new cover".getBytes());
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, null);
        edit.getApplicationInfo().processName = edit.getPackageName(); // the upload's device, as in pickedVideoIsUploadedAndPublished
        edit.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        Thread.sleep(600);
        edit.findViewById(R.id.tvPostVideo).performClick();
        await(() -> get("/api/videos/" + video.getId()).contains(text), 1500);
        String cover = com.google.gson.JsonParser.parseString(get("/api/videos/" + video.getId())).getAsJsonObject().getAsJsonObject("data").get("imgUrl").getAsString();
        assertEquals("a new cover", new String(new java.net.URL(cover).openStream().readAllBytes()));
        await(edit::isFinishing); // the editor closes on the app's reading of the answer
    }

    /** The author's own video deleted from its feed menu is gone from the server, not only from the list. */
    @Test
    public void ownVideoIsDeletedFromTheFeedMenu() throws Exception {
        LoginFlowTest.logInAsAda();
        String id = com.google.gson.JsonParser.parseString(EditorJobsTest.send("POST", "/api/videos/publish",
                "{\"content\":\"A clip to take down\",\"streamParams\":{\"vid\":\"vd1\"}}")).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        AuthorHomeActivity me = Robolectric.buildActivity(AuthorHomeActivity.class, new Intent().putExtra("code", "10001")).setup().get();
        await(() -> me.findViewById(R.id.rv_user_dynamic) != null);
        DynamicListView list = me.findViewById(R.id.rv_user_dynamic);
        await(() -> list.getDynamicList() != null && list.getDynamicList().stream().anyMatch(d -> id.equals(d.getId())), 1000);
        View menu = feedMenu(me, list, list.getDynamicList().stream().filter(d -> id.equals(d.getId())).findFirst().get());
        menu.findViewById(R.id.dialog_ll_delete_dynamic).performClick();
        menu.findViewById(R.id.dialog_comment_confirm_delete).performClick();
        await(() -> list.getDynamicList().stream().noneMatch(d -> id.equals(d.getId())));
        assertTrue(get("/api/videos/" + id).contains("no such video"));
    }

    /** Opens the feed menu of one item of the author page's list, laid out on a tall screen so that its row has room. */
    private static View feedMenu(AuthorHomeActivity me, DynamicListView list, DynamicBean item) throws Exception {
        RecyclerView rows = list.findViewById(R.id.layout_dynamic_recycler);
        int row = list.getDynamicList().indexOf(item);
        Thread.sleep(600); // past the click debounce
        rows.scrollToPosition(row);
        View screen = me.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 6000);
        await(() -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_iv_more).performClick();
        await(() -> me.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FeedMoreDialog));
        return me.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FeedMoreDialog).findFirst().get().getView();
    }

    /** Post tapped on a remote video's editor before its draft has come asks to try again. */
    @Test
    public void postBeforeTheRemoteDraftHasComeAsksToTryAgain() throws Exception {
        LoginFlowTest.logInAsAda();
        EditVideoActivity edit = Robolectric.buildActivity(EditVideoActivity.class, new Intent().putExtra("remoteVideoPosID", 2L)).setup().get();
        Thread.sleep(600); // past the click debounce; the draft's answer waits on the main looper
        edit.findViewById(R.id.tvPostVideo).performClick();
        assertEquals(edit.getString(R.string.please_try_again), com.example.myapplication.main.myoptional.WatchlistTest.toast());
    }

    private static String get(String path) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(base + path).openConnection();
            c.setRequestProperty("Authorization", UserSession.getLoginToken());
            return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return e.toString();
        }
    }

    @Test
    public void previewPlaysTheRemoteUrl() {
        String url = base + "/api/cos/video/f-v2.mp4";
        VideoPreviewActivity a = Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent().putExtra("videoRemoteUrl", url)).setup().get();
        VideoPreviewFragment f = (VideoPreviewFragment) a.getSupportFragmentManager().findFragmentByTag("previewFragment");
        assertEquals(url, f.getVolcVideoView().getVideoController().getVideoItem().getUrl());
    }

    /** Blocking a comment's owner answers on the block result, and taking it back on the unblock result. */
    @Test
    public void blockAndUnblockAnswerOnTheirOwnResults() throws Exception {
        LoginFlowTest.logInAsAda();
        com.example.myapplication.main.video.model.VideoCommentViewModel model = new com.example.myapplication.main.video.model.VideoCommentViewModel();
        model.blockComment("10003");
        await(() -> model.getBlockResult().getValue() != null);
        model.unblockComment("10003");
        await(() -> model.getUnblockResult().getValue() != null);
    }

    /** A play with a position sent before the player is prepared starts the video at that position. */
    @Test
    public void playAtAPositionBeforePrepareStartsThere() throws Exception {
        VOLCVideoView player = boundPlayer();
        player.sendEvent(new cn.torsavio.volclib.videoview.core.SimpleEvent(100, 20_000));
        await(() -> player.getVideoController().isPlaying());
        assertTrue(player.getVideoController().getCurrentPosition() >= 20_000);
    }
}
