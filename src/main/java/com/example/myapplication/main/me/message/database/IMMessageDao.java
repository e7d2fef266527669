package com.example.myapplication.main.me.message.database;

import com.example.myapplication.bean.IMMessageLocalBean;

import java.util.List;

/**
 * Stores chat messages, read back and removed per session.
 */
public interface IMMessageDao {
    void insertOrReplace(IMMessageLocalBean msg);

    List<IMMessageLocalBean> queryBySessionID(String sessionId);

    void deleteBySessionID(String sessionId);
}
