/*
 * Shows report categories, each as a title over its own nested list of reasons built with
 * ReportReasonAdapter. The shared selectedReason controls whether the "illegal_account" category
 * is shown. A tap on a reason copies that reason's id and title into selectedReason and opens
 * ReportDetailActivity with it. Call setSelectedReason before reasons can be tapped. setCategories
 * swaps the whole category list.
 */
package com.example.myapplication.main.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.bean.ReasonsBean;
import com.example.myapplication.bean.ReportReasonBean;
import com.example.myapplication.main.me.set.ReportDetailActivity;
import com.calnotra.commonlib.util.CommonUtils;
import com.torbelor.westmoney.R;

import java.util.List;

public class ReportCategoryAdapter extends BaseRecyclerAdapter<ReportReasonBean> {
    /**
     * Shared by every row. It decides whether the account category is shown and collects the
     * tapped reason before the detail screen opens.
     */
    private ReasonsBean selectedReason;

    public ReportCategoryAdapter(Context context, List<ReportReasonBean> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ReportCategoryViewHolder(inflater.inflate(R.layout.item_report_category, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        ReportReasonBean itemBean = data.get(position);
        ((ReportCategoryViewHolder) holder).bind(itemBean,position);
    }

    public void setCategories(List<ReportReasonBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Only stores the value and does not redraw. Rows already on screen reflect it after their
     * next bind.
     */
    public void setSelectedReason(ReasonsBean selectedReason) {
        this.selectedReason = selectedReason;
    }


    class ReportCategoryViewHolder extends RecyclerView.ViewHolder{

        private final TextView titleView;
        private final RecyclerView reasonsList;
        private final View dividerView;
        /**
         * The margin from the layout file, saved once so bind can undo the extra space given to
         * the last row when the holder is reused.
         */
        private final int defaultBottomMargin;
        public ReportCategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_tv_category_title);
            reasonsList = itemView.findViewById(R.id.item_reasons_recyclerview);
            dividerView = itemView.findViewById(R.id.item_view_line);
            ViewGroup.LayoutParams params = reasonsList.getLayoutParams();
            defaultBottomMargin = params instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) params).bottomMargin : 0;
        }

        public void bind(ReportReasonBean itemBean, int position) {
            List<ReasonsBean> reasons = itemBean.getReasons();
            // Resets the margin first. Without this, a holder that once showed the last row would
            // keep its 80-unit gap in any other position.
            ViewGroup.LayoutParams params = reasonsList.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = defaultBottomMargin;
                reasonsList.setLayoutParams(params);
            }
            ReportReasonBean.CategoryBean category = itemBean.getCategory();
            if(category!=null){
                // Account-related reasons are shown only when the report target's type is "user".
                // Otherwise the title, list and divider are hidden.
                if("illegal_account".equals(category.getKey())){
                    if(selectedReason!=null && "user".equals(selectedReason.getType())){
                        titleView.setVisibility(View.VISIBLE);
                        reasonsList.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.VISIBLE);
                    }else{
                        titleView.setVisibility(View.GONE);
                        reasonsList.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                    }

                }else{
                    titleView.setVisibility(View.VISIBLE);
                    reasonsList.setVisibility(View.VISIBLE);
                    // The last category has no divider below it. For example, with 4 categories,
                    // the one at position 3 hides it.
                    dividerView.setVisibility(position == data.size()-1? View.GONE:View.VISIBLE);
                }
                titleView.setText(category.getName());
            }

            // A category with no reasons stops here, and any nested adapter and click handler is
            // cleared.
            if( reasons == null || reasons.size() == 0){
                reasonsList.setAdapter(null);
                return;
            }
            // Each bind builds a new nested adapter and layout manager over this category's
            // reasons.
            ReportReasonAdapter adapter = new ReportReasonAdapter(context, reasons);
            reasonsList.setLayoutManager(new LinearLayoutManager(context));
            reasonsList.setAdapter(adapter);

            adapter.setOnItemClickListener(new OnItemClickListener<ReasonsBean>() {
                @Override
                public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, ReasonsBean item) {
                    if(item!=null){
                        // Writes into the shared selectedReason, so it must be non-null by now. A
                        // null item skips the copy but still opens the detail screen.
                        selectedReason.setId( item.getId());
                        selectedReason.setTitle(item.getTitle());
                    }
                    // The cast requires the adapter to have been created with an Activity context.
                    ReportDetailActivity.start((Activity) context,selectedReason);
                }
            });

            // Only the last category gets an extra bottom gap of sp2px(80). The cast assumes the
            // list sits inside a LinearLayout.
            if( position == data.size()-1 ){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) reasonsList.getLayoutParams();
                layoutParams.setMargins(0,0,0, CommonUtils.sp2px(80));
                reasonsList.setLayoutParams(layoutParams);
            }

        }
    }
}
