package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.calnotra.commonlib.color.FontHelper;

/**
 * A ranking (theme or board): its code, names and descriptions in both languages, and how many
 * stocks it holds. sel marks it as followed in the lists, follow as followed on its own row.
 */
public class RankBean extends BaseBean {
    private String code;
    private String nameCN;
    private String nameEN;
    private String descCN;
    private String descEN;
    private int symbolQty;
    private boolean sel;
    private boolean follow;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The name in the app's language. */
    public String getName() {
        return FontHelper.isEnglish() ? nameEN : nameCN;
    }

    public String getNameCN() {
        return nameCN;
    }

    public void setNameCN(String nameCN) {
        this.nameCN = nameCN;
    }

    public void setNameEN(String nameEN) {
        this.nameEN = nameEN;
    }

    /** The description in the app's language. */
    public String getDesc() {
        return FontHelper.isEnglish() ? descEN : descCN;
    }

    public void setDescCN(String descCN) {
        this.descCN = descCN;
    }

    public void setDescEN(String descEN) {
        this.descEN = descEN;
    }

    public int getSymbolQty() {
        return symbolQty;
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
