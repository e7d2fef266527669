/*
 * Shows one user's badge hall. loadMedalInfo fetches the badge count, percent, nickname, avatar
 * and badge list, and groupBadges turns the list into ordered groups for a three-column grouped
 * grid. It runs in onResume, on pull-refresh and on EventWearBadgeBean. When the shown user is the
 * session's bind_uid user, loadData gets badge codes from loadUserEvents and loadClaimedBadges
 * fetches their details; an overlay then shows them one at a time, each tap calling nextBadge,
 * while submitReceiveIds reports their receive ids. A tap on a grid cell passes the flat index
 * from getFlatPosition to MedalDetailActivity.
 */
package com.example.myapplication.main.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.util.NumberFormatter;
import com.calnotra.permit.util.UserSession;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.activity.RefreshActivity;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.BadgeAllBean;
import com.example.myapplication.bean.BadgeBean;
import com.example.myapplication.bean.BadgeClaimedInfoBean;
import com.example.myapplication.bean.BadgeGroupBean;
import com.example.myapplication.bean.eventbus.EventWearBadgeBean;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.me.adapter.UserMedalGroupAdapter;
import com.example.myapplication.view.AvatarImageView;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户的已领取勋章列表(勋章大厅)
 */
public class UserMedalActivity extends RefreshActivity {

    private AvatarImageView avatarView; //头像
    private MyTextView medalCountView; //勋章数
    private MyTextView beyondView;      //超越用户数

    private RecyclerView groupRecycler;


    private RelativeLayout animLayout;      //勋章动画
    private MyTextView badgeNameView;
    private ImageView badgeBgView;
    private ImageView badgeLvView;
    private MyTextView badgeTxtView;        //描述
    private LinearLayout rewardGroupLayout; //奖励分组
    private MyTextView rewardDiamondView;   //钻石奖励数
    private LinearLayout goRewardLayout;


    UserMedalGroupAdapter medalAdapter;

    /**
     * Starts empty rather than null, so the equals checks against the bound user id cannot fail;
     * handleExtras closes the activity if it stays empty.
     */
    String userId = "";
    /**
     * Points into claimedBadges. It is reset to 0 for each new response and wrapped back to 0 by
     * showBadge when it runs past the end.
     */
    int badgeIndex = 0; //当前播放勋章的索引

    /**
     * Null until loadClaimedBadges runs. That method sets it to an empty list before the request
     * and to the response on a non-empty success.
     */
    List<BadgeClaimedInfoBean> claimedBadges; //已领取的勋章信息

    private void submitReceiveIds() {
        // Sends {"receivingProfiles":[{"receiveId":...},...]}, one entry per claimed badge with a benefit, in list
        // order. Nothing is sent for a null or empty list.
        if (claimedBadges != null && claimedBadges.size() > 0) {
            JSONObject object = new JSONObject();
            try {
                JSONArray badges = new JSONArray();
                for (int i = 0; i < claimedBadges.size(); i++) {
                    if (claimedBadges.get(i).getBenefit() == null) {
                        continue;
                    }
                    JSONObject profile = new JSONObject();
                    profile.put("receiveId", claimedBadges.get(i).getBenefit().getBenefitReceive().getReceiveId());
                    badges.put(profile);
                }
                object.put("receivingProfiles", badges);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When no badge carries a benefit the request is still sent, with an empty
            // receivingProfiles array; both callbacks only defer to the base class.
            UserApi.getInstance().submitUserEvent(context, object, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                }
            });
        }
    }

    private synchronized void showBadge() {
        try {
            // An index past the end wraps to the first badge; with three badges, index 3 shows
            // index 0.
            if (claimedBadges != null && badgeIndex >= claimedBadges.size()) {
                badgeIndex = 0;
            }
            BadgeClaimedInfoBean claimedInfoBean = claimedBadges.get(badgeIndex);
            ImageLoader.getInstance().loadDefaultImage(context, claimedInfoBean.getBadgeImgAll(), badgeLvView);
            badgeNameView.setText(claimedInfoBean.getBadgeName());
            badgeTxtView.setText(claimedInfoBean.getBadgeLevelDesc());
            // The reward row appears only for badges with a benefit and shows its diamond value;
            // otherwise it is removed from the layout.
            if (claimedInfoBean.getBenefit() != null) {
                rewardGroupLayout.setVisibility(View.VISIBLE);
                rewardDiamondView.setText(claimedInfoBean.getBenefit().getDiamondValue());
            } else {
                rewardGroupLayout.setVisibility(View.GONE);
            }
            // Runs after the views are filled, so the animation plays with the new badge's image
            // and text.
            playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void playAnimation() {
        // Clearing running animations and hiding both images first stops the previous badge's
        // animation from carrying over. It also keeps the new image hidden until its own animation
        // starts.
        badgeLvView.clearAnimation();
        badgeBgView.clearAnimation();
        badgeLvView.setAlpha(0);
        badgeBgView.setAlpha(0);
        final Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.view_medal_badge_to_large);
        final Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.view_medal_badge_bg_rotate);
        // After 300 ms both images are shown again, and the two loaded animations start together:
        // the first on the badge image, the second on its background.
        badgeLvView.postDelayed(new Runnable() {
            @Override
            public void run() {
                badgeLvView.setAlpha(1);
                badgeBgView.setAlpha(1);
                badgeLvView.startAnimation(animation1);
                badgeBgView.startAnimation(animation2);
            }
        }, 300);
    }


    /**
     * 将分组内的位置换算为整个列表中的索引
     */
    private int getFlatPosition(int groupPosition, int childPosition) {
        // Adds the sizes of all groups before groupPosition, then adds childPosition. The result
        // is the index in the groups' concatenated badge lists; with groups of 4 and 3 badges,
        // group 1 child 2 gives 4 + 2 = 6.
        int pos = 0;
        List<BadgeGroupBean> groups = medalAdapter.getGroups();
        for (int i = 0; i < groups.size(); i++) {
            List<BadgeBean> badgeList = groups.get(i).getBadgeList();
            if (groupPosition > i) {
                pos += badgeList.size();
            } else if (groupPosition == i) {
                pos += childPosition;
                break;
            }
        }
        return pos;
    }

    /**
     * 勋章分组
     */
    private List<BadgeGroupBean> groupBadges(List<BadgeBean> badges) {
        List<BadgeGroupBean> finalGroups = new ArrayList<>();
        try {
            //去重groupName
            Set<String> groupSet = new LinkedHashSet<>();
            for (int i = 0; i < badges.size(); i++) {
                groupSet.add(badges.get(i).getBadgeGroup());
            }
            Iterator<String> iterator = groupSet.iterator();
            while (iterator.hasNext()) {
                String groupName = iterator.next();
                BadgeGroupBean groupBean = new BadgeGroupBean();
                List<BadgeBean> groupBadgeList = new ArrayList<>();
                // Rescans the whole list for every group, so badges keep their input order within
                // a group even when a group's badges are not adjacent. Group key and name come
                // from the last matching badge.
                for (int i = 0; i < badges.size(); i++) {
                    if (groupName.equals(badges.get(i).getBadgeGroup())) {
                        groupBean.setBadgeGroup(badges.get(i).getBadgeGroup());
                        groupBean.setBadgeGroupName(badges.get(i).getBadgeGroupName());
                        groupBadgeList.add(badges.get(i));
                    }
                }
                groupBean.setBadgeList(groupBadgeList);
                // 添加分组
                finalGroups.add(groupBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        // A null badge list, or a null group key reaching equals, throws inside the try. The
        // groups built before that point are then returned, which is an empty list for a null
        // input.
        return finalGroups;
    }

    //打开指定用户的勋章页
    public static void start(Activity activity, String userId) {
        if (activity != null) {
            Intent intent = new Intent(activity, UserMedalActivity.class);
            // The extra key use_id is the one handleExtras reads.
            intent.putExtra("use_id", userId);
            activity.startActivity(intent);
        }
    }


    /**
     * 加载用户已领取的勋章
     */
    private void loadClaimedBadges(List<String> codes) {
        if (codes != null && codes.size() > 0) {
            // Replaced before the request goes out, so badges from an earlier load are dropped
            // even if this request fails.
            claimedBadges = new ArrayList<>();
            HttpParams params = new HttpParams();
            String Finalcodes = "";
            for (int i = 0; i < codes.size(); i++) {
                Finalcodes = Finalcodes + codes.get(i) + ",";
            }
            // Joins the codes with commas and trims the trailing one, so codes a and b give "a,b,"
            // and then "a,b".
            if (Finalcodes.length() > 1) {
                Finalcodes = Finalcodes.substring(0, Finalcodes.length() - 1);
            }
            params.put("codes", Finalcodes);
            UserApi.getInstance().loadUserBadges(context, params, new ApiCallback<List<BadgeClaimedInfoBean>>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(List<BadgeClaimedInfoBean> data) {
                    super.onSuccess(data);
                    // Only a non-empty response opens the overlay, which starts at the first
                    // badge.
                    if (data != null && data.size() > 0) {
                        claimedBadges = data;
                        badgeIndex = 0;
                        animLayout.setVisibility(View.VISIBLE);
                        showBadge();
                        //请求领取奖励
                        submitReceiveIds();
                    }
                }
            });
        }
    }


    private void initViews() {
        avatarView = findViewById(R.id.aivUserPic);
        medalCountView = findViewById(R.id.tvMedalNumber);
        beyondView = findViewById(R.id.tvBeyond);
        groupRecycler = findViewById(R.id.rvGroup);

        animLayout = findViewById(R.id.rlAnim);
        badgeNameView = findViewById(R.id.tvBadgeName);
        badgeBgView = findViewById(R.id.ivBadgeBg);
        badgeLvView = findViewById(R.id.ivBadgeLv);
        badgeTxtView = findViewById(R.id.tvBadgeTxt);
        rewardGroupLayout = findViewById(R.id.llRewardGroup);
        rewardDiamondView = findViewById(R.id.tvRewardDiamond);
        goRewardLayout = findViewById(R.id.llGoRewardList);
        // Runs after every findViewById above, because initListeners attaches to animLayout and to
        // the adapter created here.
        initAdapter();
        initListeners();
    }

    private void initAdapter() {
        // Begins with no groups; loadMedalInfo fills them in.
        medalAdapter = new UserMedalGroupAdapter(context, null);
        groupRecycler.setAdapter(medalAdapter);
        GroupedGridLayoutManager gridLayoutManager = new GroupedGridLayoutManager(this, 3, medalAdapter);
        groupRecycler.setLayoutManager(gridLayoutManager);
    }

    private void initListeners() {
        // Both clicks are handled in onClick below.
        animLayout.setOnClickListener(this);
        goRewardLayout.setOnClickListener(this);
        medalAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter parent, BaseViewHolder holder, int groupPosition, int childPosition) {
                int position = getFlatPosition(groupPosition, childPosition);
                Logger.info("===onChildClick=index=" + position);
                MedalDetailActivity.start(UserMedalActivity.this, position, userId);
            }
        });
    }


    private void nextBadge() {
        // With nothing to show, the overlay is hidden if it is visible.
        if (claimedBadges == null || claimedBadges.size() == 0) {
            if (animLayout.getVisibility() == View.VISIBLE) {
                animLayout.setVisibility(View.GONE);
            }
            return;
        }
        // A tap on the last badge hides the overlay, and earlier taps advance. Three badges take
        // three taps: index 0 to 1, 1 to 2, then hide.
        if (badgeIndex == claimedBadges.size() - 1) {
            if (animLayout.getVisibility() == View.VISIBLE) {
                animLayout.setVisibility(View.GONE);
            }
        } else {
            badgeIndex++;
            showBadge();
        }
    }

    //加载用户的勋章信息
    private void loadMedalInfo() {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        UserApi.getInstance().loadUserCollection(context, params, new ApiCallback<BadgeAllBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(BadgeAllBean data) {
                super.onSuccess(data);
                medalCountView.setText("" + data.getBadgeCount());
                // The percent is formatted with scale 2 and gets a % sign before it goes into the
                // me_medal_have_tips3 text.
                String percent = NumberFormatter.formatWithScale(data.getPercent(), 2);
                percent = percent + "%";
                String boundUserId = UserSession.getString("bind_uid");
                // The nickname shows as the title only when viewing someone other than the bound
                // user; the bound user's own page has an empty title.
                topBar.setAppTitle(!boundUserId.equals(userId) ? data.getNickName() : "");
                if (!TextUtils.isEmpty(data.getAvatar())) {
                    ImageLoader.getInstance().loadNullSafeAvatar(context, data.getAvatar(), avatarView);
                } else {
                    // Without an avatar URL, the default avatar resource is used.
                    avatarView.setImageResource(CommonUtils.getDefaultAvatarRes());
                }
                beyondView.setText(context.getString(R.string.me_medal_have_tips3, percent));
                //UI 分组
                List<BadgeGroupBean> groups = groupBadges(data.getBadgeList());
                // Replaces the adapter's groups each time medal info loads.
                medalAdapter.setGroups(groups);
            }
        });
    }

    //加载用户获得的勋章
    private void loadClaimedCodes() {
        String boundUserId = UserSession.getString("bind_uid");
        // Claimed badges are fetched only for the bound user's own page, so other users' pages
        // never show the overlay.
        if (!userId.equals(boundUserId)) {
            return;
        }
        //请求我的勋章获得
        HttpParams params = new HttpParams();
        UserApi.getInstance().loadUserEvents(context, params, new ApiCallback<List<String>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(List<String> data) {
                super.onSuccess(data);
                // Details are requested only when at least one code comes back.
                if (data != null && data.size() > 0) {
                    loadClaimedBadges(data);
                }
            }
        });
    }


    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected boolean isTopBarEnabled() {
        return true;
    }

    @Override
    protected void handleExtras(Bundle extras) {
        String use_id = extras.getString("use_id", "");
        if (!TextUtils.isEmpty(use_id)) {
            userId = use_id;
        }
        // Without a user id there is nothing to load, so the activity closes.
        if (TextUtils.isEmpty(userId)) {
            finish();
        }
    }

    protected void setupViews() {
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        // Top bar and status bar share one dark blue, matched by the white back arrow set next.
        setTopBarBackground(R.color.blue_000642);
        setStatusBarColorRes(R.color.blue_000642);
        topBar.getTvBack().setImageResource(R.drawable.ic_arrow_left_s24_white);
        initViews();
    }

    @Override
    protected void loadData() {
        // Only the claimed codes load here; medal info loads in onResume.
        loadClaimedCodes();
    }

    @Override
    protected void onReload() {
        loadClaimedCodes();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_user_medal;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // loadMedalInfo sends no paging parameters, so there is no next page to load.
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick has already run; only the handling below is skipped when
        // AppUtils.isClickAllowed returns false.
        if (!AppUtils.isClickAllowed()) return;
        switch (v.getId()) {
            case R.id.llGoRewardList:
                String url = UrlConfig.getUrl(UrlConfig.REWARD_LIST);
                WebViewNoTitleActivity.startWebView(context, url);
                break;
            case R.id.rlAnim:
                // A tap on the overlay moves to the next claimed badge, or closes the overlay
                // after the last one.
                nextBadge();
                break;
        }
    }

    public void onEvent(EventWearBadgeBean bean) {
        // Reloads the count, title, avatar and groups when an EventWearBadgeBean arrives.
        loadMedalInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads medal info each time the page comes to the front, including the first start.
        loadMedalInfo();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Pull-to-refresh reloads only the medal info, not the claimed badges.
        loadMedalInfo();
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return false;
    }
}
