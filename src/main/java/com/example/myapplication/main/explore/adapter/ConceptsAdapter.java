/*
 * Shows concept cards, each with a name, summary, image and a background colour taken from the
 * item. setItems replaces the list and rebinds all rows. Each holder keeps the layout's original
 * background state, so a card with no colour can be returned to the untinted look after a reused
 * card was tinted. After each bind it waits for layout and then sizes backgroundView to three
 * quarters of the card's height.
 */
package com.example.myapplication.main.explore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.bean.ExploreConceptsBean;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * Concepts 适配器
 */
public class ConceptsAdapter extends BaseRecyclerAdapter<ExploreConceptsBean> {

    public ConceptsAdapter(Context context, List<ExploreConceptsBean> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_explore_concepts, parent, false);
        return new ConceptsViewHolder(itemView);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        ConceptsViewHolder viewHolder = (ConceptsViewHolder) holder;
        viewHolder.bind(this.data.get(position), position);
    }

    public void setItems(List<ExploreConceptsBean> items) {
        this.data = items;
        this.notifyDataSetChanged();
    }


    class ConceptsViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout parentView;
        private final TextView infoView;
        private final ImageView imageView;
        private final TextView nameView;
        private final ImageView backgroundView;
        /**
         * Constant state of the layout's original background, read before mutate(), used to
         * rebuild the untinted default.
         */
        private final Drawable.ConstantState defaultBackground;

        public ConceptsViewHolder(View itemView) {
            super(itemView);

            parentView = itemView.findViewById(R.id.item_rl_concepts_parent);
            infoView = itemView.findViewById(R.id.item_tv_concepts_info);
            imageView = itemView.findViewById(R.id.item_iv_concepts);
            nameView = itemView.findViewById(R.id.item_tv_concepts_name);
            backgroundView = itemView.findViewById(R.id.item_bg_concepts);
            // mutate() gives this holder's background its own state, so setColor in bind tints
            // only this card and not other views built from the same drawable. The constant state
            // is read before that call, so it still describes the untinted original.
            defaultBackground = parentView.getBackground().getConstantState();
            parentView.getBackground().mutate();

        }

        public void bind(ExploreConceptsBean item, int position) {

            nameView.setText(item.getName());
            infoView.setText(item.getSummary());

            String picUrl = UrlConfig.resolveImageUrl(item.getImgUrl());
            ImageLoader.getInstance().loadDefaultImage(context, picUrl, imageView);


            // The value is used as hex digits after a '#', so it must be in a form
            // Color.parseColor accepts, such as six or eight hex digits, or parsing throws
            // IllegalArgumentException. The cast also needs the current background to be a
            // GradientDrawable. An empty value installs a fresh mutable copy of the original
            // background, undoing a tint left by a previous item.
            if (!TextUtils.isEmpty(item.getBackground())) {
                GradientDrawable mRoundBgDrawable = (GradientDrawable) parentView.getBackground();
                mRoundBgDrawable.setColor(Color.parseColor("#" + item.getBackground()));
            } else {
                parentView.setBackground(defaultBackground.newDrawable().mutate());
            }

            // Posted so it runs after layout, when getHeight() is known; during bind a freshly
            // created card still reports 0. For example, a card 200px tall gets a background view
            // 150px tall, and fractions are truncated toward zero.
            parentView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = backgroundView.getLayoutParams();
                    layoutParams.height = (int) (parentView.getHeight() * 0.75);

                    backgroundView.setLayoutParams(layoutParams);
                }
            });
        }
    }
}
