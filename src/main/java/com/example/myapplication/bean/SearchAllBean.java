package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * Search results by kind: stocks, boards, users and tags.
 */
public class SearchAllBean extends BaseBean {

    private List<SearchBean> Symbol;
    private List<SearchBoardBean> Board;
    private List<SearchAuthorBean> User;
    private List<TagBean> Tag;

    public List<SearchBean> getSymbol() {
        return Symbol;
    }

    public void setSymbol(List<SearchBean> Symbol) {
        this.Symbol = Symbol;
    }

    public List<SearchBoardBean> getBoard() {
        return Board;
    }

    public void setBoard(List<SearchBoardBean> Board) {
        this.Board = Board;
    }

    public List<SearchAuthorBean> getUser() {
        return User;
    }

    public void setUser(List<SearchAuthorBean> User) {
        this.User = User;
    }

    public List<TagBean> getTag() {
        return Tag;
    }

    public void setTag(List<TagBean> Tag) {
        this.Tag = Tag;
    }
}
