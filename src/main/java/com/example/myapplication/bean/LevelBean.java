package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A quote level tag: icon resource and name.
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

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
