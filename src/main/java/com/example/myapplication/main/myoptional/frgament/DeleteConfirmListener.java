/*
 * Runs when the user confirms the delete dialog for one stock. It shows a loading dialog and sends
 * the stock code as a one-element stockList JSON array. A DeleteCallback built from this listener
 * handles the reply and reads back the fragment and row position held here.
 */
package com.example.myapplication.main.myoptional.frgament;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.dialog.DialogTwoBtn;
import com.example.myapplication.main.manager.OptionalStockManager;

import org.json.JSONArray;
import org.json.JSONObject;

class DeleteConfirmListener implements DialogTwoBtn.ButtonCallback {
   final HomeOptionalFragment fragment;
        final StockBean bean;
                final int position;

                DeleteConfirmListener(HomeOptionalFragment fragment, StockBean bean, int position) {
            this.fragment = fragment;
            this.bean = bean;
            this.position = position;
        }

                @Override
                public void onConfirm() {
            try {
                // No step here closes this dialog; DeleteCallback closes it with dismissCurrent on
                // success or error.
                DialogManagerImpl loadingDialog = DialogManagerImpl.create(fragment.activity);
                loadingDialog.setMessage("加载中");
                loadingDialog.show();
                JSONObject json = new JSONObject();
                JSONArray stockList = new JSONArray();
                stockList.put(bean.getStockCode());
                json.put("stockList", stockList);
                // Tabs whose id is in the optional-id set delete from group 0, which is the whole
                // watchlist. Any other tab deletes from the id of currentGroup.
                int groupId = OptionalStockManager.getInstance().getOptionalIds().contains(fragment.stockTypeId) ? 0 : fragment.currentGroup.getId();
                OptionalStockManager.getInstance().deleteStocks(new OkRequest(fragment.activity), json, groupId, new DeleteCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

                /**
                 * Cancelling sends no request, so the stock and the list stay as they are.
                 */
                @Override
                public void cancel() {
        }
    }
