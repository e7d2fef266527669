/*
 * Wraps a view tree inflated elsewhere and exposes its three required child views as typed fields.
 * There is no inflate method, so callers must inflate the layout themselves and pass its root to
 * bind. bind returns an instance only when every lookup succeeds.
 */
package com.example.myapplication.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

public final class CheckInDayBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ImageView okIcon;

    public final ImageView prizeIcon;

    public final SaxoTextView day;

    private CheckInDayBinding(FrameLayout rootView, ImageView okIcon, ImageView prizeIcon,
            SaxoTextView day) {
        this.rootView = rootView;
        this.okIcon = okIcon;
        this.prizeIcon = prizeIcon;
        this.day = day;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }


    public FrameLayout getRootView() {

        return rootView;

    }

    public static CheckInDayBinding bind(View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.ivOK;
            ImageView okIcon = rootView.findViewById(id);
            if (okIcon == null) {
                break missingId;
            }

            id = R.id.ivPrize;
            ImageView prizeIcon = rootView.findViewById(id);
            if (prizeIcon == null) {
                break missingId;
            }

            id = R.id.tvDay;
            SaxoTextView day = rootView.findViewById(id);
            if (day == null) {
                break missingId;
            }

            // Requires the passed root to be a FrameLayout itself; any other root type throws
            // ClassCastException even after all children were found.
            return new CheckInDayBinding((FrameLayout) rootView, okIcon, prizeIcon, day);
        }
        // Reached only through break, with id naming the lookup that returned null, for example
        // ivPrize when ivOK exists but ivPrize does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
