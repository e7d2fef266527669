/*
 * Binds a list of DynamicBean posts into video cards with a rounded cover image, an HTML title,
 * and the author's avatar and name. The RecyclerView inflates each card through
 * onCreateItemViewHolder. onBindItemViewHolder then takes the item at that position from data and
 * passes it to VideoViewHolder.bind, which fills every view. Holders are recycled, so bind sets or
 * resets the name tag, padding, avatar click and cover on every call, and nothing from a
 * previously shown post carries over.
 */
package com.example.myapplication.main.video.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calnotra.commonlib.util.ImageLoader
import com.example.myapplication.base.adapter.BaseRecyclerAdapter
import com.example.myapplication.base.click.ViewClickUtil
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.binding.ItemVideoHotBinding
import com.example.myapplication.main.author.AuthorHomeActivity
import com.torbelor.westmoney.R
import ysn.com.stock.utils.DensityUtils

class CommonVideoAdapter(private val context: Context, private val items: List<DynamicBean>) :
    BaseRecyclerAdapter<DynamicBean>(context, items) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = ItemVideoHotBinding.inflate(LayoutInflater.from(parent.context))
        return VideoViewHolder(item)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        val item = data[position]
        // The cast relies on onCreateItemViewHolder being the only source of holders, and it only
        // creates VideoViewHolder.
        val viewHolder = holder as VideoViewHolder
        viewHolder.bind(item)
    }

    inner class VideoViewHolder(val binding: ItemVideoHotBinding) : RecyclerView.ViewHolder(binding.root) {
        fun loadCover(url: String) {
            // Loads the cover as a bitmap with the same rounded transform (argument 7) as
            // loadPlaceholder, and shows the loading drawable while the load is pending or on
            // error; DiskCacheStrategy.NONE keeps fetched covers out of Glide's disk cache.
            Glide.with(context).asBitmap()
                .error(R.drawable.ic_video_cover_loading)
                .placeholder(R.drawable.ic_video_cover_loading)
                .load(url)
                .transform(cn.finalteam.rxgalleryfinal.imageloader.GlideRoundTransform(context, 7))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.ivCover)
        }

        /**
         * Runs the loading drawable through Glide instead of setting it directly, so it gets the
         * same rounded transform as real covers and its request replaces any cover load still
         * pending on ivCover.
         */
        private fun loadPlaceholder() {
            // 没有URL，显示占位图
            Glide.with(context).asBitmap()
                .error(R.drawable.ic_video_cover_loading)
                .placeholder(R.drawable.ic_video_cover_loading)
                .load(R.drawable.ic_video_cover_loading)
                .transform(cn.finalteam.rxgalleryfinal.imageloader.GlideRoundTransform(context, 7))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(binding.ivCover)
        }

        fun bind(item: DynamicBean) {
            binding.tvTitle.setStockHtmlContent(item.content)
            binding.tvUserName.text =  item.user?.nickName
            // loadAvatar is called on every bind, with an empty URL when the user or portrait is
            // missing, so a recycled row always gets a fresh avatar request.
            item.user?.portrait?.let {
                loadAvatar(it)
            } ?: loadAvatar("")
            if (item.user != null) {
                ViewClickUtil.singleClick(binding.ivAvatar) {
                    // Needs mContext to be an Activity; with any other context a tap throws
                    // ClassCastException.
                    AuthorHomeActivity.startByCode(mContext as Activity, item.user!!.userId)
                }
                // 添加 "w" 标签
                if (item.user!!.isAuthor) {
                    val drawableEnd = ContextCompat.getDrawable(mContext, R.drawable.ic_small_westmoney)
                    // setCompoundDrawables draws with the drawable's current bounds, which start
                    // at zero size, so they are set to its minimum size first.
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
            // Posts without a user need this separate reset, because the branch above only clears
            // the tag and padding when a user exists.
            if (item.user == null) {
                binding.ivAvatar.setOnClickListener(null) // 取消点击事件
                binding.tvUserName.setCompoundDrawables(null, null, null, null)
                binding.tvUserName.setPadding(0, 0, 0, 0)
            }

            // UI显示视频封面
            var hasCover = false
            // Any non-null URL, including an empty one, goes to loadCover; only null falls back to
            // the placeholder.
            if (item.coverImgUrl != null) {
                hasCover = true
                loadCover(item.coverImgUrl!!)
            }
            if (!hasCover) {
                loadPlaceholder()
            }
        }

        private fun loadAvatar(url: String) {
            ImageLoader.getInstance().loadNullSafeAvatar(mContext,url, binding.ivAvatar)
        }

    }

}
