/*
 * Callback that ExploreAuthorListView fires after a repeated settle at its last author.
 */
package com.example.myapplication.main.explore.callback;

public interface LoadMoreListener {

    void onLoadMore();
}
