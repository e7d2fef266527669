/*
 * Robolectric tests drive the game centre tab, the task centre, the walkthrough, the leaderboard,
 * the welcome gift, a store top-up, an H5 bridge's goods offer and several dialogs against the
 * local StubServer, which is started once for the class. The static helpers are shared with other
 * test classes. login stores a token in UserSession. await pumps the main looper's clock and real
 * time until a condition holds. shown finds a fragment by class, and field reads a private field.
 * Before each tap, tests wait 510 ms of real time, because the app debounces clicks on the wall
 * clock, which advancing the shadow looper does not move.
 */
package com.example.myapplication.main.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainActivity;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.gamecenter.act.RankListActivity;
import com.example.myapplication.main.gamecenter.act.TaskCenterAct;
import com.example.myapplication.main.gamecenter.act.WalkThroughAct;
import com.example.myapplication.main.gamecenter.frag.WalkthroughFragment;
import com.example.myapplication.main.me.MeTest;
import com.example.myapplication.main.me.activity.GoogleWaresActivity;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.HomeCoinsBean;
import com.example.myapplication.bean.TasksOverViewBean;
import com.example.myapplication.dialog.GoodsDialog;
import com.example.myapplication.dialog.InviteUserDialog;
import com.example.myapplication.dialog.PandaCoinsProgressDialog;
import com.example.myapplication.dialog.PandaCoinsGiftDialog;
import com.example.myapplication.dialog.RankHelpDialog;
import com.example.myapplication.main.gamecenter.dialog.ClockInProgressDialog;
import com.example.myapplication.main.gamecenter.dialog.SignInDialog;
import com.example.myapplication.main.gamecenter.dialog.TaskOneDollarSuccessDialog;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import android.os.Bundle;
import java.util.List;
import com.google.android.material.appbar.AppBarLayout;
import com.torbelor.westmoney.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The game centre (MainActivity's tab 3), its check-in, tasks, walkthroughs and ranks, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    /**
     * Starts the server before any test; the value StubServer.start() returns is used elsewhere as
     * the base URL for requests and for URL assertions.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** Logs in through the stand-in's passport, as the login screen leaves the session. */
    public static void login(String mobile, String password) throws Exception {
        // Sends a POST, since setDoOutput(true) followed by writing the body makes
        // HttpURLConnection use POST. The form body is not URL-encoded, so mobile and password
        // must not contain characters such as & or =.
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.start() + "/api/passport/Login").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("areaCode=1&mobile=" + mobile + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a rejected login fails the test here
        // rather than at the token match.
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Takes the first "token":"…" value from the JSON text by pattern, without parsing the
        // rest of the body.
        Matcher m = Pattern.compile("\"token\":\"([^\"]+)\"").matcher(body);
        assertTrue(body, m.find());
        // Sets the token and then the logged-in flag, so that screens built afterwards read the
        // session as signed in.
        UserSession.setLoginToken(m.group(1));
        UserSession.setLoggedIn(true);
    }

    /**
     * Each round first checks done. It then advances the paused main looper's clock by 50 ms,
     * running posted and delayed tasks, and sleeps 20 ms of real time so network threads can
     * deliver. With 1000 rounds, the cap is 50 s of looper time and at least 20 s of real time.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Checks once more after the loop, so a condition that becomes true on the last round
        // still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the id is absent under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns 0 while no adapter is set, so polls can start before the list is filled. Any view
     * that is not a RecyclerView throws on the cast.
     */
    static int rows(View list) {
        RecyclerView.Adapter<?> a = ((RecyclerView) list).getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    /**
     * Looks only at the activity's top-level fragments.
     */
    static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
        return shown(a.getSupportFragmentManager(), type);
    }

    /**
     * Uses the host fragment's child manager, which is where dialogs shown by that fragment are
     * found.
     */
    static <T extends Fragment> T shown(Fragment host, Class<T> type) {
        return shown(host.getChildFragmentManager(), type);
    }

    /**
     * Returns the first fragment of the type in getFragments order and does not search nested
     * managers. Returning null lets callers poll for a fragment both appearing and being
     * dismissed.
     */
    static <T extends Fragment> T shown(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Tab 3 shows the user's coins; tapping the sign-in strip checks in and shows the reward. */
    @Test
    public void gameTabShowsCoinsAndChecksIn() throws Exception {
        // The login comes before the activity is built, so the tab loads with the session in
        // place.
        MeTest.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_menu_market).performClick();
        await(() -> shown(main, GameCenterFragment.class) != null);
        GameCenterFragment game = shown(main, GameCenterFragment.class);
        View root = game.getView();
        // Waits until the coin count is all digits, which means the server's answer has been
        // shown.
        await(() -> text(root, R.id.tvCoin).matches("\\d+"));
        // "Use" on Ada's prop opens its game's page (a full address on the stand-in's host) in the in-app web view.
        RecyclerView props = root.findViewById(R.id.game_props_list_view).findViewById(R.id.rvList);
        // Waits for the first prop row to be bound and for MainApi's host list to arrive, because
        // the page address asserted below is expected to be on the StubServer host.
        await(() -> props.findViewHolderForAdapterPosition(0) != null && MainApi.getInstance().getHostList() != null);
        while (shadowOf(main).getNextStartedActivity() != null);
        Thread.sleep(510); // the app's click debounce (real clock)
        props.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started-activity queue was drained before the tap, so this intent is the one the tap
        // started.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewNoTitleActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(StubServer.start() + "/game/stock-battle"));
        root.findViewById(R.id.llSignIn).performClick();
        // The dialog is looked up in the game fragment's child manager, because the fragment shows
        // it.
        await(() -> shown(game, SignInDialog.class) != null);
        View dialog = shown(game, SignInDialog.class).getView();
        await(() -> rows(dialog.findViewById(R.id.rvList)) > 0);
    }

    /** With the check-in's clock-in, the task centre shows the balance and task tabs; the new user's reward dialog claims it; collapsed, the tasks start below the tabs. */
    @Test
    public void taskCentreClaimsTheRegisterReward() throws Exception {
        MeTest.login();
        // Later lookups use the window's decor view as root, so ids from any part of the layout
        // are found.
        TaskCenterAct tasks = Robolectric.buildActivity(TaskCenterAct.class).setup().get();
        View root = tasks.getWindow().getDecorView();
        // The balance may contain thousands separators, for example 1,250, hence the comma in the
        // pattern.
        await(() -> text(root, R.id.tvMyCoinValue).matches("[\\d,]+"));
        // Kept so the claim can be seen as a change in the shown balance.
        String before = text(root, R.id.tvMyCoinValue);
        // The clock-in dialog is not tapped open; the test waits for the screen to show it on its
        // own.
        await(() -> shown(tasks, ClockInProgressDialog.class) != null);
        View clock = shown(tasks, ClockInProgressDialog.class).getView();
        // Only the looper clock moves forward here, so an animation or delayed post in the dialog
        // finishes without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(3, java.util.concurrent.TimeUnit.SECONDS); // the count to 380 and its hint
        for (int id : new int[] {R.id.tvProgress, R.id.tvHint}) assertTrue(readable(clock.findViewById(id), clock));
        clock.findViewById(R.id.vClose).performClick();
        // Completes once the balance text differs from the snapshot taken before the dialog was
        // closed.
        await(() -> !before.equals(text(root, R.id.tvMyCoinValue)));
        ((AppBarLayout) tasks.findViewById(R.id.appbar)).setExpanded(false, false); // collapsed, the strip moves down: the tasks start below it
        // Both views are compared in window coordinates once the bar is collapsed.
        View strip = tasks.findViewById(R.id.sTabLayout), pager = tasks.findViewById(R.id.viewPager);
        int[] s = new int[2], p = new int[2];
        // Requires that the strip has moved off the top and that the pager begins at or below the
        // strip's bottom edge. For example, with the strip at y 200 and 48 px tall, the pager must
        // be at y 248 or lower.
        await(() -> { strip.getLocationInWindow(s); pager.getLocationInWindow(p); return strip.getTop() > 0 && p[1] >= s[1] + strip.getHeight(); });
    }

    /** Text dark enough to read on the view's plain background. */
    static boolean readable(TextView text, View on) {
        // The background must be a ColorDrawable, or the cast throws. The difference is background
        // luminance minus text luminance: black text on white gives 1.0 and passes, while grey
        // text of luminance 0.6 on white gives 0.4 and fails. Light text on a dark background
        // gives a negative value and fails.
        return Color.luminance(((ColorDrawable) on.getBackground()).getColor()) - Color.luminance(text.getCurrentTextColor()) > 0.5f;
    }

    /** With enough coins and a linked account, Withdraw pays the $1 and says so; the dialog's Go opens the reward's page. */
    @Test
    public void theWithdrawnDollarIsShownWithItsTexts() throws Exception {
        MeTest.login();
        // The binding request carries the session's Authorization, so it must follow the login.
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.start() + "/api/user/bindings/link").openConnection();
        c.setRequestProperty("Authorization", UserSession.getAuthorization());
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write("code=ada-google-96".getBytes(StandardCharsets.UTF_8)); // Ada links a Google account
        }
        // getResponseCode does not throw on error statuses, so the status is checked explicitly.
        assertEquals(200, c.getResponseCode());
        TaskCenterAct tasks = Robolectric.buildActivity(TaskCenterAct.class).setup().get();
        await(() -> text(tasks.getWindow().getDecorView(), R.id.tvMyCoinValue).matches("[\\d,]+"));
        Thread.sleep(510);
        tasks.findViewById(R.id.tvGoWithdrawal).performClick();
        // Waits for the view as well as the fragment, because a dialog fragment is added before
        // its view is created.
        await(() -> shown(tasks, TaskOneDollarSuccessDialog.class) != null && shown(tasks, TaskOneDollarSuccessDialog.class).getView() != null);
        View dialog = shown(tasks, TaskOneDollarSuccessDialog.class).getView();
        // Each of the four text views must show a non-empty text.
        for (int id : new int[] {R.id.tvTitle, R.id.tvCoin, R.id.tvDesc, R.id.tvGo}) assertTrue(text(dialog, id).length() > 0);
        while (shadowOf(tasks).getNextStartedActivity() != null);
        dialog.findViewById(R.id.tvGo).performClick();
        // The queue was drained just before the tap, so the next started activity comes from the
        // Go button.
        assertEquals(WebViewNoTitleActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }

    /** The game tab's Guides (a saxo:// link) opens the walkthrough, whose pages show the game's topic dynamics and its top players. */
    @Test
    public void walkthroughShowsDynamicsAndTopPlayers() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_menu_market).performClick();
        await(() -> shown(main, GameCenterFragment.class) != null);
        // The Guides entry sits in the game fragment's menu list.
        RecyclerView menu = shown(main, GameCenterFragment.class).getView().findViewById(R.id.gMenuView).findViewById(R.id.rvList);
        // Child views exist only after the rows are laid out, and the loop below walks those
        // children.
        await(() -> menu.getChildCount() > 0);
        Thread.sleep(510);
        // Taps every laid-out row whose tvName reads Guides.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("Guides".equals(text(menu.getChildAt(i), R.id.tvName))) menu.getChildAt(i).performClick();
        }
        // The started intent is read from the application's shadow, not the activity's.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent guides = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WalkThroughAct.class.getName(), guides.getComponent().getClassName());
        // Builds the walkthrough with the captured intent, so it receives whatever extras the
        // Guides link set.
        WalkThroughAct walk = Robolectric.buildActivity(WalkThroughAct.class, guides).setup().get();
        await(() -> shown(walk, WalkthroughFragment.class) != null);
        WalkthroughFragment page = shown(walk, WalkthroughFragment.class);
        // Both the dynamics list and the recommended players' adapter must be non-empty.
        await(() -> page.getDynamicList().size() > 0 && page.getRecommendAdapter().getItemCount() > 0);
    }

    /** The leaderboard lists players; its help opens the rules. */
    @Test
    public void leaderboardListsPlayersAndHelp() throws Exception {
        RankListActivity rank = Robolectric.buildActivity(RankListActivity.class).setup().get();
        // The null check lets the poll run before the list view exists.
        await(() -> rank.findViewById(R.id.rvList) != null && rows(rank.findViewById(R.id.rvList)) > 0);
        Thread.sleep(510);
        // Only reachable after the debounce sleep, because the list wait may have followed an
        // earlier test's tap within the window.
        rank.findViewById(R.id.iv_rank_help).performClick();
        await(() -> shown(rank, RankHelpDialog.class) != null);
    }

    /** A logged-out start shows the coin gift once; its button asks for login on the way to the task centre. */
    @Test
    public void welcomeGiftLeadsToLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No login in this test, so the start is a logged-out one.
        await(() -> shown(main, PandaCoinsGiftDialog.class) != null);
        // The flag under get_panda_coins_show is set once the gift has been shown, and it is what
        // keeps the gift to a single showing.
        assertTrue(UserCache.getBoolean("get_panda_coins_show"));
        Thread.sleep(510);
        shown(main, PandaCoinsGiftDialog.class).getView().findViewById(R.id.tvGo).performClick();
        // Passes on any started activity, which is the login step that follows the gift's button.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** Paying creates an order, the store is asked; a purchase the store reports is confirmed with the server. */
    @Test
    public void topUpIsConfirmedWithTheServer() throws Exception {
        login("5550001", "ada12345");
        GoogleWaresActivity wares = Robolectric.buildActivity(GoogleWaresActivity.class).setup().get();
        TextView diamonds = wares.findViewById(R.id.tvDiamonds);
        // Waits for a numeric diamond balance and for the wares list to be filled before reading
        // the starting balance.
        await(() -> diamonds.getText().toString().matches("\\d+") && rows(wares.findViewById(R.id.rvList)) > 0);
        int before = Integer.parseInt(diamonds.getText().toString());
        Thread.sleep(510);
        wares.findViewById(R.id.tvPay).performClick();
        // payHelper and, below, its orderId and purchaseListener are private, so they are read
        // through field.
        Object helper = field(wares, "payHelper");
        // Polls until the helper's orderId is no longer empty, that is, until the server has
        // created the order for the tap.
        await(() -> !"".equals(field(helper, "orderId")));
        // The store's answer, which only a test gives: the purchase of the selected wares.
        Purchase bought = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"p\",\"productId\":\"diamond_60\","
                + "\"purchaseToken\":\"t" + System.nanoTime() + "\",\"purchaseState\":1}", "sig");
        ((PurchasesUpdatedListener) field(helper, "purchaseListener"))
                .onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), List.of(bought));
        // The listener was called directly with response code 0, which Billing defines as OK, and
        // with one purchase in state 1, which is PURCHASED. The purchase token has System.nanoTime
        // appended, so repeated runs send distinct tokens. The real-time sleep gives the
        // confirmation request time to leave before the next screen is built.
        Thread.sleep(300);
        // A new activity reloads the balance from the server instead of trusting the first
        // screen's state.
        GoogleWaresActivity again = Robolectric.buildActivity(GoogleWaresActivity.class).setup().get();
        TextView now = again.findViewById(R.id.tvDiamonds);
        // The confirmed purchase must raise the server's balance by exactly 60, for example from
        // 100 to 160.
        await(() -> String.valueOf(before + 60).equals(now.getText().toString()));
    }

    /** An H5 page's bridge call offers a goods item; submitting it closes the sheet. */
    @Test
    public void h5GoodsOfferIsShownAndSubmitted() throws Exception {
        login("5550001", "ada12345");
        // A blank page is enough, because the test calls the bridge object directly rather than
        // through script.
        WebViewNoTitleActivity web = Robolectric.buildActivity(WebViewNoTitleActivity.class,
                new Intent().putExtra("url", "about:blank")).setup().get();
        // Takes the object that the activity registered with the WebView under the name _dsbridge.
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.app_webview)).getJavascriptInterface("_dsbridge");
        // call is looked up on the object's runtime class and made accessible, so a non-public
        // class can still be invoked.
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // The second argument is JSON whose data field carries the goods id that the dialog is
        // expected to load.
        call.invoke(bridge, "openGoodsDialog", "{\"data\":\"1514129022675136513\"}");
        // A price of 30 means the goods details have arrived from the server.
        await(() -> shown(web, GoodsDialog.class) != null && "30".equals(text(shown(web, GoodsDialog.class).getView(), R.id.tvGoodsPrice)));
        shown(web, GoodsDialog.class).getView().findViewById(R.id.tvSubmit).performClick();
        // Becomes null once the dialog is dismissed and removed from the activity's manager.
        await(() -> shown(web, GoodsDialog.class) == null);
    }

    /** No caller: the invite pop-up counts the users still to invite. */
    @Test
    public void invitePopUpCountsWhoIsLeft() throws Exception {
        TasksOverViewBean overview = new TasksOverViewBean();
        // With a target of 5 and 2 already invited, the title should read with 3 users left, as
        // the assertion below formats it.
        overview.setInviteNewUserNum(5);
        overview.setInvitedNewUserNum(2);
        InviteUserDialog dialog = new InviteUserDialog();
        Bundle args = new Bundle();
        // Passes the overview bean in the arguments under over_view_bean, which is how the dialog
        // receives it.
        args.putSerializable("over_view_bean", overview);
        dialog.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // show commits asynchronously, so the view is polled for rather than read at once.
        dialog.show(host.getSupportFragmentManager(), "invite");
        await(() -> dialog.getView() != null);
        assertEquals(host.getString(R.string.dialog_invite_user_title, 3), text(dialog.getView(), R.id.tvTitle));
    }

    /** No caller: the coin-progress pop-up draws its bar against the withdrawal goal. */
    @Test
    public void coinBarIsDrawnAgainstTheGoal() throws Exception {
        HomeCoinsBean coins = new HomeCoinsBean();
        // A value of 250 against a target of "1000" should give a bar whose maximum is 1000 and
        // whose progress is 250.
        coins.setValue(250);
        coins.setTarget("1000");
        PandaCoinsProgressDialog dialog = PandaCoinsProgressDialog.newInstance(coins);
        dialog.show(Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager(), "coins");
        await(() -> dialog.getView() != null);
        ProgressBar bar = dialog.getView().findViewById(R.id.pbValue);
        assertEquals(Integer.parseInt(coins.getTarget()), bar.getMax());
        assertEquals(250, bar.getProgress());
    }

    /**
     * getDeclaredField searches only the object's own runtime class, so a field declared on a
     * superclass is not found. Any reflective failure becomes an AssertionError, which fails the
     * test with the cause attached.
     */
    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Submitting a goods offer sends the id of the goods shown. */
    @Test
    public void goodsSubmitNamesTheGoods() throws Exception {
        login("5550001", "ada12345");
        // A copy-on-write list, because OkHttp's interceptor adds entries on its own threads while
        // the test thread reads them.
        List<String> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Replaces OkGo's shared client with a copy that has one more interceptor; this code does
        // not put the earlier client back. Each request is recorded as its method and its body,
        // for example "GET " for a request without a body, and is then sent on unchanged.
        com.lzy.okgo.OkGo.getInstance().setOkHttpClient(com.lzy.okgo.OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            okio.Buffer body = new okio.Buffer();
            if (chain.request().body() != null) chain.request().body().writeTo(body);
            sent.add(chain.request().method() + " " + body.readUtf8());
            return chain.proceed(chain.request());
        }).build());
        GoodsDialog dialog = GoodsDialog.newInstance("1514129022675136513");
        dialog.show(Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager(), "goods");
        // The price 30 shows that the goods details loaded before Submit is tapped.
        await(() -> dialog.getView() != null && "30".equals(text(dialog.getView(), R.id.tvGoodsPrice)));
        dialog.getView().findViewById(R.id.tvSubmit).performClick();
        // Waits until at least one POST has been recorded, since the submit request leaves on a
        // background thread.
        await(() -> sent.stream().anyMatch(s -> s.startsWith("POST ")));
        // The recorded body must be exactly the form field goodsId carrying the id the dialog was
        // created with.
        assertTrue(sent.toString(), sent.contains("POST goodsId=1514129022675136513"));
    }

    /** The profit pop-up's answer coming after the user has closed the app is dropped, without a crash. */
    @Test
    public void profitPopUpAnsweredAfterTheAppClosed() throws Exception {
        MeTest.login();
        // Keeps the controller so the activity can be taken through pause, stop and destroy.
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.tv_main_menu_market).performClick();
        c.pause().stop().destroy(); // the game tab opens and asks for the pop-up as the user leaves
        // Real time for the pop-up's request to come back on its network thread, after the
        // activity is gone.
        Thread.sleep(1000);
        // Runs the callback posted by the late answer; the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idle(); // the answer arrives
    }
}
