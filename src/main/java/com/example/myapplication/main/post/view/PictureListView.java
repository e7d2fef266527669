/*
 * Shows a read-only three-column grid of image thumbnails. setImages refills the shared imageUrls
 * list and passes the display mode and count to PictureListAdapter. Tapping an item opens
 * PreviewImgActivity with every non-null original URL, starting at the tapped position. An
 * ACTION_UP that reaches the RecyclerView's own touch listener calls the empty-click listener and
 * consumes the event.
 */
package com.example.myapplication.main.post.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.bean.ImageUrlsBean;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.main.post.adapter.PictureListAdapter;
import com.example.myapplication.main.post.activity.PreviewImgActivity;

import java.util.ArrayList;
import java.util.List;

public class PictureListView extends LinearLayout {
    /**
     * Starts at 10001 and changes only when setImages receives a non-empty list.
     */
    private int displayMode = 10001;
    private RecyclerView recyclerView;
    private PictureListAdapter imageAdapter;
    /**
     * The adapter is built over this list, so setImages clears and refills it in place before
     * notifying.
     */
    private ArrayList<ImageUrlsBean> imageUrls = new ArrayList<>();
    private OnEmptyClickListener emptyClickListener;

    public PictureListView(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public PictureListView(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        addRecyclerView();
        // The order matters: the RecyclerView must exist before it is configured, and
        // setupRecyclerView creates imageAdapter, which setupListeners needs.
        setupRecyclerView();
        setupListeners();
    }

    private void addRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        addView(recyclerView);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        imageAdapter = new PictureListAdapter(getContext(), imageUrls);
        recyclerView.setAdapter(imageAdapter);
        // Turns off nested scrolling, so the grid does not scroll independently inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void setupListeners() {
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(RecyclerView.Adapter adapter, int position, ImageUrlsBean item) {
                if (imageUrls != null && imageUrls.size() != 0) {
                    ArrayList<String> images = new ArrayList<>();
                    for (int i = 0; i < imageUrls.size(); i++) {
                        ImageUrlsBean imageUrlsBean = imageUrls.get(i);
                        if (imageUrlsBean != null) {
                            // Null entries are skipped, and if every entry is null the method
                            // returns without opening the preview.
                            images.add(imageUrlsBean.getOriginalUrl());
                        }
                    }
                    if (images.size() == 0) return;
                    // The cast requires that this view was inflated with an Activity context.
                    PreviewImgActivity.start((Activity) getContext(), images, position, imageAdapter.isOriginal());
                }
            }

            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object item) {
                // The untyped callback from the listener interface forwards to the typed
                // onItemClick above.
                onItemClick(adapter, position, (ImageUrlsBean) item);
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP is consumed; every other action returns false, so the
                // RecyclerView still handles scrolling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (emptyClickListener != null) {
                            emptyClickListener.onEmptyClick();
                        }
                        return true;
                }
                return false;
            }
        });
    }

    public void setImages(List<ImageUrlsBean> images, int mode) {
        // A null or empty list clears the data but keeps the old mode.
        imageUrls.clear();
        if (images != null && images.size() != 0) {
            displayMode = mode;
            imageUrls.addAll(images);
            // The adapter learns the mode and count only for a non-empty list.
            imageAdapter.setMode(displayMode, imageUrls.size());
        }
        imageAdapter.notifyDataSetChanged();
    }

    public void setOnEmptyClickListener(OnEmptyClickListener listener) {
        emptyClickListener = listener;
    }

    public interface OnEmptyClickListener {
        void onEmptyClick();
    }
}
