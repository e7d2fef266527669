/*
 * Lists the current user's comments in a paged recycler backed by UserApi. Each request asks for
 * 10 records starting at an offset equal to the adapter's current item count, and setData receives
 * them with the end flag. loadData, onInitialized, onRefreshData and onReload all go through
 * loadComments. Tapping a comment opens the detail screen, except for replies that have no
 * reference.
 */
package com.example.myapplication.main.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.CommentALLBean;
import com.example.myapplication.bean.CommentBean;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.me.adapter.CommentMeAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

public class UserCommentActivity extends RecyclerActivity<CommentBean> {

    private CommentMeAdapter commentAdapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserCommentActivity.class));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_user_comment;
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    public boolean hasDivider() {
        return false;
    }


    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        initExtras();
        // The load state is attached to the recycler, so showEmpty and showError in the callbacks
        // replace the list.
        setLoadSir(recyclerView);

        setToolbarTitle();
    }

    private void initExtras() {

    }

    private void setToolbarTitle() {
        setTopBarTitle(getString(R.string.comment_my));
    }

    @Override
    protected void loadData() {
        CommonUtils.showLoading(this, getString(R.string.app_loading));
        loadComments();
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // pageIndex is advanced here, but loadComments takes its offset from the adapter's item
        // count rather than from pageIndex.
        pageIndex++;
        loadComments();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Data is cleared before loading, so the offset is computed from the emptied list and the
        // request starts again from the beginning.
        pageIndex = getFirstPageIndex();
        clearData();
        loadComments();
    }

    @Override
    protected void onReload() {
        CommonUtils.showLoading(this, getString(R.string.comment_refresh_ing));
        loadComments();
    }

    @Override
    public BaseRecyclerAdapter<CommentBean> createAdapter() {
        commentAdapter = new CommentMeAdapter(activity, getDataList());
        // The adapter is built over getDataList(), so its item count follows the list that setData
        // fills.
        commentAdapter.setFooterEnabled(true);
        commentAdapter.setOnItemClickListener(new OnItemClickListener<CommentBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, CommentBean item) {
                // A reply opens the detail only when it carries a reference; a plain comment
                // always opens it.
                if (item.isReply()) {
                    if (item.getReference() != null) {
                        UserCommentDetailActivity.start(activity, item);
                    }
                } else {
                    UserCommentDetailActivity.start(activity, item);
                }

            }
        });
        return commentAdapter;
    }

    private void loadComments() {
        HttpParams httpParams = new HttpParams();
        // Offset tracks what is already shown, e.g. after 20 comments the next request asks for
        // offset 20, size 10.
        int size = commentAdapter.getItemCount();
        httpParams.put("offset", size);
        httpParams.put("size", 10);
        UserApi.getInstance().loadUserSummary(activity,httpParams, new ApiCallback<CommentALLBean>() {
            @Override
            public void onSuccess(CommentALLBean mCommentALLBean) {
                super.onSuccess(mCommentALLBean);
                // Both outcomes dismiss the loading dialog that loadData or onReload showed.
                CommonUtils.dismissDialogDelayed();
                setData(mCommentALLBean.getRecords(),mCommentALLBean.isEnd());
                // The empty state appears only when the whole list is still empty after appending,
                // not when a later page comes back empty.
                if (getDataList() == null || getDataList().size() == 0) {
                    showEmpty();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CommonUtils.dismissDialogDelayed();
                showError();
            }
        });
    }
}
