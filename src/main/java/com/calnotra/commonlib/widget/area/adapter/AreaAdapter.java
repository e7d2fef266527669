/*
 * Shows a list of AreaItem rows in two layouts, picked by each item's type. A TYPE_HOT row holds a
 * nested RecyclerView filled by HotAreaAdapter from the hotAreas list, and every other type gets a
 * single-area row with a "name(+code)" label and a flag icon. getItemViewType returns the item's
 * type, createAreaViewHolder uses it to choose the holder, and bindViewHolder checks the type
 * again before casting. Clicks from plain rows and from the nested list all go to the one
 * AreaItemListener. setHotAreas must be called before the hot row binds, or its nested list gets
 * no adapter.
 */
package com.calnotra.commonlib.widget.area.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.R;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.widget.area.listener.AreaItemListener;
import com.calnotra.commonlib.widget.area.model.AreaItem;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter {

    private List<AreaItem> areas;
    private Context context;
    private AreaItemListener listener;
    private List<AreaItem> hotAreas;

    public AreaAdapter(Context context, List<AreaItem> data) {
        this.areas = data;
        this.context = context;

    }

    public void setListener(AreaItemListener listener) {
        this.listener = listener;
    }


    public void setHotAreas(List<AreaItem> hotAreas) {
        this.hotAreas = hotAreas;
    }

    @Override
    public int getItemCount() {
        if (areas != null) {
            return areas.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The holder built for this value in createAreaViewHolder must match the cast in
        // bindViewHolder, so item types and layouts have to stay in step.
        return areas.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int positon) {
        // The cast holds because createAreaViewHolder only returns AreaBaseViewHolder subclasses.
        bindViewHolder((AreaBaseViewHolder) holder, positon);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createAreaViewHolder(parent, viewType);
    }

    public void bindViewHolder(AreaBaseViewHolder holder, int positon) {
        AreaItem item = areas.get(positon);
        if (item.getType() == AreaItem.TYPE_AREA) {
            AreaItemViewHolder areaViewHolder = (AreaItemViewHolder) holder;
            // For name "X" and code "44" the label reads "X(+44)".
            areaViewHolder.codeText.setText(item.getName() + "(+" + item.getCode() + ")");
            CommonUtils.loadNationIcon(context, areaViewHolder.flagImage, item.getImageUrl());
            areaViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The item is read again at click time using the position captured when
                        // the row was bound.
                        listener.onItemClick(areas.get(positon));
                    }
                }
            });
        } else if (item.getType() == AreaItem.TYPE_HOT) {
            // When hotAreas is null the nested list keeps whatever adapter it already had.
            if (hotAreas != null) {
                HotAreaAdapter adapter = new HotAreaAdapter(context, hotAreas);
                NestedListViewHolder nestedListViewHolder = (NestedListViewHolder) holder;
                nestedListViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                // The wrapper reads the outer listener field at click time, so a listener set
                // after binding still gets nested clicks.
                adapter.setListener(new AreaItemListener() {
                    @Override
                    public void onItemClick(AreaItem areaItem) {
                        if (listener != null) {
                            listener.onItemClick(areaItem);
                        }
                    }
                });
                nestedListViewHolder.recyclerView.setAdapter(adapter);
            }
        }
    }

    public AreaBaseViewHolder createAreaViewHolder(@NonNull ViewGroup parent, int viewType) {

        AreaBaseViewHolder viewHolder = null;

        // Any type other than TYPE_HOT gets the single-area layout, but bindViewHolder fills it
        // only for TYPE_AREA.
        if (viewType == AreaItem.TYPE_HOT) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_hot_view, parent, false);
            viewHolder = new NestedListViewHolder(contentView);
        } else {
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_layout_normal, parent, false);
            viewHolder = new AreaItemViewHolder(contentView);
        }

        return viewHolder;
    }


    /**
     * This is the shared base for both row holders here and for HotAreaAdapter's holder, so the
     * binding code can take one parameter type.
     */
    static class AreaBaseViewHolder extends RecyclerView.ViewHolder {

        AreaBaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private static class NestedListViewHolder extends AreaBaseViewHolder {
        RecyclerView recyclerView;

        private NestedListViewHolder(@NonNull View contentView) {
            super(contentView);
            recyclerView = contentView.findViewById(R.id.recyclerView);
        }
    }

    private static class AreaItemViewHolder extends AreaBaseViewHolder {
        TextView codeText;
        ImageView flagImage;
        RelativeLayout rootLayout;

        private AreaItemViewHolder(@NonNull View contentView) {
            super(contentView);
            codeText = contentView.findViewById(R.id.item_tv_area_code);
            flagImage = contentView.findViewById(R.id.item_iv_area_code);
            rootLayout = contentView.findViewById(R.id.item_rl_parent);
        }

    }
}
