/*
 * Fills the nested list inside AreaAdapter's hot row. Every row uses one layout, showing the
 * item's "name(+code)" label and flag icon. A click on a row's root layout passes that AreaItem to
 * the listener. A null list gives zero rows.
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
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.R;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.widget.area.listener.AreaItemListener;
import com.calnotra.commonlib.widget.area.model.AreaItem;

import java.util.List;

public class HotAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AreaItem> areas;
    private Context context;
    private AreaItemListener listener;

    public HotAreaAdapter(Context context, List<AreaItem> items) {
        this.areas = items;
        this.context = context;
    }

    public void setListener(AreaItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (areas != null) {
            return areas.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int positon) {
        // The position indexes the list passed to the constructor, and that list is not copied.
        AreaItem item = areas.get(positon);
        HotAreaViewHolder areaViewHolder = (HotAreaViewHolder) holder;
        areaViewHolder.codeText.setText(item.getName() + "(+" + item.getCode() + ")");
        CommonUtils.loadNationIcon(context, areaViewHolder.flagImage, item.getImageUrl());
        // The listener field is checked when the click happens, so clicks before setListener is
        // called are dropped.
        areaViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(areas.get(positon));
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with false applies its layout params without attaching the view,
        // because RecyclerView attaches the view itself.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_layout_hot_area, parent, false);
        return new HotAreaViewHolder(contentView);
    }

    /**
     * This holder extends AreaAdapter's base holder so both adapters share one holder type.
     */
    private static class HotAreaViewHolder extends AreaAdapter.AreaBaseViewHolder {
        TextView codeText;
        ImageView flagImage;
        RelativeLayout rootLayout;

        private HotAreaViewHolder(@NonNull View contentView) {
            super(contentView);
            codeText = contentView.findViewById(R.id.item_tv_area_code);
            flagImage = contentView.findViewById(R.id.item_iv_area_code);
            rootLayout = contentView.findViewById(R.id.item_rl_parent);
        }
    }
}
