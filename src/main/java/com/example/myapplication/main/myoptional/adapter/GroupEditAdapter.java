/*
 * Backs an editable list of stock groups shown in a RecyclerView. Each row shows the group name
 * plus delete, edit, go-top and drag-handle icons, and every tap is forwarded to a
 * GroupEditListener along with the tapped view, so the caller tells the actions apart. The adapter
 * works on a copy of the groups it is given: drags and moveToTop reorder only that copy, while
 * deleteItem removes from both the copy and the caller's list. A snapshot of group ids taken at
 * construction lets isOrderChanged report whether the current order differs from the starting one.
 */
package com.example.myapplication.main.myoptional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.bean.StockGroupBean;
import com.example.myapplication.main.myoptional.touch.ItemMoveListener;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupEditAdapter extends RecyclerView.Adapter implements ItemMoveListener {

    private Context context;
    /**
     * The list passed to the constructor, kept by reference; only deleteItem writes to it.
     */
    private List<StockGroupBean> originalGroups;
    /**
     * Working copy that is displayed and reordered.
     */
    private List<StockGroupBean> groups;
    /**
     * Group ids in their order at construction, or null when there were no groups. isOrderChanged
     * compares against it index by index, and deletions remove from it so it stays aligned with
     * the working copy.
     */
    private List<Integer> ids;
    /**
     * Rows before this index are shown without action icons, and moveToTop stops here rather than
     * at 0.
     */
    private int topPosition = 0;
    private GroupEditListener listener;

    public GroupEditAdapter(Context context, List<StockGroupBean> groups, int topPosition) {
        this.context = context;
        this.originalGroups = groups;
        this.groups = new ArrayList<>();
        this.groups.addAll(groups);
        this.topPosition = topPosition;
        collectIds();
    }

    /**
     * Boxing the id makes List.remove(Object) run, which removes the first matching value; passing
     * a plain int would pick remove(int) and treat the id as an index.
     */
    private void removeId(int id){
        this.ids.remove(new Integer(id));
    }

    public GroupEditViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_option_group_item, parent, false);
        return new GroupEditViewHolder(itemView);
    }

    public class GroupEditViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView deleteView;
        ImageView editView;
        ImageView topView;
        ImageView menuView;
        public GroupEditViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvGroupName);
            deleteView = itemView.findViewById(R.id.ivDel);
            editView = itemView.findViewById(R.id.ivEdit);
            topView = itemView.findViewById(R.id.ivGoTop);
            menuView = itemView.findViewById(R.id.ivMenu);
        }
    }

    /**
     * Rebuilds the id snapshot from the current order; with no groups it returns null and leaves
     * any earlier snapshot in place.
     */
    public List<Integer> collectIds(){
        if(this.groups!=null && this.groups.size()!=0){
            ids = new ArrayList<>();
            for (int i = 0; i < groups.size(); i++) {
                ids.add(groups.get(i).getId());
            }
            return ids;
        }
        return null;
    }

    public List<StockGroupBean> getGroups(){
        return groups;
    }

    @Override
    public int getItemCount() {
        return groups==null?0:groups.size();
    }

    public void bindViewHolder(GroupEditViewHolder holder, int position){
        StockGroupBean group = groups.get(position);
        holder.nameView.setText(group.getName());
        // Both branches set every icon because recycled holders keep the visibility of their
        // previous row; with topPosition 2, rows 0 and 1 show no icons.
        if(position<topPosition){
            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.editView.setVisibility(View.INVISIBLE);
            holder.topView.setVisibility(View.INVISIBLE);
            holder.menuView.setVisibility(View.INVISIBLE);
        }else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.editView.setVisibility(View.VISIBLE);
            holder.topView.setVisibility(View.VISIBLE);
            holder.menuView.setVisibility(View.VISIBLE);
        }
        // All four click handlers make the same call, and the listener tells them apart by the
        // view passed in. The position is read from the holder at click time, so it stays right
        // after moves that did not rebind this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onItemClick(view,group,holder.getAdapterPosition());
                }
            }
        });
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onItemClick(view,group,holder.getAdapterPosition());
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onItemClick(view,group,holder.getAdapterPosition());
                }
            }
        });
        holder.topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onItemClick(view,group,holder.getAdapterPosition());
                }
            }
        });
        // Returns the listener's result, so the listener decides whether a touch on the drag
        // handle is consumed; without a listener the touch is passed on.
        holder.menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(listener!=null){
                    return listener.onItemTouch(view,event,holder);
                }
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GroupEditViewHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public interface GroupEditListener {
        void onItemClick(View v, StockGroupBean group,int position);
        boolean onItemTouch(View v, MotionEvent event, GroupEditViewHolder holder);

    }

    public void setListener(GroupEditListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the item one step at a time through adjacent swaps, so the rows in between shift by
     * one. Moving from 1 to 3 swaps (1,2) then (2,3): the item ends at 3 and the former rows 2 and
     * 3 move to 1 and 2, which matches what notifyItemMoved reports. Returns true to accept each
     * move.
     */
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
        Logger.info("=group=onItemMove=fromPosition="+fromPosition+";=toPosition="+toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * position is an index in the working copy. The bean is looked up before groups.remove so that
     * the same object can be removed from the id snapshot and from the caller's list.
     */
    public void deleteItem(int position){
        if(this.groups!=null && this.groups.size()!=0 ){
            removeId(groups.get(position).getId());
            originalGroups.remove(groups.get(position));
            groups.remove(position);
            notifyItemRemoved(position);
            // Rebinds the rows that shifted up. When the last row was removed the range would be
            // empty, so the call is skipped; with 5 rows and position 2, rows 2 and 3 are rebound.
            if(position!=groups.size()){
                notifyItemRangeChanged(position, groups.size()-position);
            }
        }
    }

    @Override
    public void onItemSwiped(int position) {
        removeId(getGroups().get(position).getId());
        this.notifyItemRemoved(position);
        getGroups().remove(position);
    }

    /**
     * Returns true at the first index where the working order's id differs from the snapshot, and
     * false when either list is null or empty.
     */
    public boolean isOrderChanged(){
        if(this.groups==null || ids ==null){
            return false;
        }
        if(this.groups.size()==0 || ids.size()==0){
            return false;
        }
         for (int i=0;i<groups.size();i++){
            if(groups.get(i).getId()!= ids.get(i)){
                return true;
            }
        }
        return false;
    }

    /**
     * Bubbles the row up to topPosition by adjacent swaps. With position 4 and topPosition 1 the
     * swaps are (4,3), (3,2), (2,1), so the group lands at 1 and the old rows 1–3 shift down to
     * 2–4. The range change then rebinds rows 1 to 4 so their icons and positions are refreshed.
     */
    public void moveToTop(int position) {
        if(getGroups()==null||getGroups().size()==0){
            return;
        }
        Logger.info("==itemGoTop=="+position);
        for (int i = position;i>topPosition ; i--) {
            Collections.swap(getGroups(), i, i - 1);
        }
        notifyItemMoved(position, topPosition);
        notifyItemRangeChanged(Math.min(position,topPosition), Math.abs(position - topPosition) + 1);
    }
}
