/*
 * Lists the game props the user owns, with a picture, name, first-level source name and remaining
 * days for each prop. onBindItemViewHolder passes each bean to PropsHolder.bind, and setItems
 * swaps the whole list and redraws. getItemCount returns 0 for a null list, so the adapter can be
 * created or reset with null.
 */
package com.example.myapplication.main.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.GamePropsListBean;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * @Description 道具模块adapter
 */
public class GamePropsAdapter extends BaseRecyclerAdapter<GamePropsListBean> {

    /**
     * Context kept for image loading and for formatting the string resources used in bind.
     */
    public Context mContext;

    public GamePropsAdapter(Context context, List<GamePropsListBean> prop) {
        super(context, prop);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PropsHolder(inflater.inflate(R.layout.item_game_center_props, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        GamePropsListBean bean = data.get(position);
        PropsHolder propsHolder = (PropsHolder) holder;
        propsHolder.bind(bean, position);
    }

    /**
     * Keeps the given list reference itself, so it must not be changed elsewhere without another
     * refresh.
     */
    public void setItems(List<GamePropsListBean> mData) {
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

    class PropsHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title, source, time, play;

        PropsHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_iv_props_picture);
            title = itemView.findViewById(R.id.item_tv_props_title);
            source = itemView.findViewById(R.id.item_tv_source);
            time = itemView.findViewById(R.id.item_tv_props_time);
            play = itemView.findViewById(R.id.item_tv_props_play);
        }

        public void bind(GamePropsListBean bean, int position) {
            // Logs the image address for each bind at debug level.
            Logger.debug("bean.getImgUri(): " + bean.getImgUri());
            ImageLoader.getInstance().loadImage(mContext, bean.getImgUri(), icon);
            title.setText(bean.getName());
            source.setText(bean.getSourceL1Name());
            // Inserts the remaining day count into the game_props_remain_day format string as its
            // argument.
            time.setText(mContext.getString(R.string.game_props_remain_day, bean.getRemainDay()));
        }
    }
}
