/*
 * Shows a login screen whose tabbed ViewPager pages are AccountLoginFragment instances chosen from
 * a boolean extra set by the static launchers. The launchers put the flag in the intent,
 * readExtras copies it into a static field, and initViews builds the tab titles and fragments from
 * it. The selected page index is tracked so activity results reach the visible fragment, and
 * onResume can move to the second page when a session flag is set.
 */
package com.example.myapplication.main.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.permit.base.AutoFinishActivity;
import com.calnotra.permit.util.UserSession;
import com.calnotra.permit.pager.FragmentListAdapter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.main.login.account.AccountLoginFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.torbelor.westmoney.R;

import java.util.ArrayList;

public class LoginAccountActivity extends AutoFinishActivity {
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private String[] tabTitles;
    /**
     * Static, so it holds the value from the most recent readExtras call at class level rather
     * than per instance.
     */
    private static boolean accountState;
    /**
     * Index into fragments of the page on screen; starts at 0 to match the ViewPager's first page
     * and is changed only by onPageSelected.
     */
    private int currentPosition = 0;


    public static void startLoginAccount(Activity activity) {
        startLoginAccountWithState(activity, true);
    }

    private static void startLoginAccountWithState(Activity activity, boolean accountState) {
        // With a null activity nothing is started.
        if (activity != null) {
            Intent intent = new Intent(activity, LoginAccountActivity.class);
            intent.putExtra("account_state", accountState);
            activity.startActivity(intent);
        }
    }

    public static void startLoginAccountWithoutState(Activity activity) {
        startLoginAccountWithState(activity, false);
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        Intent intent = getIntent();
        // A missing extra reads as false, the same value the without-state launcher passes.
        accountState = intent.getBooleanExtra("account_state", false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.activty_login_account);
        tabLayout = findViewById(R.id.tablayout_login);
        viewPager = findViewById(R.id.viewpager_login);
        // tabTitles and fragments are filled in the same order so index i in both describes one
        // page; with accountState true the titles are phone then email and the fragments are 10001
        // then 10002 from the add below.
        if (accountState){
            tabTitles = new String[]{getString(R.string.me_user_login_phone), getString(R.string.me_user_login_email)};
            fragments.add(AccountLoginFragment.newInstance(10001, accountState));
        } else {
            // When isNotProduction returns false only the email title is set and the 10001
            // fragment is skipped, leaving a single page.
            if (!StockConfig.isNotProduction()){
                tabTitles = new String[]{getString(R.string.me_user_login_email)};

            } else {
                tabTitles = new String[]{getString(R.string.me_user_login_phone), getString(R.string.me_user_login_email)};
                fragments.add(AccountLoginFragment.newInstance(10001, accountState));
            }

        }

        fragments.add(AccountLoginFragment.newInstance(10002, accountState));

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);

        viewPager.setAdapter(adapter);
        // The limit equals the page count, so every page stays alive when switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager, tabTitles);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments.size() == 0) {
            return;
        }
        // Forwards the result to the fragment currently shown, located by currentPosition.
        Fragment fragment = fragments.get(currentPosition);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(UserSession.getBooleanFlag("type_reset_is_email")){
            // The flag is cleared before switching, so one setting causes only one jump to the
            // second page.
            UserSession.setBooleanFlag("type_reset_is_email", false);
            if(viewPager!=null) viewPager.setCurrentItem(1);
        }
    }
}
