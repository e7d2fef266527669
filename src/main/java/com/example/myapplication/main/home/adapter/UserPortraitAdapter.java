/*
 * Shows a row of avatars from a list of image URL strings. Each holder records the margins its
 * inflated layout declared. onBindItemViewHolder restores those margins, or zeroes them for the
 * last item, so recycled views keep the right spacing. setUrls replaces the list and redraws all
 * items.
 */
package com.example.myapplication.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.torbelor.westmoney.R;

import java.util.List;

public class UserPortraitAdapter extends BaseRecyclerAdapter<String> {

    public Context context;

    public UserPortraitAdapter(Context context, List<String> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_user_portrait, parent, false);
        return new PortraitViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        // Each item is just the URL string at that position.
        String url = data.get(position);
        PortraitViewHolder portraitHolder = (PortraitViewHolder) holder;
        // The last portrait gets no margins
        if (position == getData().size() - 1) {
            setMargins(holder.itemView, 0,0,0,0);
        } else {
            // Other positions get back the margins saved at creation; this matters because a
            // holder that was once the last item had its margins zeroed.
            setMargins(holder.itemView, portraitHolder.marginLeft, portraitHolder.marginTop,
                    portraitHolder.marginRight, portraitHolder.marginBottom);
        }
        portraitHolder.bind(url, position);
    }

    public void setUrls(List<String> urls) {
        // Keeps the given list itself and rebinds every item, which also recomputes which one is
        // last.
        this.data = urls;
        notifyDataSetChanged();
    }

    class PortraitViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        /**
         * Copied from the layout at creation so they can be put back later; all four stay 0 if the
         * params are not MarginLayoutParams.
         */
        private int marginLeft, marginTop, marginRight, marginBottom;

        PortraitViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivHeard);
            if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                marginLeft = p.leftMargin;
                marginTop = p.topMargin;
                marginRight = p.rightMargin;
                marginBottom = p.bottomMargin;
            }
        }

        public void bind(final String url, int position) {
            try {
                // A failure while loading is printed and the avatar is left as it was.
                ImageLoader.getInstance().loadNullSafeAvatar(context, url, avatarView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Does nothing when the view's params are not MarginLayoutParams; requestLayout makes the new
     * margins take effect.
     */
    private void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
}
