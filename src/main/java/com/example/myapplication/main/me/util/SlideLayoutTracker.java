/*
 * Keeps a list of slide layouts so that opening one can close all the others.
 */
package com.example.myapplication.main.me.util;

import com.d.lib.slidelayout.SlideLayout;

import java.util.ArrayList;
import java.util.List;

public class SlideLayoutTracker {
    private final List<SlideLayout> layouts = new ArrayList<>();

    /**
     * Adding does not check for duplicates, and removing drops only the first matching entry.
     */
    public void setTracked(SlideLayout layout, boolean tracked) {
        if (tracked) {
            layouts.add(layout);
        } else {
            layouts.remove(layout);
        }
    }

    /**
     * Close all other layouts except the specified one.
     */
    public boolean closeOthers(SlideLayout layout) {
        if (layouts.size() <= 0) {
            return false;
        }
        boolean hasClosed = false;
        // Example: with [A, B, C] and layout B, A is closed and removed, and the index steps back
        // to 0 so B is not skipped. Then C is closed and removed, which leaves [B] and returns
        // true.
        for (int i = 0; i < layouts.size(); i++) {
            SlideLayout item = layouts.get(i);
            // Null entries and the given layout stay in the list.
            if (item != null && item != layout) {
                // Close layout
                item.close();
                layouts.remove(item);
                i--;
                hasClosed = true;
            }
        }
        return hasClosed;
    }
}
