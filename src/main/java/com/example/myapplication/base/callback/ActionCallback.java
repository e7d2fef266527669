package com.example.myapplication.base.callback;

/**
 * A deferred action, e.g. the button of an "added" snack bar.
 */
public interface ActionCallback {

    void onAction();
}
