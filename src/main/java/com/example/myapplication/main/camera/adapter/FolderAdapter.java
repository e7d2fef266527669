/*
 * Lists image folders in a RecyclerView, each row showing the folder name, how many images it
 * holds and a rounded thumbnail of its first image. The adapter remembers one selected row index.
 * A tap stores the row's index, rebinds every row so that only that row shows the select icon, and
 * hands the folder to the OnFolderSelectListener if one is set.
 */
package com.example.myapplication.main.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.main.camera.entry.FolderEntry;
import com.example.myapplication.main.camera.entry.Image;
import com.torbelor.westmoney.R;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<FolderEntry> folders;
    /**
     * Starts at 0, so the first folder is marked selected before any tap.
     */
    private int selectedPosition;

    private OnFolderSelectListener listener;
    private LayoutInflater inflater;

    public FolderAdapter(Context context, ArrayList<FolderEntry> folders) {
        this.context = context;
        this.folders = folders;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Called from onCreateViewHolder; every row uses the same layout, so viewType is ignored.
     */
    public FolderViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_folder, parent, false);
        return new FolderViewHolder(view);
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    public void bindHolder(final FolderViewHolder holder, int position) {
        final FolderEntry folder = folders.get(position);
        ArrayList<Image> images = folder.getImages();
        holder.nameText.setText(folder.getName());
        // Set on every bind, both ways, because holders are reused and a recycled row may still
        // show an old icon.
        holder.selectIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        // A null or empty image list shows 0 and clears the thumbnail, so a recycled row does not
        // keep another folder's picture.
        if (images != null && !images.isEmpty()) {
            holder.sizeText.setText(String.valueOf(images.size()));
            ImageLoader.getInstance().loadTransformedImage(context, images.get(0).getPath(), holder.thumbnail, CommonUtils.sp2px(4), R.drawable.shape_corner_black_4);
        } else {
            holder.sizeText.setText("0");
            holder.thumbnail.setImageBitmap(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position rather than the position it was bound at,
                // which can be out of date; notifyDataSetChanged then rebinds all rows to move the
                // icon.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onFolderSelected(folder);
                }
            }
        });
    }

    public interface OnFolderSelectListener {
        public void onFolderSelected(FolderEntry folder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FolderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectIcon;
        TextView nameText, sizeText;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_image);
            selectIcon = itemView.findViewById(R.id.iv_select);
            nameText = itemView.findViewById(R.id.tv_folder_name);
            sizeText = itemView.findViewById(R.id.tv_folder_size);
        }
    }

}
