/*
 * Single callback through which the forward dialog asks for an existing forward to be cancelled.
 */
package com.example.myapplication.main.feeds.callback;

public interface ForwardCancelListener {

    void cancelForwardDynamic();
}
