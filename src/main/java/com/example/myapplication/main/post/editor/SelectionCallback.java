package com.example.myapplication.main.post.editor;

/**
 * Define an interface for listening EditText selection status
 * */
public interface SelectionCallback {
    /**
     * Called when the text selection status is changed.
     *
     * @param selectStart
     *            The selection start position.
     * @param selectEnd
     *            The selection end position.
     * */
    void onSelectionChanged(int selectStart, int selectEnd);
}
