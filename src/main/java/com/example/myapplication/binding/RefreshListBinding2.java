/*
 * Wraps an inflated view tree whose root is a LinearLayout and exposes an empty-state ImageView, a
 * SmartRefreshLayout and a RecyclerView as final fields. The static bind method finds the three
 * children by id in a fixed order, casts the root and passes everything to the private
 * constructor. The first id that finds no view ends the search and raises a NullPointerException
 * naming that id, so no instance is ever built with a null field.
 */
package com.example.myapplication.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshListBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final ImageView emptyImage;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    private RefreshListBinding2(@NonNull LinearLayout rootLayout, @NonNull ImageView emptyImage,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.emptyImage = emptyImage;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static RefreshListBinding2 bind(@NonNull View rootView) {
        // Each lookup that finds nothing breaks out with its id for the error message.
        int id;
        missingId: {
            // Lookups run in this order, so if both ivEmpty and rvList are absent the exception
            // names ivEmpty.
            id = R.id.ivEmpty;
            ImageView emptyImage = rootView.findViewById(id);
            if (emptyImage == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The list here is bound from id rvList, while EmptyRecyclerBinding reads id
            // recyclerView into its field of the same name, so each layout must use the id its own
            // binding expects.
            id = R.id.rvList;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            return new RefreshListBinding2((LinearLayout) rootView, emptyImage, refreshLayout,
                    recyclerView);
        }
        // id still holds the value of the failed lookup, and getResourceName turns it into a name
        // of the form package:id/entry, for example one ending in id/refreshLayout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
