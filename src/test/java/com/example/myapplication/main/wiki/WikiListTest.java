/*
 * Starts the stub server once for the class, then creates the wiki activity without resuming it,
 * polls until its data list has entries and expects exactly three.
 */
package com.example.myapplication.main.wiki;

import static com.example.myapplication.main.gamecenter.GameCenterTest.await;
import static org.junit.Assert.assertEquals;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The stock wiki list shows the wikis the server holds. */
@RunWith(RobolectricTestRunner.class)
public class WikiListTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void wikiListLoadsFromTheServer() throws InterruptedException {
        WikiActivity wiki = Robolectric.buildActivity(WikiActivity.class).create().get();
        // The list fills asynchronously, so the exact size is checked only once something has
        // arrived.
        await(() -> !wiki.getDataList().isEmpty());
        assertEquals(3, wiki.getDataList().size());
    }
}
