/*
 * Drives the watchlist screens, group dialogs and group requests under Robolectric against a local
 * StubServer, with a fresh login before each test. Requests made straight from a test go through
 * StockGroupRequest with a Got callback; its get polls through await until an answer arrives. The
 * codes, newGroup and groups helpers build on Got to read back what the server holds. UI steps use
 * tap to clear the app's real-clock click debounce, dialog to find the shown DialogFragment, and
 * input to type into it and confirm. Group names carry a nanoTime suffix so names from other tests
 * on the same server rarely clash.
 */
package com.example.myapplication.main.myoptional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.StockGroupBean;
import com.example.myapplication.bean.StockGroupingBean;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.login.LoginFlowTest;
import com.example.myapplication.main.myoptional.activity.OptionalGroupManagerActivity;
import com.example.myapplication.main.myoptional.activity.StockManagerActivity;
import com.example.myapplication.main.myoptional.adapter.GroupEditAdapter;
import com.example.myapplication.main.myoptional.adapter.GroupingAdapter;
import com.example.myapplication.main.myoptional.adapter.StockAdapter;
import com.example.myapplication.main.myoptional.adapter.StockListAdapter;
import com.example.myapplication.main.myoptional.dialog.GroupingEditDialog;
import com.example.myapplication.main.myoptional127.home.MyOptionalFragment;
import com.example.myapplication.main.market.activity.MarketHomeActivity;
import com.torbelor.westmoney.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The watchlist as Ada, against the stand-in server's groups. */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTest {
    /**
     * Started once for the class, so every test talks to the same server.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void login() throws Exception {
        UserSession.logout(); // the user of the last test stays in memory: wait for this test's own login
        LoginFlowTest.logInAsAda();
        Thread.sleep(510); // past the login taps' debounce (AppUtils.isClickAllowed reads the real clock)
    }

    /**
     * Up to 1000 rounds, each moving the paused main looper 50 ms and sleeping 20 ms of real time:
     * at most about 20 s real and 50 s of looper time. The condition is checked before each round
     * and once more at the end, failing with timed out.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * A list with no adapter yet counts as zero rows, so await keeps polling instead of throwing.
     */
    static int rows(View root, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The market home opens on the watchlist, which lists Ada's stocks with their quotes. */
    @Test
    public void watchlistShowsTheDefaultGroup() throws Exception {
        Activity market = Robolectric.buildActivity(MarketHomeActivity.class).setup().get();
        View root = market.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.rvList);
        await(() -> rows(root, R.id.rvList) > 1);
        // The first stock must carry a price above zero, showing that quotes were merged into the
        // list.
        assertTrue(((StockListAdapter) list.getAdapter()).getStocks().get(0).getLP() > 0);
    }

    /** Cy's watchlist, emptied, shows the hot stocks, with their quotes; the hot list the panel reads holds no index. */
    @Test
    public void anEmptyWatchlistShowsHotStocks() throws Exception {
        UserSession.logout();
        // Logs in a second account by phone; the wait below holds until the session reports this
        // account's user id.
        LoginFlowTest.logInByPhone(null, "13900000003");
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        await(() -> UserSession.isLoggedIn(a) && "10003".equals(UserSession.getUser().getUserId())); // the last user stays in memory until this login is done
        Got<String> removed = new Got<String>() { };
        // Removes 600519.SH from group 0 for this account, emptying the watchlist so the hot-stock
        // panel shows.
        StockGroupRequest.getInstance().deleteStockGroupAfterLogin(new OkRequest(a), new JSONObject().put("stockList", new org.json.JSONArray().put("600519.SH")), 0, removed);
        removed.get();
        Activity market = Robolectric.buildActivity(MarketHomeActivity.class).setup().get();
        await(() -> rows(market.getWindow().getDecorView(), R.id.rvHotStock) > 0);
        Got<com.example.myapplication.bean.HotStockGroupBean> hot = new Got<com.example.myapplication.bean.HotStockGroupBean>() { };
        // Fetches the hot list again directly, with 0 appended to its address, to check the types
        // of the stocks it holds.
        new OkRequest(a).setUrl(com.example.myapplication.base.net.ApiUrls.HOT_STOCKS + "0").get(new com.lzy.okgo.model.HttpParams(), hot);
        assertTrue(hot.get().getData().stream().allMatch(s -> s.getStockType() == 1)); // the Dow Jones index is no hot stock
    }

    /** One answer of the app's own watchlist API; made as an anonymous subclass so its type is known. */
    public static class Got<T> extends ApiCallback<T> {
        /**
         * An AtomicReference lets a value set from the callback be seen by the thread polling in
         * get.
         */
        private final AtomicReference<T> got = new AtomicReference<>();

        @Override
        public void onSuccess(T t) {
            got.set(t);
        }

        @Override
        public void onFailed(int code, String message) {
            // A refusal or transport error throws from inside the callback.
            throw new AssertionError(code + " " + message);
        }

        @Override
        public void onError(Exception e) {
            throw new AssertionError(e);
        }

        /**
         * A null answer counts as not yet arrived, so a success carrying null waits until await
         * times out.
         */
        public T get() throws InterruptedException {
            await(() -> got.get() != null);
            return got.get();
        }
    }

    /**
     * Asks the server directly, so the result shows what was saved rather than what a screen
     * displays.
     */
    static List<String> codes(Activity a, int group) throws InterruptedException {
        Got<List<String>> got = new Got<List<String>>() { };
        StockGroupRequest.getInstance().loadStocksByGroup(new OkRequest(a), null, group, got);
        return got.get();
    }

    /**
     * The answer string is parsed as the new group's id; a non-numeric answer throws
     * NumberFormatException.
     */
    static int newGroup(Activity a, String name) throws Exception {
        JSONObject body = new JSONObject().put("groupName", name);
        Got<String> got = new Got<String>() { };
        StockGroupRequest.getInstance().postStockOrder(new OkRequest(a), body, got);
        return Integer.parseInt(got.get());
    }

    /** The dialog the screen shows last (its tag may be lost: SafeDialogFragment shows it twice). */
    public static View dialog(FragmentManager fm) throws InterruptedException {
        // Each pass keeps the last DialogFragment, in fragment-manager order, that has a view; the
        // wait ends once one exists.
        AtomicReference<View> shown = new AtomicReference<>();
        await(() -> {
            for (Fragment f : fm.getFragments()) {
                if (f instanceof DialogFragment && f.getView() != null) {
                    shown.set(f.getView());
                }
            }
            return shown.get() != null;
        });
        return shown.get();
    }

    /** The text of the last toast (the app's two toast layouts). */
    public static String toast() {
        // With no toast yet an empty string is returned, so a contains check in await keeps
        // polling.
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        View v = ShadowToast.getLatestToast().getView();
        android.widget.TextView t = v.findViewById(R.id.tvMsg);
        // Tries the tvMsg layout first and falls back to toast_info.
        return (t != null ? t : (android.widget.TextView) v.findViewById(R.id.toast_info)).getText().toString();
    }

    static void input(FragmentManager fm, String text) throws InterruptedException {
        // The manager may be a dialog's child manager, as with the group sheet.
        View input = dialog(fm);
        ((EditText) input.findViewById(R.id.etContent)).setText(text);
        input.findViewById(R.id.btnRight).performClick();
    }

    /** The group dialog makes a new group, ticks it and the default list for 00005.HK. */
    @Test
    public void groupDialogAddsTheStockToTickedGroups() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StockBean stock = new StockBean();
        stock.setStockCode("00005.HK");
        stock.setStockName("HSBC");
        GroupingEditDialog sheet = GroupingEditDialog.newInstance(stock);
        sheet.show(host.getSupportFragmentManager(), "grouping");
        await(() -> sheet.getView() != null);
        sheet.getView().findViewById(R.id.tvAddGroup).performClick();
        // nanoTime modulo 100000 gives names such as G4821, so repeated runs rarely reuse a name
        // the server already holds.
        String name = "G" + System.nanoTime() % 100000;
        input(sheet.getChildFragmentManager(), name);
        RecyclerView list = sheet.getView().findViewById(R.id.rvGroup);
        await(() -> ((GroupingAdapter) list.getAdapter()).getGroups() != null // the groups come with the server's answer
                && ((GroupingAdapter) list.getAdapter()).getGroups().stream().anyMatch(g -> name.equals(g.getGroupName())));
        int id = 0;
        // Ticks the default group (id 0) and the new one; with ids 0 and, say, 7, Math.max leaves
        // id at 7, the new group's.
        for (StockGroupingBean g : ((GroupingAdapter) list.getAdapter()).getGroups()) {
            if (g.getGroupId() == 0 || name.equals(g.getGroupName())) {
                g.setIsIncluded(true);
                id = Math.max(id, g.getGroupId());
            }
        }
        // tvRight saves the ticks and the sheet must close; both groups are then read back from
        // the server.
        sheet.getView().findViewById(R.id.tvRight).performClick();
        await(() -> sheet.getDialog() == null || !sheet.getDialog().isShowing());
        assertTrue(codes(host, id).contains("00005.HK") && codes(host, 0).contains("00005.HK"));
    }

    /** The stock manager of the default list selects one stock and deletes it. */
    @Test
    public void managerDeletesTheSelectedStock() throws Exception {
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JSONObject add = new JSONObject().put("stockList", new org.json.JSONArray().put("600519.SH"));
        Got<String> added = new Got<String>() { };
        // Puts 600519.SH into the default group first, so there is a row to delete whatever
        // earlier tests left.
        StockGroupRequest.getInstance().sortStockGroupAfterLogin(new OkRequest(a), add, 0, added);
        added.get();
        FragmentActivity manager = Robolectric.buildActivity(StockManagerActivity.class, new Intent()
                .putExtra("title", "All").putExtra("stock_groupBean", StockGroupRequest.getInstance().getDefaultGroup(a))).setup().get();
        RecyclerView list = manager.findViewById(R.id.rvOptionalStock);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Only bound rows can be tapped, so unbound positions are skipped; each row whose code
        // starts with 600519 has its selector tapped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && ((android.widget.TextView) row.itemView.findViewById(R.id.tvStockCode)).getText().toString().startsWith("600519")) {
                row.itemView.findViewById(R.id.llSel).performClick();
            }
        }
        tap(manager.findViewById(R.id.tvDelOption));
        View confirm = dialog(manager.getSupportFragmentManager());
        // The confirm text counts the selection, here 1.
        assertEquals("Remove 1 selected stock(s)?", ((android.widget.TextView) confirm.findViewById(R.id.doalog_tv_only_title)).getText().toString());
        confirm.findViewById(R.id.btnRight).performClick();
        // The row must leave the screen's adapter first, then the server's default group.
        await(() -> ((StockAdapter) list.getAdapter()).getStocks().stream().noneMatch(st -> st.getStockCode().equals("600519.SH")));
        assertTrue(!codes(a, 0).contains("600519.SH"));
    }

    /**
     * A tap past the debounce of the last one (AppUtils.isClickAllowed, 500 ms): its clock is
     * System.currentTimeMillis, which runs in real time under this Robolectric, so both clocks move.
     */
    static void tap(View v) throws InterruptedException {
        // Moves the main looper a second and sleeps 510 ms, so both looper time and real time are
        // past the 500 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        Thread.sleep(510);
        v.performClick();
    }

    /** The groups as the stand-in holds them, loaded and kept as MainActivity does after a login. */
    static List<StockGroupBean> groups(Activity a) throws InterruptedException {
        Got<List<StockGroupBean>> got = new Got<List<StockGroupBean>>() { };
        StockGroupRequest.getInstance().loadStockList(new OkRequest(a), null, got);
        // Stores the list in the StockGroupRequest singleton, which screens opened later read.
        StockGroupRequest.getInstance().setStockGroups(got.get());
        return got.get();
    }

    /** The watchlist header opens the group manager, which renames a new group and deletes it. */
    @Test
    public void groupManagerRenamesAndDeletesAGroup() throws Exception {
        Activity market = Robolectric.buildActivity(MarketHomeActivity.class).setup().get();
        await(() -> rows(market.getWindow().getDecorView(), R.id.rvList) > 1);
        String name = "M" + System.nanoTime() % 100000;
        int id = newGroup(market, name);
        // Reloads the groups so the singleton holds the new one before the manager opens.
        groups(market);
        tap(market.findViewById(R.id.ivMenuGroup));
        // The manager is built by hand from the intent the header tap started, since Robolectric
        // does not launch it.
        FragmentActivity manager = Robolectric.buildActivity(OptionalGroupManagerActivity.class, shadowOf(market).getNextStartedActivity()).setup().get();
        RecyclerView list = manager.findViewById(R.id.rvOptionalGroup);
        GroupEditAdapter shown = (GroupEditAdapter) list.getAdapter();
        int at = shown.getItemCount() - 1; // the new group comes last
        assertTrue(shown.getGroups().get(at).getId() == id);
        list.scrollToPosition(at);
        // Scrolling binds the row only after a layout pass, so its holder is awaited.
        await(() -> list.findViewHolderForAdapterPosition(at) != null);
        tap(list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.ivEdit));
        input(manager.getSupportFragmentManager(), name + "r");
        // The adapter's entry at the same position must take the new name before the server's list
        // is checked.
        await(() -> (name + "r").equals(shown.getGroups().get(at).getName()));
        assertTrue(groups(market).stream().anyMatch(g -> g.getId() == id && (name + "r").equals(g.getName())));
        // The holder is looked up again, since the rename may have rebound the row.
        await(() -> list.findViewHolderForAdapterPosition(at) != null);
        tap(list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.ivDel));
        dialog(manager.getSupportFragmentManager()).findViewById(R.id.btnRight).performClick();
        await(() -> shown.getGroups().stream().noneMatch(g -> g.getId() == id));
        assertTrue(groups(market).stream().noneMatch(g -> g.getId() == id));
    }

    /** The alternative watchlist (which nothing opens) lists the same stocks. */
    @Test
    public void alternativeWatchlistListsTheStocks() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment list = MyOptionalFragment.newInstance(0);
        // commitNow attaches the fragment synchronously, so its view exists before polling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        await(() -> rows(list.getView(), R.id.rvList) > 1);
    }

    /** A new group named like an existing one gets the server's refusal as a toast. */
    @Test
    public void aTakenGroupNameIsRefused() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String name = "T" + System.nanoTime() % 100000;
        // The group is created first through the API, making the dialog's attempt with the same
        // name the duplicate.
        newGroup(host, name);
        StockBean stock = new StockBean();
        stock.setStockCode("AAPL.US");
        GroupingEditDialog sheet = GroupingEditDialog.newInstance(stock);
        sheet.show(host.getSupportFragmentManager(), "grouping");
        await(() -> sheet.getView() != null);
        sheet.getView().findViewById(R.id.tvAddGroup).performClick();
        input(sheet.getChildFragmentManager(), name);
        // The refusal toast must quote the name.
        await(() -> toast().contains(name));
    }

    /** A rank's avatar whose HEAD request fails (here: nothing listens) still gets the placeholder. */
    @Test
    public void anAvatarWhoseHeadFailsShowsThePlaceholder() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.ImageView avatar = new android.widget.ImageView(host);
        com.example.myapplication.base.util.ImageLoader.loadImage(host, "http://127.0.0.1:1/a.png", avatar, 4, R.drawable.icon_default_avatar);
        // Any drawable counts: the wait ends once the placeholder has been set after the failed
        // request.
        await(() -> avatar.getDrawable() != null);
    }
}
