package com.example.myapplication.main.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainActivity;
import com.example.myapplication.base.activity.WebBridgeTest;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.dialog.CreatorTermsDialog;
import com.example.myapplication.dialog.EditPostDialog;
import com.example.myapplication.dialog.SelectPhotoDialog;
import com.example.myapplication.main.camera.activity.ImageSelectorActivity;
import com.example.myapplication.main.me.activity.EditUserInfoActivity;
import com.example.myapplication.main.me.activity.EditUserNameActivity;
import com.example.myapplication.bean.PushMesBean;
import com.example.myapplication.main.login.LoginFlowTest;
import com.example.myapplication.main.me.activity.CreatorCenterActivity;
import com.example.myapplication.main.me.activity.ShareDetailActivity;
import com.example.myapplication.main.me.activity.UserCommentActivity;
import com.example.myapplication.main.me.activity.UserFollowActivity;
import com.example.myapplication.main.me.activity.UserLikeActivity;
import com.example.myapplication.main.me.activity.MedalDetailActivity;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.base.net.ApiCallback;
import com.lzy.okgo.model.HttpParams;
import com.example.myapplication.main.me.activity.UserMedalActivity;
import com.example.myapplication.main.me.message.activity.IMChatActivity;
import com.example.myapplication.main.me.message.adapter.MessageChatAdapter;
import com.example.myapplication.main.api.MessageRequest;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.main.me.message.database.IMMessageDao;
import com.example.myapplication.main.me.message.database.IMMessageDbHolder;
import com.example.myapplication.main.me.message.activity.MessageCenterActivity;
import com.example.myapplication.main.me.message.activity.MessageNotifyActivity;
import com.example.myapplication.main.me.message.activity.MessageSystemActivity;
import com.example.myapplication.main.me.message.activity.MessageSystemDetailActivity;
import com.example.myapplication.main.me.set.UpdateNickNameActivity;
import com.torbelor.westmoney.R;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The Me tab and the screens it opens, as a logged-in user (Ada) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void loginFirst() {
        login();
    }

    /** Logs Ada in through the app's own login screens (e-mail, then password). */
    public static void login() {
        UserSession.logout(); // the session keeps its user in a static field across tests
        try {
            LoginFlowTest.logInAsAda();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void await(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The stand-in's unread counts for the logged-in user. */
    static String systemUnread() {
        try {
            java.net.URLConnection c = new java.net.URL(StubServer.start() + "/api/messages/unread").openConnection();
            c.setRequestProperty("Authorization", UserSession.getAuthorization());
            return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper's clock run (animations, delayed posts) and the server answer. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            sleep(20);
        }
    }

    static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_main_menu_user).performClick();
        settle();
        return main;
    }

    /** The Me tab shows the user (for a creator, the level) and their dynamics, and keeps them over a pull-to-refresh;
     *  at a 320dp phone's width (text measured as on a device) the level stays on one line beside the name, and in the collapsed bar the ID gives way to the name. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void meTabShowsTheUserAfterARefresh() {
        MainActivity main = meTab();
        String name = UserSession.getUser().getNickName();
        await(() -> ("Hi " + name).equals(text(main, R.id.tv_user_nickname)));
        await(() -> text(main, R.id.tv_creator_level).matches("Lv [1-5]") && main.findViewById(R.id.tv_creator_level).isShown()); // Ada is a creator
        RecyclerView dynamics = main.findViewById(R.id.rv_user_dynamic).findViewById(R.id.layout_dynamic_recycler);
        await(() -> dynamics.getAdapter() != null && dynamics.getAdapter().getItemCount() > 0);
        assertEquals(1, ((TextView) main.findViewById(R.id.tv_creator_level)).getLineCount());
        ((SmartRefreshLayout) main.findViewById(R.id.user_refreshLayout)).autoRefresh();
        settle();
        assertEquals(name, UserSession.getUser().getNickName());
        assertEquals("Hi " + name, text(main, R.id.tv_user_nickname));
        ((AppBarLayout) main.findViewById(R.id.user_refreshLayout).findViewById(R.id.appBarLayout)).setExpanded(false, false);
        TextView title = main.findViewById(R.id.iv_user_title_nickname);
        await(() -> title.isShown() && title.getLayout() != null);
        assertTrue(title.getLayout().getEllipsisCount(0) == 0 || main.findViewById(R.id.tv_user_title_id).getWidth() == 0);
    }

    /** A chat link opens the chat; a sent line reaches the server and, reopened, the Room cache. */
    @Test
    public void chatSendsAndKeepsTheHistory() throws Exception {
        Intent link = new Intent().putExtra("sessionId", "s1");
        IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, link).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int before = list.getAdapter().getItemCount();
        String line = "See you at the open " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.etSendContent)).setText(line);
        chat.findViewById(R.id.tvSend).performClick();
        assertEquals(before + 1, list.getAdapter().getItemCount());
        settle();
        Robolectric.buildActivity(IMChatActivity.class, link).setup();
        IMMessageDao dao = new IMMessageDbHolder(chat).getDao();
        await(() -> {
            try {
                return Executors.newSingleThreadExecutor().submit(() -> dao.queryBySessionID("s1").stream()
                        .anyMatch(m -> line.equals(m.getText()))).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Pulled up at its end, the chat loads the messages older than its first page. */
    @Test
    public void chatLoadsTheOlderHistory() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        java.util.concurrent.atomic.AtomicInteger sent = new java.util.concurrent.atomic.AtomicInteger();
        for (int i = 0; i < 20; i++) { // a first page's worth after Bo's "Hi Ada, nice chart!"
            MessageRequest.getInstance().postMessageDetail(new OkRequest(host), "s1", new org.json.JSONObject()
                    .put("msgType", "Text").put("msgContent", new org.json.JSONObject().put("text", "Noted " + i)), new ApiCallback<String>() {
                @Override
                public void onResponse(String body) {
                    sent.incrementAndGet();
                }
            });
        }
        await(() -> sent.get() == 20);
        IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, new Intent().putExtra("sessionId", "s1")).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 20);
        ((SmartRefreshLayout) chat.findViewById(R.id.refreshLayout)).autoLoadMore();
        for (int i = 0; i < 10 && !shows(list, "Hi Ada, nice chart!"); i++) {
            settle();
        }
        assertTrue(shows(list, "Hi Ada, nice chart!"));
        java.util.List<String> texts = ((MessageChatAdapter) list.getAdapter()).getData().stream().map(m -> m.getText()).collect(java.util.stream.Collectors.toList());
        assertTrue(texts.indexOf("Hi Ada, nice chart!") < texts.indexOf("Noted 0"));
    }

    static boolean shows(RecyclerView chat, String line) {
        return ((MessageChatAdapter) chat.getAdapter()).getData().stream().anyMatch(m -> line.equals(m.getText()));
    }

    /** The followers list of the user, as the Me tab's follow row opens it. */
    @Test
    public void followersAreListed() {
        UserFollowActivity follow = Robolectric.buildActivity(UserFollowActivity.class, new Intent()
                .putExtra("userId", UserSession.getUser().getUserId()).putExtra("title", "Ada")).setup().get();
        RecyclerView list = follow.findViewById(R.id.rvList);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    /** The badge hall counts the user's badges; the Me tab's creator card opens the center with the server's stats. */
    @Test
    public void badgeHallAndCreatorCenterLoad() {
        UserMedalActivity badges = Robolectric.buildActivity(UserMedalActivity.class,
                new Intent().putExtra("use_id", UserSession.getUser().getUserId())).setup().get();
        await(() -> text(badges, R.id.tvMedalNumber).matches("\\d+"));
        MedalDetailActivity badge = Robolectric.buildActivity(MedalDetailActivity.class, new Intent() // Ada's first badge, which she owns
                .putExtra("index", 0).putExtra("user_id", UserSession.getUser().getUserId())).setup().get();
        await(() -> text(badge, R.id.tvMedalTips).matches("Earned on \\d{4}-\\d{2}-\\d{2}"));
        MainActivity main = meTab();
        main.findViewById(R.id.llFund).performClick(); // the creator card, for a creator (Ada) the center
        settle();
        CreatorCenterActivity creator = next(main, CreatorCenterActivity.class);
        await(() -> text(creator, R.id.tv_creator_watch_number).matches("\\d+"));
    }

    /** The Me tab's "+" offers post, article and video, as the config answer's post_article switch allows. */
    @Test
    public void theMeTabsPlusOffersTheChoice() {
        MainActivity main = meTab();
        Fragment me = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UserProfileFragment).findFirst().get();
        me.getView().findViewById(R.id.iv_edit_posts).performClick();
        settle();
        assertTrue(me.getChildFragmentManager().getFragments().stream().anyMatch(d -> d instanceof EditPostDialog));
    }

    /** The Me tab's link icon opens the share page, whose row copies the invite link; its page shows the user. */
    @Test
    public void shareLinkIsCopied() throws Exception {
        MainActivity main = meTab();
        main.findViewById(R.id.iv_copy_link).performClick();
        ShareDetailActivity share = next(main, ShareDetailActivity.class);
        share.findViewById(R.id.rl_share_link).performClick();
        ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        await(clip::hasPrimaryClip);
        String page = WebBridgeTest.fetch(clip.getPrimaryClip().getItemAt(0).getText().toString(), null); // the invite page shows who invites
        assertTrue(page, page.contains("<title>" + UserSession.getUser().getNickName() + "</title>"));
    }

    /** The old Me page's lists (nothing in the app opens that page): my comments are drawn, each with what it answered; an article I like is in my likes; leaving the name editor with a change asks first; a guest's log-out keeps the page. */
    @Test
    public void myCommentsAndLikesAreListed() {
        UserCommentActivity mine = Robolectric.buildActivity(UserCommentActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rvList);
        await(() -> list.getChildCount() > 0);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tvTargetTitle)).getText().length() > 0);
        AtomicBoolean liked = new AtomicBoolean();
        UserApi.getInstance().likeArticle(mine, new HttpParams(), "p2", new ApiCallback<String>() {
            @Override
            public void onResponse(String count) {
                liked.set(true);
            }
        });
        await(liked::get);
        RecyclerView likes = Robolectric.buildActivity(UserLikeActivity.class).setup().get().findViewById(R.id.rvList);
        await(() -> likes.getChildCount() > 0);
        assertEquals("Three banks with steady payouts", ((TextView) likes.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        EditUserNameActivity name = Robolectric.buildActivity(EditUserNameActivity.class).setup().get();
        ((EditText) name.findViewById(R.id.et_edit_name)).setText("Ada Charts");
        name.onBackPressed(); // an unsaved name: asks before discarding it
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvContent) != null);
        assertEquals("是否放弃当前昵称的更改", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
        androidx.appcompat.app.AppCompatActivity old = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        old.getSupportFragmentManager().beginTransaction().add(android.R.id.content, UserFragment.newInstance()).commitNow();
        TextView logout = old.findViewById(R.id.tv_user_account_logout);
        assertTrue(logout.isShown() && logout.getText().length() > 0); // the row reads as a log-out
        UserSession.putBoolean("login_first_status", false); // guest mode, as the server's login-first "false" stores it
        logout.performClick(); // the old Me page's log-out, confirmed, logs the guest out and keeps the page
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvContent) != null && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString().contains("退出"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        assertFalse(UserSession.isLoggedIn(old));
        assertEquals("注册/登录", text(old, R.id.tv_user_account_login));
        assertTrue(!old.isFinishing() && !logout.isShown() && old.findViewById(R.id.tv_user_account_login).isShown());
    }

    @Test
    public void nicknameIsCheckedThenSaved() {
        UpdateNickNameActivity edit = Robolectric.buildActivity(UpdateNickNameActivity.class).setup().get();
        EditText name = edit.findViewById(R.id.et_account_nickname);
        name.setText("  ");
        edit.findViewById(R.id.tv_right).performClick();
        assertEquals(edit.getString(R.string.me_nick_name_input), toast());
        name.setText("Ada Candle");
        edit.findViewById(R.id.tv_right).performClick();
        await(edit::isFinishing);
        assertEquals("Ada Candle", UserSession.getUser().getNickName());
    }

    /** The avatar sheet's rows open what their labels say (camera, album), and its Cancel closes it. */
    @Test
    public void theAvatarSheetsRowsDoWhatTheySay() {
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        ImageSelectorActivity.startCamera(edit);
        int camera = shadowOf(edit).getNextStartedActivity().getIntExtra("mode", -1);
        ImageSelectorActivity.startGallery(edit);
        int album = shadowOf(edit).getNextStartedActivity().getIntExtra("mode", -1);
        assertEquals(camera, tapOnSheet(edit, R.string.layout_dialog_select_photo_take_photo).getIntExtra("mode", -2));
        assertEquals(album, tapOnSheet(edit, R.string.layout_dialog_select_photo_choose_from_album).getIntExtra("mode", -2));
        tapOnSheet(edit, R.string.m_add_group_btn_cancle);
        assertFalse(SelectPhotoDialog.getInstance().isAdded());
    }

    /** Opens the avatar sheet and taps where its label is shown; the screen it started, if any. */
    static Intent tapOnSheet(EditUserInfoActivity edit, int label) {
        sleep(510);
        edit.findViewById(R.id.rl_edit_user_avatar).performClick();
        await(() -> SelectPhotoDialog.getInstance().getDialog() != null && SelectPhotoDialog.getInstance().getDialog().isShowing());
        ArrayList<View> found = new ArrayList<>();
        SelectPhotoDialog.getInstance().getDialog().getWindow().getDecorView().findViewsWithText(found, edit.getString(label), View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(edit).getNextStartedActivity();
    }

    static String toast() {
        return ((TextView) CustomToastUtils.toast.getView().findViewById(com.calnotra.commonlib.R.id.toast_info)).getText().toString();
    }

    /** The center's notification, followed-updates and system rows open their lists, whose rows are drawn; read, their dots go. */
    @Test
    public void readingSystemMessagesClearsTheirDot() {
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        await(() -> "1".equals(text(center, R.id.tv_message_system_count)) && "1".equals(text(center, R.id.tv_message_publish_count)));
        center.findViewById(R.id.rl_message_notify).performClick();
        RecyclerView notes = next(center, MessageNotifyActivity.class).findViewById(R.id.rvList);
        await(() -> notes.getChildCount() > 0);
        assertTrue(((TextView) notes.getChildAt(0).findViewById(R.id.item_tv_message_nike_name)).getText().length() > 0);
        center.findViewById(R.id.rl_message_publish).performClick();
        RecyclerView posts = next(center, MessageNotifyActivity.class).findViewById(R.id.rvList);
        await(() -> posts.getChildCount() > 0);
        center.findViewById(R.id.rl_message_system).performClick();
        RecyclerView list = next(center, MessageSystemActivity.class).findViewById(R.id.rvList);
        await(() -> list.getChildCount() > 0 && systemUnread().contains("\"sysUnreadCount\":0")); // the list marks them read on the server
        MessageCenterActivity again = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        await(() -> again.findViewById(R.id.tv_message_system_count).getVisibility() != android.view.View.VISIBLE
                && again.findViewById(R.id.tv_message_notify_count).getVisibility() != android.view.View.VISIBLE
                && again.findViewById(R.id.tv_message_publish_count).getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void pushOpensTheSystemMessage() {
        PushMesBean push = new PushMesBean();
        push.setJsonContent("{\"title\":\"Welcome\",\"content\":\"Welcome to the community.\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("push_bean", push)).setup().get();
        next(main, MessageSystemDetailActivity.class);
    }

    /** A non-creator (Cy, by SMS code) opens the creator page from the Me tab's card; its bar lists the terms; the questionnaire's answer makes Cy a creator and opens the center, and the Me tab's card then reads Creator Center. */
    @Test
    public void nonCreatorSeesTheTermsThenTheCenter() throws Exception {
        UserSession.logout();
        LoginFlowTest.logInByPhone(null, "13900000003");
        sleep(510);
        MainActivity main = meTab();
        main.findViewById(R.id.llFund).performClick(); // a non-creator's card opens the creator page
        settle();
        WebViewNoTitleActivity page = next(main, WebViewNoTitleActivity.class);
        android.webkit.WebView web = page.findViewById(R.id.app_webview);
        String flow = WebBridgeTest.fetch(page.getIntent().getStringExtra("url"), null); // the page shows the Apply bar and links the questionnaire
        assertTrue(flow, flow.contains("call(\"openUGCBtn\", JSON.stringify({data: \"1\"}))") && flow.contains("call(\"taskJump\", JSON.stringify({data: \"10\"}))"));
        WebBridgeTest.call(web, "openUGCBtn", "1");
        await(() -> page.getString(R.string.h5_bottom_creator_enter_btn_2).equals(text(page, R.id.tvCenterApply)));
        sleep(510);
        page.findViewById(R.id.tvCenterApply).performClick(); // terms not all met: the terms dialog
        shadowOf(Looper.getMainLooper()).idle();
        CreatorTermsDialog terms = (CreatorTermsDialog) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CreatorTermsDialog).findFirst().get();
        RecyclerView list = terms.getView().findViewById(R.id.rvList);
        assertEquals(2, list.getAdapter().getItemCount());
        WebBridgeTest.call(web, "taskJump", "10"); // the questionnaire, whose answer (with the bridge's token) makes Cy a creator
        WebViewNoTitleActivity questionnaire = next(page, WebViewNoTitleActivity.class);
        android.webkit.WebView form = questionnaire.findViewById(R.id.app_webview);
        String answer = WebBridgeTest.fetch(questionnaire.getIntent().getStringExtra("url"), "years=Over+5+years&markets=A-shares&token="
                + WebBridgeTest.call(form, "getToken", "").getString("data"));
        java.util.regex.Matcher script = java.util.regex.Pattern.compile("_dsbridge\\.call\\(\"(\\w+)\", JSON.stringify\\(\\{data: (.*)\\}\\)\\)").matcher(answer);
        assertTrue(answer, script.find());
        WebBridgeTest.call(form, script.group(1), new org.json.JSONObject(script.group(2)));
        next(questionnaire, CreatorCenterActivity.class);
        assertTrue(page.isFinishing());
        MainActivity again = meTab();
        await(() -> again.getString(R.string.creator_enter_title).equals(text(again, R.id.tv_creator_title)));
    }

    /** The shared profile page shows the user's nickname and bio; a post's share page is titled by its text. */
    @Test
    public void sharePagesShowWhatIsShared() throws Exception {
        MainActivity main = meTab();
        sleep(510);
        main.findViewById(R.id.iv_user_share).performClick();
        settle();
        Fragment me = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UserProfileFragment).findFirst().get();
        ((androidx.fragment.app.DialogFragment) me.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.example.myapplication.dialog.ShareLinkDialog).findFirst().get()).getDialog().findViewById(R.id.ll_share_link).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        await(clip::hasPrimaryClip);
        String profile = WebBridgeTest.fetch(clip.getPrimaryClip().getItemAt(0).getText().toString(), null);
        assertTrue(profile, profile.contains("<title>" + UserSession.getUser().getNickName() + "</title>") && profile.contains(UserSession.getUser().getSummary()));
        String post = WebBridgeTest.fetch(com.example.myapplication.base.config.UrlConfig.buildShareUrl(
                com.example.myapplication.base.config.UrlConfig.POST_SHARE_URL, "p1", UserSession.getUser().getAccountNo()), null);
        assertTrue(post, post.contains("<title>Apple services revenue keeps growing"));
    }

    /** Save to album without the storage grant asks for it and keeps the poster open, so the grant can still save it. */
    @Test
    public void savingThePosterWaitsForTheStorageGrant() {
        com.example.myapplication.bean.SupplementBean supplement = new com.example.myapplication.bean.SupplementBean();
        supplement.setWebUrl(StubServer.start() + "/tasks");
        com.example.myapplication.bean.H5ShareBean share = new com.example.myapplication.bean.H5ShareBean();
        share.setSupplement(supplement);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.example.myapplication.main.me.activity.ShareWebPosterActivity.start(host, share);
        Activity poster = next(host, com.example.myapplication.main.me.activity.ShareWebPosterActivity.class);
        sleep(510);
        poster.findViewById(R.id.llSaveAlbum).performClick();
        assertFalse(poster.isFinishing());
    }

    /** An upload body whose picture cannot be read fails its write, rather than ending quietly with a cut body. */
    @Test(expected = java.io.IOException.class)
    public void anUnreadableUploadFailsItsWrite() throws Exception {
        okhttp3.RequestBody picture = okhttp3.RequestBody.create(new java.io.File("/no/such/shot.png"), null);
        com.example.myapplication.main.post.upload.factory.ProgressBodyFactory.create(picture, (done, total, end) -> { })
                .writeTo(new okio.Buffer());
    }

    /** An upload body written a second time, as on a resend, writes all of itself to the new sink. */
    @Test
    public void aResentUploadBodyIsWrittenWhole() throws Exception {
        okhttp3.RequestBody body = com.example.myapplication.main.post.upload.factory.ProgressBodyFactory.create(
                okhttp3.RequestBody.create("picture", null), (done, total, end) -> { });
        body.writeTo(new okio.Buffer());
        okio.Buffer again = new okio.Buffer();
        body.writeTo(again);
        assertEquals("picture", again.readUtf8());
    }

    /** A badge's level strip is laid out when the badge opens, and the level picked last is the one zoomed. */
    @Test
    public void aBadgesLevelStripZoomsThePickedLevel() {
        MedalDetailActivity badge = Robolectric.buildActivity(MedalDetailActivity.class, new Intent()
                .putExtra("index", 0).putExtra("user_id", UserSession.getUser().getUserId())).setup().get();
        RecyclerView levels = badge.findViewById(R.id.medalLevel).findViewById(R.id.rvList);
        await(() -> levels.getChildCount() == 5);
        levels.getChildAt(1).findViewById(R.id.rlFocus).performClick();
        settle();
        levels.getChildAt(3).findViewById(R.id.rlFocus).performClick();
        settle();
        assertEquals(java.util.List.of(3), java.util.stream.IntStream.range(0, 5).boxed()
                .filter(i -> levels.getChildAt(i).findViewById(R.id.rlFocus).getAnimation() != null).collect(java.util.stream.Collectors.toList()));
    }
}
