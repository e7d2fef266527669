/*
 * An empty callback type; AuthorFollowListView only stores an instance of it.
 */
package com.example.myapplication.main.explore.callback;

public interface FollowClickListener {
}
