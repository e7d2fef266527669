/*
 * Drives the account, common, push, privacy, feedback, about and binding settings activities under
 * Robolectric against a local StubServer. The tests tap rows and dialogs, then check what is
 * stored, shown, started or sent. Activities are built through open, which runs the full lifecycle
 * and then settle. settle alternates main-looper idling with real sleeps so that background
 * network and disk work can post back. Dialog taps go through inDialog, and toasts are read from
 * the shared CustomToastUtils toast. Server configuration changed by a test is put back in a
 * finally block.
 */
package com.example.myapplication.main.me.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.ColorScheme;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.SelectPictureBean;
import com.example.myapplication.main.post.view.EditPictureView;
import com.example.myapplication.main.me.MeTest;
import com.example.myapplication.update.UpdateDialog;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import com.torbelor.westmoney.R;

import androidx.fragment.app.Fragment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The settings screens, each started as the Me tab's gear or the settings rows start it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Runs once before any test in the class; StubServer.start also returns the base URL, which
     * the unlink test builds its request from.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * setup creates, starts and resumes the activity; settling afterwards gives requests fired
     * during those callbacks time to answer.
     */
    static <T extends Activity> T open(Class<T> type) {
        T a = Robolectric.buildActivity(type).setup().get();
        settle();
        return a;
    }

    /**
     * Twenty rounds of idling the main looper, then sleeping 20 ms, give about 400 ms of real
     * time; work on other threads can finish, and the next idle runs what it posted. An interrupt
     * becomes a test failure.
     */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the view of the latest dialog. */
    static void inDialog(int id) {
        // The latest dialog must hold a view with this id, otherwise findViewById returns null and
        // the click throws.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        settle();
    }

    static String toast() {
        // Reads the message from the custom toast layout, whose text sits in toast_info.
        return ((TextView) CustomToastUtils.toast.getView().findViewById(R.id.toast_info)).getText().toString();
    }

    @Test
    public void privacyRowOpensThePolicyPage() {
        AccountSetActivity set = open(AccountSetActivity.class);
        set.findViewById(R.id.rl_account_about_private).performClick();
        // The privacy row is expected to start an activity carrying the policy address in its url
        // extra.
        assertEquals(UrlConfig.PRIVACY_URL, shadowOf(set).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void chineseThenEnglishAreStoredAndShown() {
        AccountCommonActivity common = open(AccountCommonActivity.class);
        common.findViewById(R.id.rl_account_language).performClick();
        settle();
        // In the language dialog llTab1 picks Chinese, which is stored as zh under
        // app_config_language.
        inDialog(R.id.llTab1);
        assertEquals("zh", UserCache.getString("app_config_language"));
        common = open(AccountCommonActivity.class); // a screen opened afterwards speaks Chinese
        assertEquals("简体中文", ((TextView) common.findViewById(R.id.tv_account_language)).getText().toString());
        common.findViewById(R.id.rl_account_language).performClick();
        settle();
        inDialog(R.id.llTab2);
        assertEquals("en", UserCache.getString("app_config_language"));
        // After the switch back to English the same instance's label updates in place; it is
        // compared with the app's own string rather than a literal.
        assertEquals(common.getString(R.string.set_language_en),
                ((TextView) common.findViewById(R.id.tv_account_language)).getText().toString());
    }

    @Test
    public void greenRiseChoiceIsKept() {
        AccountCommonActivity common = open(AccountCommonActivity.class);
        common.findViewById(R.id.rl_account_changepercent).performClick();
        settle();
        // Choosing the red-down option in the change-percent dialog must turn on green-rise in the
        // shared ColorScheme and reveal the red-down marker row.
        inDialog(R.id.dialog_changepercent_red_down);
        assertTrue(ColorScheme.getInstance().isGreenRise());
        assertEquals(View.VISIBLE, common.findViewById(R.id.ll_account_changepercent_red_down).getVisibility());
    }

    @Test
    public void clearingTheCacheEmptiesItsSize() {
        AccountCommonActivity common = open(AccountCommonActivity.class);
        com.bumptech.glide.Glide.get(common); // set up here, so the page's cache thread doesn't set it up while the next test runs
        common.findViewById(R.id.rl_account_cache).performClick();
        // Clearing must blank the size label to an empty string, not a zero size, and toast
        // success.
        assertEquals("", ((TextView) common.findViewById(R.id.tv_account_cache)).getText().toString());
        assertEquals(common.getString(R.string.me_clear_success), toast());
    }

    /** A push switch is saved on the server and shown again on the next visit. */
    @Test
    public void followPushSwitchIsKeptByTheServer() {
        // Signs in first, as the switch is saved on the server for the signed-in user.
        MeTest.login();
        ImageView follow = open(AccountPushActivity.class).findViewById(R.id.switch_view_follow)
                .findViewById(R.id.layout_switch_iv_off);
        follow.performClick();
        settle();
        // The state is compared by the resource id the off image's drawable was created from; a
        // second, newly opened page must show the same id.
        int shown = shadowOf(follow.getDrawable()).getCreatedFromResId();
        ImageView again = open(AccountPushActivity.class).findViewById(R.id.switch_view_follow)
                .findViewById(R.id.layout_switch_iv_off);
        assertEquals(shown, shadowOf(again.getDrawable()).getCreatedFromResId());
    }

    /** The version row checks by hand; a newer version shows its number and note and offers the store. */
    @Test
    public void manualUpdateCheckOpensTheStore() {
        // config returns the live map behind the server's update answer, so these puts change what
        // the next check returns; curCode 999 makes the offered version newer.
        Map<String, Object> update = StubServer.config("update");
        update.put("showDialog", true);
        update.put("curCode", 999);
        update.put("version", "9.9.9");
        update.put("content", "Faster charts");
        try {
            AccountSetActivity set = open(AccountSetActivity.class);
            set.findViewById(R.id.rlAppVersion).performClick();
            UpdateDialog dialog = null;
            // The dialog appears after a network round trip, so up to twenty settle rounds are
            // spent scanning the fragments; the last UpdateDialog found in a pass is kept.
            for (int i = 0; i < 20 && dialog == null; i++) {
                settle();
                for (Fragment f : set.getSupportFragmentManager().getFragments()) {
                    dialog = f instanceof UpdateDialog ? (UpdateDialog) f : dialog;
                }
            }
            // If no dialog appeared, dialog is still null here and this line throws.
            assertTrue(dialog.getDialog().isShowing());
            // The dialog prefixes the version with V and a space, so 9.9.9 shows as V 9.9.9.
            assertEquals("V 9.9.9", ((TextView) dialog.getView().findViewById(R.id.tvAppCode)).getText().toString());
            assertEquals("Faster charts", ((TextView) dialog.getView().findViewById(R.id.tvUpdateInfo)).getText().toString());
            dialog.getView().findViewById(R.id.btnUpdate).performClick();
            assertEquals("com.android.vending", shadowOf(set).getNextStartedActivity().getPackage());
        } finally {
            // The map outlives this test, so its values are put back whether or not the asserts
            // passed.
            update.put("showDialog", false);
            update.put("curCode", 1);
            update.put("version", "1.0.0");
            update.put("content", "Bug fixes");
        }
    }

    @Test
    public void personalisedPushSwitchIsSaved() {
        PrivacySetActivity privacy = open(PrivacySetActivity.class);
        View tap = privacy.findViewById(R.id.switch_view_personalized).findViewById(R.id.layout_switch_iv_off);
        tap.performClick(); // shown on at the first visit: off
        tap.performClick();
        // Two taps starting from the shown on state end back at on, and that value must be what
        // UserSession stores under Personalized_Push.
        assertTrue(UserSession.getBoolean("Personalized_Push"));
    }

    @Test
    public void feedbackChecksItsFieldsThenSends() throws Exception {
        MeTest.login();
        FeedBackActivity feedback = open(FeedBackActivity.class);
        View submit = feedback.findViewById(R.id.tv_submit_content);
        // With both fields empty, the content error shows first; only once content is filled is
        // the bad email refused, so the checks run in that order.
        submit.performClick();
        assertEquals(feedback.getString(R.string.content_empty), toast());
        ((EditText) feedback.findViewById(R.id.etContent)).setText("Charts load slowly");
        ((EditText) feedback.findViewById(R.id.etEmail)).setText("not-an-email");
        submit.performClick();
        assertEquals(feedback.getString(R.string.me_email_format_error), toast());
        List<String> sent = new CopyOnWriteArrayList<>(); // the bodies the app sends: the pictures' uploads, then the feedback
        // Adds an interceptor to a copy of OkGo's client and installs the copy globally. Each
        // request body is copied before sending but recorded only after the response arrives, so a
        // body in the list means its call completed.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            // A request without a body, such as a GET, is recorded as an empty string.
            if (chain.request().body() != null) chain.request().body().writeTo(body);
            Response answer = chain.proceed(chain.request());
            sent.add(body.readUtf8());
            return answer;
        }).build());
        ArrayList<SelectPictureBean> two = new ArrayList<>();
        // Two one-pixel PNGs, red then blue, are written to temp files so that an upload can be
        // identified by its colour after a round trip through the server.
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            File file = File.createTempFile("shot", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(new int[] {color}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            two.add(new SelectPictureBean());
            two.get(two.size() - 1).setImagePath(file.getPath());
        }
        // The tile list is the picture view's first child; measuring and laying it out by hand
        // binds its rows, so that findViewHolderForAdapterPosition can return one.
        RecyclerView tiles = (RecyclerView) ((ViewGroup) feedback.findViewById(R.id.ePic)).getChildAt(0);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1000, 1000);
        View add = tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_iv_add_picture);
        assertTrue(add.isShown()); // the add tile shows and opens the picker
        add.performClick();
        // The picker's result is fed back by hand, carrying the two beans under
        // result_add_picture_list.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result_add_picture_list", two));
        // Up to 100 settle rounds, stopping once two completed bodies mention feed_back, one per
        // picture upload.
        for (int i = 0; i < 100 && sent.stream().filter(body -> body.contains("feed_back")).count() < 2; i++) {
            settle();
        }
        settle();
        assertEquals(3, ((EditPictureView) feedback.findViewById(R.id.ePic)).getPictureList().size()); // two pictures and "add"
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1000, 1000);
        // Real time is let pass before the next tap, as the app's click throttle reads the real
        // clock (see tap in WatchlistTest).
        Thread.sleep(510);
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_iv_edit_picture_delete).performClick(); // the red one
        ((EditText) feedback.findViewById(R.id.etEmail)).setText("amy@example.com");
        submit.performClick();
        // A successful send finishes the activity, so settling stops once isFinishing is true, or
        // after twenty rounds.
        for (int i = 0; i < 20 && !feedback.isFinishing(); i++) {
            settle();
        }
        assertEquals(feedback.getString(R.string.set_feedback_success), toast());
        // The feedback body is JSON listing the uploaded addresses under attachments; after the
        // delete only one may remain.
        String sentFeedback = sent.stream().filter(body -> body.contains("attachments")).findFirst().get();
        JSONArray attachments = new JSONObject(sentFeedback).getJSONArray("attachments");
        assertEquals(1, attachments.length());
        // Fetches the kept address straight from the server with a plain OkHttpClient and decodes
        // it; a blue pixel shows that the red picture was the one dropped.
        byte[] kept = new OkHttpClient().newCall(new Request.Builder().url(attachments.getString(0)).build()).execute().body().bytes();
        assertEquals(Color.BLUE, BitmapFactory.decodeByteArray(kept, 0, kept.length).getPixel(0, 0));
    }

    @Test
    public void aboutPageCopiesALine() {
        AboutWestMoneyActivity about = open(AboutWestMoneyActivity.class);
        // The copy button must put the exact text of the first description line on the system
        // clipboard.
        about.findViewById(R.id.tvCopy1).performClick();
        ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(((TextView) about.findViewById(R.id.tvDes1)).getText().toString(),
                clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A platform tapped before the bindings list has arrived starts its binding, not the unbind dialog. */
    @Test
    public void aPlatformTappedBeforeTheListArrivesIsBound() {
        MeTest.login();
        // Only create runs and nothing is settled, so the tap below comes before the bindings
        // answer can be handled on the main looper.
        AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class).create().get();
        while (shadowOf(bind).getNextStartedActivityForResult() != null) ; // the login screens' own starts
        bind.findViewById(R.id.rl_account_bind_google).performClick();
        settle();
        // Passes only if no unbind dialog fragment exists and a binding screen was started for a
        // result.
        assertTrue(bind.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof com.example.myapplication.dialog.TwoBtnTitleContentDialog)
                && shadowOf(bind).getNextStartedActivityForResult() != null);
    }

    /** Unlinking a linked Facebook account shows its row as Link again. */
    @Test
    public void anUnlinkedAccountShowsLinkAgain() throws Exception {
        MeTest.login();
        // Links the account on the server with a direct authorised POST, so the page opens already
        // showing the linked name.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StubServer.start() + "/api/user/bindings/facebook").openConnection();
        c.setRequestProperty("Authorization", UserSession.getAuthorization());
        c.setDoOutput(true);
        c.getOutputStream().write("code=ada-facebook-59".getBytes());
        assertEquals(200, c.getResponseCode());
        AccountBindActivity bind = open(AccountBindActivity.class);
        TextView facebook = bind.findViewById(R.id.tv_account_bind_facebook);
        assertEquals("ada-facebook-59", facebook.getText().toString());
        bind.findViewById(R.id.rl_account_bind_facebook).performClick();
        settle();
        // btnRight confirms the unbind dialog; the label then shows the unbound status string
        // instead of the account name.
        inDialog(R.id.btnRight);
        assertEquals(bind.getString(R.string.three_unbind_status), facebook.getText().toString());
    }
}
