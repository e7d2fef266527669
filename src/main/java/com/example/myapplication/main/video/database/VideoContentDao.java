/*
 * Declares the storage operations for video content: list one user's rows, insert a row, and
 * delete a row by id.
 */
package com.example.myapplication.main.video.database;

import com.example.myapplication.main.video.bean.VideoContentEntity;

import java.util.List;

public interface VideoContentDao {
    List<VideoContentEntity> getVideosByUserId(String userId);

    void insert(VideoContentEntity data);

    void deleteById(long id);
}
