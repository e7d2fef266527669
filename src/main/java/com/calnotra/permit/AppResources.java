package com.calnotra.permit;

/** Resource ids of the permit module by kind, one to one with R. */
public final class AppResources {
    public static final class Colors {
        public static final int gray_9FA4A8 = R.color.gray_9FA4A8;
        public static final int permit_m_login_txt = R.color.permit_m_login_txt;
        public static final int permit_m_pwd_grade_color_d = R.color.permit_m_pwd_grade_color_d;
        public static final int red_E73D4D = R.color.red_E73D4D;
    }
    public static final class Dimens {
        public static final int size_dp_18 = R.dimen.size_dp_18;
    }
    public static final class Drawables {
        public static final int icon_close_black = R.drawable.icon_close_black;
        public static final int icon_close_left_arrow = R.drawable.icon_close_left_arrow;
        public static final int icon_edit_clean = R.drawable.icon_edit_clean;
    }
    public static final class Ids {
        public static final int btnLoginSubmit = R.id.btnLoginSubmit;
        public static final int btnSetPwdSubmit = R.id.btnSetPwdSubmit;
        public static final int ePwd = R.id.ePwd;
        public static final int elSetPwd = R.id.elSetPwd;
        public static final int elSetPwdAgain = R.id.elSetPwdAgain;
        public static final int etCode = R.id.etCode;
        public static final int etContent = R.id.etContent;
        public static final int etLoginPwd = R.id.etLoginPwd;
        public static final int etlCode = R.id.etlCode;
        public static final int ivBack = R.id.ivBack;
        public static final int ivCleanEdit = R.id.ivCleanEdit;
        public static final int iv_back = R.id.iv_back;
        public static final int lpcLoginAll = R.id.lpcLoginAll;
        public static final int permit_m_ll_app_title = R.id.permit_m_ll_app_title;
        public static final int permit_m_tv_right = R.id.permit_m_tv_right;
        public static final int permit_m_tv_right_2 = R.id.permit_m_tv_right_2;
        public static final int permit_m_tv_title = R.id.permit_m_tv_title;
        public static final int permit_s_get_code = R.id.permit_s_get_code;
        public static final int plvPwdLogin = R.id.plvPwdLogin;
        public static final int rlCleanEdit = R.id.rlCleanEdit;
        public static final int scvCode = R.id.scvCode;
        public static final int spvPwd = R.id.spvPwd;
        public static final int teliPhone = R.id.teliPhone;
        public static final int teliPhonePwdLogin = R.id.teliPhonePwdLogin;
        public static final int tvBackError = R.id.tvBackError;
        public static final int tvCodeMsg = R.id.tvCodeMsg;
        public static final int tvForgetPwd = R.id.tvForgetPwd;
        public static final int tvLeft = R.id.tvLeft;
        public static final int tvLoginSubTitle = R.id.tvLoginSubTitle;
        public static final int tvLoginTitle = R.id.tvLoginTitle;
        public static final int tvPwdLoginMsg = R.id.tvPwdLoginMsg;
        public static final int tvPwdLoginTag = R.id.tvPwdLoginTag;
        public static final int tvRightError = R.id.tvRightError;
        public static final int tvSetPwdErrorMsg = R.id.tvSetPwdErrorMsg;
        public static final int tvTips = R.id.tvTips;
        public static final int tvUserRegister = R.id.tvUserRegister;
        public static final int vCodeLine = R.id.vCodeLine;
        public static final int vLine = R.id.vLine;
        public static final int vPwdLine = R.id.vPwdLine;
        public static final int webview = R.id.webview;
    }
    public static final class Layouts {
        public static final int permit_m_edit_line = R.layout.permit_m_edit_line;
        public static final int permit_m_edit_tv_line = R.layout.permit_m_edit_tv_line;
        public static final int permit_m_login_view = R.layout.permit_m_login_view;
        public static final int permit_m_send_code = R.layout.permit_m_send_code;
        public static final int permit_m_tv_edit_img_line = R.layout.permit_m_tv_edit_img_line;
        public static final int permit_m_user_login_code = R.layout.permit_m_user_login_code;
        public static final int permit_m_user_pwd_login = R.layout.permit_m_user_pwd_login;
        public static final int permit_m_user_set_pwd = R.layout.permit_m_user_set_pwd;
        public static final int permit_s_webview_activity = R.layout.permit_s_webview_activity;
    }
    public static final class Strings {
        public static final int common_text_error = R.string.common_text_error;
        public static final int permit_m_forget_pwd_pwd_tips = R.string.permit_m_forget_pwd_pwd_tips;
        public static final int permit_m_login_phone_empty = R.string.permit_m_login_phone_empty;
        public static final int permit_m_login_phone_error_msg = R.string.permit_m_login_phone_error_msg;
        public static final int permit_m_user_send_code_again = R.string.permit_m_user_send_code_again;
        public static final int permit_m_user_set_pwd_error1 = R.string.permit_m_user_set_pwd_error1;
        public static final int permit_m_user_set_pwd_f = R.string.permit_m_user_set_pwd_f;
        public static final int permit_m_user_set_pwd_true = R.string.permit_m_user_set_pwd_true;
        public static final int permit_s_get_code = R.string.permit_s_get_code;
    }
    public static final class Styleables {
        public static final int[] MyTextViewStyle = R.styleable.MyTextViewStyle;
        public static final int MyTextViewStyle_isDistinguishColor = R.styleable.MyTextViewStyle_isDistinguishColor;
        public static final int MyTextViewStyle_isEn = R.styleable.MyTextViewStyle_isEn;
        public static final int MyTextViewStyle_isNumber = R.styleable.MyTextViewStyle_isNumber;
        public static final int MyTextViewStyle_txtTypeface = R.styleable.MyTextViewStyle_txtTypeface;
        public static final int[] TxtEditImgLineView = R.styleable.TxtEditImgLineView;
        public static final int TxtEditImgLineView_android_inputType = R.styleable.TxtEditImgLineView_android_inputType;
        public static final int TxtEditImgLineView_permit_m_ed_hint = R.styleable.TxtEditImgLineView_permit_m_ed_hint;
        public static final int TxtEditImgLineView_permit_m_ed_hint_color = R.styleable.TxtEditImgLineView_permit_m_ed_hint_color;
        public static final int TxtEditImgLineView_permit_m_ed_txt_size = R.styleable.TxtEditImgLineView_permit_m_ed_txt_size;
        public static final int TxtEditImgLineView_permit_m_right_img_src = R.styleable.TxtEditImgLineView_permit_m_right_img_src;
        public static final int TxtEditImgLineView_permit_m_right_img_visible = R.styleable.TxtEditImgLineView_permit_m_right_img_visible;
    }
}
