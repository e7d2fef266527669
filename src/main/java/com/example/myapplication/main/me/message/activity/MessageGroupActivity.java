/*
 * Lists message groups and sends a tap either to the trade list or to a category list. Every
 * onResume shows a loading dialog and reloads the groups from the server. The first trade group
 * gets its time and summary from the first cached trade message. If the cache is empty and a token
 * exists, it instead fetches trade messages and uses the first one. Tapping the trade group
 * without a token opens a web login page in place of the list.
 */
package com.example.myapplication.main.me.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.AppContext;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.BaseListActivity;
import com.example.myapplication.base.activity.WebViewActivity;
import com.example.myapplication.bean.MsgGroupBean;
import com.example.myapplication.bean.TradeMessageBean;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.core.listener.OnItemClickListener;
import com.example.myapplication.main.manager.AccountManager;
import com.example.myapplication.main.manager.MessageTagManager;
import com.example.myapplication.main.me.common.adapter.MessageGroupAdapter;
import com.example.myapplication.main.me.common.cache.TradeMessageCache;
import com.torbelor.westmoney.R;

import java.util.List;

public class MessageGroupActivity extends BaseListActivity<MsgGroupBean.DataBean.MessageListBean> {

    /**
     * No extras are passed; the group data comes from the server.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, MessageGroupActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError(int code) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("消息通知");
        configureHeader();
    }

    /**
     * 下拉刷新
     */
    private void configureHeader() {
        // Turns off the pull header of refreshLayout, which comes from the base class.
        refreshLayout.setHeaderEnabled(false);
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_group;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isPagingEnabled() {
        // The groups arrive in one response, so no paging.
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        AppUtils.debounce();
    }

    MessageGroupAdapter adapter;
    /**
     * Filled by loadMessageGroups and patched in place by loadTradeMessageInfo, which indexes it
     * by the trade group's position.
     */
    private List<MsgGroupBean.DataBean.MessageListBean> messageList;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume lets a return from a sub-list show fresh summaries; the notify
        // below only redraws the current data, because the request finishes later.
        loadMessageGroups();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseRecyclerAdapter<MsgGroupBean.DataBean.MessageListBean> createAdapter() {
        adapter = new MessageGroupAdapter(context, getDataList());
        adapter.setOnItemClickListener(new OnItemClickListener<MsgGroupBean.DataBean.MessageListBean>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, MsgGroupBean.DataBean.MessageListBean bean) {
                //  跳转业务消息页面
                if (bean.getMessageType() == MessageTagManager.TYPE_TRADE) {
                    //  如果没有登录，则先登录
                    if (AccountManager.getInstance().getToken() == null) {
                        // A null token means no login, so the web login page opens with a title
                        // and the trade list is not started.
                        WebViewActivity.start(context, "https://broker.example/api/trading/auth", "交易登录");
                        return;
                    }
                    MessageBusinessActivity.start(context, bean);
                } else {
                    // Any non-trade type goes to the generic category list.
                    MessageCategoryActivity.start(context, bean);
                }
            }
        });
        return adapter;
    }

    /**
     * groupIndex is the trade group's position in messageList, as found by loadMessageGroups.
     */
    private void loadTradeMessageInfo(int groupIndex) {
        //  用最新一条交易消息填充该分组的时间和摘要
        MessageTagManager.getInstance().post(new OkRequest(AppContext.getContext()), null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Parsed as in the trade list screen; the first element supplies the group's time,
                // and its body text becomes the group's title.
                List<TradeMessageBean> list = JsonUtils.parseList(result, TradeMessageBean.class);
                if (list != null && list.size() > 0) {
                    TradeMessageBean bean = list.get(0);
                    messageList.get(groupIndex).setBusunessime(bean.getDateTime());
                    messageList.get(groupIndex).setTitle(bean.getMessageBody());
                }
                // setData runs even when the result is empty, redrawing the groups unchanged.
                adapter.setData(messageList);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failure is only logged; the group keeps the values from the server.
                Logger.log("TradeMessage onCodeError: " + msg);
            }

        });

    }

    private void loadMessageGroups() {
        //  先展示加载中
        DialogManagerImpl.show(this, "加载中...");
        //  请求获取分类消息
        MessageTagManager.getInstance().getMessageGroups(url, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The loading dialog is dismissed before parsing, and also in onError, so it is
                // closed on both outcomes.
                DialogManagerImpl.dismissCurrent();
                // An empty body leaves the previously shown groups in place.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        MsgGroupBean beanJson = JsonUtils.parseObject(result, MsgGroupBean.class);
                        if (null != beanJson) {
                            messageList = beanJson.getData().getMessageList();
                            // Stops at the first trade group; any later group of that type keeps
                            // the values from the server.
                            for (int i = 0; i < messageList.size(); i++) {
                                if (messageList.get(i).getMessageType() == MessageTagManager.TYPE_TRADE) {
                                    //  取本地缓存的交易消息
                                    List<TradeMessageBean> list = TradeMessageCache.getAll();
                                    TradeMessageCache.update(list);
                                    // A cache hit fills the summary at once. A miss with a token
                                    // starts an async fetch that patches index i later, and a miss
                                    // without a token leaves the server values.
                                    if (list != null && list.size() > 0) {
                                        TradeMessageBean bean = list.get(0);
                                        messageList.get(i).setBusunessime(bean.getDateTime());
                                        messageList.get(i).setTitle(bean.getMessageBody());
                                    } else {
                                        //  缓存数据为空的话，请求接口重新拉取数据
                                        if (AccountManager.getInstance().getToken() != null) {
                                            loadTradeMessageInfo(i);
                                        }
                                    }
                                    break;
                                }
                            }
                            // Runs before any async trade fetch returns; loadTradeMessageInfo
                            // calls setData again when it finishes.
                            adapter.setData(messageList);
                        }
                    } catch (Exception exception) {
                        // Parse failures and null fields are printed here; the dialog has already
                        // been dismissed.
                        exception.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Closes the loading dialog on failure as well.
                DialogManagerImpl.dismissCurrent();
            }
        });
    }

}
