package com.example.myapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One emoji set with its pictures.
 */
public class EmojiBean implements Serializable {
    private List<EmojiListBean> emojis;

    public List<EmojiListBean> getEmojis() {
        return emojis;
    }
}
