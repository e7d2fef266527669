/*
 * Handles general settings: the rise/fall colour scheme, the app language and clearing cached
 * data. initViewState sets the layout, then runs initViews, initListeners and loadSettings in that
 * order, so the views exist before they are filled. Each row's click goes through the shared
 * onClick, which opens a dialog or clears the cache. The colour choice is saved in ColorScheme and
 * announced with EventColorRise, while the language choice updates MainApp, UserCache and the
 * locale.
 */
package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.calnotra.commonlib.color.ColorScheme;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.base.util.language.LocaleWrapper;
import com.example.myapplication.bean.eventbus.EventColorRise;
import com.example.myapplication.dialog.ChangePercentDialog;
import com.example.myapplication.dialog.LanguageDialog;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * 通用设置 语言选择 缓存管理
 */
public class AccountCommonActivity extends TopBarActivity {

    public static void launch(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, AccountCommonActivity.class));
        }
    }

    private LinearLayout redUpLayout;
    private LinearLayout redDownLayout;
    private TextView languageText;
    private TextView cacheText;

    /**
     * Any code other than "zh" shows the English label; a null language would throw.
     */
    private void setLanguageText(String language) {
        languageText.setText(language.equals("zh") ? R.string.set_language_cn : R.string.set_language_en);
    }

    private void initViews() {
        redUpLayout = findViewById(R.id.ll_account_changepercent_red_up);
        redDownLayout = findViewById(R.id.ll_account_changepercent_red_down);
        languageText = findViewById(R.id.tv_account_language);
        cacheText = findViewById(R.id.tv_account_cache);
    }

    private void initListeners() {
        findViewById(R.id.rl_account_changepercent).setOnClickListener(this);
        findViewById(R.id.rl_account_language).setOnClickListener(this);
        findViewById(R.id.rl_account_cache).setOnClickListener(this);
    }

    private void loadSettings() {
        setTopBarTitle(getString(R.string.me_set_common));
        // isRed holds the isGreenRise value, so when green means rise the red-up row is hidden and
        // the red-down row is shown.
        boolean isRed = ColorScheme.getInstance().isGreenRise();
        redUpLayout.setVisibility(isRed ? View.GONE : View.VISIBLE);
        redDownLayout.setVisibility(isRed ? View.VISIBLE : View.GONE);
        setLanguageText(StockConfig.getLanguageCode());
        cacheText.setText(CommonUtils.getCacheSize(context));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_account_changepercent:
                ChangePercentDialog.getInstance().showDialog(getSupportFragmentManager(), new ChangePercentDialog.OnPercentSelectedListener() {
                    @Override
                    public void onPercentSelected(DialogFragment dialog, boolean isRed) {
                        LinearLayout layout = redUpLayout;
                        // isRed from the dialog means red for rise. The red-up row is shown, and
                        // green-rise is stored as the inverse.
                        if (isRed) {
                            layout.setVisibility(View.VISIBLE);
                            redDownLayout.setVisibility(View.GONE);
                        } else {
                            layout.setVisibility(View.GONE);
                            redDownLayout.setVisibility(View.VISIBLE);
                        }
                        // 红升绿跌
                        ColorScheme.getInstance().setGreenRise(!isRed);
                        // Posts EventColorRise on the event bus once the new scheme is stored.
                        EventBus.getDefault().post(new EventColorRise());
                    }
                });
                break;
            case R.id.rl_account_language:
                LanguageDialog.getInstance().showDialog(getSupportFragmentManager(), new LanguageDialog.OnLanguageSelectedListener() {
                    @Override
                    public void onLanguageSelected(DialogFragment dialog, String language) {
                        setLanguageText(language);
                        MainApp.getInstance().language = language;
                        UserCache.putString("app_config_language", language);
                        // 根据语言切换国际化
                        LocaleWrapper.applyLocale(language.equals("zh") ? Locale.CHINA : Locale.ENGLISH, false);
                        // Switching language also sets the colour convention: "en" gives
                        // green-rise and anything else gives red-rise, replacing the earlier
                        // colour choice.
                        ColorScheme.getInstance().setGreenRise(language.equals("en"));
                    }
                });
                break;
            case R.id.rl_account_cache:
                clearCache();
                break;
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Both cache flags are reset before the files are removed, so code that reads them will
        // find cached data not loaded and not synced.
        UserCache.setCacheLoaded(false);
        UserCache.setCacheSynced(false);
        CommonUtils.clearCache(context);
        // Glide's disk cache is cleared on a new plain thread rather than the main thread. The
        // label and toast below do not wait for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
        // The label is blanked rather than recomputed.
        cacheText.setText("");
        CustomToastUtils.showAppToast(getString(R.string.me_clear_success));
        Logger.debug("cleanCache");
    }

    @Override
    public void onRightClick(int id) {
    }

    @Override
    protected void handleExtras(Bundle bundle) {
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_common);
        initViews();
        initListeners();
        loadSettings();
    }
}
