/*
 * Shows a game's leaderboard in a pull-to-refresh list, with the current user's own rank in a
 * separate row. onCreate reads the game code from the fragment arguments and onViewCreated binds
 * the views. loadRankList then requests the top 100 entries for that code. A non-empty result
 * fills the adapter, ends the refresh and sends a second request for the user's rank, using the id
 * returned with the list. A failure or an empty result shows the no-data view instead, and pulling
 * down runs loadRankList again, the only load path since load-more is off.
 */
package com.example.myapplication.main.gamecenter.frag;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.fragment.BaseFragment;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.NumberFormats;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.GameRankListRsp;
import com.example.myapplication.bean.TopPlayerBean;
import com.example.myapplication.bean.UserRankBean;
import com.example.myapplication.main.api.ContentApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.home.adapter.TopPlayerAdapter;
import com.torbelor.common.ui.ClassicsHeader;
import com.lihang.ShadowLayout;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Views are bound in onViewCreated, so every method that touches them must run after that point.
 */
public class GameRankListFragment extends BaseFragment {

    private RecyclerView rankRecyclerView;
    private TopPlayerAdapter rankAdapter;
    private ImageView rankGradeImage;
    private TextView rankGradeText;
    private ImageView avatarView;
    private TextView nickNameView;
    private TextView coinNumberView;
    /**
     * Read from the "code" argument in onCreate; stays null when the fragment was created without
     * arguments, and is then passed unchanged to the top-list request.
     */
    private String gameCode;
    private SmartRefreshLayout refreshLayout;
    private View noDataView;
    private RelativeLayout itemLayout;
    private ShadowLayout rankUserLayout;

    /**
     * Stores the code under the same "code" key that onCreate reads back; the two keys must stay
     * in step.
     */
    public static GameRankListFragment newInstance(String gameCode) {
        GameRankListFragment fragment = new GameRankListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", gameCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_list, container, false);
    }

    /**
     * The adapter starts with no data, so rows appear only after updateList. Nested scrolling is
     * turned off so the list does not run its own nested scroll inside the parent layout.
     */
    private void initRecyclerView(View view) {
        rankRecyclerView = view.findViewById(R.id.rvList);
        noDataView = view.findViewById(R.id.view_no_data);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rankRecyclerView.setHasFixedSize(true);
        rankRecyclerView.setNestedScrollingEnabled(false);
        rankRecyclerView.setLayoutManager(manager);
        rankAdapter = new TopPlayerAdapter(getContext(), null);
        rankRecyclerView.setAdapter(rankAdapter);
    }

    /**
     * The user-rank row gets its highlighted background and blue rank text once here, so every
     * later bindUserRank keeps that styling unless a top-three rank hides the text.
     */
    private void initViews(View view) {
        rankGradeImage = view.findViewById(R.id.item_iv_rank_grade);
        rankGradeText = view.findViewById(R.id.item_tv_rank_grade);
        avatarView = view.findViewById(R.id.item_iv_avatar);
        nickNameView = view.findViewById(R.id.item_tv_nike_name);
        coinNumberView = view.findViewById(R.id.item_tv_coin_number);
        itemLayout = view.findViewById(R.id.item_rl_rank_parent);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rankUserLayout = view.findViewById(R.id.view_rank_user);
        itemLayout.setBackgroundResource(R.drawable.shape_bg_fafafa_8_stroke_5439ff);
        rankGradeText.setTextColor(activity.getColor(R.color.blue_5439FF));

    }

    /**
     * The avatar, nickname and click-through to the author page are set only when the response has
     * a user. A null score leaves the coin text as it was, and an empty score shows "+0". Any
     * other score is parsed as a double and formatted, so "1520" shows as "+" followed by the
     * formatted 1520.
     */
    private void bindUserRank(UserRankBean item) {
        AuthorBean author = item.getUser();
        if (null != author) {
            ImageLoader.getInstance().loadNullSafeAvatar(activity, author.getPortrait(), avatarView);
            nickNameView.setText(author.getNickName());
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AuthorHomeActivity.startByCode(activity, author.getUserId());
                }
            });
        }

        if (item.getScore() != null) {
            coinNumberView.setText(TextUtils.isEmpty(item.getScore()) ? "+0" : "+" + NumberFormats.formatInteger(Double.parseDouble(item.getScore())));
        }

        // Grades 1 to 3 index these two arrays by position, so the badge images and nickname
        // colours must keep the same length and order.
        int[] rankGrades = {R.drawable.icon_rank_one, R.drawable.icon_rank_two, R.drawable.icon_rank_three};
        String[] rankColors = {"#996500", "#5A70A6", "#9B6D43"};
        int grade = 0;
        // The last character of the rank string is dropped before parsing, so the rest must be
        // digits: "2x" gives grade 2 and the second badge. An empty or one-character rank leaves
        // grade at 0.
        if (!TextUtils.isEmpty(item.getRank())) {
            String safeGrade = item.getRank().substring(0, item.getRank().length() - 1);
            if (!TextUtils.isEmpty(safeGrade)) {
                grade = Integer.parseInt(safeGrade);
            }
        }
        // Grades outside 1 to 3, including 0 from a missing rank, show the text label instead of a
        // badge. An empty rank reads "1000+", and any other rank is shown as the raw string with
        // its last character.
        if (grade <= 3 && grade > 0) {
            rankGradeImage.setImageResource(rankGrades[grade - 1]);
            nickNameView.setTextColor(Color.parseColor(rankColors[grade - 1]));
            rankGradeText.setVisibility(View.GONE);
            rankGradeImage.setVisibility(View.VISIBLE);
        } else {
            rankGradeText.setVisibility(View.VISIBLE);
            rankGradeImage.setVisibility(View.GONE);
            rankGradeText.setText(TextUtils.isEmpty(item.getRank()) ? "1000+" : item.getRank());
        }
    }

    /**
     * Refresh only: load-more and auto load-more are disabled, and each pull reloads the whole top
     * list.
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadRankList();
            }
        });

    }

    /**
     * Requests the user's rank for the id that came with the list. The row is shown only on a
     * non-null success and is hidden on failure or a null body.
     */
    private void loadUserRank(String id) {
        ContentApi.getInstance().getUserRank(id, new ApiCallback<UserRankBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                rankUserLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(UserRankBean userRankBean) {
                super.onSuccess(userRankBean);
                if (userRankBean != null) {
                    bindUserRank(userRankBean);
                    rankUserLayout.setVisibility(View.VISIBLE);
                } else {
                    rankUserLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Order matters: the views must be bound before initRefresh and loadRankList use
     * refreshLayout, noDataView and the adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
        initViews(view);
        initRefresh();
        loadRankList();
    }

    /**
     * Ends the refresh marked as failed. The rows already in the adapter are not cleared here.
     */
    private void showEmpty() {
        noDataView.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh(false);
    }

    private void hideEmpty() {
        noDataView.setVisibility(View.GONE);
    }

    /**
     * Always asks for 100 entries. The user-rank request is sent only after a non-empty list, so
     * when the list is empty or fails the user row stays as it was before.
     */
    private void loadRankList() {
        ContentApi.getInstance().loadTop(gameCode, 100, new ApiCallback<GameRankListRsp>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                showEmpty();
            }

            @Override
            public void onSuccess(GameRankListRsp gameRankListRsp) {
                super.onSuccess(gameRankListRsp);

                if (gameRankListRsp != null) {
                    List<TopPlayerBean> data = gameRankListRsp.getRecords();
                    if (data != null && data.size() != 0) {
                        updateList(data);
                        loadUserRank(gameRankListRsp.getId());
                        hideEmpty();
                        return;
                    }

                }
                showEmpty();

            }
        });

    }

    /**
     * Ends a successful refresh and resets the no-more-data flag. The null check covers calls made
     * before initViews has run.
     */
    protected void finishRefresh() {
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            gameCode = arguments.getString("code");
        }
    }

    /**
     * Replaces all rows, then ends the refresh; loadRankList calls it only with a non-empty list.
     */
    public void updateList(List<TopPlayerBean> data) {
        rankAdapter.updateData(data);
        finishRefresh();
    }
}
