/*
 * Exposes the icon and the five SaxoTextView fields of the item_task_center layout as typed final
 * references. inflate builds the tree and delegates to bind. bind looks up ivIcon, tvAddCoins,
 * tvCoinUnit, tvGo, tvStatus and tvTitle in that order and returns a binding only when all six are
 * found. The class has no setters, so updating the row means writing to these views directly.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

public final class TaskCenterBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView icon;

    public final SaxoTextView addCoins;

    public final SaxoTextView coinUnit;

    public final SaxoTextView go;

    public final SaxoTextView status;

    /**
     * Every text field here, title included, is a SaxoTextView, so the tvTitle view must be of
     * that type.
     */
    public final SaxoTextView title;

    private TaskCenterBinding(RelativeLayout rootView, ImageView icon, SaxoTextView addCoins,
            SaxoTextView coinUnit, SaxoTextView go, SaxoTextView status, SaxoTextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.addCoins = addCoins;
        this.coinUnit = coinUnit;
        this.go = go;
        this.status = status;
        this.title = title;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }


    public RelativeLayout getRootView() {

        return rootView;

    }

    public static TaskCenterBinding inflate(LayoutInflater inflater) {
        // Null parent: the root is unattached and has no parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    public static TaskCenterBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here. A given parent only shapes layout parameters until the
        // explicit addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_task_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TaskCenterBinding bind(View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.ivIcon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.tvAddCoins;
            SaxoTextView addCoins = rootView.findViewById(id);
            if (addCoins == null) {
                break missingId;
            }

            id = R.id.tvCoinUnit;
            SaxoTextView coinUnit = rootView.findViewById(id);
            if (coinUnit == null) {
                break missingId;
            }

            id = R.id.tvGo;
            SaxoTextView go = rootView.findViewById(id);
            if (go == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            SaxoTextView status = rootView.findViewById(id);
            if (status == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            SaxoTextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // All six lookups succeeded; the root must be a RelativeLayout, or the cast throws
            // ClassCastException.
            return new TaskCenterBinding((RelativeLayout) rootView, icon, addCoins, coinUnit, go,
                    status, title);
        }
        // id is left at the failed lookup, so a missing tvGo is reported after icon, addCoins and
        // coinUnit were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
