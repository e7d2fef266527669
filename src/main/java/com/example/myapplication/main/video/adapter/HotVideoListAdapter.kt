/*
 * Shows hot video posts as cards with a cover, an HTML title with clickable tags, stock symbols
 * and mentions, short-form star and view counts, author details and a follow button. A full bind
 * goes through VideoDraftListViewHolder.bind. A bind with a "watch" or "unWatch" payload only
 * restyles the follow button through follow or unfollow and leaves the rest of the card untouched.
 * Follow taps go to the listener registered with setOnFollowClickListener, and the holder then
 * flips the post's isWatching flag itself. Taps on links, stocks and mentions inside the title go
 * through TagClickListener, which opens the matching screen.
 */
package com.example.myapplication.main.video.adapter

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calnotra.commonlib.util.ImageLoader
import com.calnotra.commonlib.util.Logger
import com.calnotra.permit.util.UserSession
import com.example.myapplication.base.adapter.BaseRecyclerAdapter
import com.example.myapplication.base.click.ViewClickUtil
import com.example.myapplication.base.config.StockConfig
import com.example.myapplication.base.config.UrlConfig
import com.example.myapplication.base.util.UrlRouter
import com.example.myapplication.base.util.number.NumberUtil
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.bean.PostTagBean
import com.example.myapplication.binding.ItemVideoHotListBinding
import com.example.myapplication.main.author.AuthorHomeActivity
import com.example.myapplication.main.market.activity.StockDetailActivity
import com.example.myapplication.view.expandable.ExpandableTextView
import com.example.myapplication.view.expandable.LinkType
import com.torbelor.westmoney.R
import ysn.com.stock.utils.DensityUtils

class HotVideoListAdapter(private val context: Context, private val items: List<DynamicBean>) :
    BaseRecyclerAdapter<DynamicBean>(context, items) {

    /**
     * Set through setOnFollowClickListener and called when the follow button is tapped.
     */
    private var listener: DynamicClickListener? = null

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing the parent with attachToRoot false gives the item root proper layout params
        // without adding it to the parent, which RecyclerView does itself.
        val item = ItemVideoHotListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoDraftListViewHolder(item)
    }

    inner class VideoDraftListViewHolder(val binding: ItemVideoHotListBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Text, text color and background all come from the one flag, so the button never shows a
         * mix of followed and unfollowed styling.
         */
        private fun updateFollowState(isFollowed: Boolean) {
            binding.tvFollow.text = if (isFollowed) mContext.getString(R.string.author_home_followed) else mContext.getString(R.string.author_home_follow)
            binding.tvFollow.setTextColor(
                mContext.getColor(
                    if (isFollowed)
                        R.color.gray_A4ABB4
                    else
                        R.color.blue_5439FF
                )
            )
            binding.tvFollow.background =
                mContext.getDrawable(if (isFollowed) R.drawable.shape_corner_gray_ededed_8 else R.drawable.shape_corner_blue_e5e5fd_8)
        }

        fun loadCover(url: String) {
            Glide.with(context).asBitmap()
                .error(R.drawable.ic_video_cover_loading)
                .placeholder(R.drawable.ic_video_cover_loading)
                .load(url)
                .transform(cn.finalteam.rxgalleryfinal.imageloader.GlideRoundTransform(context, 4))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(binding.ivCover)
        }

        /**
         * Called from the payload bind path; it sets the model flag and the button look together,
         * so a later full bind of the same item shows the same state.
         */
        fun follow(item: DynamicBean) {
            item.user?.isWatching = true
            updateFollowState(true)
        }

        fun unfollow(item: DynamicBean) {
            item.user?.isWatching = false
            updateFollowState(false)
        }

        private fun loadPlaceholder() {
            // 没有URL，显示占位图
            binding.ivCover.setImageResource(R.drawable.ic_video_cover_loading)
        }

        fun bind(item: DynamicBean) {
            val me = UserSession.getUser()
            // This is false when there is no session user, when the session user has no id, or
            // when the post has no user, so the follow button stays visible in all those cases.
            val isMe = me?.userId?.equals(item.user?.userId) ?: false
            if (isMe) {
                binding.tvFollow.visibility = View.GONE
            }else{
                binding.tvFollow.visibility = View.VISIBLE
            }
            updateFollowState(item.user?.isWatching ?: false)
            // The lambda reads the listener through getListener at tap time, so a listener set
            // after binding still receives the tap. The listener is told first, then the flag is
            // flipped. The button's look does not change here; it changes only on a full rebind or
            // through the watch payloads.
            ViewClickUtil.singleClick(binding.tvFollow, 500) {
                getListener()?.onDynamicClick(item)
                // A missing user counts as not followed and leaves nothing to flip.
                val isFollowed = item.user?.isWatching ?: false
                item.user?.isWatching = !isFollowed
            }
            binding.tvTitle.setHtmlTagContent(item.content)
            // A new TagClickListener is attached on every bind; it routes through the adapter's
            // mContext, not through this item.
            binding.tvTitle.setOnTagClickListener(TagClickListener(this@HotVideoListAdapter))
            binding.tvStars.text = formatCount(item.stars)
            binding.tvViews.text = formatCount(item.viewQty)

            // Only a non-null URL is loaded, and the null check below sets the placeholder, so
            // every bind writes ivCover and a recycled row never shows the previous post's cover.
            item.coverImgUrl?.let {
                loadCover(it)
            }
            if (item.coverImgUrl == null) {
                loadPlaceholder()
            }

            binding.tvUserName.text =  item.user?.nickName
            binding.tvAccountId.text = "@" + item.user?.accountId
            item.user?.portrait?.let {
                loadAvatar(it)
            } ?: loadAvatar("")
            // The name tag and padding are set or cleared on every path, so a recycled row does
            // not keep another author's tag; setBounds is needed because setCompoundDrawables
            // draws with the drawable's current bounds.
            if (item.user != null) {
                ViewClickUtil.singleClick(binding.ivAvatar) {
                    AuthorHomeActivity.startByCode(mContext as Activity, item.user!!.userId)
                }
                // 添加 "w" 标签
                if (item.user!!.isAuthor) {
                    val drawableEnd = ContextCompat.getDrawable(mContext, R.drawable.ic_small_westmoney)
                    drawableEnd?.setBounds(
                        0, 0,
                        drawableEnd.minimumWidth,
                        drawableEnd.minimumHeight
                    )
                    binding.tvUserName.setCompoundDrawables(null, null, drawableEnd, null)
                    binding.tvUserName.setPadding(
                        DensityUtils.dp2px(mContext, 4f),
                        DensityUtils.dp2px(mContext, 4f),
                        DensityUtils.dp2px(mContext, 4f),
                        DensityUtils.dp2px(mContext, 4f)
                    )
                } else {
                    // 默认清除 drawableEnd
                    binding.tvUserName.setCompoundDrawables(null, null, null, null)
                    binding.tvUserName.setPadding(0, 0, 0, 0)
                }
            }
            if (item.user == null) {
                binding.ivAvatar.setOnClickListener(null) // 取消点击事件
                binding.tvUserName.setCompoundDrawables(null, null, null, null)
                binding.tvUserName.setPadding(0, 0, 0, 0)
            }
        }

        /**
         * Shortens a count according to StockConfig's language code. For "zh", counts of 10000 and
         * up are divided by 10000 and get a W suffix: 20000 gives 2W and 15000 gives 1.5W. For
         * other languages, 1,000,000 and up become M the same way. Counts from 10,000 to 999,999
         * become whole thousands with K, so 12,345 gives 12K because toLong drops the decimal.
         * Smaller counts, including 1,000 to 9,999 and negatives, are printed as they are.
         */
        fun formatCount(count: Int): String {
            val isZh = StockConfig.getLanguageCode() == "zh"

            return if (isZh) {
                when {
                    count >= 10000 -> {
                        val stars = NumberUtil.divide(
                            java.math.BigDecimal(count),
                            java.math.BigDecimal(10000),
                            1
                        )
                        // Equal double values mean the one-decimal quotient is a whole number, so
                        // the trailing .0 is dropped; toPlainString keeps BigDecimal from printing
                        // in exponent form.
                        if (stars.toDouble() == stars.toLong().toDouble()) {
                            "${stars.toLong()}W"
                        } else {
                            "${stars.toPlainString()}W"
                        }
                    }
                    else -> count.toString()
                }
            } else {
                when {
                    count >= 1_000_000 -> {
                        val stars = NumberUtil.divide(
                            java.math.BigDecimal(count),
                            java.math.BigDecimal(1_000_000),
                            1
                        )
                        if (stars.toDouble() == stars.toLong().toDouble()) {
                            "${stars.toLong()}M"
                        } else {
                            "${stars.toPlainString()}M"
                        }
                    }
                    count >= 10_000 -> {
                        val stars = NumberUtil.divide(
                            java.math.BigDecimal(count),
                            java.math.BigDecimal(1_000),
                            1
                        )
                        "${stars.toLong()}K"
                    }
                    else -> count.toString()
                }
            }
        }

        private fun loadAvatar(url: String) {
            ImageLoader.getInstance().loadNullSafeAvatar(mContext,url, binding.ivAvatar)
        }
        /**
         * Each callback casts the adapter's mContext to Activity, so the adapter must be built on
         * an Activity context, or a tap throws ClassCastException.
         */
        inner class TagClickListener(private val adapter: HotVideoListAdapter) : ExpandableTextView.OnTagClickListener {
            override fun onTagClick(type: LinkType, content: String, tagBean: PostTagBean) {
                var url = tagBean.link
                // The routed URI is the one UrlConfig.buildUrl returns for the tag's link and the
                // fixed argument "47", not the raw link.
                url = UrlConfig.buildUrl(url, "47")
                UrlRouter.routeUri(adapter.mContext as Activity, Uri.parse(url))
            }

            override fun onStockClick(type: LinkType, content: String, stockCode: String) {
                StockDetailActivity.openBySymbol(adapter.mContext as Activity, stockCode)
                Logger.debug("onStockClickListener  content: $content stockCode: $stockCode")
            }

            override fun onMentionClick(type: LinkType, content: String, userId: String) {
                AuthorHomeActivity.startByCode(adapter.mContext as Activity, userId)
                Logger.debug("onAtUserClickListener  content: $content userId: $userId")
            }
        }
    }
    override fun onBindItemViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        viewType: Int,
        payloads: List<Any?>?
    ) {
        // A null or empty payload list means a full rebind.
        if (payloads.isNullOrEmpty()) {
            onBindItemViewHolder(holder, position, viewType);
        } else {
            payloads?.let {
                if (it.isNotEmpty()) {
                    // Only the first payload is examined. A non-null first payload never triggers
                    // a full bind: "watch" and "unWatch" restyle the follow button, and any other
                    // value leaves the holder as it is. A null first payload falls through to a
                    // full bind.
                    val o: Any? = it[0]
                    var isRefresh = false
                    if (o != null) {
                        isRefresh = true
                        val item = data[position]
                        val viewHolder = holder as VideoDraftListViewHolder
                        if (o == "watch") {
                            viewHolder.follow(item)
                        } else if (o == "unWatch") {
                            viewHolder.unfollow(item)
                        }
                    }

                    if (!isRefresh) {
                        onBindItemViewHolder(holder, position, viewType);
                    }
                } else {
                    onBindItemViewHolder(holder, position, viewType);
                }
            }

        }
    }

    /**
     * This is the full bind; the cast relies on onCreateItemViewHolder being the only source of
     * holders for this adapter.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        val item = data[position]
        val viewHolder = holder as VideoDraftListViewHolder
        viewHolder.bind(item)
    }

    /**
     * Passing null removes the listener; follow taps then only flip the flag.
     */
    fun setOnFollowClickListener(listener: DynamicClickListener?) {
        this.listener = listener
    }

    fun getListener(): DynamicClickListener? {
        return listener
    }
}
