package com.example.myapplication.view.expandable;

/** Whether a long text is shown in full or collapsed. */
public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
