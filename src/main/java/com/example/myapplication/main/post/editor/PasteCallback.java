/*
 * Receives the clipboard text when the user picks paste from the editor's context menu.
 */
package com.example.myapplication.main.post.editor;

public interface PasteCallback {
    void onPaste(String text);
}
