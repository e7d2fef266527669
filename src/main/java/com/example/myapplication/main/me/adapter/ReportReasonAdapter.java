/*
 * Shows a plain list of report reasons, one title per row, inflated from the reason item layout.
 * ReportCategoryAdapter creates one per category and sets its item click listener through the base
 * adapter.
 */
package com.example.myapplication.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.ReasonsBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class ReportReasonAdapter extends BaseRecyclerAdapter<ReasonsBean> {
    public ReportReasonAdapter(Context context, List<ReasonsBean> data) {
        super(context,data);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, since the view type from the base class is not used to
        // pick a different one.
        return new ReportReasonViewHolder(inflater.inflate(R.layout.item_report_reason, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        ReasonsBean itemBean = data.get(position);
        ((ReportReasonViewHolder) holder).bind(itemBean,position);
    }

    class ReportReasonViewHolder extends RecyclerView.ViewHolder{

        private final TextView titleView;

        public ReportReasonViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_tv_reason_title);
        }

        /**
         * Shows only the title. The position argument is not used, and clicks are handled by the
         * base adapter's listener.
         */
        public void bind(ReasonsBean itemBean, int position) {
            titleView.setText(itemBean.getTitle());
        }
    }
}
