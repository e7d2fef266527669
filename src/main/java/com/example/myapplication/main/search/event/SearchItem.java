/*
 * Holds a name together with a selected flag, both set once in the constructor and exposed only
 * through getters.
 */
package com.example.myapplication.main.search.event;

public class SearchItem {
    private String name;
    private boolean selected;

    public SearchItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }

}
