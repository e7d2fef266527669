/*
 * Plain mutable record of one @-user mention placed in edited text. It holds the inserted mention,
 * the text as it reads after the change, the span the mention occupies and a position. Every
 * setter stores its argument unchanged.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class AddAtUserBean extends BaseBean {

    private String atUserValue;//添加@用户
    private String atUserSourceValue;//记录修改后内容
    /**
     * Offsets are plain ints that stay 0 until set, and nothing here keeps startIndex at or below
     * endIndex.
     */
    private int startIndex;//@开始位置
    private int endIndex;//@结束位置
    private int position;

    public String getAtUserSourceValue() {
        return atUserSourceValue;
    }

    public String getAtUserValue() {
        return atUserValue;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getPosition() {
        return position;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setAtUserSourceValue(String atUserSourceValue) {
        this.atUserSourceValue = atUserSourceValue;
    }

    public void setAtUserValue(String atUserValue) {
        this.atUserValue = atUserValue;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
