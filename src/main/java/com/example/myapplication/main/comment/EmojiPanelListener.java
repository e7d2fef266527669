/*
 * Callbacks from the emoji panel to a host: emoji code, delete, text.
 */
package com.example.myapplication.main.comment;

public interface EmojiPanelListener {
    void onEmojiSelected(int emoji);
    void onDelete();
    void onTextSelected(String text);
}
