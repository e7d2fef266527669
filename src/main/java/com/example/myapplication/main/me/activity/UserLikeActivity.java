/*
 * Shows a paged list of DynamicBean records fetched through UserApi.loadUserFollowers and drawn by
 * UserLikeAdapter; tapping a row opens AuthorNewsDetailActivity with the record's id. The base
 * RecyclerActivity drives loadData, onInitialized, onReload and onRefreshData. Each of them goes
 * through loadLikes, which pages by how many items the adapter already holds. createAdapter must
 * therefore have set mAdapter before any load runs.
 */
package com.example.myapplication.main.me.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.DynamicAllBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.me.adapter.UserLikeAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

/**
 * 我赞过的作者文章列表
 */
public class UserLikeActivity extends RecyclerActivity<DynamicBean> {

    private UserLikeAdapter mAdapter;

    private void initFields(){
    }

    private void setupTitle(){
        setTopBarTitle(getString(R.string.me_user_like_title));
    }

    //加载分页数据
    private void loadLikes(){
        HttpParams params= new HttpParams();
        // The offset is the number of items already shown. With 20 rows loaded, the next request
        // asks for items 20 to 39; pageIndex plays no part in the request.
        params.put("offset", mAdapter.getItemCount());
        params.put("size", 20);

        UserApi.getInstance().loadUserFollowers(context, params, new ApiCallback<DynamicAllBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // The loading dialog from loadData is dismissed on both outcomes, including after
                // loads that never showed it.
                showError();
                CommonUtils.dismissDialogDelayed();
            }

            @Override
            public void onSuccess(DynamicAllBean data) {
                super.onSuccess(data);
                // isEnd tells the base class whether more pages exist. The empty check runs after
                // the records are added, so the empty state shows only when the whole list is
                // still empty.
                setData(data.getRecords(),data.isEnd());
                if(getDataList() ==null ||getDataList().size() ==0){
                    showEmpty();
                }
                CommonUtils.dismissDialogDelayed();
            }
        });
    }

    @Override
    protected void handleExtras(Bundle extras) {
    }

    protected void setupViews() {
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        initFields();
        setLoadSir(recyclerView);
        setupTitle();
    }

    @Override
    protected void loadData() {
        // Only this first load shows a loading dialog; reloads, refreshes and the load from
        // onInitialized run without one.
        CommonUtils.showLoading(this, getString(R.string.app_loading));
        loadLikes();
    }

    @Override
    protected void onReload() {
        loadLikes();
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // pageIndex is advanced for the base class; the request below still pages by the adapter
        // count.
        pageIndex++;
        loadLikes();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_user_like;
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        pageIndex = getFirstPageIndex();
        // Clearing runs before loadLikes, so the offset is taken from the emptied list.
        clearData();
        loadLikes();
    }

    @Override
    public boolean hasDivider() {
        return false;
    }



    @Override
    public BaseRecyclerAdapter<DynamicBean> createAdapter() {
        mAdapter =new UserLikeAdapter(context, getDataList());
        mAdapter.setOnItemClickListener(new OnItemClickListener<DynamicBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, DynamicBean data){
                // Null rows are ignored instead of opening a detail page.
                if(data==null) return;
                AuthorNewsDetailActivity.start(activity, data.getId());
            }
        });
        return mAdapter;
    }

}
