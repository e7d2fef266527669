/*
 * Lists recommended authors, each with an avatar, name, introduction, "@account" handle and a
 * follow button. Tapping the button passes the row position and bean to one registered
 * OnFollowClickListener. The adapter does not change follow state itself. The caller updates the
 * bean, then calls refreshItem so bind redraws the button from isWatching.
 */
package com.example.myapplication.main.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.UserLikeBean;
import com.calnotra.commonlib.util.ImageLoader;
import com.torbelor.westmoney.R;

import java.util.List;

public class RecommendAuthorAdapter extends BaseRecyclerAdapter<UserLikeBean>{

    /**
     * There is at most one listener, and it may be null. Follow taps are ignored until one is set.
     */
    private OnFollowClickListener listener;

    public RecommendAuthorAdapter(Context context, List<UserLikeBean> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecommendAuthorViewHolder(inflater.inflate(R.layout.item_recommend_author, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        UserLikeBean itemBean = data.get(position);
        ((RecommendAuthorViewHolder) holder).bind(itemBean,position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        return data == null ? 0 : data.size();
    }


    /**
     * Only rebinds the row. The caller must already have changed the bean, for example its
     * watching flag, for the button to look different.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * 关注按钮监听接口
     */
    public interface OnFollowClickListener{
        void onFollowClick(int position, UserLikeBean bean);
    }

    /**
     * Replaces any earlier listener. Rows bound before this call still reach the new one, because
     * the click handler reads the field when the tap happens.
     */
    public void setOnFollowClickListener(OnFollowClickListener listener) {
        this.listener = listener;
    }

    class RecommendAuthorViewHolder extends RecyclerView.ViewHolder{

        private TextView followView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView descriptionView;
        private TextView accountView;
        public RecommendAuthorViewHolder(View itemView) {
            super(itemView);

            followView = itemView.findViewById(R.id.item_tv_follow);//关注按钮
            avatarView = itemView.findViewById(R.id.ivAuthorHeard);
            nameView = itemView.findViewById(R.id.tvAuthorName);
            descriptionView = itemView.findViewById(R.id.tvAuthorDes);
            accountView = itemView.findViewById(R.id.tvAuthorAccount);

        }

        /**
         * Sets every view on each bind, because holders are recycled and could otherwise show the
         * previous author's state.
         */
        public void bind(UserLikeBean itemBean, int position) {
            // Followed authors get the grey "followed" text and background. All others get the
            // blue "follow" style.
            if (itemBean.isWatching()) {
                followView.setText(context.getString(R.string.author_home_followed));
                followView.setTextColor(context.getResources().getColor(R.color.gray_A4ABB4));
                followView.setBackgroundResource(R.drawable.shape_solid_e7eaed_8);
            } else {
                followView.setText(context.getString(R.string.author_home_follow));
                followView.setTextColor(context.getResources().getColor(R.color.blue_5439FF));
                followView.setBackgroundResource(R.drawable.shape_solid_e5e5fd_8);
            }

            // An empty or null portrait skips the image loader and shows the bundled default
            // avatar.
            if(TextUtils.isEmpty(itemBean.getPortrait())){
                avatarView.setImageResource(R.drawable.icon_default_avatar);
            }else{
                ImageLoader.getInstance().loadNullSafeAvatar(context,itemBean.getPortrait(),avatarView);
            }
            nameView.setText(itemBean.getNickName());
            descriptionView.setText(itemBean.getIntroduction());
            // A null account id is shown as "@null" because of string concatenation.
            accountView.setText("@" + itemBean.getAccountId());

            // The handler captures this bind's position and bean. If rows move without a rebind,
            // the reported position can be out of date.
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFollowClick(position, itemBean);
                    }
                }
            });
        }

    }
}
