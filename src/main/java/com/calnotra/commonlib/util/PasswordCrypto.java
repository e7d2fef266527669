package com.calnotra.commonlib.util;

import cn.torsavio.volclib.util.Md5Util;

/**
 * The form a password is sent in ("password"/"key" of the login and password requests): its MD5
 * hex, the same form the passport screens send, so the server never sees the typed text.
 */
public class PasswordCrypto {

    public static String encrypt(String password) {
        return Md5Util.md5(password);
    }
}
