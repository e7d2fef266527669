/*
 * Shows the report reasons for one target and passes that target on in a ReasonsBean. start builds
 * the bean from the author, target id, type and subType and puts it in the intent, and
 * handleExtras reads it back. initViewState then sets the title, attaches the adapter with the
 * bean and finally loads the reason categories from the server into that adapter.
 */
package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.ReasonsBean;
import com.example.myapplication.bean.ReportReasonBean;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.me.adapter.ReportCategoryAdapter;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告列表页面
 */
public class ReportListActivity extends TopBarActivity {

    /**
     * Report target built by start; it stays null if the extra is missing, and the adapter then
     * receives null.
     */
    private ReasonsBean reasonsBean;
    private List<ReportReasonBean> reasons = new ArrayList<>();
    private RecyclerView recyclerView;
    private ReportCategoryAdapter adapter;

    /**
     * Overload for targets without a subtype, which passes an empty string.
     */
    public static void start(Activity activity, AuthorBean authorBean, String targetId, String type) {
        start(activity, authorBean, targetId, type, "");
    }

    public static void start(Activity activity, AuthorBean authorBean, String targetId, String type, String subType) {
        if (activity != null) {
            ReasonsBean bean = new ReasonsBean();
            bean.setAuthorBean(authorBean);
            bean.setTargetId(targetId);
            bean.setType(type);
            bean.setSubType(subType);
            Intent intent = new Intent(activity, ReportListActivity.class);
            // Uses the same "ReasonsBean" key that handleExtras reads and that
            // ReportDetailActivity also expects.
            intent.putExtra("ReasonsBean", bean);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        if (bundle != null) {
            reasonsBean = (ReasonsBean) bundle.getSerializable("ReasonsBean");
        }
    }

    @Override
    public void onRightClick(int position) {
        // do nothing
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_list);
        initViews();
        setupReason();
        loadReasons();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.reason_recyclerview);
    }

    private void setupReason() {
        // Same title rule as the detail page: "user" shows the account id, "comment" a fixed title
        // and any other type the resource title; no title is set without an author.
        if (reasonsBean != null && reasonsBean.getAuthorBean() != null) {
            String title;
            if ("user".equals(reasonsBean.getType())) {
                title = getString(R.string.report_title, reasonsBean.getAuthorBean().getAccountId());
            } else if ("comment".equals(reasonsBean.getType())) {
                title = getString(R.string.report_comment_title);
            } else {
                // reporting a resource problem
                title = getString(R.string.report_resource_title);
            }
            setTopBarTitle(title);
        }
        // The adapter starts with the empty reasons list, and setCategories supplies the data
        // later.
        adapter = new ReportCategoryAdapter(context, reasons);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Passes the report target to the adapter so a chosen reason can carry it forward.
        adapter.setSelectedReason(reasonsBean);
    }

    private void loadReasons() {
        // 加载原因
        UserApi.getInstance().loadUserGroups(context, new ApiCallback<List<ReportReasonBean>>() {

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(List<ReportReasonBean> data) {
                super.onSuccess(data);
                // Null or empty results leave the list empty; failures run only the default
                // callback handling.
                if (data != null && data.size() != 0) {
                    adapter.setCategories(data);
                }
            }
        });
    }
}
