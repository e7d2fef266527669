/*
 * Shows activity banners as rounded images in a RecyclerView, each sized to a third of the usable
 * screen width. setBanners swaps the list and redraws everything. A null list gives zero items.
 */
package com.example.myapplication.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.CommonUseBean;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.torbelor.westmoney.R;

import java.util.List;

public class UserActivityBannerAdapter extends BaseRecyclerAdapter<CommonUseBean> {

    /**
     * A public field holding the same Context passed to the base class. bind reads this one when
     * loading images.
     */
    public Context context;
    public UserActivityBannerAdapter(Context context, List<CommonUseBean> data) {
        super(context,data);

        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(inflater.inflate(R.layout.item_user_activity_banner, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {

        // Width is the screen width minus 60 dp, split three ways. On a 1080 px screen where 60 dp
        // is 180 px, each item is (1080 - 180) / 3 = 300 px. The layout params are changed before
        // the item is laid out, so no extra requestLayout is needed.
        holder.itemView.getLayoutParams().width = (DeviceUtils.getScreenWidthPx() - DeviceUtils.dpToPx(60.0F))/3;

        CommonUseBean bean = data.get(position);
        ((BannerViewHolder) holder).bind(bean, position);
    }

    public void setBanners(List<CommonUseBean> banners) {

        this.data = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    class BannerViewHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;

        BannerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivActivity);

        }

        public void bind(CommonUseBean bean, int position) {

            // Any exception while loading the icon is printed and swallowed. The row then keeps
            // whatever image it already showed.
            try {
                ImageLoader.getInstance().loadRoundedAllImage(context,bean.getIcon(),imageView, DeviceUtils.dpToPx(8.0F));
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }

    }
}
