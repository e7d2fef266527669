/*
 * Shows five medal-level images in a five-column grid, with an arrow drawable added by an item
 * decoration. setData builds one entry for each level from 1 to 5 out of a BadgeBean, marks the
 * entry whose level equals getLevelSel() as selected, and passes the list to the inner adapter.
 * Each holder loads its image and zooms in the focus layout when its entry is selected. A click
 * makes that entry the only selected one, redraws the whole list, and then reports the position to
 * the listener registered through setOnItemClick. The adapter reads the outer view's inflater and
 * listener, so it only works as an inner class of a constructed view.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.decoration.BitmapItemDecoration;
import com.example.myapplication.bean.BadgeBean;
import com.example.myapplication.bean.MedalLevelBean;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class MedalLevelView extends LinearLayout {
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    private MedalLevelAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public MedalLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedalLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.layout_medal_level_list, this);
        recyclerView = view.findViewById(R.id.rvList);
        // Five columns match the five entries setData builds, so every level fits in one row.
        GridLayoutManager manager = new GridLayoutManager(getContext(),5);
        recyclerView.setLayoutManager(manager);
        // The count of 5 passed here matches the grid's column count.
        BitmapItemDecoration decoration = new BitmapItemDecoration(getContext(),5,0, R.drawable.ic_medal_detail_level_arrow);
        recyclerView.addItemDecoration(decoration);
        // The adapter starts with a null list, so nothing is shown until setData calls setList.
        adapter = new MedalLevelAdapter(getContext(), null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Positions are 0-based and levels 1-based, so position i holds level i+1. For example,
     * getLevelSel() of 3 marks position 2 as selected. A selected level outside 1..5 leaves every
     * entry unselected, and a null bean throws.
     */
    public void setData(BadgeBean bean){
        List<MedalLevelBean> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            String url =  bean.getResImgNameUrl(i + 1);
            list.add(new MedalLevelBean(url,i+1 == bean.getLevelSel()));
        }
        adapter.setList(list);
    }

    public void setOnItemClick(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class MedalLevelAdapter extends BaseRecyclerAdapter<MedalLevelBean> {
        int pageIndex = 0;

        public MedalLevelAdapter(Context context, List<MedalLevelBean> list) {
            super(context, list);
        }

        /**
         * Sets sel to true only at the given position and to false everywhere else, then rebinds
         * every row so each zoom state is drawn again. A position outside the list clears every
         * entry.
         */
        private void updateSelection(int position) {
            for (int i = 0; i < data.size(); i++) {
                MedalLevelBean bean = data.get(i);
                if (i == position) {
                    bean.setSel(true);
                } else {
                    bean.setSel(false);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new MedalViewHolder(inflater.inflate(R.layout.item_medal_level_img, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder parent, int position, int type) {
            MedalLevelBean bean = data.get(position);
            ((MedalViewHolder) parent).bind(bean, position);
        }


        /**
         * Keeps the caller's list object rather than a copy, so updateSelection later changes the
         * sel flags on the caller's beans.
         */
        public void setList(List<MedalLevelBean> list) {
            this.data = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            int offset = super.getItemViewType(position);
            return offset;
        }

        public class MedalViewHolder extends RecyclerView.ViewHolder {
            private int position;
            private FocusRelativeLayout focusLayout;
            private ImageView medalImage;
            public MedalLevelBean bean;
            private MedalViewHolder self = this;

            public MedalViewHolder(View itemView) {
                super(itemView);
                focusLayout = itemView.findViewById(R.id.rlFocus);
                medalImage = itemView.findViewById(R.id.ivMedal);
            }

            /**
             * Stores the position and bean on the holder so the click handler and the selection
             * check read this row's values. Only a selected entry triggers zoomIn; the other
             * branch only logs the indices.
             */
            public void bind(MedalLevelBean bean, int position) {
                this.position = position;
                this.bean = bean;
                ImageLoader.getInstance().loadDefaultImage(context,bean.getUrl(),medalImage);
                if (this.bean.isSel()) {
                    focusLayout.zoomIn();
                } else {
                    Logger.info("kaka","===pIndex="+pageIndex+"==position="+position);
                    int lastIndex = pageIndex;
                }
                // Each bind replaces the previous listener, so a recycled holder always acts on
                // the position captured in its latest bind.
                focusLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //没有被选中的时候才可以设置焦点
                        if(!MedalViewHolder.this.bean.isSel()){
                            focusLayout.setFocusable(true);
                        }
                        // The selection is updated before the callback, so a listener that reads
                        // the adapter's data already sees the new selection.
                        updateSelection(position);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });
            }
        }
    }
}
