/*
 * Drives a grid of picked images for a post. Each entry is either a real image with an upload
 * state or a placeholder whose path is "add", which acts as the add button. bind layers the upload
 * overlay from the progress, success, edit-video and failure flags, then decides from maxCount and
 * the list size which cells and which add button are visible. Deleting a cell removes it from data
 * and records it in selectedList. The next tap on add uses that record to renumber the remaining
 * selections before opening ImageSelectorActivity with the current list, requestCode and maxCount.
 */
package com.example.myapplication.main.post.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.SelectPictureBean;
import com.example.myapplication.main.camera.activity.ImageSelectorActivity;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class PictureEditAdapter extends BaseRecyclerAdapter<SelectPictureBean> {
    /**
     * Passed to ImageSelectorActivity.open so the host can match the picker's result; it is 10002
     * until setRequestCode is called.
     */
    private int requestCode = 10002;
    public Context context;
    /**
     * Caps both the number of cells shown and the limit given to the picker; the constructor's
     * value replaces the default of 9.
     */
    private int maxCount = 9;
    private PictureViewHolder currentHolder;
    /**
     * Pictures deleted since the last add tap, used to shift the selection numbers of the pictures
     * that remain.
     */
    private List<SelectPictureBean> selectedList = new ArrayList<>();

    public PictureEditAdapter(Context context, List<SelectPictureBean> data, int maxCount) {
        super(context, data);
        this.context = context;
        this.maxCount = maxCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PictureViewHolder(inflater.inflate(R.layout.item_edit_picture, parent, false));
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        final SelectPictureBean item = data.get(position);
        currentHolder = (PictureViewHolder) holder;
        ((PictureViewHolder) holder).bind(item, position);
    }


    public interface OnPictureDeleteListener {
        void onPictureDelete(SelectPictureBean picture, int pos);
    }

    private OnPictureDeleteListener deleteListener;

    public void setDeleteListener(OnPictureDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }


    class PictureViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout itemLayout;
        private final ImageView pictureView;
        private final ImageView deleteView;
        private final ImageView addView;
        private final ProgressBar progressBar;
        private final TextView stateView;
        private final ImageView rectangleView;
        private final TextView errorView;

        PictureViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_rl_parent_picture);
            pictureView = (ImageView) view.findViewById(R.id.item_iv_edit_picture);
            deleteView = (ImageView) view.findViewById(R.id.item_iv_edit_picture_delete);
            addView = (ImageView) view.findViewById(R.id.item_iv_add_picture);
            progressBar = (ProgressBar) view.findViewById(R.id.item_upload_progress);
            stateView = (TextView) view.findViewById(R.id.item_tv_upload_state);
            rectangleView = (ImageView) view.findViewById(R.id.item_iv_rectangle);
            errorView = (TextView) view.findViewById(R.id.item_tv_upload_error);
        }


        public void bind(final SelectPictureBean picture, final int position) {

            // The upload overlay applies only to real images. The checks run in order, so a later
            // matching flag overrides the views set by an earlier one. For example, a picture that
            // is in range and also successful ends with the overlay hidden and delete shown.
            if (!"add".equals(picture.getImagePath())) {
                progressBar.setMax(100);//进度条最大为100%

                int fraction = picture.getFraction();//获得当前进度

                // A fraction from 0 to 100 on a picture not yet uploaded shows the progress bar,
                // the state text and the overlay rectangle, and hides delete.
                if (fraction >= 0 && fraction <= 100 && !picture.isUploaded()) {
                    progressBar.setVisibility(View.VISIBLE);
                    stateView.setVisibility(View.VISIBLE);
                    rectangleView.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.GONE);
                    progressBar.setProgress(fraction);
                }
                if (picture.isSuccess()) {
                    progressBar.setVisibility(View.GONE);//上传成功进度设置为0
                    stateView.setVisibility(View.GONE);
                    rectangleView.setVisibility(View.GONE);
                    deleteView.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                }

                if (picture.isFromEditVideo()) {//来自视频编辑
                    progressBar.setVisibility(View.GONE);
                    stateView.setVisibility(View.GONE);
                    deleteView.setVisibility(View.VISIBLE);
                }

                // A failure shows the error text over the rectangle and shows delete again.
                // Otherwise the error text is cleared, which matters because holders are reused.
                if (picture.isFailure()) {
                    errorView.setVisibility(View.VISIBLE);
                    rectangleView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateView.setVisibility(View.GONE);
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    errorView.setVisibility(View.GONE);
                }
            }

            ImageLoader.getInstance().loadTransformedImageNoCache(context, picture.getImagePath(), pictureView, CommonUtils.sp2px(4), R.drawable.shape_circle_corner_white);

            //显示选择框
            if (maxCount == 3 || maxCount == 6 || maxCount == 4) {
                // For a maxCount of 3, 4 or 6 every cell stays visible, and only the "add" entry
                // shows the add button, with all overlays hidden.
                itemLayout.setVisibility(View.VISIBLE);//始终显示
                if (!"add".equals(picture.getImagePath())) {//如果不是添加按钮
                    addView.setVisibility(View.GONE);
                } else {
                    addView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    deleteView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    stateView.setVisibility(View.GONE);
                    rectangleView.setVisibility(View.GONE);
                }
            } else {
                // For other maxCount values, an "add" entry in the last position is hidden when it
                // is the only entry or when the list holds 10 entries; otherwise it is shown as a
                // bare add button.
                if ("add".equals(picture.getImagePath()) && position == data.size() - 1) {
                    if (data.size() == 1 || data.size() == 10) {
                        itemLayout.setVisibility(View.GONE);
                    } else {
                        itemLayout.setVisibility(View.VISIBLE);
                        addView.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                        deleteView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        stateView.setVisibility(View.GONE);
                        rectangleView.setVisibility(View.GONE);
                    }
                } else {
                    // Any other entry is shown as an image cell without the add button.
                    itemLayout.setVisibility(View.VISIBLE);
                    addView.setVisibility(View.GONE);
                }
            }

            //添加图片回调
            addView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    //遍历所有的已经选择的
                    if (selectedList != null && selectedList.size() != 0) {
                        // Lowers a selected picture's number once for each deleted entry whose
                        // number is at or below its own. pos is read once, before the inner loop,
                        // so every deleted entry is compared against the original number. For
                        // example, with pictures numbered 1, 2 and 3 and deleted entries numbered
                        // 1 and 2, picture 3 drops twice to 1, while a picture numbered 1 never
                        // changes.
                        for (SelectPictureBean picture : data) {
                            int pos = picture.getSelectNum();
                            for (SelectPictureBean inSelectPic : selectedList) {
                                int inSelectPos = inSelectPic.getSelectNum();
                                if (picture.isSelect() && pos > 1 && inSelectPos <= pos) {
                                    picture.setSelectNum(picture.getSelectNum() - 1);//遍历之前遍历删除的  并且pos>1
                                }
                            }
                        }
                    }
                    // The cast requires that the context given to the constructor is an Activity.
                    ImageSelectorActivity.open((Activity) context, data, requestCode, maxCount);
                    //添加之后清空集合
                    selectedList.clear();
                }
            });


            //删除图片回调
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        // The listener runs before the removal, so the picture is still at
                        // position in data when it is called.
                        deleteListener.onPictureDelete(picture, position);
                    }
                    // position is the value captured at bind time; notifyDataSetChanged rebinds
                    // every cell, so the remaining cells get correct positions again.
                    data.remove(position);

                    selectedList.add(picture);
                    notifyDataSetChanged();
                    // When only one entry remains, the record of deletions is dropped, so a later
                    // add tap does no renumbering.
                    if (data.size() == 1) selectedList.clear();
                }
            });


            //尺寸
            int playPicWidth = (DeviceUtils.getScreenWidthPx() - CommonUtils.sp2px(58)) / 3;
            // Cells are square, each a third of the screen width minus 58 sp. For example, on a
            // 1080 px screen where 58 sp is 174 px, each side is (1080 - 174) / 3 = 302 px, with 9
            // sp margins on the right and bottom.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(playPicWidth, playPicWidth);//都是正方形
            layoutParams.setMargins(0, 0, CommonUtils.sp2px(9), CommonUtils.sp2px(9));
            itemLayout.setLayoutParams(layoutParams);
        }


    }


    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        // At most maxCount cells are shown, so entries past that count in data are never bound.
        return Math.min(data.size(), maxCount);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * Replaces the list by reference and redraws all cells.
     */
    public void setData(List<SelectPictureBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes the caller makes to it affect what the adapter
     * binds next.
     */
    public List<SelectPictureBean> getData() {
        return data;
    }


}
