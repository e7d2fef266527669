/*
 * Wraps one list of TagBean values.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DialogTagAllBean extends BaseBean {

    /**
     * Keeps the JSON key Tag; Jackson would otherwise derive tag from getTag.
     */
    @JsonProperty("Tag")
    private List<TagBean> Tag;

    public List<TagBean> getTag() {
        return Tag;
    }

    public void setTag(List<TagBean> tag) {
        Tag = tag;
    }
}
