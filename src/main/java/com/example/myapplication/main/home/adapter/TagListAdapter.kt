/*
 * Renders TagBean rows for a discussion list. onCreateItemViewHolder inflates one
 * DiscussionSquareBinding per row, and both bind overloads route to TagViewHolder.bindTag, which
 * fills in the title, summary and avatar. Rows are read by position from the base adapter's data,
 * built from the list passed to the constructor.
 */
package com.example.myapplication.main.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnotra.commonlib.util.CommonUtils
import com.calnotra.commonlib.util.ImageLoader
import com.example.myapplication.base.adapter.BaseRecyclerAdapter
import com.example.myapplication.bean.TagBean
import com.example.myapplication.binding.DiscussionSquareBinding
import com.torbelor.westmoney.R

class TagListAdapter(context: Context, private val tags: List<TagBean>?) : BaseRecyclerAdapter<TagBean>(context, tags) {

    private val context: Context=context

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflated with no parent, so the root's layout_* attributes from the XML are not applied.
        val binding = DiscussionSquareBinding.inflate(inflater)
        return TagViewHolder(binding)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int, viewType: Int) {
        val tag = data[position]
        (holder as TagViewHolder).bindTag(tag)
    }

    /**
     * Payloads are ignored, and every partial update does a full rebind.
     */
    override fun onBindItemViewHolder(
        holder: RecyclerView.ViewHolder?,
        position: Int,
        viewType: Int,
        payloads: MutableList<Any?>?
    ) {
        onBindItemViewHolder(holder, position, viewType)
    }

    inner class TagViewHolder(val binding: DiscussionSquareBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindTag(tag: TagBean) {
            // The title is shown with a "# " prefix.
            binding.title.text = "# ${tag.title}"
            binding.content.text = tag.summary
            val url=tag.imgUrl
            // With a URL, the avatar loads with corners of 8sp converted to pixels and uses the
            // default icon as its placeholder. With no URL, the default icon is set directly.
            if(url!=null)
            ImageLoader.getInstance().loadTransformedImage(context,url,binding.avatar,CommonUtils.sp2px(8f),R.drawable.icon_list_default)
            else
            binding.avatar.setImageResource(R.drawable.icon_list_default)
        }
    }
}
