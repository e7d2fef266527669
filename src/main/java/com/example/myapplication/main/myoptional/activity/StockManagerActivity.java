/*
 * Edits the stocks of one group: it loads the group's stock codes, filters them by market for the
 * built-in market groups, and fetches their details. Rows are shown in the order of the codes.
 * Multi-select delete, pin to top, drag reordering and saving the order are supported.
 * handleExtras must run before initViewState, because both initViewState and the requests rely on
 * stockGroup, groupId and apiGroupId. Data flows through loadData, fetchStockCodes, loadStocks and
 * orderStocks into StockAdapter. Deletion and order saving send the apiGroupId to the server, and
 * a confirmed delete also posts EventStockManagerNoDataBean.
 */
package com.example.myapplication.main.myoptional.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.loadsir.EmptyCallback;
import com.example.myapplication.base.activity.BaseLoadSirActivity;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.StockGroupBean;
import com.example.myapplication.bean.eventbus.EventStockManagerNoDataBean;
import com.example.myapplication.dialog.TwoBtnTitleContentDialog;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.myoptional.adapter.StockAdapter;
import com.example.myapplication.main.myoptional.touch.ItemTouchCallback;
import com.example.myapplication.base.decoration.DividerItemDecoration;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import de.greenrobot.event.EventBus;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockManagerActivity extends BaseLoadSirActivity {


    private String title = "";
    private StockGroupBean stockGroup;
    /**
     * Request group id: 0 when the group's id is in StockGroupRequest.buildGroupIds(), otherwise
     * the group's own id. groupId keeps the real id for market filtering. For example, if
     * buildGroupIds() contains -3, the HK group queries with 0 and then filters for HK codes.
     */
    private int apiGroupId = 0;
    private int groupId = 0;

    /**
     * The group bean is passed as a Serializable extra, which handleExtras casts back.
     */
    public static void launch(Activity activity, String title, StockGroupBean stockGroup) {
        if (activity != null) {
            Intent intent = new Intent(activity, StockManagerActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("stock_groupBean", stockGroup);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void handleExtras(Bundle extras) {
        title = extras.getString("title");
        stockGroup = (StockGroupBean) extras.getSerializable("stock_groupBean");
        // The group extra is required: without it stockGroup is null and getId() throws here.
        groupId = stockGroup.getId();
        apiGroupId = StockGroupRequest.getInstance().buildGroupIds().contains(groupId) ? 0 : (stockGroup.getId());

    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_optional_stock_manager);
        setTopBarTitle(title);
        // the built-in US (-2), HK (-3) and SH/SZ (-4) groups get no save button
        if (stockGroup.getId() != -2 && stockGroup.getId() != -3 && stockGroup.getId() != -4) {
            int height = DeviceUtils.dpToPx(26);
            int width = DeviceUtils.dpToPx(StockConfig.isChineseLocale() ? 60 : 50);
            setTopBarStyle(getString(R.string.comment_submit_true), width, height, R.drawable.shape_circle_corner_white, R.color.tab_select_color_1);
        }
        initViews();
        // Must come after initViews, which is where stockList is assigned.
        setLoadSir(stockList);
    }

    @Override
    protected void loadData() {
        fetchStockCodes();
    }

    private RecyclerView stockList;

    private StockAdapter stockAdapter;
    private LinearLayout selectAllLayout;
    private ImageView selectAllIcon;
    private TextView deleteButton;

    /**
     * A null or empty code list returns without a request, leaving the load state as it was.
     */
    private void loadStocks(List<String> codes) {
        if (codes != null && codes.size() != 0) {
            try {
                JSONObject map = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < codes.size(); i++) {
                    jsonArray.put(codes.get(i));
                }
                // All codes go in one "info" array, so one request returns the details for the
                // whole group.
                map.put("info", jsonArray);
                StockRequest.getInstance().postJson(new OkRequest(context), map, new ApiCallback<List<StockBean>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        showEmpty();
                    }

                    @Override
                    public void onSuccess(List<StockBean> data) {
                        super.onSuccess(data);
                        // A null list shows the empty view. An empty list shows success but leaves
                        // the adapter's rows untouched.
                        if (data == null) {
                            showEmpty();
                            return;
                        }
                        showSuccess();
                        if (data != null && data.size() > 0) {
                            orderStocks(data, codes);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The response order is not trusted. Each code is mapped to its index in the response, then
     * the ids are walked in request order. For ids [A, B, C] and a response [C, A], the map is
     * C→0, A→1 and the result is [A, C]: codes missing from the response are dropped. If a code
     * appears twice in the response, its later index wins. Each kept stock is unselected so the
     * adapter starts with no selection.
     */
    private void orderStocks(List<StockBean> stocks, List<String> ids) {
        HashMap<String, Integer> stockMap = new HashMap<>();
        for (int i = 0; i < stocks.size(); i++) {
            stockMap.put(stocks.get(i).getStockCode(), i);
        }

        List<StockBean> result = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            Integer idx = stockMap.get(ids.get(i));
            if (idx != null && idx >= 0) {
                StockBean stock = stocks.get(idx);
                stock.setSel(false);
                result.add(stock);
            }
        }
        stockAdapter.setStocks(result);
    }

    private void setDeleteEnabled(boolean enabled) {
        if (!enabled) {
            // The delete button is dimmed to half opacity and disabled while nothing is selected.
            deleteButton.setAlpha(0.5f);
            deleteButton.setEnabled(false);
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks rejected by AppUtils.isClickAllowed are dropped, but only after super.onClick has
        // already seen them.
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.llOptionalAll) {
            toggleSelectAll();
        } else if (viewId == R.id.tvDelOption) {
            showDeleteDialog();
        }
    }

    private void initViews() {
        selectAllLayout = findViewById(R.id.llOptionalAll);
        selectAllIcon = findViewById(R.id.ivOptionTag);
        deleteButton = findViewById(R.id.tvDelOption);
        stockList = findViewById(R.id.rvOptionalStock);
        selectAllLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        initAdapter();
        // Delete starts disabled, since nothing is selected before any rows load.
        setDeleteEnabled(false);

    }

    private void initAdapter() {
        stockList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        divider.setDividerColor(R.color.gray_fafafa, divider.dpToPx(1), 15f, 0f);
        stockList.addItemDecoration(divider);
        ItemTouchCallback callback = null;
        // The built-in market groups (-2, -3, -4) build the adapter and touch callback with a true
        // flag, where other groups pass false.
        if (stockGroup.getId() == -3 || stockGroup.getId() == -4 || stockGroup.getId() == -2) {
            stockAdapter = new StockAdapter(context, null, true, 0);
            callback = new ItemTouchCallback(stockAdapter, false, true, 0);
        } else {
            stockAdapter = new StockAdapter(context, null, false, 0);
            callback = new ItemTouchCallback(stockAdapter, false, false, 0);
        }
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(stockList);
        stockAdapter.setListener(new StockAdapter.StockEventListener() {
            @Override
            public void onItemClick(View v, StockBean data, int position) {
                if (v.getId() == R.id.ivGoTop) {
                    stockAdapter.moveToTop(position);
                } else if (v.getId() == R.id.llSel) {
                    // The selection itself is handled inside the adapter. This only refreshes the
                    // select-all icon and the delete button.
                    updateSelectAllState();
                }
            }

            @Override
            public boolean onItemTouch(View v, MotionEvent event, StockAdapter.StockViewHolder holder) {
                // Any touch reported by the adapter starts a drag of that row. Returning false
                // reports the touch as not consumed.
                helper.startDrag(holder);
                return false;
            }
        });
        stockList.setAdapter(stockAdapter);
    }

    private void toggleSelectAll() {
        if (stockAdapter != null && stockAdapter.getStocks() != null) {
            // This acts as a toggle: it clears everything when all rows are selected, and selects
            // everything otherwise. With 3 of 5 selected it calls selectAll(true). With an empty
            // list, 0 equals 0, so it calls selectAll(false).
            stockAdapter.selectAll(!(stockAdapter.getSelectedCount() == stockAdapter.getStocks().size()));
            updateSelectAllState();
        }
    }

    /**
     * There are three cases. With none selected, the icon is unchecked and delete is disabled.
     * With all selected, the icon is checked and delete is enabled. With some selected, the icon
     * is unchecked and delete is enabled. An empty list falls into the first case.
     */
    private void updateSelectAllState() {
        if (stockAdapter != null && stockAdapter.getStocks() != null) {
            if (stockAdapter.getSelectedCount() == 0) {
                selectAllIcon.setImageResource(R.drawable.icon_stock_un_red_all);
                setDeleteEnabled(false);
            } else if (stockAdapter.getSelectedCount() == stockAdapter.getStocks().size()) {
                setDeleteEnabled(true);
                selectAllIcon.setImageResource(R.drawable.icon_stock_sel_red);
            } else {
                selectAllIcon.setImageResource(R.drawable.icon_stock_un_red_all);
                setDeleteEnabled(true);
            }
        }
    }

    private void fetchStockCodes() {
        // The request uses apiGroupId, while the filtering below switches on the real groupId.
        StockGroupRequest.getInstance().loadStocksByGroup(requestContext, (HttpParams) null, apiGroupId, new ApiCallback<List<String>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(List<String> list) {
                super.onSuccess(list);
                // Closes any progress dialog still showing before the codes are processed.
                DialogManagerImpl.dismissCurrent();
                if (list == null) {
                    showEmpty();
                    return;
                }
                //过滤, 根据分组
                List<String> stockList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (groupId == -3) {
                        // lastIndexOf(...) > 0 keeps codes that contain the market letters
                        // anywhere after the first character, ignoring case. For example,
                        // "00700.hk" becomes "00700.HK", where "HK" is at 6, so the code is kept.
                        // A code whose only "HK" is at index 0 is dropped.
                        if (list.get(i).toUpperCase().lastIndexOf("HK") > 0) {
                            stockList.add(list.get(i));
                        }
                    } else if (groupId == -2) {
                        if (list.get(i).toUpperCase().lastIndexOf("US") > 0) {
                            stockList.add(list.get(i));
                        }
                    } else if (groupId == -4) {
                        // The SH/SZ group keeps a code if either marker appears after its first
                        // character.
                        if (list.get(i).toUpperCase().lastIndexOf("SH") > 0 || list.get(i).toUpperCase().lastIndexOf("SZ") > 0) {
                            stockList.add(list.get(i));
                        }
                    } else {
                        // Groups other than -2, -3 and -4 keep every code unfiltered.
                        stockList.add(list.get(i));
                    }

                }
                loadStocks(stockList);
            }
        });
    }

    private void showDeleteDialog() {
        // The count is read when the dialog opens and is placed between the two message strings.
        int count = stockAdapter.getSelectedCount();
        TwoBtnTitleContentDialog dialog = TwoBtnTitleContentDialog.newInstance(getString(R.string.optional_del_1) + count + getString(R.string.optional_del_2), getString(R.string.me_is_logout_register_false), getString(R.string.me_is_logout_register_true));
        dialog.setListener(new TwoBtnTitleContentDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                try {
                    //确定，执行删除操作
                    DialogManagerImpl.create(context).setMessage(getString(R.string.app_loading)).show();
                    JSONObject map = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    // Only the codes of the selected stocks are sent. The adapter rows are removed
                    // after the server confirms.
                    for (int i = 0; i < stockAdapter.getSelectedStocks().size(); i++) {
                        jsonArray.put(stockAdapter.getSelectedStocks().get(i).getStockCode());
                    }
                    map.put("stockList", jsonArray);
                    StockGroupRequest.getInstance().deleteStockGroupAfterLogin(requestContext, map, apiGroupId, new ApiCallback<String>() {
                        @Override
                        public void onFailed(int code, String msg) {
                            super.onFailed(code, msg);
                            DialogManagerImpl.dismissCurrent();
                        }

                        @Override
                        public void onSuccess(String full) {
                            super.onSuccess(full);
                            DialogManagerImpl.dismissCurrent();
                            stockAdapter.deleteSelected();
                            updateSelectAllState();
                            // When the last row is gone, the empty view replaces the list.
                            // loadService belongs to the base activity and is null-checked here.
                            if (stockAdapter.getItemCount() == 0 && loadService != null) {
                                loadService.showCallback(EmptyCallback.class);
                            }
                            // The event is posted after every successful delete, whether or not
                            // rows remain.
                            EventBus.getDefault().post(new EventStockManagerNoDataBean());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Unlike group saving, every stock code is sent in the current adapter order, with none
     * skipped. A progress dialog with an empty message stays up until either callback dismisses
     * it.
     */
    private void saveStockOrder() {
        try {
            DialogManagerImpl.create(this).setMessage("").show();
            JSONObject map = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            List<StockBean> stocks = stockAdapter.getStocks();
            for (int i = 0; i < stocks.size(); i++) {
                jsonArray.put(stocks.get(i).getStockCode());
            }
            Logger.info("jsonArray=" + jsonArray.toString());
            map.put("stockList", jsonArray);


            StockGroupRequest.getInstance().putStocksByGroup(requestContext, map, apiGroupId, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    DialogManagerImpl.dismissCurrent();
                }

                @Override
                public void onSuccess(String full) {
                    super.onSuccess(full);
                    DialogManagerImpl.dismissCurrent();
                    if (stockAdapter != null) {
                        // collectCodes runs only after a successful save, so after a failure
                        // onBackPressed still sees the order as changed.
                        stockAdapter.collectCodes();
                    }
                    CustomToastUtils.showShortToast(context, getString(R.string.optional_save_success));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否要保存提示弹框
     */
    private void showUnsavedDialog() {
        // The right button leaves without saving. The left button only closes the dialog, keeping
        // the unsaved order on screen.
        TwoBtnTitleContentDialog dialog = TwoBtnTitleContentDialog.newInstance(getString(R.string.optional_no_save_tips), getString(R.string.me_is_logout_register_false), getString(R.string.me_is_logout_register_true));
        dialog.setListener(new TwoBtnTitleContentDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                //确定
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted only when the adapter reports a changed order. Otherwise the normal
        // back handling runs.
        if (stockAdapter != null) {
            Logger.info("===onBackPressed=" + stockAdapter.isOrderChanged());
            if (stockAdapter.isOrderChanged()) {
                showUnsavedDialog();
                return;
            }
        }
        super.onBackPressed();

    }

    @Override
    public void onRightClick(int pos) {
        super.onRightClick(pos);
        onSaveClicked();
    }

    private void onSaveClicked() {
        saveStockOrder();
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return false;
    }
}
