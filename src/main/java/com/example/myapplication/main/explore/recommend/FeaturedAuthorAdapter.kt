package com.example.myapplication.main.explore.recommend

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnotra.commonlib.util.ImageLoader
import com.calnotra.permit.util.NumberFormatter
import com.example.myapplication.base.adapter.BaseRecyclerAdapter
import com.example.myapplication.bean.RecommendedUser
import com.example.myapplication.bean.eventbus.EventWatchUserState
import com.example.myapplication.binding.ExploreRecommendAuthorBinding
import com.example.myapplication.main.author.AuthorHomeActivity
import com.torbelor.westmoney.R

/**
 * Recommended authors, one row each (item_explore_recommend_author). fullWidth 1 lets a row fill
 * the list's width (the full lists); 0 keeps the row's own width (the explore carousel page).
 * style is the list's category (0 top trending, 1 rising star, 2 editors' picks) and picks the
 * tag icon.
 */
class FeaturedAuthorAdapter(
    context: Context,
    list: MutableList<RecommendedUser>,
    private val fullWidth: Int,
    private val style: Int
) : BaseRecyclerAdapter<RecommendedUser>(context, list) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ExploreRecommendAuthorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        if (fullWidth == 1) {
            binding.root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return AuthorHolder(binding)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        (holder as AuthorHolder).bind(data[position])
    }

    /** Marks the user of a follow event followed or not, wherever the list holds it. */
    fun updateWatchState(event: EventWatchUserState) {
        data.forEachIndexed { index, user ->
            if (user.userId == event.userId && user.isFollowState != event.isWatched) {
                user.isFollowState = event.isWatched
                notifyItemChanged(index + headerCount)
            }
        }
    }

    inner class AuthorHolder(val binding: ExploreRecommendAuthorBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(user: RecommendedUser) {
            binding.userName.text = user.nickName
            binding.accountId.text = user.accountNo
            binding.follow.text = context.getString(R.string.explore_author_follower, NumberFormatter.formatInteger(user.fansCount.toDouble()))
            binding.tag.setImageResource(when (style) {
                1 -> R.drawable.ic_rising_star
                2 -> R.drawable.ic_wm_pics
                else -> R.drawable.ic_top_trending
            })
            ImageLoader.getInstance().loadNullSafeAvatar(context, user.avatar, binding.avatar)
            binding.followList.setRecommendedUser(user)
            binding.root.setOnClickListener {
                AuthorHomeActivity.startByCode(context as Activity, user.userId)
            }
        }
    }
}
