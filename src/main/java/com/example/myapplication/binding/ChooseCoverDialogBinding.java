/*
 * Holds typed references to the root LinearLayout of the dialog_choose_cover layout and its two
 * child LinearLayouts, llAlbum and llCamera. Callers either inflate the layout, which hands the
 * new root to bind, or pass an already inflated view to bind directly. In both cases getRoot
 * returns that same root.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.torbelor.westmoney.R;

public final class ChooseCoverDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout albumLayout;
    public final LinearLayout cameraLayout;

    private ChooseCoverDialogBinding(LinearLayout rootView, LinearLayout albumLayout, LinearLayout cameraLayout) {
        this.rootView = rootView;
        this.albumLayout = albumLayout;
        this.cameraLayout = cameraLayout;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public static ChooseCoverDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChooseCoverDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attaching is done by hand below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_choose_cover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChooseCoverDialogBinding bind(View root) {
        // The id variable is set before each lookup, so when a view is absent the exception names
        // the first missing id. A root that is not a LinearLayout fails the cast.
        int id = R.id.llAlbum;
        LinearLayout albumLayout = root.findViewById(id);
        if (albumLayout != null) {
            id = R.id.llCamera;
            LinearLayout cameraLayout = root.findViewById(id);
            if (cameraLayout != null) {
                return new ChooseCoverDialogBinding((LinearLayout) root, albumLayout, cameraLayout);
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
