/*
 * Holds the id, icon and link of one shortcut entry as strings, each with a getter and setter and
 * no checks on its value.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A shortcut app on the profile page.
 */
public class CommonUseBean extends BaseBean {

    private String id;
    private String icon;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
