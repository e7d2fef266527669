/*
 * Binds the activity_video_preview layout, whose FrameLayout root is also its only exposed view.
 * The inflate overloads create the root and pass it to bind. bind does no child lookups and stores
 * the same root object in both fields.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.torbelor.westmoney.R;

import java.util.Objects;

public final class VideoPreviewBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout previewFrame;

    private VideoPreviewBinding(FrameLayout rootView, FrameLayout previewFrame) {
        this.rootView = rootView;
        this.previewFrame = previewFrame;
    }

    public FrameLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public static VideoPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static VideoPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static VideoPreviewBinding bind(View rootView) {
        // Casting null would succeed silently and leave both fields null, so this check rejects
        // null early with a NullPointerException whose message is "rootView".
        Objects.requireNonNull(rootView, "rootView");
        FrameLayout root = (FrameLayout) rootView;
        // previewFrame is the root itself, not a child. bind therefore never throws a missing-view
        // exception, and it fails only if the root is not a FrameLayout.
        return new VideoPreviewBinding(root, root);
    }
}
