/*
 * Wraps one list of game menu entries, the same GameMenuBean type that describes single menu items
 * elsewhere.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class GameCenterBean extends BaseBean {
    private List<GameMenuBean> transformerArea;

    public List<GameMenuBean> getTransformerArea() {
        return transformerArea;
    }

    public void setTransformerArea(List<GameMenuBean> transformerArea) {
        this.transformerArea = transformerArea;
    }
}
