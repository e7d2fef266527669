/*
 * Lists saved drafts in a RecyclerView, with each row showing a numbered title, a relative edit
 * time and a delete button. Rows only report delete taps through OnDraftDeleteListener. Removing
 * the draft and pushing the new list back through setData is left to the listener's owner, and
 * setData redraws every row.
 */
package com.example.myapplication.main.post.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.DraftBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class DraftAdapter extends BaseRecyclerAdapter<DraftBean> {

    public Context context;
    private boolean selectMode = false;


    public DraftAdapter(Context context, List<DraftBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new DraftViewHolder(inflater.inflate(R.layout.item_draft, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        final DraftBean item = data.get(position);
        ((DraftViewHolder) holder).bind(item, position);
    }


    class DraftViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout itemLayout;
        private final ImageView radioView;
        private final TextView timeView;
        private final TextView titleView;
        private final ImageView deleteView;

        DraftViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_rl_draft_parent);
            radioView = (ImageView) itemView.findViewById(R.id.item_iv_radio);
            timeView = (TextView) itemView.findViewById(R.id.item_tv_edit_time);
            titleView = (TextView) itemView.findViewById(R.id.item_tv_draft_title);
            deleteView = (ImageView) itemView.findViewById(R.id.ivDelete);
        }

        public void bind(final DraftBean draft, int position) {
            try {
                // Numbering is 1-based from the adapter position. For example, position 0 with
                // title "Plan" gives the draft_btn_txt text followed by "1 - Plan". Any exception
                // while building the title is caught, and the view keeps its previous text.
                String title = context.getString(R.string.draft_btn_txt) + (position + 1) + " - " + draft.getTitle();
                titleView.setText(title);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //格式化为yyyy-MM-dd HH:mm格式，并判断为多久前
            String time = DateUtils.convertUtcToLocalDefault(draft.getUpdateTime(), "yyyy-MM-dd HH:mm");
            // The UTC update time is first converted to local "yyyy-MM-dd HH:mm" text and only
            // then turned into a relative phrase. When the conversion yields empty text, an empty
            // string fills the draft_edit_time placeholder.
            String farmat;
            if (TextUtils.isEmpty(time))
                farmat = "";
            else
                farmat = DateUtils.formatTimeAgo(time);
            timeView.setText(context.getString(R.string.draft_edit_time, farmat));

            if (selectMode) {
                radioView.setImageResource(draft.isSelect() ? R.drawable.icon_draft_radio_select : R.drawable.icon_draft_radio_default);
                radioView.setVisibility(View.GONE);
            }

            // Only the first row gets 15 sp of top spacing. The else branch resets the padding
            // because holders are recycled and may have been bound at position 0 before.
            if (position == 0) {
                itemLayout.setPadding(0, CommonUtils.sp2px(15), 0, 0);
            } else {
                itemLayout.setPadding(0, 0, 0, 0);
            }

            //删除回调
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set again on each bind, so the callback always receives the
                    // draft bound last to this holder; with no listener set, the tap does nothing.
                    if (onDraftDeleteListener != null)
                        onDraftDeleteListener.onDelete(draft);
                }
            });

        }


    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    //删除草稿监听
    public interface OnDraftDeleteListener {
        void onDelete(DraftBean draft);
    }

    /**
     * Null until setOnDraftDeleteListener is called; delete taps are ignored until then.
     */
    private OnDraftDeleteListener onDraftDeleteListener;

    public void setOnDraftDeleteListener(OnDraftDeleteListener onDraftDeleteListener) {
        this.onDraftDeleteListener = onDraftDeleteListener;
    }


    //重置数据
    public void setData(List<DraftBean> drafts) {
        // The list is kept by reference, so later edits the caller makes to drafts show up in the
        // adapter after the next notify.
        this.data = drafts;
        notifyDataSetChanged();
    }
}
