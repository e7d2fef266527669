/*
 * Vote card for a topic: a title, a list of options rendered by VoteAdapter, a remaining-days or
 * end-date line, and a participant count. setData compares the server's current date with the
 * vote's start and end to set voteState, then calls bindOptions. bindOptions rounds the option
 * percentages, sorts the options and hands them to the adapter. A tap on an option reaches
 * submitVote through the adapter listener. submitVote checks the state and any earlier vote,
 * builds the JSON body and posts it, and a successful response replaces the vote and runs
 * bindOptions again. bindOptions appends to the shared options list, so each caller clears that
 * list first.
 */
package com.example.myapplication.main.home.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.ResourceUtils;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.VoteBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.home.adapter.VoteAdapter;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicVoteView extends LinearLayout {
    private RecyclerView optionsRecycler;
    private VoteAdapter optionsAdapter;
    private TextView timeText;
    private ImageView timeIcon;
    private TextView votesText;
    private SaxoTextView titleText;

    private LayoutInflater inflater;
    private Context context;
    private VoteBean vote;
    /**
     * The current date as sent by the server, not read from the device. It decides voteState and
     * is the starting day for the remaining-days count.
     */
    private String currentDate;
    // 10001 未开始, 10002 进行中, 10003 已结束
    private int voteState = 10001;
    /**
     * The sorted list handed to the adapter. bindOptions appends to it, so setData and postVote
     * clear it before rebinding.
     */
    private List<VoteBean.OptionsBean> options = new ArrayList<>();

    public TopicVoteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The setup order matters: setupOptionList needs the RecyclerView from initViews, and
     * setupListener needs the adapter that setupOptionList creates.
     */
    public TopicVoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;

        initViews();

        initPlaceholder();
        setupOptionList();
        setupListener();
    }

    private void setupListener() {
        // A tap before the start only shows a toast. Otherwise a login check runs first, and that
        // check casts the context, so the view must live in an Activity.
        optionsAdapter.setOnVoteClickListener(new VoteAdapter.OnVoteClickListener() {
            @Override
            public void onOptionClick(VoteBean.OptionsBean option) {
                if (voteState == 10001){
                    CustomToastUtils.showAppToast(getContext().getString(R.string.topic_vote_did_not_start));
                    return;
                }
                if(LoginRouter.getInstance().checkLogin((Activity) context)) {
                    submitVote(option.getId());
                }

            }
        });
    }

    /**
     * 提交投票
     * */
    private void submitVote(String optionId) {
        // Only a not-started vote gets a toast here. An ended vote, or a vote whose votedOptions
        // list is non-empty, returns silently without any request.
        if (voteState == 10001){
            CustomToastUtils.showAppToast(ResourceUtils.getString(R.string.topic_vote_did_not_start));
            return;
        }
        if (voteState == 10003){
            return;
        }

        if (vote.getVotedOptions() != null && vote.getVotedOptions().size() != 0 ){
            return;
        }

        // The body has the shape {"id": voteId, "options": [optionId]}, so each submission carries
        // exactly one option. If a put fails, the error is printed and the partly built object is
        // still posted.
        JSONObject object = new JSONObject();
        try {
            object.put("id", vote.getId());
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(optionId);
            object.put("options", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postVote(object);
    }

    /**
     * 投票
     */
    private void postVote(JSONObject object) {
        // The loading dialog opens before the request, and both the failure and the success
        // callbacks dismiss it.
        CommonUtils.showLoading(context, ResourceUtils.getString(R.string.topic_vote_ing));

        MainApi.getInstance().submitObject(context, object, new ApiCallback<VoteBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CustomToastUtils.showAppToast(msg);
                CommonUtils.dismissDialog();
                Logger.error("postTopicVoteData code: " + code + "===> msg: " + msg);
            }

            @Override
            public void onSuccess(VoteBean voteBean) {
                super.onSuccess(voteBean);
                // A null response leaves the current vote and options as they are. Otherwise the
                // returned vote replaces the old one, and the options list is emptied before
                // bindOptions appends the new set.
                if (voteBean != null) {
                    vote = voteBean;
                    options.clear();
                    vote.setVotedOptions(voteBean.getVotedOptions());
                    bindOptions();
                }

                CommonUtils.dismissDialog();
            }
        });
    }

    private void initViews() {
        View view = inflater.inflate(R.layout.view_topic_vote, this);

        optionsRecycler = view.findViewById(R.id.recyclerView_topic_vote);
        timeText = view.findViewById(R.id.tv_topic_vote_time);
        titleText = view.findViewById(R.id.tv_topic_vote_title);
        timeIcon = view.findViewById(R.id.iv_topic_vote_time);
        votesText = view.findViewById(R.id.tv_topic_vote_number);
    }


    private void setupOptionList() {
        // The adapter starts with null data; options reach it later through setVoteData in
        // bindOptions. Nested scrolling is turned off so the list moves with its scrolling parent.
        optionsAdapter = new VoteAdapter(context, null);
        optionsRecycler.setLayoutManager(new LinearLayoutManager(context));
        optionsRecycler.setAdapter(optionsAdapter);
        optionsRecycler.setNestedScrollingEnabled(false);
    }

    private void initPlaceholder() {

    }

    /**
     * Returns without touching any view when the vote has no options. The local options list hides
     * the field of the same name until this.options is used.
     */
    private void bindOptions() {
        List<VoteBean.OptionsBean> options = vote.getOptions();

        if (options == null || options.size() == 0){
            return;
        }
        // Running total of the rounded whole-number percentages of every option except the last.
        int per = 0;
        for (int i = 0; i <options.size(); i++){
            VoteBean.OptionsBean bean = options.get(i);
            if (i != options.size() - 1){
                // Each percentage is taken as a fraction, rounded half-down to two decimals, then
                // moved two places right. For example, 0.3333 becomes 0.33 and then 33.
                BigDecimal decimal1 = new BigDecimal(bean.getPercentage());
                BigDecimal decimal = decimal1.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                int intPer = decimal.movePointRight(2).intValue();
                bean.setIntPer(intPer);
                per += intPer;
                bean.setStrPer(intPer + "%");
            }else {
                // The last option in server order takes the remainder, so the shown values add up
                // to 100. For example, 0.3333, 0.3333 and 0.3334 give 33, 33 and 100 − 66 = 34.
                int lastPer = 100 - per;
                bean.setIntPer(lastPer);
                bean.setStrPer(lastPer + "%");
            }
        }


        optionsRecycler.setVisibility(VISIBLE);
        this.options.addAll(options);


        // The sort is by raw percentage, highest first, and runs after rounding. So the remainder
        // goes to the last option in server order, which may not be the last one shown.
        // Collections.sort is stable, so equal percentages keep their server order.
        Collections.sort(this.options, new Comparator<VoteBean.OptionsBean>() {
            public int compareByPercentage(VoteBean.OptionsBean p1, VoteBean.OptionsBean p2) {
                return Double.compare(p2.getPercentage(), p1.getPercentage());
            }
            @Override
            public int compare(VoteBean.OptionsBean p1, VoteBean.OptionsBean p2) {
                return compareByPercentage(p1, p2);
            }
        });


        titleText.setText(vote.getTitle());
        optionsAdapter.setVoteData(this.options, vote.getVotedOptions(), voteState);

        //投票倒计时
        try {
            // A running vote shows the remaining days. The current date and the end time are both
            // cut down to local calendar days before they are compared.
            if (voteState == 10002){
                //进行中 结束时间
                String dayStr = DateUtils.convertUtcToLocalDefault(currentDate, "yyyyMMdd");
                Date dd = DateUtils.parseDate(dayStr, "yyyyMMdd");
                String endTime = DateUtils.convertUtcToLocalDefault(vote.getEndTime(), "yyyyMMdd");
                Date end = DateUtils.parseDate(endTime, "yyyyMMdd");
                if(dd != null && end != null){
                    // Adding one counts the end day itself. A result of 1 picks the singular
                    // string, and anything larger picks the plural.
                    int days = DateUtils.daysBetween(dd, end) + 1;
                    timeText.setText(getContext().getString(days > 1 ? R.string.vote_days_remaining : R.string.vote_day_remaining, days));
                    timeIcon.setVisibility(VISIBLE);
                }
            }else if (voteState == 10003){
                // An ended vote shows its end date as month-day-year when English is active, and
                // year-month-day otherwise.
                String time;
                if (FontHelper.isEnglish()){
                   time = DateUtils.convertUtcToLocalDefault(vote.getEndTime(), "MM-dd-yyyy");
                }else {
                    time = DateUtils.convertUtcToLocalDefault(vote.getEndTime(), "yyyy-MM-dd");
                }

                timeText.setText(getContext().getString(R.string.vote_time_end, time));
                timeIcon.setVisibility(VISIBLE);
            }else {
                // A not-started vote clears the time line and shows zero votes. The
                // participant-count block below skips this state, so the zero stays.
                timeText.setText("");
                timeIcon.setVisibility(GONE);
                votesText.setText(getContext().getString(R.string.vote_user_votes,0));
            }
        } catch (Exception e) {
            // Any date parse or format failure blanks the time line but leaves the vote count
            // alone.
            timeText.setText("");
            e.printStackTrace();
        }

        // The real participant count is shown only for running or ended votes.
        if (voteState != 10001){
            //投票人数统计
            try {
                votesText.setText(getContext().getString(R.string.vote_user_votes,vote.getParticipantQty()));
            } catch (Exception e) {
                votesText.setText("");
                e.printStackTrace();
            }
        }

    }

    /**
     * A null vote or an empty current date hides the whole card and leaves the earlier state and
     * options unchanged.
     */
    public void setData(VoteBean vote, String currentDate){
        if (vote == null || TextUtils.isEmpty(currentDate)) {
            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);
        this.vote = vote;
        this.currentDate = currentDate;

        long currentTime;
        long startTime;
        long endTime;
        // Cleared here because bindOptions appends to this list rather than replacing it.
        options.clear();

        //app投票状态
        currentTime = DateUtils.parseUtcMillis(currentDate);
        startTime = DateUtils.parseUtcMillis(vote.getStartTime());
        endTime = DateUtils.parseUtcMillis(vote.getEndTime());
        // && binds tighter than ||. The vote counts as running when the current time lies inside
        // start..end with both ends included, or when either time parses to -1. So an unparseable
        // start or end always means running.
        if (currentTime >= startTime && currentTime <= endTime || startTime == -1 || endTime == -1) {
            voteState = 10002;
        } else if(currentTime < startTime){
            // Before the start means not started; anything left, which is after the end, means
            // ended.
            voteState = 10001;
        }else {
            voteState = 10003;
        }

        bindOptions();
        Logger.debug("getCurrentVoteState" + " TYPE_VOTE_STATE: " + voteState);
        Logger.debug("getCurrentVoteState" + " currentTime: " + currentTime + "===> startTime: " + startTime + "===> endTime: " + endTime);

    }
}
