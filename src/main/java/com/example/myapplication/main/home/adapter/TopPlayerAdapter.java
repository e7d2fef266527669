/*
 * Shows a ranked list of top players. The first three rows get medal icons and colored names,
 * later rows get a zero-padded rank number, and the last row gets a larger bottom margin. Tapping
 * a row that has a user opens that author's home page. updateData() replaces the list and redraws
 * every row.
 */
package com.example.myapplication.main.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.TopPlayerBean;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.NumberFormats;
import com.torbelor.westmoney.R;

import java.util.List;

public class TopPlayerAdapter extends BaseRecyclerAdapter<TopPlayerBean> {
    public Context context;
    private int firstRank = 1;

    public TopPlayerAdapter(Context context, List<TopPlayerBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(inflater.inflate(R.layout.item_game_rank_list, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        TopPlayerBean item = data.get(position);
        ((RankViewHolder) holder).bind(item, position);
    }


    class RankViewHolder extends RecyclerView.ViewHolder {
        private final ImageView gradeIcon;
        private final TextView gradeText;
        private final ImageView avatarImage;
        private final TextView nickNameText;
        private final TextView coinText;
        private final RelativeLayout rankLayout;
        private final int defaultBottomMargin;

        RankViewHolder(View itemView) {
            super(itemView);
            gradeIcon = (ImageView) itemView.findViewById(R.id.item_iv_rank_grade);
            gradeText = (TextView) itemView.findViewById(R.id.item_tv_rank_grade);
            avatarImage = (ImageView) itemView.findViewById(R.id.item_iv_avatar);
            nickNameText = (TextView) itemView.findViewById(R.id.item_tv_nike_name);
            coinText = (TextView) itemView.findViewById(R.id.item_tv_coin_number);
            rankLayout = (RelativeLayout) itemView.findViewById(R.id.item_rl_rank_parent);
            // The margin is read once from the inflated layout, before any bind changes it.
            // Recycled holders restore this value when they stop being the last row.
            defaultBottomMargin = ((RecyclerView.LayoutParams) rankLayout.getLayoutParams()).bottomMargin;
        }

        public void bind(final TopPlayerBean data, int position) {
            // A null bean returns before anything is set, so a recycled holder keeps the avatar,
            // name, score and rank of its previous row.
            if (data == null) return;
            final AuthorBean user = data.getUser();
            // Without a user, the avatar, name and click handler are cleared on this bind.
            if (user != null) {
                ImageLoader.getInstance().loadNullSafeAvatar(context, user.getPortrait(), avatarImage);

                nickNameText.setText(user.getNickName());

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host context must be an Activity for this cast to succeed.
                        AuthorHomeActivity.startByCode((Activity) context, user.getUserId());
                    }
                });
            } else {
                ImageLoader.getInstance().loadNullSafeAvatar(context, null, avatarImage);
                nickNameText.setText("");
                itemView.setOnClickListener(null);
            }
            if (data.getScore() != null) {
                double db = Double.parseDouble(data.getScore());
                // The score arrives as a string and is parsed to a double, then shown with a
                // leading "+" using NumberFormats.formatInteger.
                coinText.setText("+" + NumberFormats.formatInteger(db));
            } else {
                coinText.setText("");
            }

            int[] gradeIcons = {R.drawable.icon_rank_one, R.drawable.icon_rank_two, R.drawable.icon_rank_three};
            String[] nameColor = {"#996500", "#5A70A6", "#9B6D43"};
            // Positions 0 to 2 index the three icons and three colors in parallel, so both arrays
            // must keep the same length as this bound.
            if (position < 3) {
                gradeIcon.setImageResource(gradeIcons[position]);
                nickNameText.setTextColor(Color.parseColor(nameColor[position]));
                gradeIcon.setVisibility(View.VISIBLE);
                gradeText.setVisibility(View.GONE);
            } else {
                nickNameText.setTextColor(Color.parseColor("#3D434D"));
                gradeIcon.setVisibility(View.GONE);
                gradeText.setVisibility(View.VISIBLE);
                // Adds a leading zero below the tenth row: position 3 shows "04 " and position 9
                // shows "10 ". Each label ends with a trailing space.
                gradeText.setText((position < 9 ? "0" : "") + (position + 1) + " ");
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rankLayout.getLayoutParams();
            // Only the final row gets the 50 sp bottom margin. Every other row is reset to the
            // default so recycled holders do not keep the extra space.
            if (position == TopPlayerAdapter.this.data.size() - 1) {
                layoutParams.bottomMargin = CommonUtils.sp2px(50);
            } else {
                layoutParams.bottomMargin = defaultBottomMargin;
            }
            rankLayout.setLayoutParams(layoutParams);
        }
    }

    public void updateData(List<TopPlayerBean> data) {
        // Replaces the backing list rather than copying it. notifyDataSetChanged() then rebinds
        // every row, which also moves the enlarged margin to the new last row.
        this.data = data;
        notifyDataSetChanged();
    }
}
