/*
 * Lists users for a profile, where the type and user id come from the fragment arguments.
 * loadFollowState does nothing when no one is logged in; otherwise type 10002 loads the like list
 * in a single request, and any other type loads a paged list from either the viewer's own URL or
 * the other user's URL. Paging sends lastId and the adapter's item count as offset, and it is
 * enabled only for type 10001. Tapping a row opens that author's home page, and the follow button
 * flips the row's watching flag while sending a request.
 */
package com.example.myapplication.main.me.creator;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.fragment.RecyclerListFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.bean.UserFansBean;
import com.example.myapplication.bean.UserLikeBean;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.me.adapter.UserFollowAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * 关注和粉丝列表
 */
public class UserFollowFragment extends RecyclerListFragment<UserLikeBean> {

    /**
     * Paging cursor from the last response; refreshData clears it so that the first request leaves
     * it out.
     */
    private String lastId = "";

    private String userId;

    /**
     * Stays -1 without arguments; 10001 enables load-more and is passed to the adapter, and 10002
     * selects loadLikes.
     */
    private int type = -1;

    private UserFollowAdapter followAdapter;

    private LinearLayout emptyLayout;

    /**
     * The arguments are read before the base class's loadData runs.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
            userId = arguments.getString("userId");
        }
        super.loadData(savedInstanceState);
    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    protected void loadMore() {
        super.loadMore();
        loadFollowState();
    }

    protected void initData() {
    }

    @Override
    protected void reloadData() {
        loadFollowState();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_follow;
    }

    @Override
    public void setupContent() {
        super.setupContent();
        emptyLayout = (LinearLayout) findViewInRoot(R.id.ll_empty);
        loadFollowState();
    }

    /**
     * userId must be non-null here. For example, viewing one's own id with type 10001 requests
     * SELF_FOLLOW_LIST_URL and also enables friend follow in the adapter, while another user's id
     * requests USER_FOLLOW_LIST_URL followed by "/" and that id.
     */
    private void loadFollowState() {
        UserBean currentUser = UserSession.getUser();
        if (currentUser == null) return;
        String requestUrl;
        if (userId.equals(currentUser.getUserId())) {
            followAdapter.setFriendFollowEnabled(true);
            if (type == 10002) {
                loadLikes();
            } else {
                requestUrl = ApiUrls.SELF_FOLLOW_LIST_URL;
                loadFans(requestUrl);
            }
            return;
        }
        if (type == 10002) {
            loadLikes();
        } else {
            requestUrl = ApiUrls.USER_FOLLOW_LIST_URL + "/" + userId;
            loadFans(requestUrl);
        }
    }

    /**
     * Sends no paging parameters; only a null result shows the empty layout.
     */
    private void loadLikes() {
        UserApi.getInstance().loadUserBySegment(activity2, null, userId, new ApiCallback<List<UserLikeBean>>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                showError();
            }

            @Override
            public void onSuccess(List<UserLikeBean> users) {
                super.onSuccess(users);
                loadMoreItems(users);
                if (users == null) {
                    showEmptyLayout();
                }
            }
        });
    }

    private void showEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void followUser(String userId) {
        UserApi.getInstance().unwatchUser(activity2, null, userId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }
        });
    }

    private void unfollowUser(String userId) {
        UserApi.getInstance().watchUserAfterLogin(activity2, null, userId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }
        });
    }

    /**
     * The request is chosen from the flag before it is flipped. The flag and the row then change
     * at once, whatever the request's outcome.
     */
    private void toggleWatch(int position, UserLikeBean userLikeBean) {
        if (userLikeBean == null) return;
        if (userLikeBean.isWatching()) {
            followUser(userLikeBean.getUserId());
        } else {
            unfollowUser(userLikeBean.getUserId());
        }
        userLikeBean.setWatching(!userLikeBean.isWatching());
        followAdapter.refreshItem(position);
    }

    /**
     * Offset is the number of rows already in the adapter; for example, after one page of 10 the
     * next request sends offset 10 along with the saved lastId.
     */
    private void loadFans(String requestUrl) {
        HttpParams params = new HttpParams();
        params.put("size", 10);
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastId", lastId);
        }
        params.put("offset", followAdapter.getItemCount());
        UserApi.getInstance().loadUrl(activity2, requestUrl, params, new ApiCallback<UserFansBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                showError();
            }

            @Override
            public void onSuccess(UserFansBean result) {
                super.onSuccess(result);
                if (result != null) {
                    lastId = result.getLastId();
                    refreshItems(result.getRecords(), result.isEnd());
                }
                // The empty layout is shown whenever the adapter holds no users after the
                // response, including when the result is null.
                if (followAdapter.getUsers() == null || followAdapter.getUsers().size() == 0) {
                    showEmptyLayout();
                }
            }
        });
    }

    /**
     * Whether the type is 10001 is passed to the adapter; a row click opens the author home page
     * by that row's user id.
     */
    @Override
    public BaseRecyclerAdapter<UserLikeBean> createAdapter() {
        followAdapter = new UserFollowAdapter(activity2, getItems(), type == 10001);
        followAdapter.setOnItemClickListener(new OnItemClickListener<UserLikeBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, UserLikeBean userLikeBean) {
                onItemClick(adapter, position, userLikeBean);
            }

            public void onItemClick(RecyclerView.Adapter adapter, int position, UserLikeBean userLikeBean) {
                AuthorHomeActivity.startByCode(activity2, userLikeBean.getUserId());
            }
        });
        followAdapter.setOnFollowClickListener(new UserFollowAdapter.OnAuthorFollowListener() {
            @Override
            public void onFollowClick(int position, UserLikeBean userLikeBean) {
                toggleWatch(position, userLikeBean);
            }
        });
        return this.followAdapter;
    }

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    public static UserFollowFragment newInstance(int type, String userId) {
        UserFollowFragment fragment = new UserFollowFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putString("userId", userId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug("setUserVisibleHint     3  isVisibleToUser: " + isVisibleToUser);
    }

    /**
     * lastId is cleared before reloading so that the first page is requested without a cursor.
     */
    @Override
    protected void refreshData() {
        super.refreshData();
        lastId = "";
        loadFollowState();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return type == 10001;
    }

}
