/*
 * Renders the options of a vote as rows with a name, a progress bar and a percentage label.
 * setVoteData replaces the options together with a state code and the ids of options already
 * chosen, and bind uses these to pick text colours, the progress fill and the bar drawable. A tap
 * is forwarded to OnVoteClickListener only if the login check passes and nothing has been chosen
 * yet. After layout, each bar's height is stretched to match its title block.
 */
package com.example.myapplication.main.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.VoteBean;
import com.example.myapplication.main.login.router.LoginRouter;
import com.torbelor.westmoney.R;

import java.util.List;

public class VoteAdapter extends BaseRecyclerAdapter<VoteBean.OptionsBean> {

    private OnVoteClickListener listener;
    /**
     * Compared in bind against 10001, 10002 and 10003; any other value falls to the grey style.
     */
    private int voteState;
    /**
     * Option ids already chosen; a null or empty list means the user has not voted.
     */
    private List<String> selectVoteResults;
    public Context context;

    public VoteAdapter(Context context, List<VoteBean.OptionsBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_topic_vote_list,parent,false);
        return new VoteViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so setVoteData may be given null.
        return data == null ? 0 :data.size();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        VoteBean.OptionsBean itemBean = data.get(position);
        VoteViewHolder voteViewHolder = (VoteViewHolder) holder;
        voteViewHolder.bind(itemBean, position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setOnVoteClickListener(OnVoteClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置投票数据
     * @param selectVoteResults 已选择的投票option id列表
     */
    public void setVoteData(List<VoteBean.OptionsBean> itemData, List<String> selectVoteResults, int voteState) {
        // Replaces the list reference rather than copying it, then redraws every row.
        data = itemData;
        this.voteState = voteState;
        this.selectVoteResults = selectVoteResults;
        notifyDataSetChanged();
    }

    class VoteViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ProgressBar progressBar;
        private final LinearLayout titleLayout;
        private MyTextView percentView;

        VoteViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_tv_vote_title);
            progressBar = itemView.findViewById(R.id.item_pb_vote_progress);
            titleLayout = itemView.findViewById(R.id.item_ll_vote_title);
            percentView = itemView.findViewById(R.id.tvPb);
        }

        public void bind(VoteBean.OptionsBean itemBean, int position) {
            titleView.setText(itemBean.getName());

            // State 10001 hides results: the bar is emptied and the percentage text cleared.
            if (voteState == 10001) {
                progressBar.setProgress(0);
                percentView.setText("");
            } else {
                progressBar.setProgress(itemBean.getIntPer());
                percentView.setText(itemBean.getStrPer());
            }
            Logger.debug("VoteViewHolder " + " getStrPer: " + itemBean.getStrPer());

            // In state 10003 each option whose id appears in the selection is coloured blue; the
            // loop stops at the first match so a later id cannot reset it to black, e.g. selection
            // ["b","c"] colours option "c" blue on the second pass.
            if (voteState == 10003) {
                if (selectVoteResults == null || selectVoteResults.size() == 0) {
                    titleView.setTextColor(context.getColor(R.color.black_3D434D));
                    setProgressStyle(progressBar, itemBean.getPercentage(),false);
                    percentView.setTextColor(context.getColor(R.color.black_3D434D));
                } else {
                    for (String selectVoteResult : selectVoteResults) {
                        if (selectVoteResult.equals(itemBean.getId())) {
                            titleView.setTextColor(context.getColor(R.color.blue_4255ff));
                            percentView.setTextColor(context.getColor(R.color.blue_4255ff));
                            break;
                        } else {
                            titleView.setTextColor(context.getColor(R.color.black_3D434D));
                            percentView.setTextColor(context.getColor(R.color.black_3D434D));
                        }
                    }
                    // In this branch every option gets the 4255ff bar drawables, not only the
                    // chosen ones.
                    setProgressStyle(progressBar, itemBean.getPercentage(), true);
                }
            } else if (voteState == 10002) {
                if (selectVoteResults != null && selectVoteResults.size() != 0) {
                    // State 10002 compares only the first selected id, so just one option can be
                    // highlighted.
                    if (selectVoteResults.get(0).equals(itemBean.getId())) {
                        percentView.setTextColor(context.getColor(R.color.blue_4255ff));
                        titleView.setTextColor(context.getColor(R.color.blue_4255ff));
                        setProgressStyle(progressBar, itemBean.getPercentage(), true);
                    } else {
                        percentView.setTextColor(context.getColor(R.color.black_3D434D));
                        titleView.setTextColor(context.getColor(R.color.black_3D434D));
                        setProgressStyle(progressBar, itemBean.getPercentage(), false);
                    }
                } else {
                    // With no selection in state 10002, progress and text are cleared again,
                    // overriding the values set above.
                    percentView.setTextColor(context.getColor(R.color.black_3D434D));
                    titleView.setTextColor(context.getColor(R.color.black_3D434D));
                    progressBar.setProgress(0);
                    percentView.setText("");
                    setProgressStyle(progressBar, itemBean.getPercentage(), false);
                }
            } else {
                // Other states keep the progress set above but grey the label and use the d8dcdf
                // drawables.
                percentView.setTextColor(context.getColor(R.color.gray_c4c9cd));
                setProgressStyle(progressBar, 0.0, false);
            }

            // The listener is rebound on every bind so it captures this row's current option.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to Activity, so the adapter must be created with an
                    // Activity for taps to work.
                    if (!LoginRouter.getInstance().checkLogin((Activity) context)) {
                        return;
                    }
                    // Once any option is chosen, further taps do nothing.
                    if (selectVoteResults != null && selectVoteResults.size() != 0) {
                        return;
                    }
                    if (listener != null) {
                        listener.onOptionClick(itemBean);
                    }
                }
            });

            // Posting waits until the title block has been measured, so getHeight returns its real
            // size.
            titleLayout.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                    // Height is title height plus 14sp in pixels, e.g. a 60px title with 14sp
                    // converting to 42px gives 102px.
                    lp.height = titleLayout.getHeight() + CommonUtils.sp2px(14);
                    progressBar.setLayoutParams(lp);
                }
            });
        }
    }

    private void setProgressStyle(ProgressBar progressBar, double percentage, boolean isSquare) {
        Drawable backgroundDrawable = null;
        // A percentage of exactly 1 selects the _100 variants; isSquare picks the 4255ff drawables
        // over the d8dcdf ones.
        if (percentage == 1) {
            backgroundDrawable = isSquare ? context.getDrawable(R.drawable.style_progress_vote_4255ff_line_100) : context.getDrawable(R.drawable.style_progress_vote_d8dcdf_line_100);
        } else {
            backgroundDrawable = isSquare ? context.getDrawable(R.drawable.style_progress_vote_4255ff_line) : context.getDrawable(R.drawable.style_progress_vote_d8dcdf_line);
        }

        progressBar.setProgressDrawable(backgroundDrawable);
    }

    public interface OnVoteClickListener {
        void onOptionClick(VoteBean.OptionsBean itemBean);
    }
}
