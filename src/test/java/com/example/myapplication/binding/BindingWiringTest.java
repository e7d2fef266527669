/*
 * Inflates ActivityDiscussionSquareBinding under the app theme and checks three things: its fields
 * hold the views with the layout's ids, and the pager sits directly under the binding's root. The
 * test runs with a plain Application, so none of the app's own startup code runs.
 */
package com.example.myapplication.binding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;

import com.torbelor.westmoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's wiring: aapt's R, the layouts and a hand-written binding of the first commit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindingWiringTest {
    @Test
    public void bindsTheViewsOfItsLayout() {
        // Wrapping the context in AppTheme gives the layout's theme attributes something to
        // resolve against.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ActivityDiscussionSquareBinding binding = ActivityDiscussionSquareBinding.inflate(inflater);
        assertEquals(R.id.tab_layout, binding.tabLayout.getId());
        assertEquals(R.id.vp_discussion, binding.vpDiscussion.getId());
        assertEquals(binding.getRoot(), binding.vpDiscussion.getParent());
    }
}
