/*
 * Shows one non-trade message category as a paged list, titled with the group's catalogue name.
 * onFirstLoad resets pageIndex to 0 and fetches, onLoadMore increments it before fetching, and
 * onRefresh fetches at the current page. Each request sends the group's messageType and the page
 * index, and the nested Data.Data array of the response goes to showData. If a load fails,
 * pageIndex is rolled back so the same page is requested again, and tapping an item opens
 * MessageCategoryDetailActivity.
 */
package com.example.myapplication.main.me.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.BaseListActivity;
import com.example.myapplication.bean.MsgCategoryBean;
import com.example.myapplication.bean.MsgGroupBean;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.core.listener.OnItemClickListener;
import com.example.myapplication.main.manager.MessageTagManager;
import com.example.myapplication.main.me.common.adapter.CategoryMessageAdapter;
import com.example.myapplication.main.me.common.callback.EmptyView;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

public class MessageCategoryActivity extends BaseListActivity<MsgCategoryBean.DataBeanX.DataBean> {

    public static void start(Activity activity, MsgGroupBean.DataBean.MessageListBean group) {
        if (activity != null) {
            Intent intent = new Intent(activity, MessageCategoryActivity.class);
            intent.putExtra("msg_group", group);
            activity.startActivity(intent);
        }
    }

    /**
     * Set in initData from the "msg_group" extra that start() writes, and read by initView and by
     * every request.
     */
    private MsgGroupBean.DataBean.MessageListBean group;

    @Override
    public void onError(int code) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        group  = (MsgGroupBean.DataBean.MessageListBean) savedInstanceState
                .getSerializable("msg_group");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Depends on group from initData; if the extra is missing, group is null and this call
        // throws.
        setTitleText(group.getCatalogueName());
        setLoadSir(loadSir);
    }

    @Override
    protected void onRefresh() {
        // Reloads at the current pageIndex without resetting it.
        loadCategoryMessages();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        //  自增
        pageIndex = pageIndex+1;
        // For example, after page 0 has loaded, this requests page 1.
        loadCategoryMessages();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onFirstLoad() {
        super.onFirstLoad();
        pageIndex = getStartPage();
        //  加载数据
        loadCategoryMessages();
    }

    /**
     * 获取列表
     */
    private void loadCategoryMessages() {
        //  参数 messageType、pageIndex
        HttpParams params = new HttpParams();
        params.put("messageType", group.getMessageType());
        params.put("pageIndex", pageIndex);
        // Captured so the error callback can tell whether pageIndex has moved since this request
        // was sent.
        final int requestedPage = pageIndex;

        MessageTagManager.getInstance().get(new OkRequest(context), params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                hideLoading();
                Logger.log("getCategoryMessageList: " + result);
                //  解析 Data.Data
                MsgCategoryBean jsonBean = JsonUtils.parseObject(result, MsgCategoryBean.class);
                if (null != jsonBean) {
                    // The response's Data is a wrapper whose own Data field holds the item list,
                    // hence the double call.
                    List<MsgCategoryBean.DataBeanX.DataBean> data = jsonBean.getData().getData();
                    hideLoading();
                    showData(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                //  失败时回退页码，下次加载更多重新请求该页
                if (requestedPage > getStartPage() && pageIndex == requestedPage) {
                    pageIndex = requestedPage - 1;
                }
            }
        });

    }

    @Override
    public void showEmpty() {
        if (stateView != null) {
            stateView.showView(EmptyView.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected boolean isPagingEnabled() {
        // Turns on the base class paging that calls onLoadMore.
        return true;
    }

    @Override
    public int getStartPage() {
        // Pages are numbered from 0; both onFirstLoad and the rollback check use this value.
        return 0;
    }

    CategoryMessageAdapter adapter;

    @Override
    public BaseRecyclerAdapter<MsgCategoryBean.DataBeanX.DataBean> createAdapter() {
        adapter = new CategoryMessageAdapter(context, getDataList());
        adapter.setOnItemClickListener(new OnItemClickListener<MsgCategoryBean.DataBeanX.DataBean>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, MsgCategoryBean.DataBeanX.DataBean bean) {
                // Redraws the list before opening the detail screen; the bean itself is not
                // changed here.
                MessageCategoryActivity.this.adapter.notifyDataSetChanged();
                MessageCategoryDetailActivity.start(context, bean);
            }
        });
        return adapter;
    }

    @Override
    public boolean isRefreshEnabled() {
        // Pull-to-refresh is off for this list.
        return false;
    }

}
