/*
 * Shows a grid of pictures with optional numbered selection. setImages supplies the list and the
 * count already selected; each bind loads a rounded thumbnail and, when selectable, a select box
 * whose number comes from the picture's stored select number. Tapping the box toggles selection:
 * picking assigns the next number up to maxSelect, while unpicking lowers the numbers of later
 * picks and rebinds every row. Each toggle writes the state back to the picture and reports the
 * new count to OnSelectCountListener. Tapping the picture itself reports its path and position to
 * OnImageClickListener.
 */
package com.example.myapplication.main.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.bean.SelectPictureBean;
import com.torbelor.westmoney.R;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private OnImageClickListener folderAdapter;
    private OnSelectCountListener selectListener;
    /**
     * Cap on selections; equals totalSelectNum unless single mode lowers it to 1.
     */
    private int maxSelect = 9;
    /**
     * Keeps the constructor's cap so that leaving single mode can restore it.
     */
    private int totalSelectNum = 9;
    /**
     * Running count of picked pictures; it is also the number given to the next pick.
     */
    private int selectCount = 0;
    private boolean selectable = false;
    private boolean previewMode = false;
    private boolean singleMode = false;


    /**
     * 接收到的一個文件夾的圖片
     */
    private ArrayList<SelectPictureBean> selectedImages;

    public ImageAdapter(Context context, int totalSelectNum) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.maxSelect = totalSelectNum;
        this.totalSelectNum = totalSelectNum;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView recycles a holder only for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return getImageCount();
    }

    private int getImageCount() {
        return selectedImages == null ? 0 : selectedImages.size();
    }

    private SelectPictureBean getImage(int position) {
        // No null guard is needed here: with a null list getItemCount returns 0, so bindHolder is
        // never called.
        return selectedImages.get(position);
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_images_item, parent, false);
        return new ImageViewHolder(view);
    }

    public void setFolderAdapter(OnImageClickListener folderAdapter) {
        this.folderAdapter = folderAdapter;
    }

    public void setOnSelectCountListener(OnSelectCountListener listener) {
        this.selectListener = listener;
    }

    public void bindHolder(final ImageViewHolder holder, final int position) {

        final SelectPictureBean picture = getImage(position);
        ImageLoader.getInstance().loadTransformedImage(context, picture.getImagePath(), holder.thumbnail, CommonUtils.sp2px(4),R.drawable.shape_circle_corner_white_4);

        if (selectable) {
            holder.selectBox.setVisibility(View.VISIBLE);
            holder.selectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picture's number before this tap, used as the threshold for renumbering
                    // the others.
                    int parentSelectNum = picture.getSelectNum();
                    Logger.debug("onBindViewHolder  selectCount: " + selectCount + " parentSelectNum: " + parentSelectNum+"  total："+maxSelect);
                    // Mirrors the picture's state, which is restored on every bind further down.
                    if (holder.selected) {
                        selectCount--;
                        holder.selected = false;
                        holder.selectText.setBackground(context.getDrawable(R.drawable.bg_select_picture_default));
                        holder.selectText.setText("");
                        // Renumber the pictures that were selected after this one
                        for (SelectPictureBean pictureItem : selectedImages) {
                            int selectNum = pictureItem.getSelectNum();
                            // Numbers never drop below 1. For example, with picks numbered 1, 2
                            // and 3, unpicking number 2 turns 3 into 2 and leaves 1 as it is.
                            if (pictureItem.isSelect() && selectNum > 1 && parentSelectNum <= selectNum) {
                                selectNum--;
                                pictureItem.setSelectNum(selectNum);
                            }
                        }
                        // Rebinds every row so each visible box shows its new number.
                        notifyDataSetChanged();
                    } else {
                        selectCount++;
                        // Example: with maxSelect 9 and 9 already picked, the count goes to 10, is
                        // set back to 9, a toast is shown, and the return leaves the picture and
                        // the listener untouched.
                        if (selectCount > maxSelect) {
                            selectCount = maxSelect;
                            CustomToastUtils.showAppToast(context.getString(R.string.add_picture_hint,maxSelect));
                            return;
                        }
                        holder.selected = true;
                        holder.selectText.setBackground(context.getDrawable(R.drawable.shape_oval_6a79ff));
                        // A new pick takes the count as its number, so the third pick shows 3.
                        holder.selectText.setText(selectCount + "");
                    }
                    picture.setSelect(holder.selected);
                    picture.setSelectNum(selectCount);
                    picture.setSelectPosition(position);
                    if (selectListener != null) {
                        selectListener.onSelectCountChanged(position, selectCount);
                    }
                }
            });
            // Restores the box from the picture on each bind, because holders are reused and
            // renumbering changes the stored numbers.
            if (picture.isSelect()) {
                holder.selected = true;
                holder.selectText.setBackground(context.getDrawable(R.drawable.shape_oval_6a79ff));
                holder.selectText.setText(picture.getSelectNum() + "");
            } else {
                holder.selected = false;
                holder.selectText.setBackground(context.getDrawable(R.drawable.bg_select_picture_default));
                holder.selectText.setText("");
            }
        } else {
            holder.selectBox.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderAdapter != null) {
                    // Uses the holder's current position rather than the one captured at bind
                    // time.
                    int adapterPosition = holder.getAdapterPosition();
                    folderAdapter.onImageClick(picture.getImagePath(), adapterPosition);
                }
            }
        });
    }

    /**
     * New picks are numbered from selectCount, so it should equal the number of pictures already
     * marked selected in entities.
     */
    public void setImages(ArrayList<SelectPictureBean> entities, int selectCount) {
        this.selectedImages = entities;
        this.selectCount = selectCount;
        notifyDataSetChanged();
    }

    public void setSelectable(boolean select) {
        this.selectable = select;
    }

    public void setPreviewMode(boolean mode) {
        this.previewMode = mode;
    }

    public void setSingleMode(boolean single) {
        this.singleMode = single;
        // Turning single mode off brings back the value from the constructor.
        this.maxSelect = single ? 1 : this.totalSelectNum;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        private final TextView selectText;
        private final RelativeLayout selectBox;
        /**
         * Tracks whether the bound picture is picked; reset from the picture on every bind in
         * selectable mode.
         */
        private boolean selected;


        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_image);
            selectText = itemView.findViewById(R.id.item_tv_select_picture);
            selectBox = itemView.findViewById(R.id.item_rl_select_picture);
        }
    }

    public interface OnSelectCountListener {
        public void onSelectCountChanged(int position, int selectCount);
    }

    public interface OnImageClickListener {
        public void onImageClick(String path, int position);
    }

}
