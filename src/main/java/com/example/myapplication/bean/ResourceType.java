/*
 * Defines four string constants for resource kinds; the class declares no instance fields of its
 * own.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * Resource kinds of the feed.
 */
public class ResourceType extends BaseBean {


    public static final String video = "video";
    public static final String article = "article";
    public static final String wiki = "wiki";
    public static final String topic = "topic";
}
