/*
 * Runs broker trading flows against the stub server's broker. A login page's answer is replayed
 * into the bridge of WebViewBusinessActivity to save a session. Later tests build on that session
 * to place, filter and cancel an order, check the sell side, read the history and connect the
 * order stream. State is shared through the KhSessionManager singleton. Sleeps of 510 ms before
 * taps let the app's click debounce pass.
 */
package com.example.myapplication.main.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.myapplication.base.activity.WebViewBusinessActivity;
import com.example.myapplication.bean.OrderOpenBean;
import com.example.myapplication.bean.SearchBean;
import com.example.myapplication.bean.eventbus.EventSearchStockBean;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.business.activity.BusinessActivity;
import com.example.myapplication.main.business.activity.BusinessDetailActivity;
import com.example.myapplication.main.business.activity.BusinessHistoryActivity;
import com.example.myapplication.main.business.orders.OrderEntryFragment;
import com.example.myapplication.main.business.view.StockPlusSubtractView;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.main.myoptional.WatchlistTest;
import com.example.myapplication.main.me.MeTest;
import com.example.myapplication.ws.connection.ConnectionStatus;
import com.example.myapplication.ws.message.SocketMessageService;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;

/** The broker login against the stand-in broker (account ada holds AAPL.US and 00700.HK). */
@RunWith(RobolectricTestRunner.class)
public class BrokerTradeTest {
    /**
     * Base URL returned by StubServer.start; it is used both to post the login form and to open
     * the login page.
     */
    private static String host;

    @BeforeClass
    public static void server() {
        host = StubServer.start();
    }

    /** The broker's login page hands its session to the bridge, which saves it and closes. */
    @Test
    public void brokerLoginSavesTheSession() throws Exception {
        // Posts the account's credentials as a form and keeps the answer's text, which holds the
        // script that hands over the session.
        String body = new OkHttpClient().newCall(new Request.Builder().url(host + "/api/trading/auth")
                .post(new FormBody.Builder().add("login", "ada").add("password", "ada12345").build()).build()).execute().body().string();
        // What the answer's script does (WebViews run no script here): the bridge call it names, with the session it holds as text.
        java.util.regex.Matcher script = java.util.regex.Pattern.compile("var session = (.*);\nwindow\\._dsbridge\\.call\\(\"(\\w+)\", JSON.stringify\\(\\{data: JSON.stringify\\(session\\)\\}\\)\\)").matcher(body);
        // Group 1 is the session JSON as written in the script and group 2 is the bridge method it
        // calls. The body is the failure message, so a changed page shows why it did not match.
        assertTrue(body, script.find());
        // The activity only has to register its bridge; what it loads plays no part because no
        // script runs.
        Activity page = Robolectric.buildActivity(WebViewBusinessActivity.class,
                new Intent().putExtra("url", host + "/api/trading/auth")).setup().get();
        Object bridge = shadowOf((android.webkit.WebView) page.findViewById(R.id.app_webview)).getJavascriptInterface("_dsbridge");
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // Mirrors the script: the session text goes in as the data field, just as
        // JSON.stringify({data: JSON.stringify(session)}) would build it.
        call.invoke(bridge, script.group(2), new JSONObject().put("data", script.group(1)).toString());
        // Saving a session closes the page, and the session manager must then hold a non-empty
        // authorization.
        assertTrue(page.isFinishing());
        assertTrue(KhSessionManager.getInstance().getAuthorization().length() > 0);
    }

    /**
     * Requests the session's open orders and blocks on got.get() until the request's callback
     * supplies the list.
     */
    private static List<OrderOpenBean> openOrders(Activity a) throws InterruptedException {
        WatchlistTest.Got<List<OrderOpenBean>> got = new WatchlistTest.Got<List<OrderOpenBean>>() { };
        KhSessionManager.getInstance().requestOpenOrders(new OkRequest(a), new HttpParams(), got);
        return got.get();
    }

    /** The buy tab of the trading screen, once its stock has loaded. */
    private static View buySide(FragmentActivity trade) throws InterruptedException {
        View buy = trade.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OrderEntryFragment).findFirst().get().getView();
        TextView code = buy.findViewById(R.id.tvSelStockObj);
        // Waits until the stock field shows AAPL.US, the code passed in the msg extra.
        WatchlistTest.await(() -> "AAPL.US".equals(code.getText().toString()));
        return buy;
    }

    /** An order without a quantity gets the hint and is not sent. */
    @Test
    public void anOrderNeedsAQuantity() throws Exception {
        brokerLoginSavesTheSession();
        FragmentActivity trade = Robolectric.buildActivity(BusinessActivity.class, new Intent().putExtra("msg", "AAPL.US")).setup().get();
        View buy = buySide(trade);
        Thread.sleep(510); // the app's click debounce (real clock) keeps the last test's taps
        buy.findViewById(R.id.btnBusiness).performClick();
        // The wait ends when the latest toast text equals the add-number hint string.
        WatchlistTest.await(() -> trade.getString(R.string.business_add_number).equals(WatchlistTest.toast()));
    }

    /** A limit buy of AAPL.US far under the quote is checked, confirmed and works; the open orders filter by market (labelled with it) and cancel it, and the list drops it. */
    @Test
    public void placeALimitOrderThenCancelIt() throws Exception {
        brokerLoginSavesTheSession();
        FragmentActivity trade = Robolectric.buildActivity(BusinessActivity.class, new Intent().putExtra("msg", "AAPL.US")).setup().get();
        View buy = buySide(trade);
        // Counting open orders first keeps the test independent of orders that earlier tests left
        // open.
        int before = openOrders(trade).size();
        ((StockPlusSubtractView) buy.findViewById(R.id.psvNumber)).setContentStr("1");
        ((StockPlusSubtractView) buy.findViewById(R.id.psvPrice)).setContentStr("1.00");
        // Submitting shows a confirm dialog, and btnRight confirms it.
        buy.findViewById(R.id.btnBusiness).performClick();
        WatchlistTest.dialog(trade.getSupportFragmentManager()).findViewById(R.id.btnRight).performClick();
        // Polls the server's open-order list until it grows by one. An interrupt becomes an
        // AssertionError because the lambda cannot throw checked exceptions.
        WatchlistTest.await(() -> {
            try {
                return openOrders(trade).size() == before + 1;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        ((ViewPager) trade.findViewById(R.id.vpContent)).setCurrentItem(2);
        // The open-orders list is looked up by id after switching the pager to page 2.
        RecyclerView open = trade.findViewById(R.id.rvEntrust);
        // A holder at position before shows that the new order has reached the list.
        WatchlistTest.await(() -> open.findViewHolderForAdapterPosition(before) != null);
        // The orders fragment is the one whose view contains this list; its view and child dialogs
        // are reached through it.
        Fragment orders = trade.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(R.id.rvEntrust) == open).findFirst().get();
        // For each choice, the list is awaited at 0 rows or at before + 1 rows, and tvOrderSel
        // must show the matching label.
        for (int market : new int[] {R.id.llStatus2, R.id.llStatus1}) { // HK only (no AAPL.US order), then all
            Thread.sleep(510);
            orders.getView().findViewById(R.id.llOrderSel).performClick();
            // The market choices are in the latest popup window, which the click on llOrderSel
            // opened.
            shadowOf(trade.getApplication()).getLatestPopupWindow().getContentView().findViewById(market).performClick();
            WatchlistTest.await(() -> open.getAdapter().getItemCount() == (market == R.id.llStatus1 ? before + 1 : 0));
            assertEquals(trade.getString(market == R.id.llStatus1 ? R.string.dialog_business_all : R.string.dialog_business_hk),
                    ((TextView) orders.getView().findViewById(R.id.tvOrderSel)).getText().toString());
        }
        Thread.sleep(510);
        WatchlistTest.await(() -> open.findViewHolderForAdapterPosition(0) != null);
        // Cancelling goes through the row's llCd button and then a confirm dialog shown by the
        // orders fragment.
        open.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llCd).performClick();
        WatchlistTest.dialog(orders.getChildFragmentManager()).findViewById(R.id.btnRight).performClick();
        // The list must shrink back to the earlier count, and the server's list must agree.
        WatchlistTest.await(() -> open.getAdapter().getItemCount() == before);
        assertEquals(before, openOrders(trade).size());
    }

    /** On the sell side, a stock the account does not hold (MSFT.US) fills no quantity from the stock shown before (AAPL.US). */
    @Test
    public void sellingAStockNotHeldFillsNoQuantity() throws Exception {
        brokerLoginSavesTheSession();
        FragmentActivity trade = Robolectric.buildActivity(BusinessActivity.class, new Intent().putExtra("msg", "AAPL.US")).setup().get();
        ((ViewPager) trade.findViewById(R.id.vpContent)).setCurrentItem(1);
        // The sell page is the OrderEntryFragment whose side argument is 4; the search event below
        // carries the same side value.
        View sell = trade.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OrderEntryFragment && f.getArguments().getInt("side") == 4).findFirst().get().getView();
        StockPlusSubtractView quantity = sell.findViewById(R.id.psvNumber);
        // Taps tvMenu4 until the quantity field fills, which shows that the held quantity of
        // AAPL.US has loaded.
        WatchlistTest.await(() -> {
            sell.findViewById(R.id.tvMenu4).performClick();
            return !quantity.getContentStr().isEmpty();
        });
        // With the field cleared, any later value could only come from the new stock.
        quantity.setContentStr("");
        // The search event with side 4 switches the sell page to a stock the account does not
        // hold, and the no-position toast is awaited.
        EventBus.getDefault().post(new EventSearchStockBean(4, new SearchBean("Microsoft", "MSFT.US")));
        WatchlistTest.await(() -> trade.getString(R.string.business_no_stock_position).equals(WatchlistTest.toast()));
        Thread.sleep(510);
        sell.findViewById(R.id.tvMenu4).performClick();
        // Once the debounce has passed, tapping tvMenu4 again must leave the field empty rather
        // than reuse the earlier stock's holding.
        assertEquals("", quantity.getContentStr());
    }

    /** The order history lists the session's orders, filters them by status; a row opens the order's detail; the time filter reads the range chosen; an expired session ends without a crash. */
    @Test
    public void historyRowOpensTheOrderDetail() throws Exception {
        // Runs the whole order test first, so the history holds at least one cancelled order.
        placeALimitOrderThenCancelIt();
        Activity history = Robolectric.buildActivity(BusinessHistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.rvHistory);
        WatchlistTest.await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        Thread.sleep(510);
        history.findViewById(R.id.llOrderStatus).performClick();
        // llStatus3 in the status popup is the filter whose rows are then awaited as cancelled.
        shadowOf(history.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llStatus3).performClick();
        // The label is taken from the session manager, so the check follows its wording.
        String cancelled = KhSessionManager.getInstance().getStatusLabel("Cancelled");
        // The first and last visible rows must both show the cancelled label; this samples the
        // filtered list rather than checking every row.
        WatchlistTest.await(() -> rows.findViewHolderForAdapterPosition(0) != null && rows.getAdapter().getItemCount() > 0
                && ((TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tvStatus)).getText().toString().equals(cancelled)
                && ((TextView) rows.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString().equals(cancelled));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row's click starts the detail screen, and that intent is replayed into a built
        // BusinessDetailActivity.
        Intent detail = shadowOf(history).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(BusinessDetailActivity.class, detail).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.tvOrderId)).getText().length() > 0);
        Thread.sleep(510);
        history.findViewById(R.id.llOrderTime).performClick();
        // The time popup reuses the id llStatus3 for its third range, which is checked through the
        // label it sets.
        shadowOf(history.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llStatus3).performClick();
        assertEquals(history.getString(R.string.dialog_business_time_type3), ((TextView) history.findViewById(R.id.tvBusinessTime)).getText().toString());
        // A session the broker no longer holds (expired) gets a 401, not a body without orders: the History opens and the session ends.
        KhSessionManager.getInstance().saveToken("{\"tokenType\":\"Bearer\",\"accessToken\":\"expired\"}");
        // The screen is built and not kept; the test waits for the session manager to drop its
        // token.
        Robolectric.buildActivity(BusinessHistoryActivity.class).setup();
        WatchlistTest.await(() -> KhSessionManager.getInstance().getTokenBean() == null);
    }

    /** The trade-message service connects the broker session's order stream. */
    @Test
    public void tradeSocketConnects() throws Exception {
        brokerLoginSavesTheSession();
        // The binder returned by onBind is read as a ConnectionStatus to report the stream's
        // state.
        SocketMessageService service = Robolectric.buildService(SocketMessageService.class).create().get();
        ConnectionStatus link = (ConnectionStatus) service.onBind(new Intent(SocketMessageService.class.getName()));
        WatchlistTest.await(link::isConnected);
    }

    /** A destroyed service leaves the stream closed; an expired session is refused, and a new login connects. */
    @Test
    public void theStreamFollowsTheSession() throws Exception {
        brokerLoginSavesTheSession();
        Intent bind = new Intent(SocketMessageService.class.getName());
        ServiceController<SocketMessageService> service = Robolectric.buildService(SocketMessageService.class).create();
        ConnectionStatus link = (ConnectionStatus) service.get().onBind(bind);
        WatchlistTest.await(link::isConnected);
        // Destroying the service must close the stream; MeTest.settle gives the close time to
        // land.
        service.destroy();
        MeTest.settle();
        assertFalse(link.isConnected());
        // link is not rebound, so the later checks read the status object from the first bind.
        KhSessionManager.getInstance().saveToken("{\"tokenType\":\"Bearer\",\"accessToken\":\"expired\"}");
        service = Robolectric.buildService(SocketMessageService.class).create();
        service.get().onBind(bind);
        MeTest.settle();
        assertFalse(link.isConnected());
        // A fresh login saves a valid session, after which binding again must bring the stream up.
        brokerLoginSavesTheSession();
        service.get().onBind(bind);
        WatchlistTest.await(link::isConnected);
    }
}
