/*
 * Describes one medal level entry with a selected flag, a name, and either a drawable resource id
 * or an image url.
 */
package com.example.myapplication.bean;

public class MedalLevelBean {

    private boolean isSel;
    private int res;
    private String name;
    private String url;

    public MedalLevelBean() {
    }

    /**
     * The (int, boolean) and (String, boolean) overloads differ only by the type of the first
     * argument. This one leaves url null, while the url form leaves res at 0. Both set name to "",
     * whereas the no-argument form leaves it null.
     */
    public MedalLevelBean(int res, boolean sel) {
        this.res = res;
        isSel = sel;
        this.name = "";
    }

    public MedalLevelBean(String name, int res, boolean sel) {
        this.name = name;
        this.res = res;
        isSel = sel;
    }

    public MedalLevelBean(String url, boolean sel) {
        this.url = url;
        isSel = sel;
        this.name = "";
    }

    public String getName() {
        return name;
    }

    public int getRes() {
        return res;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
