/*
 * Event carrying an int login type; isLogin treats 0 as a login and every other value as not a
 * login.
 */
package com.calnotra.commonlib.event;

public class LoginOrLogoutEvent {
    private int loginType;

    public LoginOrLogoutEvent(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }

    public boolean isLogin() {
        return loginType == 0;
    }

    @Override
    public String toString() {
        return "EventTypeLoginOrLoginOut{loginType=" + loginType + "}";
    }
}
