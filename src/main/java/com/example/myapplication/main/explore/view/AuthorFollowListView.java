/*
 * A follow or unfollow button bound to one of four kinds of author bean: search author, recommend
 * author, author or recommended user. A click first requires checkLogin to pass. It then toggles
 * the first non-null bean in a fixed order: search, recommend, author, recommended user. The
 * bean's follow flag is flipped at once while a watch or unwatch request is sent, and the flag is
 * not reverted when the request fails. After a toggle, the view asks the shared adapter to rebind,
 * or for a recommended user restyles itself directly. Each setter hides the view when the bound id
 * equals the signed-in user's id.
 */
package com.example.myapplication.main.explore.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.RecommendAuthorBean;
import com.example.myapplication.bean.RecommendedUser;
import com.example.myapplication.bean.SearchAuthorBean;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.explore.callback.FollowClickListener;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;
import ysn.com.stock.utils.DensityUtils;

public class AuthorFollowListView extends LinearLayout {

    private SaxoTextView followButton;
    private AuthorBean author;
    private RecommendAuthorBean recommendAuthor;
    private SearchAuthorBean searchAuthor;
    /**
     * Adapter of the list hosting this view; it is passed in by setAuthor, setRecommendAuthor or
     * setSearchAuthor and notified after a toggle so the row rebinds with the new state.
     */
    private RecyclerView.Adapter adapter;
    private ClickCallback clickCallback;
    private RecommendedUser recommendedUser;
    private FollowClickListener followClickListener;

    public AuthorFollowListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthorFollowListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_author_follow, this);
        followButton = view.findViewById(R.id.tv_author_follow);
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is toggled unless checkLogin returns true.
                if (!LoginRouter.getInstance().checkLogin(getContext()))
                    return;

                // Setters assign only their own field, so once a search author is bound it keeps
                // priority over any bean bound later through another setter.
                if (searchAuthor != null) {
                    toggleSearchAuthorFollow();
                } else if (null != recommendAuthor) {
                    toggleRecommendAuthorFollow();
                } else if (null != author) {
                    toggleAuthorFollow();
                } else if (null != recommendedUser) {
                    toggleRecommendedUserFollow();
                }
            }
        });
    }

    /**
     * The unfollow request goes through unwatchUser; success shows no toast and failure changes no
     * local state.
     */
    private void cancelWatch(String id) {
        // The id is passed straight through; the caller has already flipped its local flag before
        // this returns.
        UserApi.getInstance().unwatchUser(getContext(), null, id, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String errorMessage) {
                super.onFailed(code, errorMessage);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }
        });
    }

    private void toggleRecommendedUserFollow() {
        // The local flag flips right after the request is dispatched, before any response arrives.
        if (recommendedUser.isFollowState()) {
            cancelWatch(recommendedUser.getUserId());
            recommendedUser.setFollowState(false);
        } else {
            watch(recommendedUser.getUserId());
            recommendedUser.setFollowState(true);
        }
        if (UserSession.isLoggedIn(getContext())) {
            // Restyles from the flipped flag; setRecommendedUser may also hide the view if the id
            // belongs to the signed-in user.
            setRecommendedUser(recommendedUser);
        }
    }

    private void watch(String id) {

        // Success shows a toast; failure leaves the already-flipped local flag as it is.
        UserApi.getInstance().watchUserAfterLogin(getContext(), null, id, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String errorMessage) {
                super.onFailed(code, errorMessage);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CustomToastUtils.showAppToast(getContext().getString(R.string.string_watch_success));
            }
        });
    }

    private void toggleRecommendAuthorFollow() {
        if (recommendAuthor.isFollowState()) {
            // The count is clamped at zero, so 5 becomes 4 and 0 stays 0.
            recommendAuthor.setFollowers(recommendAuthor.getFollowers() - 1 < 0 ? 0 : recommendAuthor.getFollowers() - 1);
            cancelWatch(recommendAuthor.getResourceId());
        } else {
            recommendAuthor.setFollowers(recommendAuthor.getFollowers() + 1);
            watch(recommendAuthor.getResourceId());

        }

        // Only the follow flag is guarded by the session check; the follower count above changes
        // either way.
        if (UserSession.isLoggedIn(getContext())) {
            recommendAuthor.setFollowState(!recommendAuthor.isFollowState());
            RecyclerView.Adapter currentAdapter = this.adapter;
            if (currentAdapter != null) {
                currentAdapter.notifyDataSetChanged();
            }
        }
    }

    private void toggleSearchAuthorFollow() {
        // A fresh AuthorBean is built carrying the search result's account id and the new watching
        // state, then posted on EventBus below for other subscribers.
        AuthorBean author = new AuthorBean();
        author.setAccountId(searchAuthor.getAccount());
        if (searchAuthor.isFollow()) {
            cancelWatch(searchAuthor.getId());
            searchAuthor.setFollow(false);
            author.setWatching(false);
        } else {
            searchAuthor.setFollow(true);
            author.setWatching(true);
            watch(searchAuthor.getId());
        }
        // Posted before the session check, so every toggle is broadcast.
        EventBus.getDefault().post(author);
        if (UserSession.isLoggedIn(getContext())) {
            RecyclerView.Adapter currentAdapter = this.adapter;
            if (currentAdapter != null) {
                currentAdapter.notifyDataSetChanged();
            }
        }
    }

    private void toggleAuthorFollow() {
        if (author.isWatching()) {
            cancelWatch(this.author.getUserId());
        } else {
            watch(this.author.getUserId());
        }
        // Flipped after the request is chosen, so the branch above reads the old state.
        author.setWatching(!author.isWatching());

        if (UserSession.isLoggedIn(getContext())) {
            RecyclerView.Adapter currentAdapter = this.adapter;
            if (currentAdapter != null) {
                currentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the bean and the adapter so that a later click can toggle the bean and refresh the
     * list. The button is painted in its light variant.
     */
    public void setAuthor(AuthorBean author, RecyclerView.Adapter adapter) {
        this.author = author;
        this.adapter = adapter;

        UserBean user = UserSession.getUser();
        if (user != null && user.getUserId().equals(author.getUserId())) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            updateFollowButton(author.isWatching(), false);
        }
    }

    public void setRecommendAuthor(RecommendAuthorBean recommendAuthor, RecyclerView.Adapter adapter) {
        this.recommendAuthor = recommendAuthor;
        this.adapter = adapter;

        UserBean user = UserSession.getUser();
        // Self-detection here compares the recommend bean's resource id with the signed-in user's
        // id.
        if (user != null && user.getUserId().equals(recommendAuthor.getResourceId())) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            updateFollowButton(recommendAuthor.isFollowState(), false);
        }
    }

    public void setSearchAuthor(SearchAuthorBean searchAuthor, RecyclerView.Adapter adapter) {
        this.searchAuthor = searchAuthor;
        this.adapter = adapter;

        UserBean user = UserSession.getUser();
        // For search results the bean's id is compared with the signed-in user's id.
        if (user != null && user.getUserId().equals(searchAuthor.getId())) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            updateFollowButton(searchAuthor.isFollow(), false);
        }
    }

    /**
     * When watching, the text is white if isDark and gray otherwise. When not watching, the text
     * is blue whatever isDark is.
     */
    public void updateFollowButton(boolean watching, boolean isDark) {
        if (watching) {
            followButton.setText(getContext().getString(R.string.author_home_followed));
            followButton.setTextColor(getContext().getColor(isDark ? R.color.white : R.color.gray_A4ABB4));
            followButton.setBackgroundResource(R.drawable.shape_corner_gray_ededed_8);
        } else {
            followButton.setText(getContext().getString(R.string.author_home_follow));
            followButton.setTextColor(getContext().getColor(R.color.blue_5439FF));
            followButton.setBackgroundResource(R.drawable.shape_corner_blue_e5e5fd_8);
        }
    }

    /**
     * Compact variant with 10.5 dip text, normal typeface and a fixed 66 by 26 dp size. The layout
     * params are cast to LinearLayout.LayoutParams, so the button's parent must be a LinearLayout.
     * The followed state uses a solid background rather than the cornered one.
     */
    public void styleFollowButton(boolean watching, boolean isDark) {
        followButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.5F);
        followButton.setMyTypeFace(Typeface.NORMAL);
        LayoutParams layoutParams = (LayoutParams) followButton.getLayoutParams();
        layoutParams.width = DensityUtils.dpToPx(getContext(), 66.0F);
        layoutParams.height = DensityUtils.dpToPx(getContext(), 26.0F);
        if (watching) {
            followButton.setText(getContext().getString(R.string.author_home_followed));
            followButton.setTextColor(getContext().getColor(isDark ? R.color.white : R.color.gray_A4ABB4));
            followButton.setBackgroundResource(R.drawable.shape_solid_e7eaed_8);
        } else {
            followButton.setText(getContext().getString(R.string.author_home_follow));
            followButton.setTextColor(getContext().getColor(R.color.blue_5439FF));
            followButton.setBackgroundResource(R.drawable.shape_corner_blue_e5e5fd_8);
        }
    }

    public void setClickCallBack(ClickCallback clickCallBack) {
        this.clickCallback = clickCallBack;
    }

    public void setOnFollowClickListener(FollowClickListener followClickListener) {
        this.followClickListener = followClickListener;
    }

    /**
     * Unlike the other setters, the self case uses INVISIBLE, which keeps the space, and the bean
     * is stored only in the visible branch.
     */
    public void setRecommendedUser(RecommendedUser recommendedUser) {
        UserBean user = UserSession.getUser();
        if (user != null && user.getUserId().equals(recommendedUser.getUserId())) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            this.recommendedUser = recommendedUser;
            styleFollowButton(recommendedUser.isFollowState(), false);
        }
    }

    public interface ClickCallback {
    }

}
