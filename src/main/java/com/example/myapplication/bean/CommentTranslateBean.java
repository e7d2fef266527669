/*
 * Holds one translated string in targetText, read and written through its getter and setter.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A translation result.
 */
public class CommentTranslateBean extends BaseBean {

    private String targetText;

    public String getTargetText() {
        return targetText;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }
}
