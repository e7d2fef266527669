/*
 * Shows a tag's detail page: a collapsing header with the tag name and post count above a
 * ViewPager holding a single UserDynamicFragment built from the tag id. handleExtras reads the
 * TagBean passed by start and closes the screen when it or its id is missing. An app bar offset
 * listener switches the status bar, top bar colour, back icon and title between the expanded and
 * collapsed looks. onEvent fills in the post count and may rename the tag, and pull-to-refresh
 * reloads the embedded fragment.
 */
package com.example.myapplication.main.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.activity.RefreshActivity;
import com.example.myapplication.bean.DynamicUserBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.bean.eventbus.EventTagDetailCountBean;
import com.example.myapplication.main.business.order.OrderTabPagerAdapter;
import com.example.myapplication.main.me.creator.UserDynamicFragment;
import com.example.myapplication.view.MainTopView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torbelor.common.ui.NotTextWhiteHeader;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class TagDetailActivity extends RefreshActivity {
    private AppBarLayout         appBarLayout ;
    private CollapsingToolbarLayout collapsingToolbar;
    private UserDynamicFragment tagFragment;
    private ViewPager viewPager;
    private MyTextView tagNameView;
    private MyTextView postNumberView;
    private TagBean tag;
    private MainTopView topView;

    /**
     * The bean travels as a Serializable extra under "tagBean", the same key handleExtras reads
     * back.
     */
    public static void start(Activity activity, TagBean tagBean) {
        if (activity != null) {
            Intent intent = new Intent(activity, TagDetailActivity.class);
            intent.putExtra("tagBean", tagBean);
            activity.startActivity(intent);
        }
    }

    public static void startById(Activity activity, String id) {
        startWithType(activity, id, 0);
    }

    /**
     * @param id     tag id 或者是 post id
     * @param tagType 0 普通id，走tagDetail 流程
     */
    public static void startWithType(Activity activity, String id, int tagType) {
        // With tagType 0 the id is wrapped in a new TagBean and this screen opens; any other value
        // sends the id to TopicDetailActivity instead.
        if (activity != null) {
            if (tagType == 0) {
                TagBean tagBean = new TagBean();
                tagBean.setId(id);
                start(activity, tagBean);
                return;
            }

            TopicDetailActivity.start(activity, id);
        }
    }

    @Override
    protected boolean isTopBarEnabled() {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_tag_detail;
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // A missing bean or an empty id means the page cannot load its content, so the activity
        // finishes.
        tag = (TagBean) extras.getSerializable("tagBean");
        if (tag == null || TextUtils.isEmpty(tag.getId())) {
            finish();
        }
    }

    @Override
    protected void onReload() {
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        setStatusBarColorRes(R.color.tab_select_color_1);
        // Replaces the default refresh header so pull-to-refresh uses the white header style.
        NotTextWhiteHeader header = new NotTextWhiteHeader(this);
        refreshLayout.setRefreshHeader(header);
        initViews();
        setupContent();
        bindListeners();
    }

    private void initViews() {
        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        viewPager = findViewById(R.id.vpTag);
        topView = findViewById(R.id.mTopView);
        tagNameView = findViewById(R.id.tvTagName);
        postNumberView = findViewById(R.id.tvPostNumber);
    }

    private void bindListeners() {
        topView.setMyClick(new MainTopView.OnTopViewClickListener() {
            @Override
            public void onCallClick(int code) {
                // Only code 1 from the top bar closes the screen; other codes are ignored.
                if (code == 1) {
                    finish();
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Posting defers the restyle until the app bar has finished its current layout
                // pass.
                appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compares the collapsed distance with the scrim trigger: with a trigger
                        // of 200px, an offset of -250 gives 250 > 200 and the white collapsed
                        // style, while -100 keeps the transparent style.
                        if (Math.abs(verticalOffset) > collapsingToolbar.getScrimVisibleHeightTrigger()) {
                            // Light status bar icons are needed once the background turns white;
                            // the fullscreen flag keeps content drawn behind the bar.
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
                            topView.setBackgroundResource(R.color.white);
                            topView.setLeftIcon(-1, true);
                            // Shows the current tag name, which onEvent may have replaced with a
                            // server title.
                            topView.setTitle(tag.getName());
                        } else {
                            // Dropping the light flag gives light status bar icons over the
                            // coloured header.
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
                            topView.setBackgroundResource(R.color.transparent);
                            topView.setLeftIcon(R.drawable.ic_arrow_left_s24_white, true);
                            topView.setTitle("");
                            setStatusBarColorRes(R.color.tab_select_color_1);
                        }
                    }
                });
            }
        });
    }

    private void setupContent() {
        // Guards against the case where handleExtras already called finish but initialisation
        // still runs.
        if (tag == null) {
            return;
        }

        if (!TextUtils.isEmpty(tag.getName())) {
            tagNameView.setText(tag.getName());
        }

        OrderTabPagerAdapter adapter = new OrderTabPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<Fragment>();
        DynamicUserBean dynamicUserBean = new DynamicUserBean();
        // The fragment receives the tag id as its code, so its feed is scoped to this tag.
        dynamicUserBean.setCode(tag.getId());
        dynamicUserBean.setFrom(false);
        dynamicUserBean.setTagId("1");
        dynamicUserBean.setMyPersonal(false);
        tagFragment = UserDynamicFragment.newInstance(dynamicUserBean, 10001);
        fragments.add(tagFragment);

        // With one fragment the limit is 1, keeping the only page alive.
        viewPager.setOffscreenPageLimit(fragments.size());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return true;
    }

    @Override
    protected void loadData() {
        refresh();
    }

    private void refresh() {
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tagFragment != null) {
            // Stops any videos playing in the feed fragment as the screen is destroyed.
            tagFragment.pauseVideos();
        }
    }

    public void onEvent(EventTagDetailCountBean bean) {
        // The count goes into the localized unit string; this updates the header with the data the
        // feed fragment reports.
        postNumberView.setText(activity.getString(R.string.tags_detail_news_unit, bean.getCount()));
        if (!TextUtils.isEmpty(bean.getTitle())) {
            tagNameView.setText(bean.getTitle());
            // Keeping tag's name in sync lets the collapsed title show the updated name.
            if (tag != null) {
                tag.setName(bean.getTitle());
            }
        }
        // Ends any loading state once the count has arrived.
        finishLoading();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        refresh();
        if (tagFragment != null) {
            // Refresh is delegated to the embedded fragment, which owns the feed data.
            tagFragment.reload();
        }
    }
}
