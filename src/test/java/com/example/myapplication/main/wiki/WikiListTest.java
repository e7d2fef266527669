package com.example.myapplication.main.wiki;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.example.myapplication.main.login.PassportLoginTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J91: the stock wiki list shows the wikis the server holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PassportLoginTest.App.class)
public class WikiListTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void j91_wikiListLoadsFromTheServer() throws InterruptedException {
        WikiActivity wiki = Robolectric.buildActivity(WikiActivity.class).create().get();
        for (int i = 0; i < 200 && wiki.getDataList().isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, wiki.getDataList().size());
    }
}
