/*
 * Shows a list of Term progress rows, each with a metric icon, its text, a "current/target" count
 * and a progress bar. The icon address is derived from the term's factor rather than taken from
 * the bean. onBindItemViewHolder hands each Term to TermHolder.bind, and setItems swaps the list
 * and redraws every row.
 */
package com.example.myapplication.main.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.bean.Term;
import com.torbelor.westmoney.R;

import java.util.List;

public class CreatorTermAdapter extends BaseRecyclerAdapter<Term> {

    public Context mContext;

    public CreatorTermAdapter(Context context, List<Term> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TermHolder(inflater.inflate(R.layout.item_creator_term, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        Term term = data.get(position);
        TermHolder termHolder = (TermHolder) holder;
        termHolder.bind(term,position);
    }

    public void setItems(List<Term> mData) {
        this.data = mData;
        notifyDataSetChanged();
    }

    class TermHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView number;
        private ProgressBar progress;

        TermHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            // The casts to MyTextView assert the layout's widget type; a different widget would
            // fail here, when the holder is created.
            title = (MyTextView) itemView.findViewById(R.id.tvTitle);
            number = (MyTextView) itemView.findViewById(R.id.tvNumber);
            progress = itemView.findViewById(R.id.pbValue);
        }

        public void bind(Term data, int position) {
            try {
                // Builds the icon address from the factor; for example, factor 3 gives
                // RESOURCE_BASE_URL + "/Icon/metrics_3.png".
                String tag = ApiUrls.RESOURCE_BASE_URL + "/Icon/metrics_" + data.getFactor() + ".png";
                ImageLoader.getInstance().loadGifOrImage(mContext, tag, icon);
                title.setText(data.getText());
                // For example, current 3 and target 10 show "3/10" and fill the bar to three
                // tenths.
                number.setText(data.getCurrent() + "/" + data.getTarget());
                // The max is set before the progress so that the progress is clamped against this
                // term's target, not against a value left over from a recycled row.
                progress.setMax(data.getTarget());
                progress.setProgress(data.getCurrent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
