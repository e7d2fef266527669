/*
 * Fills the game center's top menu, with one icon and title per GameMenuBean. The title language
 * follows FontHelper.isEnglish at bind time, so switching languages changes the titles on the next
 * bind. setItems swaps the list and redraws everything, and getItemCount treats a null list as
 * empty.
 */
package com.example.myapplication.main.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.GameMenuBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class GameMenuAdapter extends BaseRecyclerAdapter<GameMenuBean> {

    public Context mContext;

    public GameMenuAdapter(Context context, List<GameMenuBean> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(inflater.inflate(R.layout.item_game_center_top_menu, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        GameMenuBean bean = data.get(position);
        MenuHolder menuHolder = (MenuHolder) holder;
        menuHolder.bind(bean, position);
    }

    public void setItems(List<GameMenuBean> mData) {
        this.data = mData;
        notifyDataSetChanged();
    }

    /**
     * A null list yields 0 rows instead of failing, so setItems(null) shows an empty menu.
     */
    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    class MenuHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;

        MenuHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            name = itemView.findViewById(R.id.tvName);
        }

        public void bind(GameMenuBean data, int position) {
            try {
                // The image is loaded with the application context rather than the adapter's
                // context.
                ImageLoader.getInstance().loadGifOrImage(MainApp.getAppContext(), data.getIcon(), icon);
                // Chooses the English title when FontHelper.isEnglish is true, and the Chinese
                // title otherwise.
                name.setText(FontHelper.isEnglish() ? data.getTitle() : data.getCnTitle());
            } catch (Exception e) {
                // A failure in either call is printed and leaves the rest of the row unbound.
                e.printStackTrace();
            }
        }
    }

}
