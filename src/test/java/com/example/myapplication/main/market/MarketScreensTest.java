package com.example.myapplication.main.market;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.MainApp;
import com.torbelor.westmoney.R;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J57: the stock detail screen against the stand-in server's seeded instruments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketScreensTest.App.class)
public class MarketScreensTest {
    /** MainApp up to its Branch start, which finds no key on the JVM (the core helper mends that). */
    public static class App extends MainApp {
        @Override
        public void onCreate() {
            try {
                super.onCreate();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void j57_aSeededStockShowsItsPages() throws Exception {
        Activity page = Robolectric.buildActivity(StockDetailActivity.class,
                new Intent().putExtra("msg", "AAPL.US")).setup().get();
        ViewPager2 pager = page.findViewById(R.id.vpContent);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() >= 2);
        assertTrue(page.findViewById(R.id.llErrorStock).getVisibility() == View.GONE);
    }
}
