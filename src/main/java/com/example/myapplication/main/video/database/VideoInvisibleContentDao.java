/*
 * Declares insertion of hidden-video entities and lookup of one entity by its external id.
 */
package com.example.myapplication.main.video.database;

import com.example.myapplication.main.video.bean.VideoInvisibleContentEntity;

public interface VideoInvisibleContentDao {

    void insert(VideoInvisibleContentEntity data);

    VideoInvisibleContentEntity getByExternalId(long externalId);

}
