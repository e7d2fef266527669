/*
 * Shows one user's badges in a swipeable carousel, with the centered badge's level, description,
 * benefits, owner count and a wear button. After handleExtras stores the start index and user id,
 * setupViews calls loadBadges, which fetches the collection, regroups it with filterByGroup and
 * hands it to the carousel adapter. Each carousel change stores currentBadge and currentPosition
 * and calls bindBadge, and each level tap re-runs the benefit, description and button updates for
 * that level. The wear button's status picks the action in showWearDialog, and a successful wear
 * or unwear request updates wornBadge and the button and posts an EventBus event.
 */
package com.example.myapplication.main.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.util.UserSession;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.BadgeAllBean;
import com.example.myapplication.bean.BadgeBean;
import com.example.myapplication.bean.eventbus.EventWearBadgeBean;
import com.example.myapplication.dialog.BottomTwoBtnDialog;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.me.adapter.BadgeRewardAdapter;
import com.example.myapplication.main.me.adapter.MedalDetailAdapter;
import com.example.myapplication.view.MedalLevelView;
import com.example.myapplication.view.MedalWearBtnView;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MedalDetailActivity extends BaseActivity2 {

    private ImageView ivBack;
    private DiscreteScrollView imageScroller;
    private RelativeLayout bgLayout;
    private MyTextView titleView;
    private MyTextView tipsView;
    private MyTextView descView;
    MedalDetailAdapter badgeAdapter;
    private MedalWearBtnView wearBtn;
    private RecyclerView rewardList;
    private BadgeRewardAdapter rewardAdapter;
    /**
     * Badge the user wears now: set by filterByGroup from the loaded list, then replaced by the
     * wear and unwear callbacks. updateWearButton compares it with currentBadge by reference, not
     * by badge id, so both must hold the same object for the worn state to show.
     */
    private BadgeBean wornBadge = null;
    private MedalLevelView levelView;
    private MyTextView peopleView;
    /**
     * Badge at the carousel's center, set by the item-changed listener; it stays null until the
     * first change arrives, and wearBadge and unwearBadge return early while it is null.
     */
    private BadgeBean currentBadge;
    /**
     * Carousel position to jump to once badges load, from the "index" extra; 0 means no scroll.
     */
    private int index;
    private String userId;

    /**
     * Adapter position of currentBadge, passed to badgeAdapter.selectLevel when a level is tapped.
     */
    private int currentPosition;

    /**
     * 按勋章组整理勋章列表，并记录已佩戴的勋章
     */
    private List<BadgeBean> filterByGroup(List<BadgeBean> badgeList) {
        // Collect group names in first-seen order; the LinkedHashSet drops repeats but keeps that
        // order, and that order fixes the group order of the result.
        Set<String> set = new LinkedHashSet<>();
        for (int i = 0; i < badgeList.size(); i++) {
            BadgeBean badgeBean = badgeList.get(i);
            set.add(badgeBean.getBadgeGroup());
        }

        List<BadgeBean> lBadgeList = new ArrayList<>();
        // For each group the whole list is scanned again, so badges of one group end up together
        // in their original order: groups A, B, A give A, A, B. Each badge starts with its
        // selected level equal to its earned grade, and if several are marked worn, the last one
        // in the result is kept.
        for (String s : set) {
            for (int i = 0; i < badgeList.size(); i++) {
                BadgeBean badgeBean = badgeList.get(i);
                if (s.equals(badgeBean.getBadgeGroup())) {
                    badgeBean.setLevelSel(badgeBean.getCurGrade());
                    if (badgeBean.isWear()) {
                        wornBadge = badgeBean;
                    }
                    lBadgeList.add(badgeBean);
                }
            }
        }
        return lBadgeList;
    }

    /**
     * Opens the screen for a user's badges; index is the carousel position shown first, and an
     * empty userId means the session user (see loadBadges). A null activity starts nothing.
     */
    public static void start(Activity activity, int index, String userId) {
        if (null != activity) {
            Intent intent = new Intent(activity, MedalDetailActivity.class);
            intent.putExtra("index", index);
            intent.putExtra("user_id", userId);
            activity.startActivity(intent);
        }
    }

    /**
     * 加载勋章信息到界面
     */
    private void bindBadge(BadgeBean badgeBean, int position) {
        // An unopened badge hides every detail view and shows fixed texts only; the early return
        // also skips the owner-count request.
        if (!badgeBean.isOpen()) {
            levelView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            wearBtn.setVisibility(View.GONE);
            peopleView.setVisibility(View.GONE);
            rewardList.setVisibility(View.GONE);
            titleView.setText(getString(R.string.me_medal_no_open));
            tipsView.setText(getString(R.string.me_medal_detail_dl_tips_2));
            return;
        }
        loadWearers(badgeBean.getBadge());
        descView.setVisibility(View.VISIBLE);
        // The button is shown only when the viewed user is the session's bind_uid user; INVISIBLE
        // rather than GONE keeps its layout space for other users. By now loadBadges has replaced
        // an empty userId with that id.
        if (userId.equals(UserSession.getStringValue("bind_uid"))) {
            wearBtn.setVisibility(View.VISIBLE);
        } else {
            wearBtn.setVisibility(View.INVISIBLE);
        }
        peopleView.setVisibility(View.VISIBLE);
        // Badges of the commemoration group, matched case-insensitively, have no level strip.
        if (badgeBean.getBadgeGroup().toLowerCase(Locale.ROOT).equals("commemoration")) {
            levelView.setVisibility(View.INVISIBLE);
        } else {
            levelView.setVisibility(View.VISIBLE);
            levelView.setData(badgeBean);
        }
        titleView.setText(badgeBean.getBadgeName());
        // A grade above 0 means the badge was earned, so the tip shows its award time.
        if (badgeBean.getCurGrade() > 0) {
            tipsView.setText(getString(R.string.me_medal_detail_wear_tips2, badgeBean.getAwardedTime()));
        } else {
            tipsView.setText(getString(R.string.me_medal_detail_dl_tips));
        }
        // getLevelSel() is 1-based, while the description and button take a 0-based index: level 3
        // maps to index 2, and level 0 gives -1, which both methods clamp to 0. These calls read
        // currentBadge, which the item-changed listener sets to this same badge just before
        // calling here.
        loadBenefits(currentBadge.getLevelSel());
        updateWearButton(currentBadge.getLevelSel() - 1);
        showDescription(currentBadge.getLevelSel() - 1);
    }

    /**
     * 加载勋章佩戴人数
     */
    private void loadWearers(String badge) {
        HttpParams params = new HttpParams();
        UserApi.getInstance().getBadgeOwnerCount(activity, badge, params, new ApiCallback<String>() {
            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The count arrives as a string and goes into the text as is; on failure
                // peopleView keeps whatever text it had.
                peopleView.setText(getString(R.string.me_medal_detail_wear_tips, s));
            }
        });
    }

    /**
     * true sends the wear request and false the unwear request; both act on currentBadge.
     */
    private void toggleWear(boolean wear) {
        if (wear) {
            wearBadge();
        } else {
            unwearBadge();
        }
    }

    /**
     * 加载勋章权益
     *
     * @param level 显示级别
     */
    private void loadBenefits(int level) {
        // Benefits are looked up by the level number as a string key, so level 2 reads key "2"; a
        // missing map, an empty map or no entry for that level hides the list.
        if (currentBadge.getMemberBenefit() == null
                || currentBadge.getMemberBenefit().size() == 0
                || (currentBadge.getMemberBenefit().get(Integer.toString(level)) == null)) {
            rewardList.setVisibility(View.GONE);
        } else {
            rewardList.setVisibility(View.VISIBLE);
            rewardAdapter.bindBadge(currentBadge, level);
        }
    }

    /**
     * 显示勋章描述
     */
    private void showDescription(int pos) {
        // A negative index, as from a badge at level 0, falls back to the first description.
        if (pos < 0) {
            pos = 0;
        }

        // A null description list or an index past its end throws inside this try, so the text
        // keeps what the previous badge or level set.
        try {
            // Indexes below curGrade are earned levels: with curGrade 2, indexes 0 and 1 show
            // green and bold and index 2 white and normal.
            if (currentBadge.getCurGrade() > pos) {//已获取的勋章加绿色
                String desc = currentBadge.getBadgeDes().get(pos);
                descView.setText(desc);
                descView.setTextColor(getResources().getColor(R.color.green_79EF1C));
                descView.setMyTypeFace(Typeface.BOLD);
            } else {
                String desc = currentBadge.getBadgeDes().get(pos);
                descView.setText(desc);
                descView.setTextColor(getResources().getColor(R.color.white));
                descView.setMyTypeFace(Typeface.NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateWearButton(int pos) {
        try {
            if (pos < 0) {
                pos = 0;
            }
            // Status 0 marks an unearned level (curGrade 1 at pos 1 gives 0), 2 the worn badge,
            // and 1 an earned badge not worn; showWearDialog acts on 1 and 2 only.
            if (currentBadge.getCurGrade() <= pos) {
                wearBtn.setStatus(0);
            } else if (currentBadge == wornBadge) {
                wearBtn.setStatus(2);
            } else {
                wearBtn.setStatus(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected boolean needsStatusBarTint() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medal_detail;
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
    }

    private void setupAdapters() {
        // Both adapters start without data: badgeAdapter gets its list in loadBadges, and
        // rewardAdapter gets a badge and level in loadBenefits.
        badgeAdapter = new MedalDetailAdapter(activity, null);
        // Side items shrink to 80% while the centered one shows at full size, scaled about the
        // item center; 200 ms is the snap animation time.
        imageScroller.setItemTransformer(new ScaleTransformer.Builder()
                .setMaxScale(1.0f)
                .setMinScale(0.8f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build());
        imageScroller.setItemTransitionTimeMillis(200);
        imageScroller.setAdapter(badgeAdapter);

        rewardAdapter = new BadgeRewardAdapter(activity, null);
        rewardList.setLayoutManager(new LinearLayoutManager(activity));
        rewardList.setAdapter(rewardAdapter);
    }

    private void showWearDialog() {
        boolean wear;
        String title;
        String des;
        // Status 1 with nothing worn wears at once without a dialog; with another badge worn, the
        // dialog names the old and new badges. Status 2 asks to take the current badge off, and
        // any other status does nothing.
        if (1 == wearBtn.getStatus()) {
            if (wornBadge == null) {//没有旧勋章则直接佩戴
                toggleWear(true);
                return;
            }
            wear = true;
            title = getString(R.string.me_medal_detail_dialog_title2);
            des = getString(R.string.me_medal_detail_dialog_des2, wornBadge.getBadgeName(), currentBadge.getBadgeName());
        } else if (2 == wearBtn.getStatus()) {
            wear = false;
            title = getString(R.string.me_medal_detail_dialog_title1);
            des = getString(R.string.me_medal_detail_dialog_des1);
        } else {
            return;
        }

        BottomTwoBtnDialog dialog = BottomTwoBtnDialog.newInstance(title, des);
        dialog.show(getSupportFragmentManager(), "dilaog");
        // Only the confirm button acts, and it runs the wear or unwear choice made above.
        dialog.setListener(new BottomTwoBtnDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int clickId) {
                if (clickId == R.id.btnConfirm) {
                    dialog.dismiss();
                    toggleWear(wear);
                }
            }
        });
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        imageScroller = (DiscreteScrollView) findViewById(R.id.rvImg);
        bgLayout = (RelativeLayout) findViewById(R.id.rvBg);
        titleView = (MyTextView) findViewById(R.id.tvTitle);
        tipsView = (MyTextView) findViewById(R.id.tvMedalTips);
        descView = (MyTextView) findViewById(R.id.mtvDes);
        wearBtn = (MedalWearBtnView) findViewById(R.id.mwBtn);
        peopleView = (MyTextView) findViewById(R.id.tvHavePeople);
        levelView = (MedalLevelView) findViewById(R.id.medalLevel);
        rewardList = (RecyclerView) findViewById(R.id.rvReward);

        // The adapters attach to views found above, so this has to come last.
        setupAdapters();
    }

    @Override
    protected void bindListeners() {
        // Listeners are bound before setupViews, so the views are found here first.
        initViews();
        ivBack.setOnClickListener(this);
        wearBtn.setOnClickListener(this);
        // Each change of the centered item rebinds the whole detail area for that badge.
        imageScroller.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<MedalDetailAdapter.MedalViewHolder>() {
            @Override
            public void onCurrentItemChanged(MedalDetailAdapter.MedalViewHolder currentItemHolder, int adapterPosition) {
                Logger.info("info", "=onCurrentItemChanged==adapterPosition=" + adapterPosition + "==str" + (currentItemHolder.badge));
                currentBadge = currentItemHolder.badge;
                currentPosition = adapterPosition;
                bindBadge(currentItemHolder.badge, adapterPosition);
            }
        });
        // Touches on the background go to the carousel, so swiping outside it still moves it.
        bgLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                imageScroller.onTouchEvent(motionEvent);
                return true;   // 表示事件已被消费。
            }
        });
        levelView.setOnItemClick(new MedalLevelView.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos is 0-based: the adapter, description and button use it as is, while benefits
                // take pos + 1 because their keys are 1-based levels.
                badgeAdapter.selectLevel(currentPosition, pos);
                loadBenefits(pos + 1);
                showDescription(pos);
                updateWearButton(pos);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs before this check, so the base class also sees clicks that
        // AppUtils.isClickAllowed() turns away here.
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ivBack) {
            goBack();
        } else if (id == R.id.mwBtn) {
            showWearDialog();
        }
    }

    private void goBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取勋章列表
     */
    private void loadBadges() {
        HttpParams params = new HttpParams();
        // An empty or missing user id means the session user, and the field is overwritten so the
        // later compare in bindBadge sees that id.
        if (TextUtils.isEmpty(userId)) {
            userId = UserSession.getStringValue("bind_uid");
        }
        params.put("userId", userId);
        UserApi.getInstance().loadUserCollection(activity, params, new ApiCallback<BadgeAllBean>() {
            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
            }

            @Override
            public void onSuccess(BadgeAllBean badgeAllBean) {
                super.onSuccess(badgeAllBean);
                // A null body leaves the carousel empty.
                if (badgeAllBean == null) {
                    return;
                }
                List<BadgeBean> badgeList = filterByGroup(badgeAllBean.getBadgeList());

                badgeAdapter.setBadges(badgeList);
                // The carousel starts at position 0, so only other indexes need a scroll.
                if (index != 0) {
                    imageScroller.scrollToPosition(index);
                }
            }
        });
    }

    private void wearBadge() {
        if (currentBadge == null) {
            return;
        }
        HttpParams params = new HttpParams();
        // The badge is captured so a swipe during the request cannot change which badge is
        // recorded as worn; the button changes only if that badge is still centered.
        final BadgeBean badge = currentBadge;
        UserApi.getInstance().requestWearBadge(activity, badge.getBadge(), params, new ApiCallback<String>() {
            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                wornBadge = badge;
                if (currentBadge == badge) {
                    wearBtn.setStatus(2);
                }

                // The event carries the newly worn badge, while unwearBadge posts an empty event;
                // on failure no state changes.
                EventBus.getDefault().post(new EventWearBadgeBean(wornBadge));
            }
        });
    }

    private void unwearBadge() {
        if (currentBadge == null) {
            return;
        }
        HttpParams params = new HttpParams();
        final BadgeBean badge = currentBadge;
        UserApi.getInstance().requestUnwearBadge(activity, badge.getBadge(), params, new ApiCallback<String>() {
            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Clearing wornBadge lets the next wear go straight through without the replace
                // dialog.
                wornBadge = null;
                if (currentBadge == badge) {
                    wearBtn.setStatus(1);
                }

                EventBus.getDefault().post(new EventWearBadgeBean());
            }
        });
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // Missing extras give index 0 and a null userId, which loadBadges then fills from the
        // session.
        index = extras.getInt("index", 0);
        userId = extras.getString("user_id");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The badge request starts here, when the carousel adapter from initViews is already in
        // place for the response.
        loadBadges();
    }
}
