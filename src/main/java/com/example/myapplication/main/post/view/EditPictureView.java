/*
 * Holds a three-column picture grid driven by PictureEditAdapter, used to pick or edit a post's
 * images. The adapter gets its maximum picture count once, at construction. Data reaches it two
 * ways: setData with a caller list, or filling dataList and calling notifyDataSetChanged. Lists
 * built here end with an item whose path is "add". Deleting a picture or loading uploaded images
 * sets the modified flag.
 */
package com.example.myapplication.main.post.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbelor.westmoney.R;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.bean.ImageUrlsBean;
import com.example.myapplication.bean.SelectPictureBean;
import com.example.myapplication.main.post.adapter.PictureEditAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditPictureView extends LinearLayout {
    private RecyclerView recyclerView;
    private PictureEditAdapter adapter;
    /**
     * Passed to the adapter when it is built; setUploadedImages refills this list and then
     * notifies the adapter.
     */
    private ArrayList<SelectPictureBean> dataList = new ArrayList<>();
    public int maxPictures = 0;
    /**
     * Set to true by the delete callback and by setUploadedImages.
     */
    private boolean modified = false;

    public EditPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditPictureView, defStyleAttr, 0);
        // Reads styleable index 0 and falls back to 9 when the attribute is absent. It must run
        // before setupRecyclerView, because the adapter copies the count at construction, so later
        // writes to the public field do not reach it.
        maxPictures = a.getInt(0, 9);
        a.recycle();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new PictureEditAdapter(getContext(), dataList, maxPictures);
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
        adapter.setDeleteListener(new PictureEditAdapter.OnPictureDeleteListener() {
            @Override
            public void onPictureDelete(SelectPictureBean picture, int position) {
                modified = true;
            }
        });
    }

    public void showAddButtonOnly() {
        List<SelectPictureBean> addList = new ArrayList<>();
        SelectPictureBean addBean = new SelectPictureBean();
        // The item whose path is "add" is the add-button entry, and here it is the only one.
        addBean.setImagePath("add");
        addList.add(addBean);
        adapter.setData(addList);
    }

    public void setSelectedPictures(List<SelectPictureBean> list) {
        // 先添加结束标志
        if (list != null) {
            SelectPictureBean addBean = new SelectPictureBean();
            addBean.setImagePath("add");
            list.add(addBean);
        }
        adapter.setData(list);
    }

    public void setUploadedImages(List<ImageUrlsBean> uploadedList) {
        dataList.clear();
        // A null or empty list leaves dataList empty with no "add" item, but the request code and
        // the modified flag are still set below.
        if (uploadedList != null && uploadedList.size() != 0) {
            for (ImageUrlsBean uploadedImage : uploadedList) {
                SelectPictureBean pictureBean = new SelectPictureBean();
                pictureBean.setImagePath(UrlConfig.getThumbnailPath(uploadedImage.getThumbnailUrl()));
                pictureBean.setUploaded(true);
                pictureBean.setSuccess(true);
                dataList.add(pictureBean);
            }

            SelectPictureBean addBean = new SelectPictureBean();
            addBean.setUploaded(true);
            addBean.setSuccess(true);
            addBean.setImagePath("add");
            dataList.add(addBean);
        }
        adapter.setRequestCode(10001);
        adapter.notifyDataSetChanged();
        modified = true;
    }

    public PictureEditAdapter getAdapter() {
        return adapter;
    }

    public List<SelectPictureBean> getPictureList() {
        // The returned list includes the trailing "add" item when one was added.
        return adapter != null ? adapter.getData() : null;
    }
}
