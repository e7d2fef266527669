/*
 * Shows a list of stocks with a selection icon, a go-top icon and a drag handle, and forwards taps
 * and handle touches to a StockEventListener. The adapter holds the list it is given by reference,
 * so selection flags, drags, moveToTop and deletions change the caller's beans and list directly.
 * Selection is stored on each bean, and selectAll, getSelectedStocks and deleteSelected read or
 * change those flags across the whole list. A snapshot of stock codes, taken at construction and
 * in setStocks, lets isOrderChanged tell whether the user has reordered the list.
 */
package com.example.myapplication.main.myoptional.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.myoptional.touch.ItemMoveListener;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StockAdapter extends RecyclerView.Adapter implements ItemMoveListener {

    private Context context;
    private List<StockBean> stocks;
    /**
     * Stock codes in order as of the last snapshot, or null if the list was empty when the
     * snapshot was first taken.
     */
    private List<String> codes;
    private StockEventListener listener;
    /**
     * Where moveToTop stops; the go-top icon itself is hidden by row 0, not by this value.
     */
    private int topPosition = 0;
    /**
     * When true, every row hides its go-top and drag icons regardless of position.
     */
    private boolean hideActions = false;

    public StockAdapter(Context context, List<StockBean> stocks, boolean hideActions, int topPosition) {
        this.context = context;
        this.stocks = stocks;
        this.topPosition = topPosition;
        this.hideActions = hideActions;
        collectCodes();
    }

    public StockViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_option_stock_item, parent, false);
        return new StockViewHolder(itemView);
    }

    public class StockViewHolder extends RecyclerView.ViewHolder {
        LinearLayout selectLayout;
        LinearLayout menuLayout;
        TextView nameView;
        TextView codeView;
        ImageView selectView;
        ImageView typeView;
        ImageView topView;
        ImageView menuView;

        public StockViewHolder(@NonNull View itemView) {
            super(itemView);
            selectLayout = itemView.findViewById(R.id.llSel);
            menuLayout = itemView.findViewById(R.id.llMenu);
            nameView = itemView.findViewById(R.id.tvStockName);
            codeView = itemView.findViewById(R.id.tvStockCode);
            selectView = itemView.findViewById(R.id.ivSel);
            typeView = itemView.findViewById(R.id.ivStockType);
            topView = itemView.findViewById(R.id.ivGoTop);
            menuView = itemView.findViewById(R.id.ivMenu);
        }
    }

    /**
     * Rebuilds the snapshot from the current order; with no stocks it returns null and keeps any
     * earlier snapshot.
     */
    public List<String> collectCodes(){
        if(this.stocks!=null && this.stocks.size()!=0){
            codes = new ArrayList<>();
            for (int i = 0; i < stocks.size(); i++) {
                codes.add(stocks.get(i).getStockCode());
            }
            return codes;
        }
        return null;
    }

    public List<StockBean> getStocks(){
        return stocks;
    }

    @Override
    public int getItemCount() {
        return stocks==null?0:stocks.size();
    }

    public void bindViewHolder(StockViewHolder holder, int position){
        StockBean stock = stocks.get(position);
        holder.nameView.setText(stock.getStockName());
        // Set to the full code first, then replaced with the trimmed form when the code is
        // non-empty.
        holder.codeView.setText(stock.getStockCode());
        StockConfig.setStockTypeIcon(holder.typeView,stock.getStockCode());
        if(!TextUtils.isEmpty(stock.getStockCode())){
            // Shows the code without its last dot and what follows, e.g. "ABC.XY" becomes "ABC". A
            // code with no dot is shown whole.
            int end = stock.getStockCode().lastIndexOf(".");
            String extractStr = end >= 0 ? stock.getStockCode().substring(0, end) : stock.getStockCode();
            holder.codeView.setText(extractStr);
        }

        Logger.info("==onBindViewHolder=postion="+position);
        // Visibility is set in every branch because recycled holders carry the state of their
        // previous row. Row 0 never shows the go-top icon, since it is already first.
        if(hideActions){
            holder.topView.setVisibility(View.INVISIBLE);
            holder.menuView.setVisibility(View.INVISIBLE);
        }else {
            if(position==0){
                holder.topView.setVisibility(View.INVISIBLE);
            }else {
                holder.topView.setVisibility(View.VISIBLE);
            }
            holder.menuView.setVisibility(View.VISIBLE);
        }
        holder.selectView.setImageResource(stock.isSel()? R.drawable.icon_stock_sel_red:R.drawable.icon_stock_un_red);
        // Clicks on the row and on the go-top icon pass the current adapter position; the listener
        // tells them apart by the view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onItemClick(view,stock,holder.getAdapterPosition());
                }
            }
        });
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips selection on the bean itself before the listener runs; position is the
                // holder's current adapter position.
                int current = holder.getAdapterPosition();
                stock.setSel(!stock.isSel());
                notifyItemChanged(current);
                if(listener!=null){
                    listener.onItemClick(view,stock,current);
                }
            }
        });
        holder.topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onItemClick(view,stock,holder.getAdapterPosition());
                }
            }
        });
        // The touch listener is attached only when the menu layout is visible at bind time. Its
        // result decides whether the touch is consumed, and without a listener the touch passes
        // on.
        if(holder.menuLayout.getVisibility()==View.VISIBLE){
        holder.menuLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(listener!=null){
                    return listener.onItemTouch(view,event,holder);
                }
                return false;
            }
        });}
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((StockViewHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public interface StockEventListener {
        void onItemClick(View v, StockBean stock,int position);
        boolean onItemTouch(View v, MotionEvent event,StockViewHolder holder);
    }

    public void setListener(StockEventListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list, retakes the code snapshot so that isOrderChanged compares against the new
     * order, and redraws all rows.
     */
    public void setStocks(List<StockBean> stocks) {
        this.stocks = stocks;
        collectCodes();
        this.notifyDataSetChanged();
    }

    /**
     * Sets the same flag on every bean and redraws all rows; does nothing for a null or empty
     * list.
     */
    public void selectAll(boolean sel){
        if(this.stocks==null||this.stocks.size()==0){
            return;
        }
        for (int i = 0; i < this.stocks.size(); i++) {
            this.stocks.get(i).setSel(sel);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getStocks(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getStocks(), i, i - 1);
            }
        }
        Logger.info("=group=onItemMove=fromPosition="+fromPosition+";=toPosition="+toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemSwiped(int position) {
        this.notifyItemRemoved(position);
        getStocks().remove(position);
    }

    /**
     * With position 3 and topPosition 0 the swaps are (3,2), (2,1), (1,0), which moves the stock
     * first and pushes the rest down. Rows 0 to 3 are then rebound so that the old first row, now
     * at 1, shows its go-top icon.
     */
    public void moveToTop(int position) {
        if(getStocks()==null||getStocks().size()==0){
            return;
        }
        Logger.info("==itemGoTop=="+position);
        for (int i = position;i>topPosition ; i--) {
            Collections.swap(getStocks(), i, i - 1);
        }
        notifyItemMoved(position, topPosition);
        notifyItemRangeChanged(Math.min(position,topPosition), Math.abs(position - topPosition) + 1);
    }

    /**
     * Compares the current codes with the snapshot index by index and returns true at the first
     * difference; returns false when either list is null or empty.
     */
    public boolean isOrderChanged(){
        if(this.stocks==null || codes==null){
            return false;
        }
        if(this.stocks.size()==0 || codes.size()==0){
            return false;
        }
         for (int i=0;i<stocks.size();i++){
            if(!stocks.get(i).getStockCode().equals(codes.get(i))){
                return true;
            }
        }
        return false;
    }

    public int getSelectedCount(){
        // getSelectedStocks() returns null for an empty list
        return getSelectedStocks()==null?0:getSelectedStocks().size();
    }

    /**
     * Returns a new list of the selected beans in display order. It is empty when none are
     * selected and null when the stock list is null or empty.
     */
    public List<StockBean> getSelectedStocks(){
        if(this.stocks==null||this.stocks.size()==0){
            return null;
        }
        List<StockBean> selectedStocks = new ArrayList<>();
        for (int i = 0; i < this.stocks.size(); i++) {
            if(this.stocks.get(i).isSel()){
                selectedStocks.add(this.stocks.get(i));
            }
        }
        return selectedStocks;
    }

    public void deleteSelected() {
        if(this.stocks==null||this.stocks.size()==0){
            return;
        }
        // Removal goes through the iterator so the list can shrink while it is walked. Each
        // removed stock's code is also dropped from the snapshot so that isOrderChanged still
        // lines up.
        Iterator<StockBean> it = stocks.iterator();
        while (it.hasNext()) {
            StockBean x = it.next();
            if (x.isSel()) {
                codes.remove(x.getStockCode());
                it.remove();
            }
        }
        // Selected rows need not be adjacent, so every row is redrawn instead of notifying single
        // removals.
        this.notifyDataSetChanged();
    }
}
