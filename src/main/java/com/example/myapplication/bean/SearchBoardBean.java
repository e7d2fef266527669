package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A board (ranking list) in search results.
 */
public class SearchBoardBean extends BaseBean {

    private String code;
    private String nameCN;
    private String nameEN;
    private int symbolQty;
    private boolean sel;
    private boolean follow;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNameCN() {
        return nameCN;
    }

    public void setNameCN(String nameCN) {
        this.nameCN = nameCN;
    }

    public String getNameEN() {
        return nameEN;
    }

    public void setNameEN(String nameEN) {
        this.nameEN = nameEN;
    }

    public int getSymbolQty() {
        return symbolQty;
    }

    public void setSymbolQty(int symbolQty) {
        this.symbolQty = symbolQty;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
