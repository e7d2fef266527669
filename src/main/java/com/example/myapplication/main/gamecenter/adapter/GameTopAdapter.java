/*
 * Shows the top games of the game center, with a cover image, name and participant count for each
 * GameItemBean. onBindItemViewHolder passes each bean to TopHolder.bind, and setItems swaps the
 * list and redraws every row. getItemCount returns 0 while the list is null, so the adapter can be
 * built before data arrives.
 */
package com.example.myapplication.main.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.GameItemBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class GameTopAdapter extends BaseRecyclerAdapter<GameItemBean> {

    public Context mContext;

    public GameTopAdapter(Context context, List<GameItemBean> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TopHolder(inflater.inflate(R.layout.item_game_center_top, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        GameItemBean bean = data.get(position);
        TopHolder topHolder = (TopHolder) holder;
        topHolder.bind(bean, position);
    }

    public void setItems(List<GameItemBean> mData) {
        this.data = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    class TopHolder extends RecyclerView.ViewHolder {
        private ImageView background;
        private TextView name, message;
        private LinearLayout parent;

        TopHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.ivBg);
            name = itemView.findViewById(R.id.tvName);
            message = itemView.findViewById(R.id.tvMsg);
            parent = itemView.findViewById(R.id.llParent);
        }

        private void prepare(int position) {
        }

        public void bind(GameItemBean data, int position) {
            try {
                prepare(position);
                // The cover is loaded into the row background image with the adapter's context.
                ImageLoader.getInstance().loadImage(mContext, data.getCoverImgUri(), background);
                name.setText(data.getName());
                // The participant count is formatted by CommonUtils.formatMillion and then passed
                // as the argument of the game_participants_num string.
                String num = CommonUtils.formatMillion(data.getParticipantsNum());
                message.setText(mContext.getString(R.string.game_participants_num, num));
            } catch (Exception e) {
                // An exception here is only printed, so the row may keep the name or cover from an
                // earlier bind.
                e.printStackTrace();
            }
        }
    }
}
