/*
 * Bottom-sheet dialog that shows one stock's name and code with a list of the user's stock groups,
 * lets the user create a group, and saves which groups include the stock. newInstance stores the
 * StockBean in the arguments, and onCreate reads it back. onCreateView positions the window, binds
 * the views, creates the shared OkRequest tag and starts loadGroups. Adding a group and saving
 * both go through OptionalStockManager with that tag, and on success they refresh the list and
 * post sticky EventBus events; a successful save also closes the dialog.
 */
package com.example.myapplication.main.myoptional.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.ToastUtils;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.StockGroupingBean;
import com.example.myapplication.bean.eventbus.EventAddStockGroupBean;
import com.example.myapplication.bean.eventbus.EventStockManagerNoDataBean;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.dialog.DialogTwoBtnInput;
import com.example.myapplication.main.manager.OptionalStockManager;
import com.example.myapplication.main.optional.adapter.StockGroupAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGroupingDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Filled lazily by getCachedWindow and getCachedDialog, so the setup in onCreateView and
     * onActivityCreated reuses one lookup.
     */
    private Window window;
    private Dialog dialog;
    /**
     * Passed to every OptionalStockManager call; it is created in onCreateView, so no request may
     * be made before that.
     */
    private OkRequest requestTag;
    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView addGroupButton;
    private RecyclerView groupRecyclerView;
    StockGroupAdapter groupAdapter;

    /**
     * Set only from the arguments in onCreate; initViews and loadGroups dereference it, so the
     * dialog must be built through newInstance.
     */
    StockBean stockBean;

    public static MyGroupingDialog newInstance(StockBean stockBean) {
        MyGroupingDialog dialog = new MyGroupingDialog();
        Bundle args = new Bundle();
        args.putSerializable("stock_bean", stockBean);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Fetches the groups for this stock's code. A null or empty result leaves the adapter's
     * current list untouched, and errors only reach the base callback.
     */
    private void loadGroups() {
        OptionalStockManager.getInstance().getStockGroups(requestTag, null, stockBean.getStockCode(), new ApiCallback<List<StockGroupingBean>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onSuccess(List<StockGroupingBean> stockGroupingBeans) {
                super.onSuccess(stockGroupingBeans);
                if (stockGroupingBeans != null && stockGroupingBeans.size() > 0) {
                    groupAdapter.setData(stockGroupingBeans);
                }
            }
        });
    }

    /**
     * Caches the first non-null getDialog result; while the dialog does not exist yet, the field
     * stays null and the next call asks again.
     */
    private Dialog getCachedDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    private Window getCachedWindow() {
        if (window == null) {
            window = getCachedDialog().getWindow();
        }
        return window;
    }

    private void initViews() {
        stockNameView.setText(stockBean.getStockName());
        stockCodeView.setText(stockBean.getStockCode());

        groupRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        groupAdapter = new StockGroupAdapter(getContext(), null);
        groupRecyclerView.setAdapter(groupAdapter);
    }

    /**
     * The local dialog here is the text-input dialog, not the cached field. It is shown on the
     * child fragment manager, so it belongs to this fragment.
     */
    private void showAddGroupInput() {
        DialogTwoBtnInput dialog = DialogTwoBtnInput.newInstanceForMatch("新建分组", true);
        dialog.setListener(new DialogTwoBtnInput.InputCallback() {
            @Override
            public void onInputConfirmed(String text) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // putOpt skips a null value, so a null text would send an object without
                    // groupName.
                    jsonObject.putOpt("groupName", text);

                    OptionalStockManager.getInstance().addGroup(requestTag, jsonObject, new ApiCallback<String>() {
                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            ToastUtils.show(msg);
                        }

                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            // Reloads the list so the new group appears, and posts the event
                            // sticky so a subscriber that registers later still receives the
                            // latest one; a failure only shows the server message.
                            loadGroups();
                            EventBus.getDefault().postSticky(new EventAddStockGroupBean());
                            ToastUtils.show("新建分组成功");
                        }
                    });

                } catch (Exception e) {
                    // If building the JSON throws, the trace is printed and no request is sent.
                    e.printStackTrace();
                }
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Sends the included flag of every row in the adapter. For example, groups A and B with only A
     * ticked give
     * {"groupList":[{"groupId":A,"isIncluded":true},{"groupId":B,"isIncluded":false}],"stockId":<stock
     * code>}. The stock is identified by its code, not its name.
     */
    private void saveGroupings() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            List<StockGroupingBean> groupingBeans = groupAdapter.getData();
            for (int i = 0; i < groupingBeans.size(); i++) {
                JSONObject member = new JSONObject();
                member.put("groupId", groupingBeans.get(i).getGroupId());
                member.put("isIncluded", groupingBeans.get(i).isIsIncluded());
                jsonArray.put(member);
            }
            jsonObject.put("groupList", jsonArray);
            jsonObject.put("stockId", stockBean.getStockCode());
            OptionalStockManager.getInstance().updateStockGroups(requestTag, jsonObject, new ApiCallback<List<StockGroupingBean>>() {
                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                }

                @Override
                public void onSuccess(List<StockGroupingBean> stockGroupingBeans) {
                    super.onSuccess(stockGroupingBeans);
                    // Replaces the list with the server's reply when it is non-empty, then
                    // confirms, notifies listeners through a sticky event and closes the sheet; on
                    // error the sheet stays open.
                    if (stockGroupingBeans != null && stockGroupingBeans.size() > 0) {
                        groupAdapter.setData(stockGroupingBeans);
                    }

                    ToastUtils.showWithActivity(getActivity(), "操作成功");
                    EventBus.getDefault().postSticky(new EventStockManagerNoDataBean());
                    getDialog().dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature must come before super.onActivityCreated, because the parent attaches the
        // content view to the dialog there and Android rejects feature requests once content is
        // set.
        getCachedWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);

        // A transparent background and a full-width, wrap-height layout let the inflated layout's
        // own shape define the visible sheet.
        getCachedWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getCachedWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // tvLeft closes without saving; tvRight sends the current selections; tvAddGroup asks for
        // a new group name.
        switch (v.getId()) {
            case R.id.tvAddGroup:
                showAddGroupInput();
                break;
            case R.id.tvLeft:
                dismiss();
                break;
            case R.id.tvRight:
                saveGroupings();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stockBean = (StockBean) getArguments().getSerializable("stock_bean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Dialog dialog = getCachedDialog();
        final Window window = getCachedWindow();
        // The dialog already exists when onCreateView runs, so its window can be given the slide
        // animation style and bottom gravity here.
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.dialogTranslateWindowAnim;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        View view = inflater.inflate(R.layout.dialog_gourping_edit, container, false);
        stockNameView = view.findViewById(R.id.tvStockName);
        stockCodeView = view.findViewById(R.id.tvStockCode);
        leftButton = view.findViewById(R.id.tvLeft);
        rightButton = view.findViewById(R.id.tvRight);
        addGroupButton = view.findViewById(R.id.tvAddGroup);
        groupRecyclerView = view.findViewById(R.id.rvGroup);

        leftButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        rightButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        addGroupButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));

        // Created before loadGroups, which is the first call that needs it.
        requestTag = new OkRequest(getContext());

        initViews();
        loadGroups();
        return view;
    }

    /**
     * After the parent's onStart, clears the background of the bottom sheet container view so only
     * the inflated layout's background shows.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((View) getDialog().getWindow().findViewById(R.id.design_bottom_sheet)).setBackgroundResource(android.R.color.transparent);
    }
}
