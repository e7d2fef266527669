/*
 * Groups a list of StockBean children under a title for a collapsible list. The title is given
 * either as text or as an int resource id, with an optional footer and an expanded flag that
 * callers toggle through setExpand.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class MarketDetailHotGroupBean extends BaseBean{
    private String title;
    private int titleRes;
    private String footer;
    private boolean isExpand;
    private List<StockBean> children;

    /**
     * Stores the list reference as passed, so later changes to that list show through getChildren.
     */
    public MarketDetailHotGroupBean(String title, int titleRes, String footer, boolean isExpand, List<StockBean> shares) {
        this.title = title;
        this.titleRes = titleRes;
        this.footer = footer;
        this.isExpand = isExpand;
        this.children = shares;
    }

    /**
     * Short form for groups with no footer: footer becomes "" instead of null, and the group
     * starts expanded.
     */
    public MarketDetailHotGroupBean(String title, int titleRes, List<StockBean> shares) {
        this.title = title;
        this.titleRes = titleRes;
        this.footer = "";
        this.isExpand = true;
        this.children = shares;
    }

    public List<StockBean> getChildren() { return children; }

    public String getFooter() {
        return footer;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setChildren(List<StockBean> children) { this.children = children; }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
