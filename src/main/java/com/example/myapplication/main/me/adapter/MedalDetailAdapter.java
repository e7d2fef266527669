/*
 * Shows one image per badge in a RecyclerView. Each row loads the picture for the badge's
 * currently selected level and shows a "not open" marker when the badge is closed. setBadges
 * replaces the whole list, and selectLevel changes one badge's level in place and redraws only
 * that row.
 */
package com.example.myapplication.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.BadgeBean;
import com.calnotra.commonlib.util.ImageLoader;
import com.torbelor.westmoney.R;

import java.util.List;

public class MedalDetailAdapter extends BaseRecyclerAdapter<BadgeBean> {

    public MedalDetailAdapter(Context context, List<BadgeBean> data) {
        super(context,data);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MedalViewHolder(inflater.inflate(R.layout.item_medal_detail_image, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        BadgeBean badgeBean = data.get(position);
        ((MedalViewHolder) holder).bind(badgeBean,position );
    }

    /**
     * Replaces the list reference itself, so later changes the caller makes to the same list show
     * up on the next bind.
     */
    public void setBadges(List<BadgeBean> badges) {
        data = badges;
        notifyDataSetChanged();
    }

    /**
     * Stores one more than the given index, so index 0 becomes level 1. It edits the bean already
     * in the list and rebinds only that row, which then loads the image for the new level.
     */
    public void selectLevel(int adapterPosition ,int selectedLevel) {
        BadgeBean badgeBean = data.get(adapterPosition);
        badgeBean.setLevelSel(selectedLevel + 1);
        notifyItemChanged(adapterPosition);
    }

    public class MedalViewHolder extends RecyclerView.ViewHolder {
        private ImageView medalImage;
        private ImageView notOpenImage;
        private int position;
        private MedalViewHolder selfHolder = this;
        public BadgeBean badge;
        public MedalViewHolder(View itemView) {
            super(itemView);
            medalImage = itemView.findViewById(R.id.ivMedal);
            notOpenImage = itemView.findViewById(R.id.ivNotOpen);
        }

        public void bind(BadgeBean itemBean, int position) {

            this.position = position;
            badge = itemBean;

            // The URL depends on the selected level, which is why selectLevel only needs to rebind
            // the row to change the picture.
            String imgUrl = itemBean.getResImgSelUrl(itemBean.getLevelSel());
            ImageLoader.getInstance().loadDefaultImage(context,imgUrl,medalImage);

            // Visibility is set both ways on every bind, so a recycled row never keeps the
            // previous badge's marker.
            notOpenImage.setVisibility(itemBean.isOpen() ? View.GONE : View.VISIBLE);

        }
    }
}
