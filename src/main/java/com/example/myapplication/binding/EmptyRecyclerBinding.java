/*
 * Wraps an inflated view tree whose root is a FrameLayout and exposes its ImageView with id
 * ivEmpty and its RecyclerView with id recyclerView as final fields. The static bind method is the
 * only way to get an instance: it finds both children, casts the root and calls the private
 * constructor.
 */
package com.example.myapplication.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torbelor.westmoney.R;

public final class EmptyRecyclerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final ImageView emptyImage;

    @NonNull
    public final RecyclerView recyclerView;

    private EmptyRecyclerBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView emptyImage,
            @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.emptyImage = emptyImage;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same FrameLayout as getRootLayout, typed as a plain View so the class
        // satisfies ViewBinding.
        return getRootLayout();
    }

    @NonNull
    public static EmptyRecyclerBinding bind(@NonNull View rootView) {
        // Each lookup that finds nothing breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.ivEmpty;
            ImageView emptyImage = rootView.findViewById(id);
            if (emptyImage == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root is cast only after both children are found, so a root that is not a
            // FrameLayout fails here with ClassCastException rather than with the missing-view
            // message.
            return new EmptyRecyclerBinding((FrameLayout) rootView, emptyImage, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
