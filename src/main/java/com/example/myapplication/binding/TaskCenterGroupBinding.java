/*
 * Wraps the item_task_center_group layout, whose only required child is the tvTitle text view.
 * inflate builds the tree and hands it to bind. bind checks that one ID directly, with no labeled
 * block, and throws if it is absent.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

public final class TaskCenterGroupBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final SaxoTextView title;

    private TaskCenterGroupBinding(LinearLayout rootView, SaxoTextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }


    public LinearLayout getRootView() {

        return rootView;

    }

    public static TaskCenterGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TaskCenterGroupBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_task_center_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TaskCenterGroupBinding bind(View rootView) {
        // With a single view, this lookup is the only one that can fail, so id is used for the
        // message without a break.
        int id = R.id.tvTitle;
        SaxoTextView title = rootView.findViewById(id);
        if (title == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayout; otherwise the cast throws ClassCastException.
        return new TaskCenterGroupBinding((LinearLayout) rootView, title);
    }
}
