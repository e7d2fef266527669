/*
 * Handles the reply to a single-stock delete started by DeleteConfirmListener. Both outcomes close
 * the current loading dialog. On success it removes the row at the listener's saved position from
 * the fragment's adapter5.
 */
package com.example.myapplication.main.myoptional.frgament;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.example.myapplication.base.net.ApiCallback;

class DeleteCallback extends ApiCallback<String> {
   final DeleteConfirmListener listener;

        DeleteCallback(DeleteConfirmListener listener) {
            this.listener = listener;
        }

        @Override
        public void onError(int code, String message) {
            super.onError(code, message);
            DialogManagerImpl.dismissCurrent();
        }

        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
            DialogManagerImpl.dismissCurrent();
            listener.fragment.adapter5.removeItem(listener.position);
            // When that removal leaves adapter5 with no data, the whole tab is reloaded.
            if (listener.fragment.adapter5.getData() == null || listener.fragment.adapter5.getData().size() == 0) {
                listener.fragment.loadSelectedStocks();
            }
        }
    }
