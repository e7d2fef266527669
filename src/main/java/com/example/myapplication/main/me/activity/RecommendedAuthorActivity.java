/*
 * Lists recommended authors in pages of 10; a row tap opens the author's home screen and a follow
 * tap follows or unfollows that author. onInitialized, onReload, onRefreshData and loadData all
 * call loadAuthors, which uses the current item count as the offset. A follow tap flips the row's
 * watching flag at once, posts an EventWatchUser event and sends the request, and onEvent applies
 * follow changes that arrive as AuthorBean events to every matching row.
 */
package com.example.myapplication.main.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.UserAuthorAllBean;
import com.example.myapplication.bean.UserLikeBean;
import com.example.myapplication.bean.eventbus.EventWatchUser;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.me.adapter.RecommendAuthorAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

public class RecommendedAuthorActivity extends RecyclerActivity<UserLikeBean> {
    /**
     * Created in createAdapter; loadAuthors reads its item count to page, and onEvent walks its
     * data.
     */
    private RecommendAuthorAdapter authorAdapter;

    private void initExtras() {

    }

    private void initTitle() {
        setTopBarTitle(getString(R.string.recommend_author_title));
    }

    private void loadAuthors() {
        HttpParams params = new HttpParams();
        // The offset is the number of rows already shown, so with 20 rows the next page asks for
        // items 20 to 29.
        params.put("offset", authorAdapter.getItemCount());
        params.put("size", 10);

        UserApi.getInstance().getRecommendedAuthors(activity, params, new ApiCallback<UserAuthorAllBean>() {
            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
                showError();
                // The loading dialog is dismissed on both outcomes, and failure shows the error
                // state.
                CommonUtils.dismissDialogDelayed();
            }

            @Override
            public void onSuccess(UserAuthorAllBean authorAllBean) {
                super.onSuccess(authorAllBean);
                CommonUtils.dismissDialogDelayed();
                // isEnd tells the base class whether more pages exist; if the list is still empty
                // after setData, the empty state is shown.
                setData(authorAllBean.getRecords(), authorAllBean.isEnd());
                if (getDataList() == null || getDataList().size() == 0) {
                    showEmpty();
                }
            }
        });
    }

    private void onWatchToggled(int position, UserLikeBean userLikeBean) {
        if (userLikeBean == null) {
            return;
        }
        // The request is chosen from the current flag, and the flag is flipped right after without
        // waiting for the reply, so the row redraws immediately.
        if (userLikeBean.isWatching()) {
            unwatchUser(userLikeBean.getUserId());
        } else {
            watchUser(userLikeBean.getUserId());
        }
        userLikeBean.setWatching(!userLikeBean.isWatching());
        authorAdapter.refreshItem(position);
    }

    public static void start(Activity activity) {
        if (null != activity) {
            Intent intent = new Intent(activity, RecommendedAuthorActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * 取消关注
     */
    private void unwatchUser(String userId) {
        // -1 tells EventWatchUser listeners the user was unfollowed; the event goes out before the
        // request is sent.
        EventBus.getDefault().post(new EventWatchUser(userId, -1));
        UserApi.getInstance().unwatchUser(activity, null, userId, new ApiCallback<String>() {
            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
            }
        });
    }

    /**
     * 关注
     */
    private void watchUser(String userId) {
        // +1 marks a follow; only a successful follow shows a toast.
        EventBus.getDefault().post(new EventWatchUser(userId, 1));
        UserApi.getInstance().watchUserAfterLogin(activity, null, userId, new ApiCallback<String>() {
            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                CustomToastUtils.showAppToast(getString(R.string.string_watch_success));
            }
        });
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    protected void onReload() {
        loadAuthors();
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        initExtras();
        setLoadSir(recyclerView);
        initTitle();
    }

    @Override
    protected void loadData() {
        loadAuthors();
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        loadAuthors();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_recommend_author;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Handler named onEvent, the method name de.greenrobot EventBus delivers events to; it
     * switches to the UI thread, sets the flag on every row whose user id matches the event's, and
     * redraws the whole list even when no row matched.
     */
    public void onEvent(AuthorBean event) {
        if (null != event) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != authorAdapter && null != authorAdapter.getData() && authorAdapter.getData().size() > 0) {
                        for (int i = 0; i < authorAdapter.getData().size(); i++) {
                            UserLikeBean likeBean = authorAdapter.getData().get(i);
                            if (null != likeBean && !TextUtils.isEmpty(likeBean.getUserId()) && likeBean.getUserId().equals(event.getUserId())) {
                                likeBean.setWatching(event.isWatching());
                            }
                        }
                        authorAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        loadAuthors();
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public BaseRecyclerAdapter<UserLikeBean> createAdapter() {
        authorAdapter = new RecommendAuthorAdapter(activity, getDataList());
        authorAdapter.setOnItemClickListener(new OnItemClickListener<UserLikeBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, UserLikeBean userLikeBean) {
                // Row taps open the author's home screen by user id.
                AuthorHomeActivity.startByCode(activity, userLikeBean.getUserId());
            }
        });
        authorAdapter.setOnFollowClickListener(new RecommendAuthorAdapter.OnFollowClickListener() {
            @Override
            public void onFollowClick(int position, UserLikeBean userLikeBean) {
                // The row position is passed along so only that row is redrawn after the flag
                // flips.
                onWatchToggled(position, userLikeBean);
            }
        });
        return authorAdapter;
    }
}
