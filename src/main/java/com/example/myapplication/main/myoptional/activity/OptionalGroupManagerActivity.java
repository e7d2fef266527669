/*
 * Lets the user manage stock groups: rename, delete, pin to top and drag to reorder them in one
 * list, with a second list showing followed ranks. Both lists are filled from data already cached
 * in the StockGroupRequest singleton, so the screen makes no request on open. Rename and delete go
 * to the server at once from confirmation dialogs. On success they update the adapter and post an
 * EventStockGroupBean (type 1 for rename, 2 for delete). Reordering stays local until the top-bar
 * right button runs saveGroupOrder. Back press checks the adapter's isOrderChanged flag to warn
 * about unsaved order.
 */
package com.example.myapplication.main.myoptional.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.example.myapplication.base.activity.BaseLoadSirActivity;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.bean.StockGroupBean;
import com.example.myapplication.bean.eventbus.EventStockGroupBean;
import com.example.myapplication.dialog.TwoBtnTitleContentDialog;
import com.example.myapplication.dialog.InputDialog;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.myoptional.decoration.DividerItemDecoration;
import com.example.myapplication.main.ranking.adapter.DrawerRankingAdapter;
import com.example.myapplication.main.myoptional.adapter.GroupEditAdapter;
import com.example.myapplication.main.myoptional.touch.ItemTouchCallback;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import de.greenrobot.event.EventBus;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptionalGroupManagerActivity extends BaseLoadSirActivity {


    /**
     * A null activity makes this a no-op. The msg extra is read back in handleExtras.
     */
    public static void launch(Activity activity, String msg) {
        if (activity != null) {
            Intent intent = new Intent(activity, OptionalGroupManagerActivity.class);
            intent.putExtra("msg", msg);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void handleExtras(Bundle extras) {
        String msg = extras.getString("msg");
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_optional_group_manager);
        setTopBarTitle(getString(R.string.optional_group_manager));
        // The top-bar button is 60dp wide in a Chinese locale and 50dp otherwise, 26dp high. Taps
        // on it arrive in onRightClick(int), which saves the order.
        int width = DeviceUtils.dpToPx(StockConfig.isChineseLocale() ? 60 : 50);
        int height = DeviceUtils.dpToPx(26);
        setTopBarStyle(getString(R.string.comment_submit_true), width, height, R.drawable.shape_circle_corner_white, R.color.tab_select_color_1);
        initViews();
    }

    @Override
    protected void loadData() {

    }

    private RecyclerView groupList, rankList;
    private GroupEditAdapter groupAdapter;
    private DrawerRankingAdapter rankAdapter;

    /**
     * The input dialog is prefilled with the current group name. Only the right button acts; the
     * left one just closes the dialog.
     */
    private void showRenameDialog(StockGroupBean group) {
        InputDialog dialog = InputDialog.newInstance(getString(R.string.optional_group_name_update), "", "", group.getName(), true);
        dialog.setListener(new InputDialog.OnInputConfirmListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick(String name) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The body carries only the new groupName; the group is identified by the id
                    // passed next to it.
                    jsonObject.putOpt("groupName", name);
                    StockGroupRequest.getInstance().sortStockGroup(requestContext, jsonObject, group.getId(), new ApiCallback<String>() {
                        @Override
                        public void onFailed(int code, String msg) {
                            super.onFailed(code, msg);
                        }

                        @Override
                        public void onSuccess(String full) {
                            super.onSuccess(full);
                            // The bean is renamed only after the server accepts, so a failed
                            // request leaves the old name on screen. Event type 1 carries the
                            // renamed group to listeners.
                            group.setName(name);
                            if (groupAdapter != null) {
                                groupAdapter.notifyDataSetChanged();
                            }
                            CustomToastUtils.showLongToast(context, getString(R.string.me_update_success));
                            EventBus.getDefault().post(new EventStockGroupBean(1, group));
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
     * position is captured when the row is clicked, and that row is removed from the adapter only
     * after the server confirms the delete.
     */
    private void showDeleteDialog(StockGroupBean group, int position) {
        TwoBtnTitleContentDialog dialog = TwoBtnTitleContentDialog.newInstance(getString(R.string.optional_is_group_del));
        dialog.setListener(new TwoBtnTitleContentDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                try {
                    // No request body is sent; the group id alone identifies what to delete.
                    StockGroupRequest.getInstance().deleteStockGroup(requestContext, null, group.getId(), new ApiCallback<String>() {
                        @Override
                        public void onFailed(int code, String msg) {
                            super.onFailed(code, msg);
                        }

                        @Override
                        public void onSuccess(String full) {
                            super.onSuccess(full);
                            if (groupAdapter != null) {
                                groupAdapter.deleteItem(position);
                            }
                            // Type 2 tells listeners which group was removed.
                            EventBus.getDefault().post(new EventStockGroupBean(2, group));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    private void initViews() {
        groupList = findViewById(R.id.rvOptionalGroup);
        rankList = findViewById(R.id.rvRankList);
        initAdapters();
    }

    private void initAdapters() {
        List<StockGroupBean> groups = StockGroupRequest.getInstance().getStockGroups();
        // The 4 here, the 4 given to ItemTouchCallback and the loop start in saveGroupOrder should
        // change together, because that loop treats the first 4 entries as default groups.
        groupAdapter = new GroupEditAdapter(context, groups, 4);
        groupList.setLayoutManager(new LinearLayoutManager(this));
        groupList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        groupList.setHasFixedSize(true);
        ItemTouchCallback callback = new ItemTouchCallback(groupAdapter, false, false, 4);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(groupList);
        groupAdapter.setListener(new GroupEditAdapter.GroupEditListener() {
            @Override
            public void onItemClick(View v, StockGroupBean data, int position) {
                // Clicks rejected by AppUtils.isClickAllowed are dropped before dispatching on the
                // clicked view's id.
                if (!AppUtils.isClickAllowed()) {
                    return;
                }
                if (v.getId() == R.id.ivEdit) {
                    showRenameDialog(data);
                } else if (v.getId() == R.id.ivGoTop) {
                    // Pinning only reorders the adapter. Nothing reaches the server until the user
                    // saves.
                    groupAdapter.moveToTop(position);
                } else if (v.getId() == R.id.ivDel) {
                    showDeleteDialog(data, position);
                }
            }

            @Override
            public boolean onItemTouch(View v, MotionEvent event, GroupEditAdapter.GroupEditViewHolder holder) {
                // Any touch reported by the adapter starts a drag of that row. Returning false
                // reports the touch as not consumed.
                helper.startDrag(holder);
                return false;
            }
        });
        groupList.setAdapter(groupAdapter);

        rankList.setLayoutManager(new LinearLayoutManager(context));
        // Created with no list; loadRankList fills it right after.
        rankAdapter = new DrawerRankingAdapter(context, null, true);
        rankList.setAdapter(rankAdapter);
        loadRankList();
    }

    private void loadRankList() {
        // The followed ranks are copied into a new list, so the adapter does not hold the
        // singleton's own list object.
        List<RankBean> ranks = new ArrayList<>();
        ranks.addAll(StockGroupRequest.getInstance().getFollowedRanks());
        rankAdapter.setRankList(ranks);
    }

    /**
     * Sends the current group order, minus the leading default groups, and then writes the
     * adapter's list back into the StockGroupRequest cache. A progress dialog with an empty
     * message stays up until either callback dismisses it.
     */
    private void saveGroupOrder() {
        try {
            DialogManagerImpl.create(this).setMessage("").show();
            JSONObject map = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            List<StockGroupBean> groups = groupAdapter.getGroups();
            //去除4个默认的分组
            for (int i = 4; i < groups.size(); i++) {
                // With 6 groups, only the ids at indices 4 and 5 are sent. With 4 or fewer groups,
                // groupIdList is an empty array.
                jsonArray.put(groups.get(i).getId());
            }
            Logger.info("jsonArray=" + jsonArray.toString());
            map.put("groupIdList", jsonArray);
            StockGroupRequest.getInstance().putStockOrder(new OkRequest(context), map, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    DialogManagerImpl.dismissCurrent();
                }

                @Override
                public void onSuccess(String full) {
                    super.onSuccess(full);
                    // collectIds is called only after the server accepts, so a failed save keeps
                    // the order counted as changed for onBackPressed.
                    DialogManagerImpl.dismissCurrent();
                    if (groupAdapter != null) {
                        groupAdapter.collectIds();
                    }

                    StockGroupRequest.getInstance().setStockGroups(groupAdapter.getGroups());
                    CustomToastUtils.showLongToast(context, getString(R.string.optional_save_success));
                    // Type 1 with a null group signals a full reorder rather than a single rename.
                    EventBus.getDefault().post(new EventStockGroupBean(1, null));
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
        // the user on the screen with the unsaved order.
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
        if (groupAdapter != null) {
            Logger.info("===onBackPressed=" + groupAdapter.isOrderChanged());
            if (groupAdapter.isOrderChanged()) {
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
        saveGroupOrder();
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return false;
    }
}
