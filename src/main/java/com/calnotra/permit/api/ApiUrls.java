/*
 * Builds the passport endpoint URLs as static strings by appending fixed paths to the host read
 * from EnvConfig, so every value is fixed once this class is initialized.
 */
package com.calnotra.permit.api;

import com.calnotra.commonlib.config.EnvConfig;

public class ApiUrls {
    public static final String host = EnvConfig.webHost;
    /**
     * 登录模块
     */
    public static final String passportUrl = host + "/api/passport";
    /**
     * Each endpoint is passportUrl plus one path segment, so changing passportUrl moves all six
     * together.
     */
    public static final String loginUrl = passportUrl + "/Login";
    public static final String initPasswordUrl = passportUrl + "/InitializePassword"; // 初始化密码
    public static final String userInfoUrl = passportUrl + "/GetUserInfo";
    public static final String sendCaptchaUrl = passportUrl + "/SendCaptcha";
    public static final String checkCaptchaUrl = passportUrl + "/CheckCaptcha";
    public static final String resetPasswordUrl = passportUrl + "/ResetPassword";
}
