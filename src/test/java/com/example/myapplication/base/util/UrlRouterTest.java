/*
 * Exercises UrlRouter from a fresh host activity in each test. routed requires routeUri to report
 * a link as handled, then reads the class name of the screen it started. Keyword links map to
 * ranking screens, a web status link still starts a screen, and routeUriInternal refuses a keyword
 * that matches nothing.
 */
package com.example.myapplication.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.example.myapplication.main.ranking.RankingDetailActivity;
import com.example.myapplication.main.ranking.activity.ViewRankTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** App links open their screens by keyword; a link with no keyword is refused. */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The handled flag is asserted first, so an unhandled link fails here rather than with a null
     * intent.
     */
    private String routed(String link) {
        assertTrue(UrlRouter.routeUri(host, Uri.parse(link)));
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void keywordsOpenTheirScreens() {
        assertEquals(RankingDetailActivity.class.getName(), routed("saxo:///ListDetailVC?id=BK1001"));
        assertEquals(ViewRankTabActivity.class.getName(), routed("saxo:///trade_rank"));
    }

    @Test
    public void aStatusLinkWithoutItsKindOpensOnTheWeb() {
        assertTrue(UrlRouter.routeUri(host, Uri.parse("https://www.portal-one.example/10001/status")));
        assertNotNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void unknownPathIsRefusedInside() {
        // Only the false result is required for a path that no keyword matches; the two flags are
        // passed as shown.
        assertFalse(UrlRouter.routeUriInternal(host, Uri.parse("saxo:///nothing_here"), false, true));
    }
}
