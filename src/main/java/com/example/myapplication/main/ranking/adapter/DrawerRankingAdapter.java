/*
 * Lists ranking names in a drawer and, in selectable mode, lets the user follow or unfollow each
 * ranking. Tapping a row passes the ranking and its position to itemClickListener. Tapping the
 * select icon sends a request through StockGroupRequest and flips the row's isSel at once. When
 * the request returns, its callback either updates the followed list kept in StockGroupRequest on
 * success or restores isSel and redraws on failure.
 */
package com.example.myapplication.main.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.main.api.StockGroupRequest;
import com.torbelor.westmoney.R;

import java.util.List;

import org.json.JSONObject;

public class DrawerRankingAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RankBean> rankList;
    /**
     * When true the select icon shows and rowView is hidden; when false it is the reverse.
     */
    private boolean selectable = false;
    /**
     * Called on row taps; when it is null, the tap does nothing.
     */
    private OnRankItemClickListener itemClickListener;

    public DrawerRankingAdapter(Context context, List<RankBean> rankList, boolean selectable) {
        this.context = context;
        this.selectable = selectable;
        this.rankList = rankList;
    }

    class DrawerViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView selectView;
        View rowView;

        public DrawerViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvRankingName);
            selectView = itemView.findViewById(R.id.ivSel);
            rowView = itemView.findViewById(R.id.vItem);
        }
    }

    public interface OnRankItemClickListener {
        void onItemClick(View view, RankBean rank, int pos);
    }

    /**
     * Chooses the request from the current isSel, so it must run before the click handler flips
     * the flag.
     */
    private void toggleFavorite(RankBean rank) {
        if (rank.isSel()) {
            removeFavorite(rank);
        } else {
            addFavorite(rank);
        }

    }

    private void addFavorite(RankBean rank) {
        try {
            // The request body carries only the ranking code, under the key "code".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", rank.getCode());
            StockGroupRequest.getInstance().putStockList(new OkRequest(context), jsonObject, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String ret) {
                    super.onFailed(code, ret);
                    // Rolls back the optimistic flip made in the click handler and redraws every
                    // row.
                    rank.setSel(false);
                    notifyDataSetChanged();
                }

                @Override
                public void showMessage(String msg) {
                    super.showMessage(msg);
                    // The followed list changes only in this callback. onFailed leaves it as is
                    // and restores the row's isSel.
                    StockGroupRequest.getInstance().addFollowedRank(rank);
                }
            });
        } catch (Exception e) {
        }
    }


    private void removeFavorite(RankBean rank) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", rank.getCode());
            // Unfollow goes through postStockSearch with the same one-field body as addFavorite.
            StockGroupRequest.getInstance().postStockSearch(new OkRequest(context), jsonObject, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String ret) {
                    super.onFailed(code, ret);
                    // Restores the followed state after a failed unfollow.
                    rank.setSel(true);
                    notifyDataSetChanged();
                }

                @Override
                public void showMessage(String msg) {
                    super.showMessage(msg);
                    // On success the ranking is removed from the followed list held by
                    // StockGroupRequest.
                    StockGroupRequest.getInstance().removeFollowedRank(rank);
                }
            });
        } catch (Exception e) {
        }
    }

    public DrawerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_drawer_home_ranking, parent, false);
        return new DrawerViewHolder(view);
    }

    public void bindItem(DrawerViewHolder holder, int position) {
        RankBean rank = rankList.get(position);
        holder.nameView.setText(rank.getName());
        // Each bind sets both views, so a recycled holder never keeps the other mode's visibility.
        holder.selectView.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.rowView.setVisibility(selectable ? View.GONE : View.VISIBLE);
        if (selectable) {
            // The icon mirrors isSel, which the select click flips before the server answers.
            holder.selectView.setImageResource(rank.isSel() ? R.drawable.icon_my_optional_sel_on : R.drawable.icon_my_optional_sel_off);
        }

        // The listener captures rank and position as of this bind; notifyDataSetChanged rebinds
        // the rows and refreshes both.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, rank, position);
                }
            }
        });

        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite(rank);
                // Optimistic update: the row shows the new state at once, and the request
                // callbacks undo it on failure.
                rank.setSel(!rank.isSel());
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Replaces the list reference and redraws every row; a null list shows zero rows.
     */
    public void setRankList(List<RankBean> rankList) {
        this.rankList = rankList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rankList == null ? 0 : rankList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DrawerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
