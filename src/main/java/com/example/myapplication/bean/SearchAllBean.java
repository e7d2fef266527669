package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One search over everything: each list is null when its kind was not asked for (includes).
 */
public class SearchAllBean extends BaseBean {
    @SerializedName("Symbol")
    private List<SearchBean> symbol;
    @SerializedName("Board")
    private List<SearchBoardBean> board;
    @SerializedName("User")
    private List<SearchAuthorBean> user;
    @SerializedName("Tag")
    private List<TagBean> tag;

    public List<SearchBean> getSymbol() {
        return symbol;
    }

    public List<SearchBoardBean> getBoard() {
        return board;
    }

    public List<SearchAuthorBean> getUser() {
        return user;
    }

    public List<TagBean> getTag() {
        return tag;
    }
}
