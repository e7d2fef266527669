/*
 * Shows the trade message list as one unpaged page. The list comes from MessageTagManager, and
 * when the server returns nothing it falls back to TradeMessageCache. Both initView and
 * onFirstLoad call loadMessages, and a non-empty server list is written to the cache before it is
 * displayed. Tapping an item marks it read in the cache and on the bean, then opens
 * MessageDetailActivity for a result. When that screen returns RESULT_OK with request code 10001,
 * onActivityResult redraws the list and recomputes the cache's unread flag.
 */
package com.example.myapplication.main.me.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.AppContext;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.BaseListActivity;
import com.example.myapplication.bean.MsgGroupBean;
import com.example.myapplication.bean.TradeMessageBean;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.core.listener.OnItemClickListener;
import com.example.myapplication.main.manager.MessageTagManager;
import com.example.myapplication.main.me.common.adapter.BusinessMessageAdapter;
import com.example.myapplication.main.me.common.cache.TradeMessageCache;
import com.example.myapplication.main.me.common.callback.EmptyView;
import com.torbelor.westmoney.R;

import java.util.List;

public class MessageBusinessActivity extends BaseListActivity<TradeMessageBean> {

    /**
     * Stores the group under "msg_group", the key initData reads back; a null activity makes this
     * a no-op.
     */
    public static void start(Activity activity, MsgGroupBean.DataBean.MessageListBean group) {
        if (activity != null) {
            Intent intent = new Intent(activity, MessageBusinessActivity.class);
            intent.putExtra("msg_group", group);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError(int code) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Cast to the same bean type that start() stored under "msg_group".
        MsgGroupBean.DataBean.MessageListBean group = (MsgGroupBean.DataBean.MessageListBean) savedInstanceState
                .getSerializable("msg_group");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("消息通知");
        setLoadSir(loadSir);
        loadMessages();
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onFirstLoad() {
        super.onFirstLoad();
        // Resets to the base start page before loading; paging is off here, so nothing else in
        // this class moves it.
        pageIndex = getStartPage();
        //  加载数据
        loadMessages();
    }

    /**
     * 获取列表
     */
    private void loadMessages() {
        //  接口无数据时回退到本地缓存
        MessageTagManager.getInstance().post(new OkRequest(AppContext.getContext()), null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Parses the body as a JSON array of TradeMessageBean; the cache is read up front
                // so the fallback branch needs no second lookup.
                List<TradeMessageBean> list = JsonUtils.parseList(result, TradeMessageBean.class);
                List<TradeMessageBean> cachedList = TradeMessageCache.getAll();
                // Three outcomes: a non-empty fresh list wins, otherwise a non-empty cached list
                // is shown, otherwise the empty state; a null parse result counts as empty.
                if (list != null && list.size() > 0) {
                    hideLoading();
                    // The fresh list goes through save and then update before showData, so later
                    // visits here and the group screen can read it from the cache.
                    TradeMessageCache.save(list);
                    TradeMessageCache.update(list);
                    showData(list);
                } else if (cachedList != null && cachedList.size() > 0) {
                    hideLoading();
                    showData(cachedList);
                } else {
                    // Both sources are empty, so EmptyView is shown through the override below.
                    showEmpty();
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failed request is only logged; the screen is not switched to the empty state
                // here.
                Logger.log("TradeMessage onCodeError: " + msg);
            }

        });
    }

    @Override
    public void showEmpty() {
        // Guarded because stateView can be null, in which case nothing is shown.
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
        // The whole list arrives in one response, so the base class loads no further pages.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code MessageDetailActivity.start passes, and that screen sets
        // RESULT_OK from both its right button and the back key.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            if (adapter != null) {
                // The redraw picks up the isRead flag that was set on the bean at tap time.
                adapter.notifyDataSetChanged();
            }
            List<TradeMessageBean> list = TradeMessageCache.getAll();
            // Scans the cache in order: the first unread bean sets hasUnread to true and returns,
            // and each read bean before it sets it to false. For example, [read, unread, read]
            // gives false and then true, and the scan stops. An empty list leaves the flag
            // unchanged.
            for (int i = 0; i < list.size(); i++) {
                TradeMessageBean bean = list.get(i);
                Logger.log("TradeMessageBean i: " + i + "--IsRead: " + bean.getIsRead() + "----size: " + list.size());
                if (!bean.getIsRead()) {
                    TradeMessageCache.setHasUnread(true);
                    return;
                } else {
                    TradeMessageCache.setHasUnread(false);
                }
            }
        }
    }

    /**
     * Kept so onActivityResult can redraw the list; it is assigned in createAdapter.
     */
    BusinessMessageAdapter adapter;

    @Override
    public BaseRecyclerAdapter<TradeMessageBean> createAdapter() {
        adapter = new BusinessMessageAdapter(context, getDataList());
        adapter.setOnItemClickListener(new OnItemClickListener<TradeMessageBean>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, TradeMessageBean bean) {
                // Marks by list position, so this relies on the cache holding items in the
                // displayed order; the bean is flagged as well so the list shows it read on
                // return.
                TradeMessageCache.markRead(position);
                bean.setIsRead(true);
                Logger.log("setBusinessReadState OrderId: " + bean.getOrderId() + "----position: " + position);
                MessageDetailActivity.start(context, bean);
            }
        });
        return adapter;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs the debounce helper after the base click handling.
        AppUtils.debounce();
    }

}
