/*
 * Checks the broker trading tab and the positions screen after a broker login. Before each test,
 * BrokerTradeTest's login is replayed so that KhSessionManager holds a session. The screen under
 * test is then put on an activity, and the test polls the main looper until data from the stub
 * server shows up, failing after a fixed wait.
 */
package com.example.myapplication.main.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.example.myapplication.base.activity.WebViewBusinessActivity;
import com.example.myapplication.dialog.UserBusinessDialog;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.business.activity.BusinessActivity;
import com.example.myapplication.main.gamecenter.GameCenterTest;
import com.torbelor.westmoney.R;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The trading tab and the positions of broker account ada (AAPL.US and 00700.HK), logged in as BrokerTradeTest does. */
@RunWith(RobolectricTestRunner.class)
public class BrokerScreensTest {
    @BeforeClass
    public static void server() {
        BrokerTradeTest.server();
    }

    @Before
    public void brokerLogin() throws Exception {
        new BrokerTradeTest().brokerLoginSavesTheSession();
    }

    /**
     * Polls up to 1000 rounds of idle plus a 20 ms sleep, about 20 s, then fails with "timed out".
     * The final assert checks again, so a condition met on the last round still passes.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static int rows(View root, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(list)).getAdapter();
        // A list with no adapter yet counts as zero rows, so await keeps polling instead of
        // throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void tradingTabShowsTheAccountTotals() throws Exception {
        BusinessFragment tab = host(new BusinessFragment());
        TextView total = tab.getView().findViewById(R.id.tvPrice);
        // A decimal point in the total is taken as the sign that the account values have arrived.
        await(() -> total.getText().toString().contains("."));
    }

    /** Bo, whose broker account is not linked yet, taps "Business Login"; the link dialog's Submit links it, closes and opens the broker's login page. */
    @Test
    public void businessLoginOpensTheBrokerLoginPage() throws Exception {
        GameCenterTest.login("5550002", "bo123456");
        // Clearing the broker session leaves the logged-in user without one, the state this path
        // starts from.
        KhSessionManager.getInstance().clear();
        BusinessFragment tab = host(new BusinessFragment());
        // Waiting over half a second of real time lets the app's click debounce pass before the
        // tap.
        Thread.sleep(510);
        tab.getView().findViewById(R.id.btnBusinessLogin).performClick();
        await(() -> tab.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UserBusinessDialog));
        UserBusinessDialog dialog = (UserBusinessDialog) tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserBusinessDialog).findFirst().get();
        dialog.getDialog().findViewById(R.id.btnSubmit).performClick();
        await(() -> shadowOf(tab.getActivity()).peekNextStartedActivity() != null);
        // The dialog must have closed itself by the time the broker's page is started.
        assertTrue(!dialog.isAdded());
        assertEquals(WebViewBusinessActivity.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void positionsListTheHoldings() throws Exception {
        BusinessActivity trade = Robolectric.buildActivity(BusinessActivity.class,
                new Intent().putExtra("index", 3)).setup().get();
        // Index 3 selects the positions page, and the wait is for exactly two rows, the account's
        // two holdings.
        await(() -> rows(trade.getWindow().getDecorView(), R.id.rvRight) == 2);
    }
}
