package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A quote level tag: its icon (drawable id) and text.
 */
public class LevelBean extends BaseBean {
    private int levelType;
    private String name;

    public LevelBean(int levelType, String name) {
        this.levelType = levelType;
        this.name = name;
    }

    public int getLevelType() {
        return levelType;
    }

    public String getName() {
        return name;
    }
}
