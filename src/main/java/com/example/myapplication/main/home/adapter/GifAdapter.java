/*
 * Shows GIF thumbnails with a caption in a list, loading each image through ImageLoader. A long
 * press forwards the view, its bound position and the bean to an optional OnItemClickListener2.
 */
package com.example.myapplication.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.listener.OnItemClickListener2;
import com.example.myapplication.bean.EmojiListBean;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.torbelor.westmoney.R;

import java.util.List;

public class GifAdapter extends BaseRecyclerAdapter<EmojiListBean> {
    public Context context;
    private OnItemClickListener2<EmojiListBean> longClickListener;

    public GifAdapter(Context context, List<EmojiListBean> list) {
        super(context, list);
        this.context = context;
    }

    public void setOnItemLongClickListener(OnItemClickListener2<EmojiListBean> listener) {
        longClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new GifViewHolder(inflater.inflate(R.layout.item_gif, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        // The position is captured at bind time. If rows move without a rebind, the long-press
        // callback reports the position this row had when it was last bound.
        EmojiListBean item = data.get(position);
        ((GifViewHolder) holder).bind(item, position);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of failing on size().
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class GifViewHolder extends RecyclerView.ViewHolder {

        private ImageView gifImage;
        private TextView titleText;

        GifViewHolder(View itemView) {
            super(itemView);
            gifImage = (ImageView) itemView.findViewById(R.id.item_iv_gif);
            titleText = (TextView) itemView.findViewById(R.id.item_tv_gif_title);
        }

        public void bind(final EmojiListBean data, final int position) {
            Logger.debug("EmojiViewHolder   url: " + data.getThumbnailUrl());
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The thumbnail URL comes from getThumbnailUrl() for every row, and the same URL is
            // also logged at debug level just above.
            imageLoader.loadErrorImage(context, data.getThumbnailUrl(), gifImage);
            titleText.setText(data.getDesc());
            itemView.setOnLongClickListener(v -> {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(v, position, data);
                }
                // The long press is consumed only when a listener is registered. Without one,
                // false lets the gesture fall through to any other handling.
                return longClickListener != null;
            });
        }
    }

}
