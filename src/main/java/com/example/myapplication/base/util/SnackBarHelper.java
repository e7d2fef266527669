/*
 * Shows a snack bar built from layout_snackbar_view and keeps the last one in a static field so
 * dismiss can hide it from anywhere. Clicking the tvEditGroup view dismisses that bar, clears the
 * field if it still points at this bar, then runs the callback, which may be null.
 */
package com.example.myapplication.base.util;

import android.view.View;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.callback.ActionCallback;
import com.torbelor.westmoney.R;
import com.sun.easysnackbar.EasySnackBar;

public class SnackBarHelper extends AppUtils {

    /** The snack bar shown last, until dismissed. */
    private static EasySnackBar current;

    /** Hides the snack bar shown last, if any. */
    public static void dismiss() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }

    public static void showSnackBar(View parent, ActionCallback callback) {
        View content = EasySnackBar.convertToContentView(parent, R.layout.layout_snackbar_view);
        EasySnackBar snackBar = EasySnackBar.make(parent, content, 0, false);
        View textView = content.findViewById(R.id.tvEditGroup);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("Snackbar+" + textView.getId() + "==" + textView.getHeight());
                snackBar.dismiss();
                // The identity check stops a click on an older bar from clearing the field after a
                // newer bar has replaced it.
                if (current == snackBar) {
                    current = null;
                }
                if (callback != null) {
                    callback.onAction();
                }

            }
        });
        snackBar.show();
        // A bar already held here is not dismissed, only replaced, so dismiss() can no longer
        // reach it.
        current = snackBar;
    }
}
