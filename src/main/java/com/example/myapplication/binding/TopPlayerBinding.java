/*
 * Binds the item_top_player layout's avatar image and its two SaxoCommonTextView fields to typed
 * final references. inflate builds the tree and delegates to bind. bind looks up ivAvatar, tvName
 * and tvNum in that order and constructs the binding only when all three are present.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.calnotra.commonlib.widget.SaxoCommonTextView;
import com.torbelor.westmoney.R;

public final class TopPlayerBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView avatar;

    public final SaxoCommonTextView name;

    /**
     * Found under the ID tvNum, which differs from the field name.
     */
    public final SaxoCommonTextView number;

    private TopPlayerBinding(RelativeLayout rootView, ImageView avatar, SaxoCommonTextView name,
            SaxoCommonTextView number) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.name = name;
        this.number = number;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }


    public RelativeLayout getRootView() {

        return rootView;

    }

    public static TopPlayerBinding inflate(LayoutInflater inflater) {
        // No parent: the root is returned unattached, without parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    public static TopPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root matching layout parameters. The
        // addView below attaches it only on request and then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_top_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TopPlayerBinding bind(View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.ivAvatar;
            ImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.tvName;
            SaxoCommonTextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.tvNum;
            SaxoCommonTextView number = rootView.findViewById(id);
            if (number == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or the cast throws ClassCastException.
            return new TopPlayerBinding((RelativeLayout) rootView, avatar, name, number);
        }
        // id identifies the lookup that failed, for example tvName when the avatar was found but
        // the name view was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
