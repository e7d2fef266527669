/*
 * Shows one user's profile page. The page loads the profile from the server, renders the header,
 * and lets the viewer follow or unfollow, block or unblock, report, share a short link and
 * translate the introduction. A single-tab pager hosts a UserDynamicFragment. handleExtras reads
 * the target code and entry type, initViewState binds views and listeners, and loadData and
 * onRefreshData both go through loadAuthor. On success, loadAuthor stores the shared authorBean,
 * resolves isMyself, renders through showAuthorInfo, and builds the tabs once. The onEvent
 * handlers take AuthorBean and EventBlockUser events so follow and block changes made elsewhere
 * are reflected here.
 */
package com.example.myapplication.main.author;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.RefreshActivity;
import com.example.myapplication.base.adapter.FragmentListStatePagerAdapter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.CommentTranslateBean;
import com.example.myapplication.bean.DynamicUserBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.bean.eventbus.EventBlockUser;
import com.example.myapplication.dialog.AccountStateDialog;
import com.example.myapplication.dialog.CommentMoreDialog;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.dialog.TwoBtnTitleContentDialog;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.view.AuthorFollowView;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.me.activity.EditUserInfoActivity;
import com.example.myapplication.main.me.activity.UserFollowActivity;
import com.example.myapplication.main.me.activity.UserMedalActivity;
import com.example.myapplication.main.me.creator.UserDynamicFragment;
import com.example.myapplication.main.me.set.ReportListActivity;
import com.example.myapplication.main.post.activity.PreviewImgActivity;
import com.example.myapplication.view.MainTopView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 作者主页
 */
public class AuthorHomeActivity extends RefreshActivity {
    /**
     * 跳转类型
     */
    private int fromType = 0;

    /**
     * Key passed to loadUserPageByKey; starts as the "code" extra and is replaced by the loaded
     * author's user id, so follow, unfollow and later reloads all use the user id.
     */
    private String userCode = "";
    /**
     * Untranslated introduction from the last load; translateDescription compares the displayed
     * text against it to tell whether a translation is currently shown.
     */
    private String introduction = "";
    /**
     * Last tab the user picked; setupTabs applies it with setCurrentTab when the pager is built.
     */
    private int selectedTab = 0;

    /**
     * Compact follow control shown in the collapsed toolbar; setListeners toggles its visibility
     * from the app bar offset and updateFollowButton keeps its state in step with watchButton.
     */
    private AuthorFollowView followView;
    private MainTopView topView;
    private AppCompatTextView authorNameText;
    private ImageView authorHeadImage, topShareButton;
    private TextView westIdText;
    private TextView descriptionText;
    private AppCompatButton watchButton;
    private TextView translateText;
    private LinearLayout emptyLayout;
    private TextView followerText;
    private TextView followingText;
    private TextView editInfoText;
    private SlidingTabLayout dynamicTabLayout;
    private ViewPager dynamicViewPager;
    private ImageView moreButton, shareButton;
    private UserDynamicFragment dynamicFragment;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private LinearLayout personalFollowLayout;
    private LinearLayout aboutLayout;
    private LinearLayout westIdLayout;
    private LinearLayout blockLayout;
    private TextView blockContentText;
    private TextView blockViewText;
    private AppCompatButton blockButton, blockButton2;
    private TextView ipAddressText;
    private TextView creatorLevelText;
    private ImageView medalAvatar;
    private ImageView authorLabel;

    /**
     * Becomes true only after a load while logged in, when the session user's id equals the loaded
     * user id; it hides the follow button and more button and turns on the edit and medal actions.
     */
    private boolean isMyself;
    private AuthorBean authorBean;
    /**
     * Set the first time setupTabs builds the pager, so refreshes and reloads keep the existing
     * fragment and the automatic block prompt for fromType 1 only fires on the first load.
     */
    private boolean dynamicAdded = false;
    /**
     * Set when the viewer taps tvBlockView to see a blocked user's content anyway; while true,
     * showAuthorInfo leaves the block banner and id row untouched. Unblocking clears it.
     */
    private boolean blockRevealed = false;

    public static void startByCode(Activity activity, String authorCode) {
        // Opens with entry type 0, so no block prompt appears after the first load.
        startByCodeAndType(activity, authorCode, 0);
    }

    public static void startByCodeAndType(Activity activity, String authorCode, int fromType) {
        // A null activity makes this a no-op; the "code" and "from_type" keys must match the ones
        // read in handleExtras.
        if (activity != null) {
            Intent intent = new Intent(activity, AuthorHomeActivity.class);
            intent.putExtra("code", authorCode);
            intent.putExtra("from_type", fromType);
            activity.startActivity(intent);
        }
    }

    @Override
    protected boolean isTopBarEnabled() {
        return false;
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return false;
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        // An empty or missing code leaves userCode at its previous value, which is "" on a fresh
        // instance.
        String code = bundle.getString("code", "");
        if (!TextUtils.isEmpty(code)) {
            userCode = code;
        }
        // A value of 1 makes loadAuthor open the block dialog right after the first successful
        // load.
        fromType = bundle.getInt("from_type", 0);
    }

    @Override
    protected void onReload() {
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // bindViews must run before setListeners, because every listener is attached to a field
        // that bindViews assigns.
        super.initViewState(savedInstanceState);
        bindViews();
        setListeners();
    }

    @Override
    protected void loadData() {
        loadAuthor();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_author_home;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // When AppUtils.isClickAllowed returns false the click is dropped before any branch runs.
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnWatch:
            // The header follow button and the collapsed-toolbar follow view share one path;
            // toggleFollow only runs once the login router reports success.
            case R.id.authorFollow:
                LoginRouter.getInstance().requireLogin(activity, new LoginRouter.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        toggleFollow();
                    }
                });
                break;
            case R.id.btnBlock:
            // Both block buttons are only made visible for a blocked author, so they offer only
            // the unblock dialog.
            case R.id.btnBlock2:
                showUnblockDialog();
                break;
            case R.id.ivTopShare:
            case R.id.ivAuthorShare:
                LoginRouter.getInstance().requireLogin(activity, new LoginRouter.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        shareAuthor();
                    }
                });
                break;
            // The more menu needs a logged-in viewer because its report and block actions act on
            // the account.
            case R.id.iv_top_more:
                LoginRouter.getInstance().requireLogin(activity, new LoginRouter.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        showMoreDialog();
                    }
                });
                break;
            //我的徽章
            case R.id.iv_user_medal_avatar:
                // The medal image only opens the medal screen on the viewer's own profile; on
                // other profiles the click is ignored.
                if (!isMyself) {
                    return;
                }
                UserMedalActivity.start(activity, UserSession.getString("bind_uid"));
                break;
            case R.id.tvTranslate:
                // Passing the text currently on screen lets translateDescription decide between
                // translating and restoring the original.
                translateDescription(descriptionText.getText().toString());
                break;
            case R.id.tv_user_edit_info:
                EditUserInfoActivity.launch(activity);
                break;
            case R.id.ll_user_personal_follow:
                // Ignored until the profile has loaded, because the follow list needs the author's
                // user id and nickname.
                if (authorBean == null) {
                    return;
                }
                LoginRouter.getInstance().requireLogin(activity, new LoginRouter.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        UserFollowActivity.start(activity, authorBean.getUserId(), authorBean.getNickName());
                    }
                });
                break;
            case R.id.ivAuthorHeard:
                if (authorBean == null) {
                    return;
                }
                String url = authorBean.getPortrait();
                if (!TextUtils.isEmpty(url)) {
                    PreviewImgActivity.start(activity, url);
                }
                break;
            case R.id.tvBlockView:
                // Reveals a blocked author's page: the banner is hidden, the second unblock button
                // and the id row appear, and blockRevealed stops showAuthorInfo from hiding them
                // again on reload.
                blockRevealed = true;
                blockLayout.setVisibility(View.GONE);
                blockButton2.setVisibility(View.VISIBLE);
                westIdLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dynamicFragment != null) {
            // Stops any video playback held by the dynamics fragment as the page is destroyed.
            dynamicFragment.pauseVideos();
        }
    }

    public void onEvent(AuthorBean author) {
        // An event without a user id (AuthorFollowListView) is matched by account id.
        if (authorBean != null && author != null && (TextUtils.isEmpty(author.getUserId())
                ? !TextUtils.isEmpty(author.getAccountId()) && author.getAccountId().equals(authorBean.getAccountId())
                : TextUtils.equals(authorBean.getUserId(), author.getUserId()))) {
            // Posted to the UI thread because the event may be delivered on another thread. It is
            // ignored until this page has loaded its own author, and for other authors.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the follow button and follow view take the event's watching flag; the
                    // follower count and the local authorBean are left unchanged.
                    updateFollowButton(author.isWatching());
                }
            });
        }
    }

    public void onEvent(EventBlockUser eventBlockUser) {
        // A block change elsewhere first expands the header again and then reloads the profile, so
        // the block banner, buttons and fragment are rebuilt from fresh data.
        resetAppBarOffset();
        loadAuthor();
    }

    /**
     * Sends the author's user id as a one-element JSON array and picks unblock or block from
     * authorBean.isBlocked. Unblocking also clears blockRevealed so the next render starts from
     * the normal state.
     */
    private void blockOrUnblockUser() {
        JSONArray users = new JSONArray();
        users.put(authorBean.getUserId());
        if (authorBean != null && authorBean.isBlocked()) {
            blockRevealed = false;
            UserApi.getInstance().unblockUsers(activity, users);
        } else {
            UserApi.getInstance().blockUsers(activity, users);
        }
    }

    private void showMoreDialog() {
        if (authorBean == null) {
            return;
        }
        // The dialog is told whether the author is already blocked, and its block option leads to
        // the unblock or the block confirmation below.
        CommentMoreDialog dialog = CommentMoreDialog.newBlockInstance(false, authorBean.isBlocked());
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setOptionListener(new CommentMoreDialog.OptionListener() {

            @Override
            public void onReport(CommentMoreDialog dialog, int position) {
                // fromType 2 marks the report path; any value other than 1 makes showBlockDialog
                // use the report wording.
                fromType = 2;
                if (authorBean != null) {
                    ReportListActivity.start(activity, authorBean, authorBean.getUserId(), "user");
                }
                dialog.dismiss();
            }

            @Override
            public void onBlock(CommentMoreDialog dialog, int position) {
                dialog.dismiss();
                // fromType 1 selects the plain block wording in showBlockDialog; the dialog's
                // buttons set it back to 0.
                fromType = 1;
                if (authorBean != null && authorBean.isBlocked()) {
                    showUnblockDialog();
                } else {
                    showBlockDialog();
                }
            }
        });
    }

    private void showBlockDialog() {
        if (authorBean == null) {
            return;
        }
        // The dialog body depends on how it was reached: 1 comes from the more menu or a from_type
        // 1 launch, and anything else uses the report variant.
        final TwoBtnTitleContentDialog dialog = TwoBtnTitleContentDialog.newInstance(
                fromType == 1 ? activity.getString(R.string.user_block_dialog_content) : activity.getString(R.string.user_block_dialog_content_report),
                activity.getString(R.string.user_block_dialog_btn_cancel),
                activity.getString(R.string.user_block_dialog_btn_confirm));
        dialog.setListener(new TwoBtnTitleContentDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
                // Either button resets fromType to 0 so a later dialog does not reuse the old
                // entry path.
                fromType = 0;
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                blockOrUnblockUser();
                fromType = 0;
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    private void showUnblockDialog() {
        if (authorBean == null) {
            return;
        }
        final TwoBtnTitleContentDialog dialog = TwoBtnTitleContentDialog.newInstance(getString(R.string.user_info_un_block_content),
                activity.getString(R.string.user_info_un_block_btn_cancel),
                activity.getString(R.string.user_info_un_block_btn_confirm));
        dialog.setListener(new TwoBtnTitleContentDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                blockOrUnblockUser();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Pull-to-refresh reloads the profile and the fragment's list; the pager itself is not rebuilt
     * because dynamicAdded is already true.
     */
    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        loadAuthor();
        if (dynamicFragment != null) {
            dynamicFragment.reload();
        }
    }

    private void loadAuthor() {
        HttpParams params = new HttpParams();
        // Sends includeWorks=false with the profile request; the content list is loaded separately
        // by UserDynamicFragment.
        params.put("includeWorks", false);
        UserApi.getInstance().loadUserPageByKey(activity, params, userCode, new ApiCallback<AuthorBean>() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                // On failure the refresh indicator stops and the server message is shown;
                // authorBean keeps whatever an earlier load stored.
                refreshLayout.finishRefresh();
                CustomToastUtils.showAppToast(errMsg);
            }

            @Override
            public void onSuccess(final AuthorBean author) {
                super.onSuccess(author);
                if (author != null) {
                    try {
                        authorBean = author;
                        // From here on the page is keyed by user id, whatever kind of code it was
                        // opened with.
                        userCode = authorBean.getUserId();
                        introduction = author.getIntroduction();
                        UserBean userBean = UserSession.getUser();
                        // When logged out or without a session user, isMyself is not recomputed
                        // and keeps its earlier value, which is false on the first load.
                        if (UserSession.isLoggedIn(activity)) {
                            if (userBean != null) {
                                isMyself = userBean.getUserId().equals(userCode);
                            }
                        }
                        refreshLayout.finishRefresh();
                        showAuthorInfo(author);
                        // The automatic block prompt for a from_type 1 launch only appears before
                        // the tabs exist, that is, on the first successful load.
                        if (fromType == 1 && !dynamicAdded) {
                            showBlockDialog();
                        }
                        AnalyticsHelper.getInstance().logEvent("me_page_impressions", userCode);
                        setupPageState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for both null and non-null results, so the base class's loading state
                // always ends after a successful response.
                finishLoading();
            }
        });
    }

    private void setupPageState() {
        try {
            watchButton.setTypeface(com.calnotra.commonlib.color.FontHelper.loadBold(activity));
            // On the viewer's own profile, the edit entry appears and the more menu is hidden; the
            // other case is left as the layout set it.
            if (isMyself) {
                editInfoText.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.GONE);
            }
            setupTabs(isMyself);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAuthorInfo(final AuthorBean authorBean) {
        // Any non-empty status other than "NORMAL" replaces the profile with an account-state
        // view: "LOGOFF" uses the logoff icon and title, and every other value uses the blocked
        // ones. The method then returns early, so none of the normal fields are filled.
        if (!TextUtils.isEmpty(authorBean.getStatus()) && !"NORMAL".equals(authorBean.getStatus())) {
            westIdLayout.setVisibility(View.GONE);
            dynamicTabLayout.setVisibility(View.GONE);
            dynamicViewPager.setVisibility(View.GONE);
            boolean isLogoff = authorBean.getStatus().equals("LOGOFF");
            authorHeadImage.setImageResource(isLogoff ? R.drawable.icon_logoff : R.drawable.icon_blocked);
            authorNameText.setText(isLogoff ? R.string.account_title_logoff : R.string.account_title_blocked);
            // If the viewer still follows this account, AccountStateDialog offers a choice. Cancel
            // closes the page; confirm shows a loading dialog and unfollows with close=true, which
            // finishes the page once the call succeeds.
            if (authorBean.isWatching()) {
                AccountStateDialog dialog = new AccountStateDialog(activity, authorBean.getStatus(), new AccountStateDialog.AccountStateListener() {
                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onConfirm(boolean isLogoff) {
                        CommonUtils.showLoading(activity, getString(R.string.app_loading));
                        cancelFollow(true);
                    }
                });
                dialog.show();
                updateFollowButton(authorBean.isWatching());
            } else {
                // A viewer who does not follow the account has no share or follow-list entry on
                // this state view.
                shareButton.setVisibility(View.GONE);
                personalFollowLayout.setVisibility(View.GONE);
            }
            return;
        }
        // After the viewer has chosen to view a blocked author's content, the block-related views
        // stay as onClick left them.
        if (!blockRevealed) {
            if (this.authorBean != null && this.authorBean.isBlocked()) {
                shareButton.setVisibility(View.GONE);
                blockLayout.setVisibility(View.VISIBLE);
                blockButton.setVisibility(View.VISIBLE);
                blockContentText.setText(getString(R.string.user_info_block_content, authorBean.getNickName()));
                // INVISIBLE rather than GONE keeps the id row's space in the layout while it is
                // hidden.
                westIdLayout.setVisibility(View.INVISIBLE);
            } else {
                blockLayout.setVisibility(View.GONE);
                blockButton.setVisibility(View.GONE);
                blockButton2.setVisibility(View.GONE);
                westIdLayout.setVisibility(View.VISIBLE);
            }
        }
        dynamicTabLayout.setVisibility(View.VISIBLE);
        dynamicViewPager.setVisibility(View.VISIBLE);
        authorNameText.setText(authorBean.getNickName());
        westIdText.setText(authorBean.getAccountId());
        // The IP region line is hidden in the production config or when the server sent no region.
        if (StockConfig.isProduction() || TextUtils.isEmpty(authorBean.getIpRegion())) {
            ipAddressText.setVisibility(View.GONE);
        } else {
            ipAddressText.setVisibility(View.VISIBLE);
            ipAddressText.setText(getString(R.string.ip_address, authorBean.getIpRegion()));
        }
        // The about section is only ever made visible here, so once an introduction has been
        // shown, a later load without one leaves the old section and text on screen.
        if (!TextUtils.isEmpty(authorBean.getIntroduction())) {
            aboutLayout.setVisibility(View.VISIBLE);
            descriptionText.setText(authorBean.getIntroduction());
        }
        followerText.setText(activity.getString(R.string.explore_author_follower,
                CommonUtils.formatCount(authorBean.getFollowers())));
        followingText.setText(activity.getString(R.string.explore_author_following,
                CommonUtils.formatCount(authorBean.getFollowingQty())));
        List<String> identities = authorBean.getIdentities();
        // Entries are applied in order: "author" shows the label, "creator" updates the level, and
        // any other entry hides both. For example, ["author", "other"] ends with the label hidden.
        // A null or empty list leaves both views as they were.
        if (identities != null && identities.size() != 0) {
            for (String i : identities) {
                if ("author".equals(i)) {
                    authorLabel.setVisibility(View.VISIBLE);
                } else if ("creator".equals(i)) {
                    updateCreatorLevel(this.authorBean);
                } else {
                    creatorLevelText.setVisibility(View.GONE);
                    authorLabel.setVisibility(View.GONE);
                }
            }
        }
        String url = this.authorBean.getPortrait();
        if (!TextUtils.isEmpty(url)) {
            // An empty portrait URL keeps the current image, such as the placeholder from the
            // layout.
            ImageLoader.getInstance().loadNullSafeAvatar(activity, url, authorHeadImage);
        }
        // The medal and follow button are refreshed last, after the header fields, for every
        // normal-status load.
        showMedal(authorBean);
        updateFollowButton(authorBean.isWatching());
    }

    private void updateCreatorLevel(AuthorBean authorBean) {
        // Level text is "Lv " followed by the creator level, so "3" shows "Lv 3". An empty level
        // or "0" hides it, and so do missing identity levels.
        AuthorBean.IdentityLevelsBean identityLevels = authorBean.getIdentityLevels();
        if (identityLevels != null) {
            String level = identityLevels.getCreator();
            creatorLevelText.setText("Lv " + level);
            creatorLevelText.setVisibility((TextUtils.isEmpty(level) || "0".equals(level)) ? View.GONE : View.VISIBLE);
        } else {
            creatorLevelText.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles between original and translated text. If the displayed text differs from
     * introduction, a translation is showing, so the original is restored. Otherwise the label
     * changes to a translating state and the text is sent to fetchSourceItems. On success, the
     * target text is shown and the label offers the original back; on failure the label reverts.
     * An empty introduction does nothing.
     */
    private void translateDescription(String description) {
        if (TextUtils.isEmpty(introduction)) {
            return;
        }
        if (!introduction.equals(description)) {
            descriptionText.setText(introduction);
            translateText.setText(getString(R.string.user_author_home_translate));
            return;
        }
        translateText.setText(getString(R.string.comment_translate_ing));
        MainApi.getInstance().fetchSourceItems(activity, description, new ApiCallback<CommentTranslateBean>() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                translateText.setText(getString(R.string.user_author_home_translate));
                CommonUtils.dismissDialog();
            }

            @Override
            public void onSuccess(CommentTranslateBean translateBean) {
                super.onSuccess(translateBean);
                if (translateBean != null) {
                    translateText.setText(getString(R.string.user_author_home_translate_old));
                    descriptionText.setText(translateBean.getTargetText());
                }
                // dismissDialog runs on success and failure alike, so any shared loading dialog is
                // closed either way.
                CommonUtils.dismissDialog();
            }
        });
    }

    private void showMedal(AuthorBean authorBean) {
        try {
            // The badge image URL is built from the worn badge and its grade; on the viewer's own
            // profile the placeholder invites adding a medal. Any exception is printed and the
            // medal left as is.
            String badgeUrl = BitmapUtils.getBadgeUrl(authorBean.getCurBadgeWear(), authorBean.getCurBadgeGrade());
            if (isMyself) {
                ImageLoader.getInstance().loadSquareImage(activity, badgeUrl, medalAvatar, R.drawable.ic_medal_add);
            } else {
                ImageLoader.getInstance().loadDefaultImage(activity, badgeUrl, medalAvatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the single-tab pager once per activity instance; it returns early if already built or
     * before a profile exists. The argument is the isMyself value and picks the tab title: the
     * dynamic title for the viewer's own page and the portfolio title otherwise.
     */
    private void setupTabs(boolean from) {
        if (dynamicAdded) {
            return;
        }
        if (authorBean == null) {
            return;
        }
        dynamicAdded = true;
        String[] titles1 = {getString(from ? R.string.me_dynamic_title : R.string.user_author_home_portfolio)};
        String[] titles2 = {getString(!from ? R.string.user_author_home_portfolio : R.string.me_dynamic_title)};
        FragmentListStatePagerAdapter adapter = new FragmentListStatePagerAdapter(getSupportFragmentManager());
        List<Fragment> fragmentList = new ArrayList<>();
        String userId = authorBean.getUserId();
        // Computed here from the session user alone, without the login check used in loadAuthor,
        // and passed to the fragment as its "my personal" flag.
        boolean isMyself = false;
        UserBean user = UserSession.getUser();
        if (user != null) {
            isMyself = userId.equals(user.getUserId());
        }
        // The fragment gets everything it needs through DynamicUserBean: the user code, the
        // own-profile flag, the block state and the loaded author.
        DynamicUserBean bean = new DynamicUserBean();
        bean.setCode(userCode);
        bean.setFrom(from);
        bean.setMyPersonal(isMyself);
        bean.setBlock(authorBean.isBlocked());
        bean.setAuthorBean(authorBean);
        if (dynamicFragment != null) {
            dynamicFragment.resumeVideos();
        }
        dynamicFragment = UserDynamicFragment.newInstance(bean, 10001);
        fragmentList.add(dynamicFragment);
        // The offscreen limit equals the fragment count, here 1, so the adapter keeps every page
        // alive.
        dynamicViewPager.setOffscreenPageLimit(fragmentList.size());
        adapter.setFragments(fragmentList);
        dynamicViewPager.setAdapter(adapter);
        dynamicTabLayout.setViewPager(dynamicViewPager, StockConfig.isGoodStudent() ? titles2 : titles1);
        dynamicTabLayout.setCurrentTab(selectedTab);
        // Picking a tab records it in selectedTab and reloads the fragment; position 1 also logs
        // me_views_click.
        dynamicTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selectedTab = position;
                if (dynamicFragment != null) {
                    dynamicFragment.reload();
                }
                if (position == 1) {
                    AnalyticsHelper.getInstance().logEvent("me_views_click");
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Updates the page optimistically right after starting the request, without waiting for it.
     * The delta is -1 when currently following and +1 otherwise, clamped at zero; for example, 0
     * followers while following gives 0 + (-1) = -1, stored as 0. The watching flag is then
     * flipped, the count and button redrawn, and the author posted on EventBus so other screens
     * can sync. The request callbacks set the final flag later.
     */
    private void toggleFollow() {
        if (authorBean == null) {
            return;
        }
        if (authorBean.isWatching()) {
            unfollow();
        } else {
            follow();
        }
        // update UI
        int delta = authorBean.isWatching() ? -1 : 1;
        int followers = authorBean.getFollowers() + delta < 0 ? 0 : authorBean.getFollowers() + delta;
        authorBean.setFollowers(followers);
        authorBean.setWatching(!authorBean.isWatching());
        followerText.setText(activity.getString(R.string.explore_author_follower,
                CommonUtils.formatCount(authorBean.getFollowers())));
        updateFollowButton(authorBean.isWatching());
        authorBean.setWatching(authorBean.isWatching());
        EventBus.getDefault().post(authorBean);
    }

    /**
     * Hidden on the viewer's own profile and for a blocked author; otherwise text, icon, colour
     * and background follow isWatching. It reads authorBean.getPortrait, so it needs a loaded
     * authorBean, and it also pushes the state and status to the collapsed follow view.
     */
    private void updateFollowButton(boolean isWatching) {
        if (isMyself) {
            watchButton.setVisibility(View.GONE);
            return;
        }
        if (authorBean != null && authorBean.isBlocked()) {
            watchButton.setVisibility(View.GONE);
            return;
        }
        String followText = getString(R.string.author_home_follow2);
        String followedText = getString(R.string.author_home_followed);
        watchButton.setText(isWatching ? followedText : followText);
        Drawable drawable = isWatching ? getResources().getDrawable(R.drawable.ic_author_follow_status2) : getResources().getDrawable(R.drawable.ic_author_follow_status1);
        watchButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        watchButton.setTextColor(isWatching ?
                getResources().getColor(R.color.gray_A4ABB4) : getResources().getColor(R.color.white));
        watchButton.setBackgroundResource(isWatching ? R.drawable.selector_ripple_simple_bg_gray_e7eaed : R.drawable.selector_ripple_simple_bg_blue);
        String portrait = authorBean.getPortrait();
        followView.updateAuthor(portrait, isWatching, authorBean.getStatus());
        watchButton.setVisibility(View.VISIBLE);
    }

    private void unfollow() {
        cancelFollow(false);
    }

    /**
     * With close=true (the account-state dialog), success dismisses the loading dialog and
     * finishes the page. On success the fragment is given the updated author and refreshes its
     * follow state. On failure only the loading dialog is dismissed and the page stays open.
     */
    private void cancelFollow(final boolean close) {
        UserApi.getInstance().unwatchUser(activity, null, userCode, new ApiCallback<String>() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                CommonUtils.dismissDialog();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (authorBean != null) {
                    authorBean.setWatching(false);
                    if (dynamicFragment != null && dynamicFragment.getUserBean() != null) {
                        dynamicFragment.getUserBean().setAuthorBean(authorBean);
                        dynamicFragment.updateWatchingState();
                    }
                }
                if (close) {
                    CommonUtils.dismissDialog();
                    finish();
                }
            }
        });
    }

    private void follow() {
        AnalyticsHelper.getInstance().logEvent("me_follow_click");
        // On success the author is marked as followed, the fragment gets the updated author and
        // refreshes its follow state, and a confirmation toast appears; on failure nothing here
        // changes.
        UserApi.getInstance().watchUserAfterLogin(activity, null, userCode, new ApiCallback<String>() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (authorBean != null) {
                    authorBean.setWatching(true);
                    if (dynamicFragment != null && dynamicFragment.getUserBean() != null) {
                        dynamicFragment.getUserBean().setAuthorBean(authorBean);
                        dynamicFragment.updateWatchingState();
                    }
                }
                CustomToastUtils.showAppToast(getString(R.string.string_watch_success));
            }
        });
    }

    private void shareAuthor() {
        if (authorBean == null) {
            return;
        }
        // The share link is built from the account id and shortened first; the dialog only opens
        // once the short URL arrives in the callback.
        String url = UrlConfig.buildUrl(UrlConfig.PROFILE_SHARE, "", authorBean.getAccountId());
        UrlConfig.shortenUrl(activity, url, authorBean.getUserId(), new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(final String shortUrl) {
                // Text reads as nickname, then "(@" plus account id and ") ", with a default line
                // appended for general sharing and a "Follow " prefix for the other text field.
                String nameAndAccount = authorBean.getNickName() + "(@" + authorBean.getAccountId() + ") ";
                String defaultNormalText = nameAndAccount + "Investment Profile on invest.example";
                String defaultWXText = "Follow " + nameAndAccount;
                String defaultImage = authorBean.getPortrait();
                final ShareBean shareBean = new ShareBean(defaultNormalText, shortUrl, defaultWXText, defaultImage);
                shareBean.setWestId(authorBean.getAccountId());
                final ShareLinkDialog sharePostDialog = ShareLinkDialog.newInstance();
                sharePostDialog.setShareContent(shortUrl);
                sharePostDialog.show(getSupportFragmentManager(), "dialog");
                sharePostDialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int viewId) {
                        // Each row of the share dialog chooses a channel by view id; copy puts the
                        // short URL on the clipboard, and the Twitter path also sets the nickname
                        // on the share bean.
                        if (viewId == R.id.ll_share_wx) {
                            WeChatShareHelper.shareLink(activity, shareBean);
                        } else if (viewId == R.id.ll_share_pyq) {
                            WeChatShareHelper.shareLinkToTimeline(activity, shareBean);
                        } else if (viewId == R.id.ll_share_link) {//复制
                            ShareHelper.copyToClipboard(shortUrl, activity);
                        } else if (viewId == R.id.ll_share_facebook) {
                            ShareHelper.share(activity, shareBean);
                        } else if (viewId == R.id.ll_share_twitter) {
                            shareBean.setNikeName(authorBean.getNickName());
                            ShareHelper.shareTwitter(activity, shareBean, 90002);
                        }
                    }
                });
            }
        });
    }

    /**
     * 重置AppBarLayout的状态，适用于Behavior为默认的AppBarLayout.Behavior的情况。
     */
    private void resetAppBarOffset() {
        // The offset lives on the CoordinatorLayout behavior; 0 means fully expanded, so setting
        // it returns the header to its open position. Any other behavior type is left alone.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    /**
     * Every id must exist in activity_author_home; views not found stay null and later calls on
     * them fail.
     */
    private void bindViews() {
        authorNameText = findViewById(R.id.tvAuthorName);
        westIdText = findViewById(R.id.tv_user_west_id);
        authorHeadImage = findViewById(R.id.ivAuthorHeard);
        followView = findViewById(R.id.authorFollow);
        topShareButton = findViewById(R.id.ivTopShare);
        topView = findViewById(R.id.mTopView);
        descriptionText = findViewById(R.id.tvAuthorDes);
        watchButton = findViewById(R.id.btnWatch);
        aboutLayout = findViewById(R.id.ll_author_about);
        translateText = findViewById(R.id.tvTranslate);
        emptyLayout = findViewById(R.id.ll_empty);
        editInfoText = findViewById(R.id.tv_user_edit_info);
        followerText = findViewById(R.id.tv_user_follower);
        followingText = findViewById(R.id.tv_user_following);
        medalAvatar = findViewById(R.id.iv_user_medal_avatar);
        authorLabel = findViewById(R.id.iv_author_label);
        dynamicTabLayout = findViewById(R.id.tab_user_dynamic);
        dynamicViewPager = findViewById(R.id.viewpager_dynamic);
        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        moreButton = findViewById(R.id.iv_top_more);
        shareButton = findViewById(R.id.ivAuthorShare);
        personalFollowLayout = findViewById(R.id.ll_user_personal_follow);
        westIdLayout = findViewById(R.id.ll_user_west_id);
        blockLayout = findViewById(R.id.llBlockView);
        blockContentText = findViewById(R.id.tvBlockContent);
        blockButton = findViewById(R.id.btnBlock);
        blockButton2 = findViewById(R.id.btnBlock2);
        blockViewText = findViewById(R.id.tvBlockView);
        ipAddressText = findViewById(R.id.tvIpAddress);
        creatorLevelText = findViewById(R.id.tv_creator_level);
    }

    private void setListeners() {
        // Visibility is changed in a posted runnable so it happens after the current offset pass.
        // When the header has collapsed past the toolbar's scrim trigger and the author is not
        // blocked, the follow view (not on the viewer's own page) and the top share button appear.
        // For example, an offset of -300 with a trigger of 200 gives 300 > 200, so both show.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
                appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        int offset = Math.abs(verticalOffset);
                        if (offset > collapsingToolbar.getScrimVisibleHeightTrigger() && (authorBean == null || !authorBean.isBlocked())) {
                            followView.setVisibility(isMyself ? View.GONE : View.VISIBLE);
                            topShareButton.setVisibility(View.VISIBLE);
                        } else {
                            followView.setVisibility(View.GONE);
                            topShareButton.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        // These views all route to onClick above, which tells them apart by view id.
        authorHeadImage.setOnClickListener(this);
        watchButton.setOnClickListener(this);
        followView.setOnClickListener(this);
        topShareButton.setOnClickListener(this);
        translateText.setOnClickListener(this);
        editInfoText.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        personalFollowLayout.setOnClickListener(this);
        topView.setMyClick(new MainTopView.OnTopViewClickListener() {
            @Override
            public void onCallClick(int position) {
                // Position 1 of the custom top bar closes the page; other positions do nothing
                // here.
                if (position == 1) {
                    finish();
                }
            }
        });
        blockLayout.setOnClickListener(this);
        blockViewText.setOnClickListener(this);
        blockButton.setOnClickListener(this);
        blockButton2.setOnClickListener(this);
        medalAvatar.setOnClickListener(this);
    }

}
