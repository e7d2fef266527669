package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.Locale;

/**
 * A ranking list (theme) the user can follow: code, names and descriptions in Chinese and
 * English, how many symbols it holds, and the follow and selection state.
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

    private static boolean chinese() {
        return Locale.getDefault().getLanguage().startsWith("zh");
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The name in the app's language. */
    public String getName() {
        return chinese() ? nameCN : nameEN;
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
        return chinese() ? descCN : descEN;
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
