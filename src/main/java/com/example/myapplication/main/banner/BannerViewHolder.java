/*
 * Holds one banner page; the item view is cast to RelativeLayout, so passing any other view type
 * throws ClassCastException.
 */
package com.example.myapplication.main.banner;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout layout;

    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
        layout = (RelativeLayout) itemView;
    }
}
