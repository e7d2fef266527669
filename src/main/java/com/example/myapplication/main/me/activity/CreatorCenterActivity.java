/*
 * Shows the signed-in creator's profile header, creator level and metric counts, with a two-page
 * pager of weekly hot topics and official events below it. bindListeners looks up every view,
 * setupViews fills the header from the session user, wires the scroll-driven title bar, builds the
 * pager and starts the rank request, and loadData attaches the click handlers. The rank response
 * writes fansCount and creatorLevel, which onClick later reads to decide whether to show the fans
 * hint toast. Both pager fragments receive the same CustomViewPager instance that this activity
 * configures.
 */
package com.example.myapplication.main.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.base.adapter.FragmentListStatePagerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.CreatorInfoBean;
import com.example.myapplication.dialog.CreatorHintDialog;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.me.creator.CreatorOfficialFragment;
import com.example.myapplication.main.me.creator.HotTopicFragment;
import com.example.myapplication.main.video.feeds.CreatorVideoFragment;
import com.example.myapplication.view.CustomViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class CreatorCenterActivity extends BaseActivity2 {

    private ImageView avatarView;

    private NestedScrollView scrollView;

    private TextView fansCountText;

    private View videoContainer;

    private ImageView backButton;

    private TextView titleText;

    private RelativeLayout titleBar;


    private SlidingTabLayout tabLayout;

    private CreatorVideoFragment videoFragment;

    private CustomViewPager viewPager;

    /**
     * Starts the screen from any activity; a null caller starts nothing, and no extras are passed
     * because the data comes from the session user and the rank request.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent to = new Intent(activity, CreatorCenterActivity.class);
            activity.startActivity(to);
        }
    }

    /**
     * Despite its name, this builds the tab pager. The title strings and the fragments are kept in
     * matching order, so index 0 is the hot-topics page and index 1 the official-events page on
     * both the tab strip and the adapter. viewPager and tabLayout are dereferenced here, so they
     * must already be assigned by bindListeners.
     */
    private void setupStatusBar() {

        String[] titles = new String[]{activity.getString(R.string.creator_weekly_hot),
                activity.getString(R.string.creator_official_events)};
        FragmentListStatePagerAdapter fragmentListStatePagerAdapter = new FragmentListStatePagerAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<>();
        HotTopicFragment hotTopicFragment = HotTopicFragment.newInstance(viewPager);
        CreatorOfficialFragment officialFragment = CreatorOfficialFragment.newInstance(viewPager);
        fragments.add(hotTopicFragment);
        fragments.add(officialFragment);

        // With two pages the limit is 2, so neither fragment is torn down when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        fragmentListStatePagerAdapter.setFragments(fragments);
        viewPager.setAdapter(fragmentListStatePagerAdapter);

        // The titles array must have as many entries as the adapter has fragments, or the tab
        // labels and pages stop lining up.
        tabLayout.setViewPager(viewPager, titles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // A tab tap is forwarded to the pager's own setPosition; reselecting the current
                // tab does nothing.
                viewPager.setPosition(position);
            }
        });
    }

    /**
     * Both stay 0 until the rank request succeeds, so a tap on the fans count before then meets
     * the hint condition in onClick (0 fans, level 0 <= 1) and shows the toast.
     */
    private int fansCount = 0;
    private int creatorLevel = 0;



    /**
     * Uses GONE rather than INVISIBLE, so the hidden video area takes no space in the layout.
     */
    public void setVideoVisible(boolean visible) {
        videoContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_creator_center;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected boolean needsStatusBarTint() {
        return false;
    }

    /**
     * Only looks up views and the embedded video fragment; the listeners are attached in loadData
     * and setupViews, which dereference these fields and so depend on this having run.
     */
    @Override
    protected void bindListeners() {
        avatarView = findViewById(R.id.iv_user_avatar);
        scrollView = findViewById(R.id.nested_scrollview_parent);
        titleBar = findViewById(R.id.rl_title);
        backButton = findViewById(R.id.iv_creator_back);
        titleText = findViewById(R.id.tv_creator_title);
        tabLayout = findViewById(R.id.tab_user_creator);
        hintIcon = findViewById(R.id.iv_hint);
        authorBadge = findViewById(R.id.iv_user_author_label);
        nickNameText = findViewById(R.id.tv_user_nike_name);
        gradeText = findViewById(R.id.tv_user_grade);
        fansCountText = findViewById(R.id.tv_creator_fans_number);
        fansLabel = findViewById(R.id.tv_fans);
        watchLabel = findViewById(R.id.tv_watch);
        commentsLabel = findViewById(R.id.tv_comments);
        interactionsText = findViewById(R.id.tv_interactions);
        watchCountText = findViewById(R.id.tv_creator_watch_number);
        commentCountText = findViewById(R.id.tv_creator_comment_number);
        interactiveCountText = findViewById(R.id.tv_creator_interactive_number);
        viewPager = findViewById(R.id.viewpager_creator);

        videoContainer = findViewById(R.id.slVideo);
        // The fragment is declared in the layout, so it is found by its container id in the
        // fragment manager; the cast fails if another fragment type is placed there.
        videoFragment = (CreatorVideoFragment) getSupportFragmentManager()
                .findFragmentById(R.id.creatorVideoFragment);
    }

    private ImageView hintIcon;

    private ImageView authorBadge;

    private TextView nickNameText;

    private TextView gradeText;

    private TextView fansLabel;

    private TextView watchLabel;

    private TextView commentsLabel;

    private TextView interactionsText;

    private TextView watchCountText;

    private TextView commentCountText;

    private TextView interactiveCountText;

    @Override
    protected void loadData() {
        super.loadData();

        // The fans number and its label fall into the same onClick case, so tapping either gives
        // the same result.
        fansCountText.setOnClickListener(this);
        fansLabel.setOnClickListener(this);
        backButton.setOnClickListener(this);
        hintIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_creator_back:
                ActivityStack.getInstance().finishActivity(CreatorCenterActivity.class);
                break;
            case R.id.iv_hint:
                CreatorHintDialog dialog = CreatorHintDialog.newInstance();
                dialog.show(getSupportFragmentManager(), "CreatorHintDialog");
                break;
            case R.id.tv_creator_fans_number:
            case R.id.tv_fans:
                // The hint appears only for a creator with no new followers at level 1 or below: 0
                // fans at level 1 shows it, while 0 fans at level 2, or 5 fans at level 0, shows
                // nothing.
                if (fansCount == 0 && creatorLevel <= 1) {
                    CustomToastUtils.showAppToast(activity.getString(R.string.creator_fans_hint));
                }
                break;
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // 加载用户信息
        UserBean userBean = UserSession.getUser();
        // Without a session user, the nickname, avatar and badge keep their layout defaults and
        // the avatar is not clickable; the rank request below still runs.
        if (userBean != null) {
            nickNameText.setText(userBean.getNickName());
            ImageLoader.getInstance().loadNullSafeAvatar(activity, userBean.getAvatar(), avatarView);
            authorBadge.setVisibility(userBean.isAuthor() ? View.VISIBLE : View.GONE);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures userBean from this call, so the author page it opens
                    // is for the user who was signed in when the screen was set up.
                    AuthorHomeActivity.startByCode(activity, userBean.getUserId());
                }
            });
        }

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The switch point is the avatar's measured height: with a 180 px avatar, scrollY
                // 179 keeps the transparent bar and scrollY 180 turns it white. The branch runs
                // again on every scroll event, not only when the threshold is crossed.
                if (scrollY >= avatarView.getHeight()) {
                    // 滚动超过头像高度：白色标题栏、深色图标
                    backButton.setImageResource(R.drawable.icon_arrow_left_black);
                    titleText.setVisibility(View.VISIBLE);
                    titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
                    applyStatusBar(true);
                } else {
                    // 未超过头像高度：透明标题栏、白色图标
                    backButton.setImageResource(R.drawable.icon_arrow_left_white);
                    titleText.setVisibility(View.GONE);
                    titleBar.setBackgroundColor(Color.TRANSPARENT);
                    applyStatusBar(false);
                }
            }
        });

        // English text gets 11 dip captions and every other language 12 dip; only the four caption
        // labels change, not the number fields.
        if (FontHelper.isEnglish()) {
            fansLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            watchLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            commentsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            interactionsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        } else {
            fansLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            watchLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            commentsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            interactionsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }

        // The pager is built before the rank request starts, so the tabs exist whether or not that
        // request succeeds.
        setupStatusBar();
        loadCreatorInfo();
    }

    /**
     * Fetches the creator's rank and metrics and writes them into the header. A failure only
     * reaches the base callback, which leaves the counts at their layout defaults and fansCount
     * and creatorLevel at 0.
     */
    private void loadCreatorInfo() {
        UserApi.getInstance().loadUserRank(activity, new ApiCallback<CreatorInfoBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(CreatorInfoBean result) {
                super.onSuccess(result);
                if (result == null) {
                    return;
                }

                // creatorLevel is saved even when the level label stays hidden, so the fans hint
                // in onClick uses the server level whether or not it is shown.
                creatorLevel = result.getLevel();
                // 开关关闭、等级0 都不显示等级
                if (creatorLevel == 0 || !result.isEnabled()) {
                    gradeText.setVisibility(View.GONE);
                } else {
                    gradeText.setVisibility(View.VISIBLE);
                    // For example, level 3 with the switch enabled shows Lv 3.
                    gradeText.setText("Lv " + creatorLevel);
                }

                CreatorInfoBean.MetricsBean metrics = result.getMetrics();
                // A response without a metrics block leaves every count, including fansCount, at
                // its previous value.
                if (metrics != null) {
                    // The fans figure shown is the growth-follows metric, and the same number
                    // feeds the hint check in onClick.
                    fansCount = metrics.getGrowthFollows();
                    fansCountText.setText(String.valueOf(fansCount));
                    watchCountText.setText(String.valueOf(metrics.getViews()));
                    commentCountText.setText(String.valueOf(metrics.getComments()));
                    interactiveCountText.setText(String.valueOf(metrics.getInteractions()));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
