/*
 * Shows the groups a stock can belong to, each row with an included or not-included icon. Tapping
 * a row flips the bean's inclusion flag, rebinds that row and then notifies the ItemClickListener.
 * The adapter keeps the list it is given by reference, so toggles, drag moves and swipes change
 * the caller's list in place. Row positions are captured when a row is bound, which is why moves
 * and swipes rebind every row whose index changed.
 */
package com.example.myapplication.main.myoptional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.bean.StockGroupingBean;
import com.example.myapplication.main.myoptional.touch.ItemMoveListener;
import com.torbelor.westmoney.R;

import java.util.Collections;
import java.util.List;

//分组适配器
public class GroupingAdapter extends RecyclerView.Adapter implements ItemMoveListener {

    private Context context;
    /**
     * Held by reference; setGroups replaces it and redraws every row.
     */
    private List<StockGroupingBean> groups;
    private ItemClickListener listener;
    /**
     * Stays 0 in this class.
     */
    private int topPosition = 0;

    public GroupingAdapter(Context context, List<StockGroupingBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    public GroupingViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_option_group_update_item, parent, false);
        return new GroupingViewHolder(itemView);
    }

    public class GroupingViewHolder extends RecyclerView.ViewHolder {

        TextView groupNameView;
        ImageView selectView;

        public GroupingViewHolder(@NonNull View itemView) {
            super(itemView);
            groupNameView = itemView.findViewById(R.id.tvGroupName);
            selectView = itemView.findViewById(R.id.ivSel);
        }
    }

    public List<StockGroupingBean> getGroups(){
        return groups;
    }

    public void setGroups(List<StockGroupingBean> groups) {
        this.groups = groups;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups==null?0:groups.size();
    }

    public void bindViewHolder(GroupingViewHolder holder, int position){
        StockGroupingBean group = groups.get(position);
        holder.groupNameView.setText(group.getGroupName());
        holder.selectView.setImageResource(group.isIsIncluded()? R.drawable.icon_group_update_sel:R.drawable.icon_group_update_un_sel);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped on the bean before the listener runs, so the listener sees
                // the new value; the position passed is the one captured at bind time.
                group.setIsIncluded(!group.isIsIncluded());
                GroupingAdapter.this.notifyItemChanged(position);
                if(listener!=null){
                    listener.onItemClick(view,group,position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GroupingViewHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public interface ItemClickListener {
        void onItemClick(View v, StockGroupingBean group,int position);

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getGroups(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getGroups(), i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // Click listeners capture position at bind time, so moved rows are rebound; with
        // fromPosition 1 and toPosition 3 this is notifyItemRangeChanged(1, 3).
        notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1);
        return true;
    }

    @Override
    public void onItemSwiped(int position) {
        // After the removal the rows below shift up and their captured positions are stale, so
        // they are rebound; with 5 rows and position 1 the range is (1, 3).
        this.notifyItemRemoved(position);
        getGroups().remove(position);
        this.notifyItemRangeChanged(position, getGroups().size() - position);
    }
}
