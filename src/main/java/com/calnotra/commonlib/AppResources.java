package com.calnotra.commonlib;

/** Resource ids of the common library by kind, one to one with R. */
public final class AppResources {
    public static final class Drawable {
        public static final int shape_bg_e4ffdf_24 = R.drawable.shape_bg_e4ffdf_24;
        public static final int shape_bg_f6f8fa_24 = R.drawable.shape_bg_f6f8fa_24;
        public static final int shape_bg_fff1f5_24 = R.drawable.shape_bg_fff1f5_24;
    }
    public static final class Drawables {
        public static final int bg_refresh_loading = R.drawable.bg_refresh_loading;
        public static final int icon_default_avatar = R.drawable.icon_default_avatar;
        public static final int icon_default_rectangle_left = R.drawable.icon_default_rectangle_left;
        public static final int icon_default_rectangle_top = R.drawable.icon_default_rectangle_top;
        public static final int icon_list_default = R.drawable.icon_list_default;
    }
    public static final class Id {
        public static final int btnRight = R.id.btnRight;
        public static final int dialog_tv_cancel = R.id.dialog_tv_cancel;
        public static final int dialog_tv_confirm = R.id.dialog_tv_confirm;
        public static final int dialog_tv_content = R.id.dialog_tv_content;
        public static final int dialog_tv_title = R.id.dialog_tv_title;
        public static final int dialog_view_line = R.id.dialog_view_line;
        public static final int fastIndexView = R.id.fastIndexView;
        public static final int item_iv_area_code = R.id.item_iv_area_code;
        public static final int item_rl_parent = R.id.item_rl_parent;
        public static final int item_tv_area_code = R.id.item_tv_area_code;
        public static final int recyclerView = R.id.recyclerView;
        public static final int recyclerView_area_code = R.id.recyclerView_area_code;
        public static final int toast_info = R.id.toast_info;
        public static final int tvContent = R.id.tvContent;
        public static final int tvMsg = R.id.tvMsg;
        public static final int tvTitle = R.id.tvTitle;
    }
    public static final class Layout {
        public static final int default_black_view_loading_90 = R.layout.default_black_view_loading_90;
        public static final int dialog_custom = R.layout.dialog_custom;
        public static final int dialog_one_btn_title_content = R.layout.dialog_one_btn_title_content;
        public static final int item_layout_hot_area = R.layout.item_layout_hot_area;
        public static final int item_layout_normal = R.layout.item_layout_normal;
        public static final int layout_area_select_view = R.layout.layout_area_select_view;
        public static final int layout_hot_view = R.layout.layout_hot_view;
        public static final int layout_m_toast = R.layout.layout_m_toast;
        public static final int swipeback_layout = R.layout.swipeback_layout;
        public static final int toast_default_layout = R.layout.toast_default_layout;
    }
    public static final class StringRes {
        public static final int app_commonly_used = R.string.app_commonly_used;
        public static final int app_ok = R.string.app_ok;
        public static final int app_run_ambient_open_more = R.string.app_run_ambient_open_more;
        public static final int app_run_ambient_risk_soft = R.string.app_run_ambient_risk_soft;
        public static final int app_run_ambient_root = R.string.app_run_ambient_root;
        public static final int app_run_ambient_simulator = R.string.app_run_ambient_simulator;
        public static final int app_run_exit = R.string.app_run_exit;
        public static final int app_run_safety_alert = R.string.app_run_safety_alert;
    }
    public static final class Style {
        public static final int Dialog = R.style.Dialog;
    }
}
