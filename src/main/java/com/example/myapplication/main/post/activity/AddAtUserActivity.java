/*
 * Lets the user pick one person to mention. By default the list shows the users from
 * UserApi.loadBlockedUsers, and typing in the search box switches it to results from
 * SearchRequest.searchAll. Text changes are debounced through a Handler, so a search fires only
 * after the input has stayed the same for 500 ms, while clearing the box reloads the default list.
 * Both loaders fill the RecyclerActivity data list through clearData and setLoadMoreData, and
 * paging is enabled only for the default list. Tapping a row finishes the activity with the chosen
 * AuthorBean as its result.
 */
package com.example.myapplication.main.post.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.widget.MyEditTextView;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.SearchAllBean;
import com.example.myapplication.bean.SearchAuthorBean;
import com.example.myapplication.main.api.SearchRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.post.adapter.AtUserAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class AddAtUserActivity extends RecyclerActivity<AuthorBean> {

    private MyEditTextView searchInput;
    private TextView followTag;
    private AtUserAdapter adapter;

    private int currentPage = 0;
    private String keyword = "";



    /**
     * Built during field initialization, so it is bound to the looper of the thread creating the
     * activity; afterTextChanged queues what=1 messages on it and onDestroy empties it.
     */
    private Handler searchHandler = new SearchHandler();

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (searchHandler == null) {
                return;
            }
            String searchText = s.toString();
            // Dropping the pending search before queuing a new one is the debounce: typing "a"
            // then "b" within 500 ms removes the "a" message, so only "ab" is searched.
            if (searchHandler.hasMessages(1)) {
                searchHandler.removeMessages(1);
            }
            //发送消息
            if (!TextUtils.isEmpty(searchText)) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = s.toString();
                searchHandler.sendMessageDelayed(message, 500);
            } else {
                // An emptied box skips the delay: clearData drops the search rows and the default
                // list is fetched again at once.
                clearData();
                loadFollowAuthors();
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Removing every queued message keeps a delayed search from running after the activity is
        // destroyed.
        searchHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews() {
        searchInput = findViewById(R.id.et_search_user);
        followTag = findViewById(R.id.tv_follow_tag);
    }

    private void bindListeners() {
        searchInput.addTextChangedListener(searchWatcher);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                CommonUtils.hideKeyboard(context);
                // Returning false leaves the editor action to its default handling once the
                // keyboard is hidden.
                return false;
            }
        });
        // Pull-to-refresh is off, so the list changes only through typing and load-more.
        refreshLayout.setEnableRefresh(false);
    }





    private void loadFollowAuthors() {
        // Load-more is switched back on here because searchUsers turns it off.
        refreshLayout.setEnableLoadMore(true);
        UserApi.getInstance().loadBlockedUsers(context, null, new ApiCallback<List<AuthorBean>>() {
            @Override
            public void onSuccess(List<AuthorBean> response) {
                super.onSuccess(response);
                // The response reaches setLoadMoreData before the null check, and a null list then
                // shows the empty state and hides the tag view.
                setLoadMoreData(response);
                if (response == null) {
                    followTag.setVisibility(View.GONE);
                    showEmpty();
                    CommonUtils.hideKeyboard(context);
                } else {
                    followTag.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int throwable, String msg) {
                super.onFailed(throwable, msg);
                showError();
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_add_at_user;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        setTopBarTitle(getString(R.string.title_post_at_user));
        initViews();
        setLoadSir(recyclerView);
        bindListeners();
    }

    @Override
    protected void onReload() {

    }


    @Override
    protected void loadData() {
        loadFollowAuthors();
    }


    @Override
    public void onRightClick(int buttonPosition) {

    }


    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public int getFirstPageIndex() {
        return 0;
    }

    @Override
    public BaseRecyclerAdapter<AuthorBean> createAdapter() {
        // The adapter shares the base class's data list, so clearData and setLoadMoreData change
        // what it shows; the cast in the click listener assumes each row's data is an AuthorBean.
        adapter = new AtUserAdapter(context, getDataList());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object data) {
                returnResult((AuthorBean) data);
            }
        });
        return adapter;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // An empty box loads the default list, while text already in the box is searched at once
        // without the 500 ms delay.
        if (TextUtils.isEmpty(searchInput.getText().toString())) {
            loadFollowAuthors();
        } else {
            searchUsers(searchInput.getText().toString());
        }
    }


    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, AddAtUserActivity.class);
            // A caller's onActivityResult must match request code 10001; the picked author comes
            // back from returnResult.
            activity.startActivityForResult(intent, 10001);
        }
    }


    private void returnResult(AuthorBean author) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the chosen author under "result_key_at", paired with result code 10002
        // rather than RESULT_OK.
        bundle.putSerializable("result_key_at", author);
        intent.putExtras(bundle);
        setResult(10002, intent);
        finish();
    }


    private class SearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String searchText = searchInput.getText().toString();
                // A message is acted on only if its text still equals the box content, so a search
                // queued for older text is dropped.
                if (msg.obj.toString().equals(searchText)) {
                    searchUsers(searchText);
                }
                Logger.debug("SearchHandler  searchText: " + msg.obj.toString());
            }

        }
    }

    private void showSearchResults(List<SearchAuthorBean> result, String keyword) {
        List<AuthorBean> authorList = new ArrayList<>();
        // Each search hit is copied into an AuthorBean so the same adapter can show it, and its
        // single identities string becomes a one-item list.
        for (SearchAuthorBean author : result) {
            AuthorBean authorBean = new AuthorBean();
            authorBean.setUserId(author.getId());
            authorBean.setAccountId(author.getAccount());
            authorBean.setNickName(author.getNickname());
            authorBean.setPortrait(author.getAvatar());
            List<String> identities = new ArrayList<>();
            identities.add(author.getIdentities());
            authorBean.setIdentities(identities);
            authorList.add(authorBean);
        }
        // The adapter gets the keyword this search ran with, not the keyword field.
        adapter.setKeyword(keyword);
        setLoadMoreData(authorList);
        showSuccess();
        adapter.notifyDataSetChanged();
    }

    private void searchUsers(String keyword) {
        // Clearing first makes results replace the current rows instead of being appended, and
        // load-more stays off because no further pages are requested here.
        clearData();
        refreshLayout.setEnableLoadMore(false);
        SearchRequest.getInstance().searchAll(new OkRequest(context), new HttpParams(), keyword, new ApiCallback<SearchAllBean>() {
            @Override
            public void onSuccess(SearchAllBean response) {
                super.onSuccess(response);
                // A null response changes nothing on screen, and an empty or missing user list
                // shows the empty state.
                if (response != null) {
                    List<SearchAuthorBean> data = response.getUser();
                    followTag.setVisibility(View.GONE);
                    if (data == null || data.size() == 0) {
                        showEmpty();
                        CommonUtils.hideKeyboard(context);
                    } else {
                        showSearchResults(data, keyword);
                    }
                }
            }

            @Override
            public void onFailed(int throwable, String msg) {
                super.onFailed(throwable, msg);
                showError();
            }
        });
    }
}
