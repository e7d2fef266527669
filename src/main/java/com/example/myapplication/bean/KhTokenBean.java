/*
 * Read-only holder of a token pair with no setters or constructor; unset strings read null and
 * unset lifetimes read 0.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The broker session's token pair; lifetimes in seconds.
 */
public class KhTokenBean extends BaseBean {
    private String tokenType;
    private String accessToken;
    private String refreshToken;
    /**
     * An unset lifetime also reads 0, so this class cannot tell "no lifetime given" apart from a
     * real zero.
     */
    private long expiresIn;
    private long refreshTokenExpiresIn;

    public String getTokenType() {
        return tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public long getRefreshTokenExpiresIn() {
        return refreshTokenExpiresIn;
    }
}
