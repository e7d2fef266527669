/*
 * Describes one user in search results; every field but follow can only be read from outside.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A user found by search. identities is the server's comma-separated role list ("author", ...).
 */
public class SearchAuthorBean extends BaseBean {
    private String id;
    private String account;
    private String nickname;
    private String avatar;
    private String identities;
    /**
     * The one writable field, so a shown result can switch its follow state in place without
     * building a new bean.
     */
    private boolean follow;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIdentities() {
        return identities;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
