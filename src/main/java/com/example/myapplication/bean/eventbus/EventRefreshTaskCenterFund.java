/*
 * Final and empty, so its type alone carries meaning to receivers.
 */
package com.example.myapplication.bean.eventbus;

public final class EventRefreshTaskCenterFund {
}
