/*
 * Exposes a check-in cell's OK mark, two prize images and day text as typed fields. bind is the
 * only way to create an instance, from a root inflated elsewhere. It checks ivOK, ivPrize,
 * ivPrize2 and tvDay in that order before building the instance.
 */
package com.example.myapplication.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

public final class CheckInPrizeBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ImageView okIcon;

    public final ImageView prizeIcon;

    /**
     * Looked up by its own ID, ivPrize2, separate from prizeIcon; both must be present for bind to
     * succeed.
     */
    public final ImageView prizeIcon2;

    public final SaxoTextView day;

    private CheckInPrizeBinding(FrameLayout rootView, ImageView okIcon, ImageView prizeIcon,
            ImageView prizeIcon2, SaxoTextView day) {
        this.rootView = rootView;
        this.okIcon = okIcon;
        this.prizeIcon = prizeIcon;
        this.prizeIcon2 = prizeIcon2;
        this.day = day;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }


    public FrameLayout getRootView() {

        return rootView;

    }

    public static CheckInPrizeBinding bind(View rootView) {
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

            id = R.id.ivPrize2;
            ImageView prizeIcon2 = rootView.findViewById(id);
            if (prizeIcon2 == null) {
                break missingId;
            }

            id = R.id.tvDay;
            SaxoTextView day = rootView.findViewById(id);
            if (day == null) {
                break missingId;
            }

            // The root must be a FrameLayout. The four child references are final, so a rebound
            // tree needs a new instance from bind.
            return new CheckInPrizeBinding((FrameLayout) rootView, okIcon, prizeIcon, prizeIcon2,
                    day);
        }
        // id holds the first ID whose lookup failed, so a tree with ivPrize but no ivPrize2
        // reports ivPrize2's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
