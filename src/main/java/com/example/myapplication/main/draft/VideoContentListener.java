/*
 * Callback through which a selected video content entity is handed to its listener.
 */
package com.example.myapplication.main.draft;

import com.example.myapplication.main.video.bean.VideoContentEntity;

/**
 * 视频内容接口
 * */
public interface VideoContentListener {
    void onVideoContentSelected(VideoContentEntity entity);
}
