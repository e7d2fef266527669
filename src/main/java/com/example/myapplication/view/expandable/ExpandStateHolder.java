package com.example.myapplication.view.expandable;

/** An item that remembers the expand state of its text across view recycling. */
public interface ExpandStateHolder {

    StatusType getLocalStatus();

    void setLocalStatus(StatusType status);
}
