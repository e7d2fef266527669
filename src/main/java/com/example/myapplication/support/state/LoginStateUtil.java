package com.example.myapplication.support.state;

import com.calnotra.permit.util.UserSession;

/**
 * Guest mode: the server lets the app be used before login (MainActivity stores its answer as
 * "login_first_status").
 */
public class LoginStateUtil {

    public static boolean isGuestModeEnabled() {
        return !UserSession.getBoolean("login_first_status");
    }
}
