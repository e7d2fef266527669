package com.example.myapplication.main.myoptional;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.example.myapplication.main.login.LoginFlowTest;
import com.example.myapplication.main.market.activity.MarketHomeActivity;
import com.torbelor.westmoney.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Issue 10's watchlist (J63-J69) as Ada, against the stand-in server's groups. */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
        WorkManagerImpl.setDelegate(null);
    }

    @Before
    public void login() throws Exception {
        LoginFlowTest.logInAsAda();
    }

    @After
    public void freshWorkManager() {
        WorkManagerImpl.setDelegate(null);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static int rows(View root, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** J63: the market home opens on the watchlist, which lists Ada's stocks with their quotes. */
    @Test
    public void j63_watchlistShowsTheDefaultGroup() throws Exception {
        Activity market = Robolectric.buildActivity(MarketHomeActivity.class).setup().get();
        View root = market.getWindow().getDecorView();
        await(() -> rows(root, R.id.rvList) > 1);
    }
}
