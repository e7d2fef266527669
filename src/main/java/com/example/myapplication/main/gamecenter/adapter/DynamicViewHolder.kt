/*
 * Fills one feed card from a DynamicBean and connects its taps to navigation. bind sets the author
 * name, avatar and author badge. It shows the summary for articles and the content for other
 * types, and it routes tag, stock and user links found in that text. A tap on the avatar or the
 * name opens the author home, and a tap on the card opens a video player, an article detail or a
 * post detail depending on the type.
 */
package com.example.myapplication.main.gamecenter.adapter

import android.app.Activity
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.torsavio.log.MarsLogger
import com.alibaba.android.arouter.launcher.ARouter
import com.calnotra.commonlib.util.ImageLoader
import com.example.myapplication.base.config.UrlConfig
import com.example.myapplication.base.click.clickWithTrigger
import com.example.myapplication.base.util.UrlRouter
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.bean.PostTagBean
import com.example.myapplication.binding.ItemWalkthroughTopicBinding
import com.example.myapplication.view.expandable.ExpandableTextView
import com.example.myapplication.view.expandable.LinkType

class DynamicViewHolder(val binding: ItemWalkthroughTopicBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(bean: DynamicBean) {
        binding.apply {
            val context = root.context
            tvAuthorName.text = bean.user?.nickName
            // Article items show their summary. Every other type, including a null type, shows the
            // full content.
            val detailText = if (bean.type == "article") {
                bean.summary
            } else {
                bean.content
            }
            tvContent.setHtmlTagContent(detailText)
            tvContent.setOnTagClickListener(object :
                ExpandableTextView.OnTagClickListener {
                override fun onTagClick(type: LinkType, content: String, tagBean: PostTagBean) {
                    // The tag link is expanded with UrlConfig.buildRealUrl using the fixed second
                    // argument "47", then routed. The cast assumes the card's context is an
                    // Activity and throws ClassCastException if it is not.
                    val reallyUrl = UrlConfig.buildRealUrl(tagBean.link, "47")
                    UrlRouter.routeUri(context as Activity, Uri.parse(reallyUrl))
                }

                override fun onStockClick(type: LinkType, content: String, stockCode: String) {
                    ARouter.getInstance().build("/westmoneyapp/ACT_STOCK_DETAIL").withString("msg", stockCode)
                        .navigation()
                }

                override fun onUserClick(type: LinkType, content: String, userId: String) {
                    ARouter.getInstance().build("/westmoneyapp/ACT_AUTHOR_HOME").withString("code", userId).navigation()
                }
            })
            ImageLoader.getInstance().loadNullSafeAvatar(root.context, bean.user?.portrait, ivAuthorHeard)

            // Avatar taps and name taps do the same thing. With a user present, they open the
            // author home and pass userId as "code". With no user, the tap does nothing.
            ivAuthorHeard.clickWithTrigger {
                bean?.user?.let {
                    ARouter.getInstance().build("/westmoneyapp/ACT_AUTHOR_HOME")
                        .withString("code", it.userId).navigation()
                }
            }
            tvAuthorName.clickWithTrigger {
                bean?.user?.let {
                    ARouter.getInstance().build("/westmoneyapp/ACT_AUTHOR_HOME")
                        .withString("code", it.userId).navigation()
                }
            }
            // Each branch sets the badge visibility explicitly because the holder is reused across
            // items. INVISIBLE keeps the badge's space in the layout. The null-user check below
            // covers the case this let block skips.
            bean.user?.let {
                if (it.isAuthor) {
                    ivUserAuthorLabel.visibility = View.VISIBLE
                } else {
                    ivUserAuthorLabel.visibility = View.INVISIBLE
                }
            }
            if (bean.user == null) {
                ivUserAuthorLabel.visibility = View.INVISIBLE
            }
            root.clickWithTrigger {
                bean?.let {
                    // Types other than video, article and post match no branch, so the tap does
                    // nothing.
                    when (bean.type) {
                        "video" -> {
                            val mPlayBean = bean
                            // A video is not opened when it has no stream parameters or when its
                            // url list is null or empty. In that case the tap is only logged.
                            if (mPlayBean.streamParams == null || mPlayBean.streamParams.url == null || mPlayBean.streamParams.url.size == 0) {
                                MarsLogger.debug("未请求到视频url，不响应跳转")
                                return@clickWithTrigger
                            }
                            // The whole bean is passed as a Serializable extra, so DynamicBean
                            // must remain Serializable. The extra commentType is always false
                            // here.
                            ARouter.getInstance().build("/westmoneyapp/ACT_CONTINUOUS_VIDEO")
                                .withSerializable("dynamicBean", mPlayBean).withBoolean("commentType", false)
                                .navigation()
                        }
                        "article" -> {
                            ARouter.getInstance().build("/westmoneyapp/ACT_ARTICLE_DETAIL")
                                .withString("code", bean.id).navigation()

                        }
                        "post" -> { // 帖子
                            ARouter.getInstance().build("/westmoneyapp/ACT_POST_DETAIL")
                                .withString("code", bean.id).navigation()

                        }
                    }
                }
            }
        }
    }
}
