/*
 * Feeds a grouped RecyclerView with collapsible groups of stocks. Each group has a header row. Its
 * stock rows and a footer appear only while the group is expanded. The expanded flag lives on each
 * MarketDetailHotGroupBean, so getChildrenCount, hasFooter, the header arrow and the
 * expand/collapse methods all read and write that same state. Callers supply the groups through
 * setGroups. After that, expandGroup and collapseGroup flip the flag and then either animate the
 * child rows or refresh every row.
 */
package com.example.myapplication.main.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calnotra.commonlib.color.ColorScheme;
import com.calnotra.permit.util.NumberFormatter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.bean.MarketDetailHotGroupBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

import java.util.List;

public class GroupedStockAdapter extends com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter {

    /**
     * Stored as given by setGroups; each bean's expand flag is the only record of whether its
     * group is open.
     */
    private List<MarketDetailHotGroupBean> groups;
    private Context context;

    public GroupedStockAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Replaces the whole list and refreshes all rows; positions passed later to expandGroup or
     * collapseGroup index this new list.
     */
    public void setGroups(List<MarketDetailHotGroupBean> groups) {
        this.groups = groups;
        notifyDataChanged();
    }

    /**
     * 返回有多少个分组
     */
    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * 返回每个分组下有多少个子条目，折叠的分组返回0
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group reports no children, and hasFooter returns false for it, so only its
        // header is shown.
        if (!isGroupExpanded(groupPosition)) {
            return 0;
        }
        List<StockBean> children = groups.get(groupPosition).getChildren();
        // A group whose child list is null counts as empty.
        return children != null ? children.size() : 0;
    }

    /**
     * 判断分组是否有组条目，这里每个分组都有
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    /**
     * 判断这个分组后面是否有尾部条目，只有展开的分组有尾部条目。
     */
    @Override
    public boolean hasFooter(int groupPosition) {
        // Reads the same flag as getChildrenCount, so the footer appears and disappears together
        // with the child rows.
        if (!isGroupExpanded(groupPosition)) {
            return false;
        }
        return true;
    }

    /**
     * 返回组条目的布局id
     */
    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_market_detail_stock_group;
    }

    /**
     * 返回尾部条目的布局id
     */
    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.item_market_detail_stock_group_footer;

    }

    /**
     * 返回子条目的布局id
     */
    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_market_recomment_stock;
    }

    /**
     * 为组条目绑定数据
     *
     * @param holder        组条目的ViewHolder
     * @param groupPosition 组条目的索引
     */
    @Override
    public void onBindHeaderViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition) {
        MarketDetailHotGroupBean groupBean = groups.get(groupPosition);
        holder.setText(R.id.tvGroupName, groupBean.getTitle());
        ImageView ivArrow = (ImageView) holder.get(R.id.ivArrow);
        holder.setImageResource(R.id.ivGroup, groupBean.getTitleRes());

        // The arrow is set from the flag on every header bind: turned 180 degrees while the group
        // is open and 0 while it is closed.
        ivArrow.setRotation(groupBean.isExpand() ? 180 : 0);
    }


    /**
     * 为子条目绑定数据
     *
     * @param holder        子条目的ViewHolder
     * @param groupPosition 组条目所在位置
     * @param childPosition 子条目在组条目下的位置
     */
    @Override
    public void onBindChildViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition, int childPosition) {
        StockBean childBean = groups.get(groupPosition).getChildren().get(childPosition);
        holder.setText(R.id.item_tv_stock_name, childBean.getStockName());
        String string = childBean.getStockCode();
        ImageView ivStockType = (ImageView) holder.get(R.id.ivStockType);
        // The part after the last dot is dropped from the shown code, so "ABC.X" shows as "ABC". A
        // code with no dot is shown whole, and an empty code leaves the type icon and code text as
        // they were.
        if (!TextUtils.isEmpty(string)) {
            StockConfig.setStockTypeIcon(ivStockType, string);
            int dot = string.lastIndexOf(".");
            String code = dot >= 0 ? string.substring(0, dot) : string;
            holder.setText(R.id.tvStockCode, code);
        }
        SaxoTextView stockValue = (SaxoTextView) holder.get(R.id.item_tv_stock_value);
        ImageView stockState = (ImageView) holder.get(R.id.item_iv_stock_state);
        // The first group shows a compact VA figure in a fixed color and hides the state icon;
        // which formatter is used depends on StockConfig.isChineseLocale().
        if (groupPosition == 0) {
            String va = StockConfig.isChineseLocale() ? NumberFormatter.toCompactEnDefault(childBean.getVA()) : NumberFormatter.toCompactCnDefault(childBean.getVA());
            stockValue.setText(va);
            stockValue.setTextColor(context.getColor(R.color.black_3D434D));
            stockState.setVisibility(View.GONE);
        } else {
            // The icon is made visible again here because a recycled row may come from the first
            // group, where it was hidden.
            stockState.setVisibility(View.VISIBLE);
            // A QC of exactly 0 shows "--" with the flat color and icon instead of a change rate.
            if (childBean.getQC() != 0) {
                stockValue.showChangeRate(childBean.getLP(), childBean.getPC(), stockState);
            } else {
                stockValue.setText("--");
                stockValue.setTextColor(ColorScheme.getInstance().getFlatColor());
                stockState.setImageResource(R.drawable.icon_stock_flat);
            }
        }
    }


    /**
     * 为尾部条目绑定数据，最后一个分组不显示分隔线
     */
    @Override
    public void onBindFooterViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition) {
        View footLine = holder.get(R.id.vFootLine);
        // With three groups, only group 2 hides its divider line.
        footLine.setVisibility(groupPosition == getGroupCount() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * 判断组条目是否处于展开状态
     *
     * @param groupPosition 组条目的索引
     */
    public boolean isGroupExpanded(int groupPosition) {
        return groups.get(groupPosition).isExpand();
    }

    /**
     * 展开组条目
     *
     * @param groupPosition 组条目的索引
     * @param animate       是否需要执行动画
     */
    public void expandGroup(int groupPosition, boolean animate) {
        // When animate is true, only the group's child rows are announced as inserted; when it is
        // false, every row is refreshed.
        groups.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * 展开组条目(不播放动画效果)
     *
     * @param groupPosition 组条目的索引
     */
    public void expandGroupSilently(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * 折叠组条目
     *
     * @param groupPosition 组条目的索引
     * @param animate       是否需要执行动画
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        // The flag is cleared first; then either the child rows are announced as removed or every
        // row is refreshed.
        groups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * 折叠组条目(不播放动画效果)
     *
     * @param groupPosition 组条目的索引
     */
    public void collapseGroupSilently(int groupPosition) {
        collapseGroup(groupPosition, false);
    }


}
