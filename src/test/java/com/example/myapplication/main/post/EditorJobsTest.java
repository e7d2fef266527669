package com.example.myapplication.main.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.config.EnvConfig;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.dialog.EditPostDialog;
import com.example.myapplication.bean.SelectPictureBean;
import com.example.myapplication.main.gamecenter.GameCenterTest;
import com.example.myapplication.MainActivity;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.DynamicParentAllBean;
import com.example.myapplication.main.draft.DraftBothActivity;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.login.LoginFlowTest;
import com.example.myapplication.main.post.activity.AddAtUserActivity;
import com.example.myapplication.main.post.activity.DraftActivity;
import com.example.myapplication.main.post.activity.EditArticleActivity;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.post.dialog.SelectPostStockDialog;
import com.example.myapplication.main.author.view.StockListIdeasView;
import com.torbelor.westmoney.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The post and article editors (with the Me tab's drafts row) as ada, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    @BeforeClass
    public static void server() {
        GameCenterTest.server();
    }

    @Before
    public void login() throws Exception {
        GameCenterTest.login("5550001", "ada12345");
    }

    /** The loading dialog manager keeps its dialog in a static field: close it while its screen lives. */
    @After
    public void closeDialog() {
        DialogManagerImpl.dismissCurrent();
    }

    /** The stand-in server's answer to GET path, as ada. */
    static String get(String path) throws Exception {
        return send("GET", path, null);
    }

    public static String send(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(EnvConfig.webHost + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", UserSession.getLoginToken());
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes("UTF-8"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return out.toString("UTF-8");
    }

    /** Answers the editor page's pending native call (getContent) with the given value. */
    static void answerPage(WebView page, String value) throws Exception {
        ShadowWebView shadow = shadowOf(page);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GameCenterTest.await(() -> shadow.getLastEvaluatedJavascriptCallback() != null);
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(value));
    }

    @Test
    public void thePagesPublishButtonOpensTheArticleEditor() throws Exception {
        WebViewNoTitleActivity host = Robolectric.buildActivity(WebViewNoTitleActivity.class,
                new Intent().putExtra("url", EnvConfig.webHost + "/tasks")).setup().get();
        com.example.myapplication.base.activity.WebBridgeTest.call(host.findViewById(R.id.app_webview), "h5ToUGCDialog", "{}");
        EditPostDialog sheet = (EditPostDialog) host.getSupportFragmentManager().getFragments().get(0);
        sheet.getView().findViewById(R.id.dialog_ll_edit_article).performClick();
        assertEquals(EditArticleActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** An ArrayList holding one picture of the given file, as the picker sends it back. */
    static ArrayList<SelectPictureBean> picked(File file) {
        SelectPictureBean p = new SelectPictureBean();
        p.setImagePath(file.getPath());
        return new ArrayList<>(List.of(p));
    }

    static File png() throws Exception {
        File f = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static EditArticleActivity editor() {
        return Robolectric.buildActivity(EditArticleActivity.class, new Intent().putExtra("article_edit", false)).setup().get();
    }

    static void tap(android.app.Activity a, int id) throws InterruptedException {
        Thread.sleep(510); // the editors drop taps closer than 500 ms
        a.findViewById(id).performClick();
    }

    @Test
    public void anArticleWithTitleCoverAndBodyIsPublished() throws Exception {
        EditArticleActivity a = editor();
        tap(a, R.id.ll_add_cover);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra("result_add_picture_list", picked(png())).putExtra("TYPE_SELECT_COVER", true));
        GameCenterTest.await(() -> a.findViewById(R.id.iv_loading_cover_bg).getVisibility() == android.view.View.GONE);
        String title = "Margins in focus " + System.nanoTime();
        ((EditText) a.findViewById(R.id.et_edit_article_title)).setText(title);
        tap(a, R.id.ll_posts_send);
        answerPage(a.findViewById(R.id.dsWeb), "<p>Services margins held above seventy percent.</p>");
        GameCenterTest.await(() -> a.isFinishing());
        assertTrue(get("/api/home/articles").contains(title));
    }

    /** A body picture goes into the page as a base64 data URI; a PNG's base64 begins "iVBORw0KGgo". */
    @Test
    public void aBodyPictureIsInsertedAsBase64() throws Exception {
        EditArticleActivity a = editor();
        WebView page = a.findViewById(R.id.dsWeb);
        tap(a, R.id.iv_select_picture);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("result_add_picture_list", picked(png())));
        GameCenterTest.await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("base64,"));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("base64,iVBORw0KGgo"));
    }

    @Test
    public void aDraftIsSavedOnLeavingThenListedAndDeleted() throws Exception {
        LoginFlowTest.logInAsAda(); // the Me tab reads the session's user
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rl_main_menu_user).performClick();
        GameCenterTest.await(() -> main.get().findViewById(R.id.rv_user_dynamic) != null);
        RecyclerView dynamics = main.get().findViewById(R.id.rv_user_dynamic).findViewById(R.id.layout_dynamic_recycler);
        GameCenterTest.await(() -> dynamics.getAdapter() != null && dynamics.getAdapter().getItemCount() > 0);
        main.pause().stop(); // the user leaves the Me tab for the editor
        EditArticleActivity a = editor();
        String title = "Dividend draft " + System.nanoTime();
        ((EditText) a.findViewById(R.id.et_edit_article_title)).setText(title);
        ((EditText) a.findViewById(R.id.et_edit_article_summary)).setText("Payout dates for the quarter");
        tap(a, R.id.tv_posts_back);
        answerPage(a.findViewById(R.id.dsWeb), "<p>Three banks pay in March.</p>");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.example.myapplication.dialog.PostDraftDialog) f.getView().findViewById(R.id.dialog_tv_save_draft).performClick();
        }
        GameCenterTest.await(() -> a.isFinishing());
        assertTrue(get("/api/articles/drafts").contains(title));
        main.restart().resume(); // back on the Me tab, its first row is the drafts row, which opens the drafts
        GameCenterTest.await(() -> dynamics.getAdapter().getItemViewType(0) == DynamicAdapter.TYPE_DRAFT);
        Thread.sleep(510);
        GameCenterTest.await(() -> dynamics.getChildCount() > 0);
        dynamics.getChildAt(0).performClick();
        GameCenterTest.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent both = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DraftBothActivity.class.getName(), both.getComponent().getClassName());
        RecyclerView reopen = Robolectric.buildActivity(DraftBothActivity.class, both).setup().get().findViewById(R.id.recyclerView);
        GameCenterTest.await(() -> reopen.getAdapter() != null && reopen.getAdapter().getItemCount() > 0);
        reopen.measure(1000, 2000);
        reopen.layout(0, 0, 1000, 2000);
        Thread.sleep(510);
        reopen.getChildAt(0).performClick(); // the draft reopens with the summary it was saved with
        EditArticleActivity again = Robolectric.buildActivity(EditArticleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        GameCenterTest.await(() -> "Payout dates for the quarter".equals(((EditText) again.findViewById(R.id.et_edit_article_summary)).getText().toString()));
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
        RecyclerView list = drafts.findViewById(R.id.recyclerView);
        GameCenterTest.await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Thread.sleep(510);
        sheet.findViewById(R.id.tvDelete).performClick();
        GameCenterTest.await(() -> { try { return !get("/api/articles/drafts").contains(title); } catch (Exception e) { return false; } });
    }

    @Test
    public void thePagesAtOpensThePickerAndThePickedUserIsInserted() throws Exception {
        EditArticleActivity a = editor();
        WebView page = a.findViewById(R.id.dsWeb);
        com.example.myapplication.base.activity.WebBridgeTest.call(page, "atAdd", "");
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        AddAtUserActivity picker = Robolectric.buildActivity(AddAtUserActivity.class, open).setup().get();
        ((EditText) picker.findViewById(R.id.et_search_user)).setText("a");
        RecyclerView list = picker.findViewById(R.id.rvList);
        GameCenterTest.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        Intent back = shadowOf(picker).getResultIntent();
        String name = ((com.example.myapplication.bean.AuthorBean) back.getSerializableExtra("result_key_at")).getNickName();
        shadowOf(a).receiveResult(open, shadowOf(picker).getResultCode(), back);
        GameCenterTest.await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains(name));
    }

    /** A post with a picture, a $stock$, an @mention and a closed trade's card is published; the mention links nothing, and the feeds read the picture and card. */
    @Test
    public void aPictureMentionAndStockPostIsPublishedAndRead() throws Exception {
        android.app.Activity stockPage = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.example.myapplication.bean.StockBean hsbc = new com.example.myapplication.bean.StockBean();
        hsbc.setStockCode("00005.HK");
        hsbc.setStockName("HSBC");
        EditPostsActivity.startWithStock(stockPage, hsbc); // the stock page's post button: the post starts with its $stock$
        EditPostsActivity a = Robolectric.buildActivity(EditPostsActivity.class, shadowOf(stockPage).getNextStartedActivity()).setup().get();
        tap(a, R.id.iv_select_picture);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("result_add_picture_list", picked(png())));
        tap(a, R.id.iv_select_stock_state); // the trade card: the closed tab shows the sold trade's close price and gain
        SelectPostStockDialog pick = Robolectric.buildActivity(SelectPostStockDialog.class, shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView closed = pick.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.dialog_stock_state_recyclerview);
        GameCenterTest.await(() -> closed.getChildCount() > 0);
        assertEquals("330 +10.0%", ((TextView) closed.getChildAt(0).findViewById(R.id.item_tv_now_price)).getText() + " "
                + ((TextView) closed.getChildAt(0).findViewById(R.id.item_tv_stock_pl_price)).getText());
        androidx.fragment.app.Fragment closeTab = pick.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Last 6 month(s)", ((TextView) closeTab.getView().findViewById(R.id.tv_stock_time)).getText().toString());
        android.view.View none = closeTab.getView().findViewById(R.id.ll_empty);
        EditText term = pick.findViewById(R.id.dialog_tag_etContent);
        term.setText("AAPL"); // the open trade's, before the open tab is shown: the closed tab has none
        GameCenterTest.await(() -> none.isShown());
        android.graphics.Rect rows = new android.graphics.Rect(), over = new android.graphics.Rect();
        assertTrue(none.findViewById(R.id.tvEmpty).isShown() && closed.getGlobalVisibleRect(rows) && none.getGlobalVisibleRect(over) && over.contains(rows)); // "No results found" over the last term's rows
        ((androidx.viewpager.widget.ViewPager) pick.findViewById(R.id.viewpager_search_stock)).setCurrentItem(1); // the open tab found it: value and P/L to two places
        RecyclerView open = pick.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.dialog_stock_state_recyclerview);
        GameCenterTest.await(() -> open.getChildCount() > 0);
        assertEquals("1895 194.6", ((TextView) open.getChildAt(0).findViewById(R.id.item_tv_market_price)).getText() + " "
                + ((TextView) open.getChildAt(0).findViewById(R.id.item_tv_stock_pl_price)).getText());
        int[] label = new int[2], amount = new int[2]; // the P/L label heads the P/L amount
        pick.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.tv_stock_p_l).getLocationOnScreen(label);
        open.getChildAt(0).findViewById(R.id.item_tv_stock_pl_price).getLocationOnScreen(amount);
        assertEquals(label[0], amount[0]);
        term.setText("");
        GameCenterTest.await(() -> !none.isShown());
        for (int range : new int[] {R.id.tv_one_month, R.id.tv_six_month}) { // the last month: the trade closed four months ago is not in it; the range is changed back
            android.view.View time = closeTab.getView().findViewById(R.id.iv_search_screen_time);
            assertTrue(time.isShown());
            time.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            closeTab.getChildFragmentManager().getFragments().get(0).getView().findViewById(range).performClick();
            GameCenterTest.await(() -> none.isShown() == (range == R.id.tv_one_month));
        }
        closed.getChildAt(0).performClick();
        EditText text = a.findViewById(R.id.et_posts_content);
        String mark = String.valueOf(System.nanoTime());
        text.append(" payout ratios look steady " + mark + " ");
        tap(a, R.id.iv_select_at);
        com.example.myapplication.bean.AuthorBean bo = new com.example.myapplication.bean.AuthorBean();
        bo.setUserId("10002");
        bo.setNickName("Bo Dividend");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 10002, new Intent().putExtra("result_key_at", bo));
        text.append("what next?"); // straight after the space the editor puts after a mention
        for (int i = 0; i < 20 && !a.isFinishing(); i++) { // send waits for the picture's upload
            tap(a, R.id.ll_posts_send);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        GameCenterTest.await(() -> a.isFinishing());
        DynamicParentAllBean feed = JsonUtils.fromJson(get("/api/feeds/user?userId=10001&size=50"), DynamicParentAllBean.class);
        DynamicBean post = feed.getData().getRecords().stream().filter(d -> String.valueOf(d.getContent()).contains(mark)).findFirst().get();
        assertTrue(post.getPhotoJigsaw().getImageUrls().get(0).getOriginalUrl().startsWith("http"));
        assertTrue(get("/api/posts/" + post.getId()).contains("00005.HK"));
        StockPostsDetailActivity page = Robolectric.buildActivity(StockPostsDetailActivity.class, new Intent().putExtra("code", post.getId())).setup().get();
        TextView read = page.findViewById(R.id.tv_dynamic_posts_content);
        GameCenterTest.await(() -> read.getText().toString().contains("@Bo Dividend what next?")); // the word typed straight after a mention reads with its space
        assertEquals(new java.text.SimpleDateFormat("MM-dd-yyyy").format(new java.util.Date(System.currentTimeMillis() - 120 * 86_400_000L)),
                ((TextView) page.findViewById(R.id.tv_open_start_time)).getText().toString()); // closed 120 days ago
        StockListIdeasView card = new StockListIdeasView(a, null); // the feed's trade card: a bought stock is Long
        card.setStockRiseData(post);
        assertEquals("Long +10.00%", ((TextView) card.findViewById(R.id.item_tv_dynamic_stock_tag)).getText() + " "
                + ((TextView) card.findViewById(R.id.item_tv_stock_amp)).getText());
    }

    /** The editor opened from HSBC's stock page, its text starting with the stock's tag. */
    static EditPostsActivity stockPostEditor() {
        android.app.Activity stockPage = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.example.myapplication.bean.StockBean hsbc = new com.example.myapplication.bean.StockBean();
        hsbc.setStockCode("00005.HK");
        hsbc.setStockName("HSBC");
        EditPostsActivity.startWithStock(stockPage, hsbc);
        return Robolectric.buildActivity(EditPostsActivity.class, shadowOf(stockPage).getNextStartedActivity()).setup().get();
    }

    /** A keyboard committing its word over the composing one before a $stock$ tag: backspace at the tag's end still takes the whole tag. */
    @Test
    public void aTagAfterAReplacedWordIsStillDeletedWhole() throws Exception {
        EditPostsActivity a = stockPostEditor();
        EditText text = a.findViewById(R.id.et_posts_content);
        text.getText().insert(0, "wor");
        text.getText().replace(0, 3, "word ");
        int end = text.getText().toString().indexOf(")$") + 2;
        text.setSelection(end);
        text.getText().delete(end - 1, end);
        assertEquals("word ", text.getText().toString());
    }

    /** The video editor, opened on a text that starts with a stock tag. */
    static EditPostsActivity videoEditor() {
        android.app.Activity video = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.example.myapplication.bean.VideoContentBean clip = new com.example.myapplication.bean.VideoContentBean();
        clip.setContent("<mktsymbol symbol=\"00005.HK\">$HSBC(00005.HK)$</mktsymbol> pays a steady dividend twice a year ");
        EditPostsActivity.startForVideoEdit(video, clip);
        return Robolectric.buildActivity(EditPostsActivity.class, shadowOf(video).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The video editor's text: its stock tag goes back with the video as a stock. */
    @Test
    public void aVideosStockTagGoesBackAsItsStock() throws Exception {
        EditPostsActivity a = videoEditor();
        tap(a, R.id.ll_posts_send);
        com.example.myapplication.bean.VideoContentBean sent = (com.example.myapplication.bean.VideoContentBean)
                shadowOf(a).getResultIntent().getSerializableExtra("videoContentBean");
        assertEquals("[00005.HK]", sent.getAddStockList().stream().map(s -> s.getStockCode()).collect(java.util.stream.Collectors.toList()).toString());
    }

    /** Ada's new post with this content; its id. */
    static String ownPost(String content) throws Exception {
        return new JSONObject(send("PUT", "/api/posts", new JSONObject().put("content", content).toString())).getJSONObject("data").getString("id");
    }

    /** The editor opened on the post, as the feed's edit menu opens it. */
    static EditPostsActivity ownPostEditor(String id) throws Exception {
        String json = new JSONObject(get("/api/posts/" + id)).getJSONObject("data").toString();
        DynamicBean post = new com.google.gson.Gson().fromJson(json, DynamicBean.class);
        android.app.Activity feed = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        EditPostsActivity.startWithDynamic(feed, post);
        return Robolectric.buildActivity(EditPostsActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anOwnPostIsEdited() throws Exception {
        String id = ownPost("A first take on bank dividends this year, more soon.");
        EditPostsActivity a = ownPostEditor(id);
        EditText text = a.findViewById(R.id.et_posts_content);
        GameCenterTest.await(() -> text.getText().toString().contains("bank dividends"));
        text.setText("Edited: bank dividends rose again this year, payout ratios steady.");
        tap(a, R.id.ll_posts_send);
        GameCenterTest.await(() -> a.isFinishing());
        assertTrue(get("/api/posts/" + id).contains("Edited: bank dividends"));
    }

    /** A cover whose upload fails (its picked file gone by then) takes the loading overlay off again. */
    @Test
    public void aFailedCoverUploadTakesTheOverlayOff() throws Exception {
        EditArticleActivity a = editor();
        tap(a, R.id.ll_add_cover);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File gone = png();
        ArrayList<SelectPictureBean> cover = picked(gone);
        assertTrue(gone.delete());
        shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra("result_add_picture_list", cover).putExtra("TYPE_SELECT_COVER", true));
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.iv_loading_cover_bg).getVisibility());
        GameCenterTest.await(() -> a.findViewById(R.id.iv_loading_cover_bg).getVisibility() == android.view.View.GONE);
    }

    /** Backspace at the end of the text's "$HSBC(00005.HK)$" takes the whole tag and nothing else. */
    static void assertStockTagDeletedWhole(EditText text) {
        String shown = text.getText().toString();
        int end = shown.indexOf(")$") + 2;
        text.setSelection(end);
        text.getText().delete(end - 1, end);
        assertEquals(shown.replace("$HSBC(00005.HK)$", ""), text.getText().toString());
    }

    /** A video's text reopened with its stock tag first: backspace at the tag's end takes the whole tag. */
    @Test
    public void aReopenedTextsTagIsStillDeletedWhole() throws Exception {
        EditPostsActivity a = videoEditor();
        EditText text = a.findViewById(R.id.et_posts_content);
        assertStockTagDeletedWhole(text);
    }

    /** A mention picked for a typed "@": backspace at the text's stock tag's end still takes the whole tag. */
    @Test
    public void aTagBeforeAPickedMentionIsStillDeletedWhole() throws Exception {
        EditPostsActivity a = videoEditor();
        EditText text = a.findViewById(R.id.et_posts_content);
        text.append("@");
        com.example.myapplication.bean.AuthorBean bo = new com.example.myapplication.bean.AuthorBean();
        bo.setNickName("Bo");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 10002, new Intent().putExtra("result_key_at", bo));
        assertStockTagDeletedWhole(text);
    }

    /** A reopened text's trader tag whose icon loads after the user typed on: the typed words stay. */
    @Test
    public void aTraderIconLoadedAfterTypingKeepsTheTypedWords() throws Exception {
        EditPostsActivity a = videoEditor();
        com.example.myapplication.main.post.view.PostEditTextView text = a.findViewById(R.id.et_posts_content);
        text.editTag("<wm type=\"milliontrader\" icon=\"" + png().getPath() + "\" link=\"l\">Ann</wm> on dividends");
        text.append(" and buybacks");
        GameCenterTest.await(() -> text.getText().getSpans(0, text.length(), android.text.style.ImageSpan.class).length > 0);
        assertTrue(text.getText().toString().endsWith("on dividends and buybacks"));
    }

    /** Puts clip on the clipboard and pastes it through the editor's menu. */
    static void paste(EditText text, String clip) {
        ((android.content.ClipboardManager) text.getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("post", clip));
        text.onTextContextMenuItem(android.R.id.paste);
    }

    /** A pasted trader tag whose icon loads: the pasted text is in once. */
    @Test
    public void aPastedTraderTagWithItsIconIsInOnce() throws Exception {
        EditPostsActivity a = videoEditor();
        EditText text = a.findViewById(R.id.et_posts_content);
        String shown = text.getText().toString();
        paste(text, "<wm type=\"milliontrader\" icon=\"" + png().getPath() + "\" link=\"l\">Ann</wm>");
        GameCenterTest.await(() -> text.getText().getSpans(0, text.length(), android.text.style.ImageSpan.class).length > 0);
        assertEquals(shown + "# Ann ", text.getText().toString());
    }

    /** Words as long as the stock tag typed before it: backspace at the tag's end still takes the whole tag. */
    @Test
    public void aTagAfterWordsOfItsLengthIsStillDeletedWhole() throws Exception {
        EditPostsActivity a = videoEditor();
        EditText text = a.findViewById(R.id.et_posts_content);
        text.getText().insert(0, "Bank of the year"); // as long as "$HSBC(00005.HK)$"
        assertStockTagDeletedWhole(text);
    }

    /** A stock tag pasted into the video editor's text goes back with the video once, beside the text's own. */
    @Test
    public void aPastedStockTagGoesBackOnceBesideTheTextsOwn() throws Exception {
        EditPostsActivity a = videoEditor();
        paste(a.findViewById(R.id.et_posts_content), "<mktsymbol symbol=\"AAPL\">$Apple(AAPL)$</mktsymbol>");
        tap(a, R.id.ll_posts_send);
        com.example.myapplication.bean.VideoContentBean sent = (com.example.myapplication.bean.VideoContentBean)
                shadowOf(a).getResultIntent().getSerializableExtra("videoContentBean");
        assertEquals("[$HSBC(00005.HK)$, $Apple(AAPL)$]", sent.getStockValueList().stream().map(s -> s.getStockValue()).collect(java.util.stream.Collectors.toList()).toString());
    }

    /** Two trader tags pasted after the text, each its own: backspace at the end takes the last whole, then the first. */
    @Test
    public void pastedTraderTagsAreEachDeletedWhole() throws Exception {
        EditPostsActivity a = videoEditor();
        EditText text = a.findViewById(R.id.et_posts_content);
        String[] shown = {text.getText().toString(), null};
        paste(text, "<wm type=\"milliontrader\" icon=\"\" link=\"l\">Ann</wm>");
        shown[1] = text.getText().toString();
        paste(text, "<wm type=\"milliontrader\" icon=\"\" link=\"m\">Bo</wm>");
        for (int i = 1; i >= 0; i--) {
            int end = text.length();
            text.setSelection(end);
            text.getText().delete(end - 1, end);
            assertEquals(shown[i], text.getText().toString());
        }
    }

    /** An own post with a trader tag whose icon is missing, edited and sent: the tag goes back as its markup. */
    @Test
    public void anEditedPostsTraderTagWithoutIconGoesBackAsItsTag() throws Exception {
        String tag = "<wm type=\"milliontrader\" icon=\"\" link=\"l\">Ann</wm>";
        String id = ownPost(tag + " on bank dividends this year, more soon.");
        EditPostsActivity a = ownPostEditor(id);
        tap(a, R.id.ll_posts_send);
        GameCenterTest.await(() -> a.isFinishing());
        assertTrue(new JSONObject(get("/api/posts/" + id)).getJSONObject("data").getString("content").startsWith(tag + " on bank"));
    }

    /** Select-all in a text that starts with a stock tag selects the whole text. */
    @Test
    public void selectAllBeforeAStockTagSelectsTheWholeText() throws Exception {
        EditPostsActivity a = stockPostEditor();
        EditText text = a.findViewById(R.id.et_posts_content);
        text.append("pays twice a year");
        text.selectAll();
        assertEquals(text.length(), text.getSelectionEnd());
    }

    /** Pasted text with a stock tag's markup before a mention and a '#': it is pasted as shown. */
    @Test
    public void aPastedMentionAfterAStockTagIsPasted() throws Exception {
        EditPostsActivity a = videoEditor();
        EditText text = a.findViewById(R.id.et_posts_content);
        String shown = text.getText().toString();
        paste(text, "<mktsymbol symbol=\"AAPL\">$Apple(AAPL)$</mktsymbol> ask @Bo #1");
        assertEquals(shown + " $Apple(AAPL)$ ask @Bo #1", text.getText().toString());
    }

    /** A trader tag pasted into an own post being edited goes back as its markup. */
    @Test
    public void aPastedTraderTagGoesBackAsItsTag() throws Exception {
        String id = ownPost("Bank dividends rose again this year, ask");
        EditPostsActivity a = ownPostEditor(id);
        String tag = "<wm type=\"milliontrader\" icon=\"\" link=\"l\">Ann</wm>";
        paste(a.findViewById(R.id.et_posts_content), tag);
        tap(a, R.id.ll_posts_send);
        GameCenterTest.await(() -> a.isFinishing());
        assertTrue(new JSONObject(get("/api/posts/" + id)).getJSONObject("data").getString("content").endsWith("this year, ask" + tag));
    }
}
