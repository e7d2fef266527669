/*
 * Bottom navigation bar with home, explore, market and user tabs. onFinishInflate looks up the
 * child views, routes their clicks to onClick, and loads the avatar and tab icons. onClick maps
 * the clicked view to a tab index, then either selects it at once or first sends the user through
 * login. setTextViewSelector stores the index, tells the listener and updates the selected states.
 * The home tab also carries an endless rotation that callers start and stop.
 */
package com.example.myapplication.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.main.login.router.LoginRouter;
import com.torbelor.westmoney.R;

public class MainButtomMenu extends LinearLayout implements View.OnClickListener {


    // 当前选中的tab：1主页 2探索 3行情 4我的
    private int selectedIndex = 0;
    private TextView marketTab;

    private TextView homeTab;
    private TextView exploreTab;

    /**
     * Notified on every selection made through setTextViewSelector, including a repeated selection
     * of the same tab; may be null.
     */
    private OnMainMenuClickListener menuListener;

    private RelativeLayout userLayout;
    private ImageView userIcon;
    private TextView transparencyView;
    private Animation ra;
    /**
     * Looked up by id in onFinishInflate and used only to report its height.
     */
    private MainButtomMenu parentMenu;

    private View bottomLine;

    public MainButtomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setTabDrawable(TextView textView, int selectedIcon, int unSelectedIcon) {
        // StateListDrawable uses the first state set that matches, so selected must come before
        // focused, and the empty set comes last as the fallback. A tab that is both selected and
        // focused therefore shows the selected icon.
        StateListDrawable sel = new StateListDrawable();
        sel.addState(new int[]{android.R.attr.state_selected}, getContext().getDrawable(selectedIcon));

        sel.addState(new int[]{android.R.attr.state_focused}, getContext().getDrawable(unSelectedIcon));
        sel.addState(new int[]{android.R.attr.state_window_focused}, getContext().getDrawable(unSelectedIcon));
        sel.addState(new int[]{}, getContext().getDrawable(unSelectedIcon));
        // Bounds are required because setCompoundDrawables, unlike the IntrinsicBounds variant,
        // uses the drawable's existing bounds.
        sel.setBounds(0, 0, sel.getMinimumWidth(), sel.getMinimumHeight());
        textView.setCompoundDrawables(null, sel, null, null);
    }


    public void initRotateAnim() {  //初始化旋转动画 从0旋转到360度，无限重复
        // A pivot of 0.5 and 0.5 relative to self spins the tab around its own center; one turn
        // takes 300 ms.
        ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setFillAfter(true);//最后静止的时候显示的画面
        ra.setDuration(300);
        ra.setInterpolator(new LinearInterpolator());//动画效果
        ra.setRepeatCount(Animation.INFINITE);
    }

    public void startRotate() {       //开始旋转动画
        // Does nothing until initRotateAnim has run, which happens in onFinishInflate.
        if (ra != null && homeTab != null)
            homeTab.startAnimation(ra);
    }

    public void stopRotate() {
        if (ra != null) ra.cancel();
    }

    public void updateUserAvatar() {
        UserBean user = UserSession.getUser();
        // Falls back to the default avatar when logged out, when there is no user, or when the
        // avatar URL is empty; only otherwise is the image loaded. userIcon must already be found,
        // so this cannot run before inflation.
        if(!UserSession.isLogin(getContext()) || user == null || TextUtils.isEmpty(user.getAvatar())){
            userIcon.setImageResource(CommonUtils.getDefaultAvatarRes());
            Logger.debug("setUserTabIcon   ----------------------------hahahahhah------------------------------");
        } else {
            ImageLoader.getInstance().loadNullSafeAvatar(MainApp.getInstance(), user.getAvatar(), userIcon);
        }
    }

    public void updateTabIcons() {
        // Only explore and home get fixed icons here. The market tab icon is replaced in
        // setTextViewSelector while isGoodStudent is set.
        setTabDrawable(exploreTab, R.drawable.icon_main_menu_explore_sel, R.drawable.icon_main_menu_explore_unsel);
        setTabDrawable(homeTab, R.drawable.icon_main_menu_home_sh_sel, R.drawable.icon_main_menu_home_unsel);
    }
    public void resetUserIcon(){
        userIcon.setImageResource(CommonUtils.getDefaultAvatarRes());
    }

    public int getParentMenuHeight() {
        // Returns 0 when the layout_menu view was not found, and also before layout, while
        // getHeight is still 0.
        return parentMenu != null ? (int) ((parentMenu).getHeight()) : 0;
    }

    public int getmIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(View v) {
        // Kept so a login-gated tab can roll the index back.
        final int previousIndex = selectedIndex;
        // The v1 and v2 views are extra click areas for the home and user tabs, and only the home
        // tab logs an analytics event. A click on any other view leaves selectedIndex at its
        // previous value, which is then applied again below.
        if (v == homeTab || v.getId() == R.id.v1) {
            selectedIndex = 1;
            AnalyticsHelper.getInstance().logEvent("home_tab_click");
        } else if (v == exploreTab) {
            selectedIndex = 2;
        } else if (v == marketTab) {
            selectedIndex = 3;
        } else if (v == userLayout || v.getId() == R.id.v2) {
            selectedIndex = 4;
        }
        // The user tab, and the market tab when isGoodStudent is set, require login. The tab UI
        // changes only on login success, and selectedIndex keeps the previous value until then.
        // getContext() must be an Activity.
        if(selectedIndex == 4 || (selectedIndex == 3 && StockConfig.isGoodStudent())){
            final int targetIndex = selectedIndex;
            // Example: from home (1), a user tab click puts 4 in targetIndex and sets
            // selectedIndex back to 1 until onLoginSuccess runs.
            selectedIndex = previousIndex;
            LoginRouter.getInstance().requireLogin(((Activity) getContext()), new LoginRouter.LoginCallback() {
                @Override
                public void onLoginSuccess() {//完成登陆并绑定信息了
                    updateUserAvatar();
                    setTextViewSelector(targetIndex);
                }
            });
        }else {
            setTextViewSelector(selectedIndex);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every id looked up here must exist in the inflated children, because the wiring below
        // calls methods on the results directly.
        marketTab = findViewById(R.id.tv_main_menu_market);
        homeTab = findViewById(R.id.tv_main_menu_home);
        exploreTab = findViewById(R.id.tv_main_menu_explore);
        parentMenu = findViewById(R.id.layout_menu);
        userIcon = findViewById(R.id.iv_main_menu_user);
        transparencyView = findViewById(R.id.tv_main_bottom_transparency);
        userLayout = findViewById(R.id.rl_main_menu_user);

        bottomLine = findViewById(R.id.view_home_bottom_line);
        marketTab.setOnClickListener(this);
        homeTab.setOnClickListener(this);
        exploreTab.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        findViewById(R.id.v1).setOnClickListener(this);
        findViewById(R.id.v2).setOnClickListener(this);
        // Runs after userIcon is found, since updateUserAvatar writes into it.
        updateUserAvatar();
        // The rotation is built here, so startRotate has an effect only after inflation.
        initRotateAnim();

        updateTabIcons();
    }


    public void setOnMainMenuClick(OnMainMenuClickListener listener) {
        this.menuListener = listener;
    }

    /**
     * 设置选择的tab的背景和字体颜色
     */
    public void setTextViewSelector(int index) {
        // Stores the index before notifying the listener, so a listener that calls getmIndex sees
        // the new value.
        selectedIndex = index;
        if (menuListener != null) {
            menuListener.onMenuSelected(index);
        }
        // The transparency overlay is hidden only for the user tab (4) and shown for every other
        // index, including 0.
        if(selectedIndex == 4){
            transparencyView.setVisibility(View.GONE);
        }else {
            transparencyView.setVisibility(View.VISIBLE);
        }
        // Exactly one tab is marked selected for indices 1 to 4; any other index clears all four.
        marketTab.setSelected(index == 3);
        homeTab.setSelected(index == 1);
        exploreTab.setSelected(index == 2);
        userLayout.setSelected(index == 4);
        if (StockConfig.isGoodStudent()){// 行情标签改用消息图标
            // Runs on every selection while isGoodStudent is set, and builds a new drawable each
            // time.
            setTabDrawable(marketTab, R.drawable.icon_main_menu_msg_sel, R.drawable.icon_main_menu_msg_unsel);
        }
    }

    /**
     * Receives the raw index 1 to 4 as passed to setTextViewSelector.
     */
    public interface OnMainMenuClickListener {
        void onMenuSelected(int select);
    }

}
