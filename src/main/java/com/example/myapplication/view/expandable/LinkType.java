package com.example.myapplication.view.expandable;

/** The kind of tag that was tapped in an ExpandableTextView. */
public enum LinkType {
    STOCK,
    MENTION,
    POST_TAG
}
