/*
 * Binds a list of video drafts to rows showing a rich title, the last-modified time, the duration,
 * a cover image, a toggleable radio button and a delete button. onBindItemViewHolder takes the
 * entity from the base adapter's data and hands it to the holder's bind. bind converts the entity
 * with toContentBean and fills every view from the result, or blanks the texts and cover when the
 * conversion yields null. Selection lives in the adapter-wide selectedItems set rather than in the
 * holders, so it survives view recycling, and each bind copies it into the radio's tag and icon.
 */
package com.example.myapplication.main.draft

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calnotra.commonlib.color.FontHelper
import com.example.myapplication.base.adapter.BaseRecyclerAdapter
import com.example.myapplication.base.click.ViewClickUtil
import com.example.myapplication.base.config.UrlConfig
import com.example.myapplication.base.util.FileUtils
import com.example.myapplication.binding.ItemVideoDraftBinding
import com.example.myapplication.main.video.formatDateTime
import com.example.myapplication.main.video.formatDuration
import com.example.myapplication.main.video.toContentBean
import com.example.myapplication.main.video.bean.VideoContentEntity
import com.torbelor.westmoney.R

class VideoDraftListAdapter(private val context: Context, private val items: List<VideoContentEntity>) : BaseRecyclerAdapter<VideoContentEntity>(context,items) {
    /**
     * Receives the row's entity when its delete button is tapped; while this is null the tap does
     * nothing.
     */
    var listener: VideoContentListener? = null
    private var selectable = true
    /**
     * Shared by all holders and matched by the entity's equals and hashCode; an entity leaves the
     * set only when its radio is toggled off again.
     */
    private val selectedItems = mutableSetOf<VideoContentEntity>()

    inner class VideoDraftListViewHolder(val binding: ItemVideoDraftBinding) : RecyclerView.ViewHolder(binding.root) {

        // Uses the same drawable as placeholder and error image, rounds the bitmap with
        // GlideRoundTransform, and caches the transformed result on disk.
        fun loadCover(url: String) {
            Glide.with(context)
                .asBitmap()
                .error(R.drawable.ic_video_cover_loading)
                .placeholder(R.drawable.ic_video_cover_loading)
                .load(url)
                .transform(cn.finalteam.rxgalleryfinal.imageloader.GlideRoundTransform(context, 4))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(binding.ivCover)
        }
        // Clearing first cancels any Glide request still pending from this holder's previous item,
        // which could otherwise finish later and overwrite the placeholder.
        private fun showPlaceholder() {
            Glide.with(context).clear(binding.ivCover)
            binding.ivCover.setImageResource(R.drawable.ic_video_cover_loading)
        }
        // Checks only whether the tag is null, so the value stored in it does not matter.
        private fun updateRadioIcon() {
            binding.ivRadio.setImageResource(
                if (binding.ivRadio.tag == null) {
                    R.drawable.icon_draft_radio_default
                } else {
                    R.drawable.icon_draft_radio_select
                }
            )
        }
        fun bind(bean: VideoContentEntity) {
            val contentBean = bean.toContentBean()
            if (contentBean != null) {
                // 设置标题
                binding.tvTitle.typeface = FontHelper.loadRegular(context)
                binding.tvTitle.setNeedHtmlTag(true)
                binding.tvTitle.setNeedMention(true)
                binding.tvTitle.setStockColor(context.getColor(R.color.blue_5439FF))
                binding.tvTitle.setHtmlTagContent(contentBean.content)
                binding.tvTitle.isEnabled = false// 不要响应点击事件
                binding.tvTitle.isClickable = false

                // 设置更新时间
                binding.tvLastModified.text = formatDateTime(contentBean.lastModifiedTime)

                // 设置视频时长
                val videoBean = contentBean.videoBean
                // The text is cleared as well as hidden, so a recycled row never keeps another
                // draft's duration.
                if (videoBean != null) {
                    binding.tvDuration.text = formatDuration(videoBean.duration)
                    binding.tvDuration.visibility = View.VISIBLE
                } else {
                    binding.tvDuration.text = ""
                    binding.tvDuration.visibility = View.GONE
                }
                // 设置封面

                if(contentBean.saveMode == 1) {
                    // 1. 优先尝试使用 draftBean 中的封面
                    val draftCover = contentBean.draftBean?.coverImgUrl
                    // The draft cover goes through UrlConfig.imageUrl before loading, while the
                    // feed cover is passed to Glide unchanged; a draft with no draftBean cover but
                    // with a feed cover therefore loads the feed value directly.
                    if (draftCover != null) {
                        loadCover(UrlConfig.imageUrl(draftCover))
                    } else {
                        // 2. 如果 draftBean 没有，尝试使用 feedBean
                        val feedCover = contentBean.feedBean?.getCoverImgUrl()
                        if (feedCover != null) {
                            loadCover(feedCover)
                        } else {
                            // 3. 都没有则显示占位图
                            showPlaceholder()
                        }
                    }
                } else if (FileUtils.isFileExists(contentBean.coverLocalPath)) {
                    // 路径 1: 如果有本地封面图，直接加载
                    Glide.with(context)
                        .asBitmap()
                        .load(contentBean.coverLocalPath)
                        .error(R.drawable.ic_video_cover_loading)
                        .placeholder(R.drawable.ic_video_cover_loading)
                        .transform(cn.finalteam.rxgalleryfinal.imageloader.GlideRoundTransform(context, 4))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(binding.ivCover)
                } else {
                    // 路径 2: 没有本地封面图时，依次取视频的几个路径中第一个非空的加载
                    if (videoBean != null) {
                        // Tries the big thumbnail, then the small thumbnail, then the original
                        // path, using TextUtils.isEmpty so an empty string is skipped like null;
                        // if all three are empty, whatever originalPath holds is still loaded.
                        var videoUrl = videoBean.thumbnailBigPath
                        if (TextUtils.isEmpty(videoUrl)) {
                            videoUrl = videoBean.thumbnailSmallPath
                        }
                        if (TextUtils.isEmpty(videoUrl)) {
                            videoUrl = videoBean.originalPath
                        }

                        // Sets only a placeholder and skips the disk cache, so each bind reads and
                        // decodes the source again.
                        Glide.with(context)
                            .asBitmap()
                            .load(videoUrl)
                            .placeholder(R.drawable.ic_video_cover_loading)
                            .transform(cn.finalteam.rxgalleryfinal.imageloader.GlideRoundTransform(context, 4))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(binding.ivCover)
                    } else {
                        showPlaceholder()
                    }
                }
            } else {
                // When toContentBean returns null, the title, time and duration texts are blanked
                // and the cover is reset, so the reused row shows no text from its previous
                // entity.
                binding.tvTitle.text = ""
                binding.tvLastModified.text = ""
                binding.tvDuration.text = ""
                showPlaceholder()
            }
            // 底部单选按钮
            binding.ivRadio.tag = if (bean in selectedItems) "selected" else null
            // Runs on every bind because the holder may have shown a different entity; the tag is
            // rebuilt from selectedItems rather than trusted.
            updateRadioIcon()
            // 绑定点击事件
            ViewClickUtil.setThrottledClick(binding.ivRadio) {
                // Selection is kept per item in selectedItems and mirrored in the ivRadio tag. Null means unselected and any non-null
                // value means selected. updateRadioIcon reads the same tag, so both must agree on
                // this rule.
                if (!selectedItems.remove(bean)) selectedItems.add(bean)
                binding.ivRadio.tag = if (bean in selectedItems) "selected" else null
                updateRadioIcon()
            }
            ViewClickUtil.setThrottledClick(binding.ivDelete) {
                // The adapter itself neither removes the entity from its list nor updates
                // selectedItems here.
                listener?.onVideoContentSelected(bean)
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemVideoDraftBinding.inflate(LayoutInflater.from(parent.context))
        return VideoDraftListViewHolder(binding)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int, viewType: Int) {
        val item = data[position]
        // onCreateItemViewHolder returns this holder type for every viewType.
        val vHolder = holder as VideoDraftListViewHolder
        vHolder.bind(item)
    }

}
