/*
 * Lists top players, with each row showing a nickname, a signed score and an avatar taken from
 * BaseRecyclerAdapter's data. Each holder gets a TopPlayerClickListener on its avatar when it is
 * created. That listener calls notifyItemClick, which forwards the tap to the listener given to
 * setListener.
 */
package com.example.myapplication.main.explore.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnotra.commonlib.util.ImageLoader
import com.calnotra.permit.util.NumberFormatter
import com.example.myapplication.base.adapter.BaseRecyclerAdapter
import com.example.myapplication.bean.TopPlayerBean
import com.example.myapplication.binding.TopPlayerBinding

class TopPlayerListAdapter(private val context: Context, private val list: List<TopPlayerBean>) :
    BaseRecyclerAdapter<TopPlayerBean>(context, list) {

    /**
     * Null until setListener is called; avatar taps are dropped until then.
     */
    private var listener: TopPlayerItemListener? = null

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = TopPlayerBinding.inflate(LayoutInflater.from(parent.context))
        return TopPlayerHolder(binding).apply {
            // The listener is bound once per holder and resolves the item from the position at
            // click time.
            binding.avatar.setOnClickListener(TopPlayerClickListener(this, this@TopPlayerListAdapter))
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int, viewType: Int) {
        val item = data[position]
        (holder as TopPlayerHolder).bind(item)
    }

    /**
     * Payloads are ignored, so partial updates rebind the whole row.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int, viewType: Int, payloads: MutableList<Any>?) {
        onBindItemViewHolder(holder, position, viewType)
    }

    inner class TopPlayerHolder(val binding: TopPlayerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TopPlayerBean) {
            binding.name.text = item.user?.nickName
            // The score arrives as a string. Null or empty text becomes 0, and "120" becomes 120.
            val score = item.score?.run {
                if(this != "") {
                    this.toInt()
                }else {
                    0
                }
            }?:0

            // Only positive scores get a plus sign: 120 shows as "+" followed by the formatted
            // 120, while 0 gets no prefix.
            val prefix = if(score != 0 && score > 0) {
                "+"
            }else {
                ""
            }
            binding.number.text = prefix + NumberFormatter.formatInteger(score.toDouble())
            item.user?.run {
                ImageLoader.getInstance().loadNullSafeAvatar(context, this.portrait, binding.avatar);
            }
        }
    }

    fun setListener(listener: TopPlayerItemListener) {
        this.listener = listener
    }

    internal fun notifyItemClick(item: TopPlayerBean, position: Int) {
        this.listener?.onTopPlayerClick(item, position)
    }
}
