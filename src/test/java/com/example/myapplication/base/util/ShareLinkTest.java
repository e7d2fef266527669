/*
 * Checks that ShareHelper.copyToClipboard makes the given link the primary clip, using a plain
 * activity taken through its lifecycle as the context.
 */
package com.example.myapplication.base.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "copy link" puts the shared link on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {
    @Test
    public void copyLinkFillsTheClipboard() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.copyToClipboard("http://127.0.0.1/post/7", screen);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Item 0 of the primary clip must equal the link string exactly.
        assertEquals("http://127.0.0.1/post/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
