package com.example.myapplication.bean.eventbus;

/** Asks MainActivity to switch to the tab with this index. */
public class EventMainTabIndex {

    private int tabIndex;

    public EventMainTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
