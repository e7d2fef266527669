/*
 * Exercises the chat message cache's DAO inside a Robolectric application: it inserts rows for two
 * sessions out of time order plus a repeated id, reads one session back, then deletes it. Every
 * DAO call runs on one worker thread, and the test waits on that thread's future, so an assertion
 * failing inside comes back out of get() as an ExecutionException.
 */
package com.example.myapplication.main.me.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.myapplication.bean.IMMessageLocalBean;
import com.example.myapplication.main.me.message.database.IMMessageDao;
import com.example.myapplication.main.me.message.database.IMMessageDbHolder;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat's cached history (Room, im_msgs): kept per chat in time order, one row per message id. */
@RunWith(RobolectricTestRunner.class)
public class ImCacheTest {

    /**
     * Builds a bean with only id, session, timestamp and text set; other fields keep what the
     * bean's constructor gives them.
     */
    private static IMMessageLocalBean msg(String id, String session, long time, String text) {
        IMMessageLocalBean m = new IMMessageLocalBean();
        m.setMsgId(id);
        m.setSessionId(session);
        m.setTimestamp(time);
        m.setText(text);
        return m;
    }

    @Test
    public void historyIsKeptPerChatInTimeOrderAndReplacedById() throws Exception {
        IMMessageDao dao = new IMMessageDbHolder(RuntimeEnvironment.getApplication()).getDao();
        // Room refuses the main thread, as the chat's view model does its work on IO.
        Executors.newSingleThreadExecutor().submit(() -> {
            dao.insertOrReplace(msg("m2", "cache1", 2000, "second"));
            dao.insertOrReplace(msg("m1", "cache1", 1000, "first"));
            dao.insertOrReplace(msg("x1", "cache2", 1500, "other chat"));
            // Same id m2 with new text: the query below expects two rows for cache1, so this write
            // must replace the old row, and the edited text wins.
            dao.insertOrReplace(msg("m2", "cache1", 2000, "second, edited"));
            List<IMMessageLocalBean> s1 = dao.queryBySessionID("cache1");
            // m1 was inserted after m2 yet must come first, so rows are expected in timestamp
            // order (1000 before 2000), not insertion order.
            assertEquals(2, s1.size());
            assertEquals("first", s1.get(0).getText());
            assertEquals("second, edited", s1.get(1).getText());
            dao.deleteBySessionID("cache1");
            assertTrue(dao.queryBySessionID("cache1").isEmpty());
            // Deleting cache1 must leave the other session's single row, x1, in place.
            assertEquals(1, dao.queryBySessionID("cache2").size());
            // Returning null makes the lambda a Callable rather than a Runnable, so it may throw
            // checked exceptions.
            return null;
        }).get();
    }
}
