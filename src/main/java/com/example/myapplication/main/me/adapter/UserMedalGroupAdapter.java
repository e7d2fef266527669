/*
 * Shows badges in groups: each group has a header with its name and a child row for every badge,
 * with no footer. A child row shows the badge image for its current grade, its name, a
 * current/required count with a progress bar, a "worn" tag, and a "not open" overlay. setGroups
 * swaps the data and redraws through the grouped adapter's notifyDataChanged.
 */
package com.example.myapplication.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.myapplication.bean.BadgeBean;
import com.example.myapplication.bean.BadgeGroupBean;
import com.calnotra.commonlib.util.ImageLoader;
import com.torbelor.westmoney.R;

import java.util.List;

public class UserMedalGroupAdapter extends com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter {
    /**
     * Group list read directly by every bind and count method. Null is treated as zero groups.
     */
    protected List<BadgeGroupBean> groups;

    public UserMedalGroupAdapter(Context context, List<BadgeGroupBean> data) {

        super(context);
        this.groups = data;
    }

    /**
     * Replaces the reference and asks the grouped adapter to rebuild all headers and children.
     */
    public void setGroups(List<BadgeGroupBean> data) {
        this.groups = data;
        notifyDataChanged();
    }

    public List<BadgeGroupBean> getGroups() {
        return groups;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Only called for positions below getGroupCount, so groups is non-null here. A group whose
        // badge list is null has no child rows.
        List<BadgeBean> children = groups.get(groupPosition).getBadgeList();
        return children == null ? 0 : children.size();
    }
    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group shows a header and none shows a footer. This matches the -1 footer layout
        // below.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public void onBindFooterViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindHeaderViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition) {
        String name = groups.get(groupPosition).getBadgeGroupName();
        holder.setText(R.id.tvGroupName, name);
    }

    @Override
    public void onBindChildViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition, int childPosition) {
        BadgeBean childStr = groups.get(groupPosition).getBadgeList().get(childPosition);

        ImageView ivMedal = (ImageView)holder.get(R.id.ivMedal);
        // The image follows the current grade, unlike the detail screen, which uses the selected
        // level.
        String imgUrl = childStr.getResImgNameUrl(childStr.getCurGrade());
        ImageLoader.getInstance().loadDefaultImage(mContext,imgUrl,ivMedal);

        holder.setText(R.id.tvTitle, childStr.getBadgeName());
        // Shown as current over required, for example "3/10" for 3 of 10 needed to upgrade.
        String accumulate = childStr.getCurCount() + "/" + childStr.getUpgradeCount();
        holder.setText(R.id.tvNumber, accumulate);

        ProgressBar progressBar = (ProgressBar) holder.get(R.id.progressBar);
        // The maximum is set before the progress, so the progress is limited by this badge's own
        // upgrade count, not a stale maximum from a recycled row.
        progressBar.setMax(childStr.getUpgradeCount());
        progressBar.setProgress(childStr.getCurCount());

        holder.setVisible(R.id.tvWear, childStr.isWear());

        holder.setVisible(R.id.llNotOpen, !childStr.isOpen());
        // INVISIBLE keeps the title and progress bar's space, so closed badges line up with open
        // ones under the overlay.
        holder.setVisible(R.id.tvTitle, childStr.isOpen() ?  View.VISIBLE :  View.INVISIBLE);
        holder.setVisible(R.id.llProgressBar, childStr.isOpen() ?  View.VISIBLE :  View.INVISIBLE);

    }


    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_user_medal_group;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_user_medal;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        // There is no footer layout, since hasFooter is false for every group.
        return -1;
    }
}
