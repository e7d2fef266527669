/*
 * Bottom-sheet dialog that lets the user choose which stock groups hold one stock, and create new
 * groups. newInstance stores the StockBean in the arguments and onCreate reads it back.
 * onCreateView styles the window, wires the cancel, confirm and add-group views, and creates the
 * request tag before binding the stock name and code and fetching the stock's groups into the
 * adapter. Confirm sends each group's id and inclusion flag, shows the server's returned list,
 * posts an EventBus event and closes. Add opens an InputDialog whose text creates a group, after
 * which the list is reloaded.
 */
package com.example.myapplication.main.myoptional.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CustomToastUtils;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.StockGroupingBean;
import com.example.myapplication.bean.eventbus.EventAddStockGroupBean;
import com.example.myapplication.bean.eventbus.EventStockManagerNoDataBean;
import com.example.myapplication.dialog.InputDialog;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.myoptional.adapter.GroupingAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分组编辑弹窗
 */
public class GroupingEditDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView cancelView;
    private TextView confirmView;
    private TextView addGroupView;
    private RecyclerView groupRecyclerView;
    /**
     * Holds the group rows shown and toggled; saveGroups reads their current state back from it.
     */
    GroupingAdapter groupAdapter;
    /**
     * Created in onCreateView before loadGroups, and passed to every request this dialog makes.
     */
    private OkRequest requestTag;
    StockBean stockBean;

    /**
     * The "stock_bean" key must match the lookup in onCreate.
     */
    public static GroupingEditDialog newInstance(StockBean stockBean) {
        GroupingEditDialog dialog = new GroupingEditDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("stock_bean", stockBean);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void bindViews() {

        stockNameView.setText(stockBean.getStockName());
        stockCodeView.setText(stockBean.getStockCode());

        groupRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no groups; loadGroups fills it once the server answers.
        groupAdapter = new GroupingAdapter(getContext(), null);
        groupRecyclerView.setAdapter(groupAdapter);

    }

    private void loadGroups() {
        StockGroupRequest.getInstance().loadStocksByCode(requestTag, null, stockBean.getStockCode(), new ApiCallback<List<StockGroupingBean>>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }

            @Override
            public void onSuccess(List<StockGroupingBean> data) {
                super.onSuccess(data);
                // A null or empty reply leaves the current list as it is instead of clearing it.
                if (data != null && data.size() > 0) {
                    groupAdapter.setGroups(data);
                }
            }
        });
    }

    private void showAddGroupDialog() {
        InputDialog dialog = InputDialog.newInstance(getString(R.string.m_optional_new_add), true);
        dialog.setListener(new InputDialog.OnInputConfirmListener() {

            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick(String inputStr) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The new group's request body carries only its name, taken from the input
                    // text.
                    jsonObject.putOpt("groupName", inputStr);

                    StockGroupRequest.getInstance().postStockOrder(requestTag, jsonObject, new ApiCallback<String>() {
                        @Override
                        public void onFailed(int code, String message) {
                            super.onFailed(code, message);
                            CustomToastUtils.showAppToast(message);
                        }

                        @Override
                        public void onSuccess(String data) {
                            super.onSuccess(data);
                            // The groups are fetched again so the new one shows here, and
                            // EventAddStockGroupBean tells other subscribers that a group was
                            // added.
                            loadGroups();
                            EventBus.getDefault().post(new EventAddStockGroupBean());
                            CustomToastUtils.showAppToast(getString(R.string.m_optional_new_add_success));
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show(getChildFragmentManager(), "dialog");
    }

    private void saveGroups() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            List<StockGroupingBean> beans = groupAdapter.getGroups();
            // Every row is sent, checked or not, so the server gets the full inclusion state of
            // each group for this stock.
            for (int i = 0; i < beans.size(); i++) {
                JSONObject temp = new JSONObject();
                temp.put("groupId", beans.get(i).getGroupId());
                temp.put("isIncluded", beans.get(i).isIsIncluded());
                jsonArray.put(temp);
            }
            jsonObject.put("groupList", jsonArray);
            // stockId carries the stock code, the same value loadGroups queries by.
            jsonObject.put("stockId", stockBean.getStockCode());

            StockGroupRequest.getInstance().deleteStockGroupItems(requestTag, jsonObject, new ApiCallback<List<StockGroupingBean>>() {
                @Override
                public void onFailed(int code, String message) {
                    super.onFailed(code, message);
                }

                @Override
                public void onSuccess(List<StockGroupingBean> list) {
                    super.onSuccess(list);
                    // As in loadGroups, a null or empty list keeps the rows already shown.
                    if (list != null && list.size() > 0) {
                        groupAdapter.setGroups(list);
                    }

                    CustomToastUtils.showShortToast(getActivity(), getString(R.string.m_optional_operation_success));
                    // The event is posted before the dialog is dismissed, so subscribers are told
                    // even though the sheet closes right after.
                    EventBus.getDefault().post(new EventStockManagerNoDataBean());
                    getDialog().dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Dialog dialog;
    private Window window;

    /**
     * The dialog is cached on the first call; onCreateView calls this before anything else reads
     * the field.
     */
    private Dialog resolveDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    /**
     * Built on resolveDialog, so the Window is taken from the same cached Dialog and looked up
     * only once.
     */
    private Window resolveWindow() {
        if (window == null) {
            Dialog dialog = resolveDialog();
            window = dialog.getWindow();
        }
        return window;
    }


    @Override
    public void onActivityCreated(Bundle arg) {
        super.onActivityCreated(arg);
        Window window = resolveWindow();
        // A transparent window background with full width and wrap-content height lets the
        // inflated layout define the sheet's visible shape.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes without saving. Confirm closes only after saveGroups gets a successful
        // reply; on failure the sheet stays open.
        switch (v.getId()) {
            case R.id.tvLeft:
                this.dismiss();
                break;
            case R.id.tvRight:
                saveGroups();
                break;
            case R.id.tvAddGroup:
                showAddGroupDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stockBean = (StockBean) getArguments().getSerializable("stock_bean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = resolveDialog();
        Window window = resolveWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The slide animation and bottom gravity are applied to the window before the content view
        // is inflated.
        layoutParams.windowAnimations = R.style.dialogTranslateWindowAnim;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View view = inflater.inflate(R.layout.dialog_gourping_edit, container, false);
        stockNameView = view.findViewById(R.id.tvStockName);
        stockCodeView = view.findViewById(R.id.tvStockCode);
        cancelView = view.findViewById(R.id.tvLeft);
        confirmView = view.findViewById(R.id.tvRight);
        addGroupView = view.findViewById(R.id.tvAddGroup);
        groupRecyclerView = view.findViewById(R.id.rvGroup);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        addGroupView.setOnClickListener(this);

        // The request tag must exist before loadGroups runs two lines below.
        requestTag = new OkRequest(getContext());
        bindViews();
        loadGroups();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // design_bottom_sheet is the container view supplied by the Material bottom-sheet dialog;
        // its default background would otherwise cover the transparent window set earlier.
        View bottomSheet = getDialog().getWindow().findViewById(R.id.design_bottom_sheet);
        //setup the transparent background
        bottomSheet.setBackgroundResource(android.R.color.transparent);
    }
}
