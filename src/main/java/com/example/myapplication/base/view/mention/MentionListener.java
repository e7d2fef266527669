/*
 * Callbacks for a mention input: a search keyword, a picked name, and dismissal.
 */
package com.example.myapplication.base.view.mention;

public interface MentionListener {

    void onSearch(String keyword);

    void onSelect(String name);

    void onDismiss();
}
