/*
 * Shows a RecyclerView list that mixes group header rows with task rows, using the data held by
 * BaseRecyclerAdapter. Each row's view type comes from the bean's isGroup flag. Task rows get a
 * TaskItemClickListener on their go button when the holder is created. That listener looks up the
 * clicked bean and calls notifyItemClick, which passes it on to the listener given to setListener.
 * Binding a task row fills its title, icon, coin award, progress text and button style from the
 * bean's task field.
 */
package com.example.myapplication.main.explore.recommend

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnotra.commonlib.util.ImageLoader
import com.example.myapplication.base.adapter.BaseRecyclerAdapter
import com.example.myapplication.base.config.UrlConfig
import com.example.myapplication.bean.TaskBean
import com.example.myapplication.binding.TaskCenterBinding
import com.example.myapplication.binding.TaskCenterGroupBinding
import com.torbelor.westmoney.R

class TaskCenterListAdapter(private val context: Context, private val list: List<TaskBean>) :
    BaseRecyclerAdapter<TaskBean>(context, list) {

    /**
     * Stays null until setListener is called, so clicks before that are silently dropped by
     * notifyItemClick.
     */
    private var listener: TaskItemListener? = null

    // 0: group header, 1: task item
    override fun getItemViewType(position: Int): Int {
        // Reads from the base adapter's data, which is the same source used by binding and by the
        // click listener.
        val bean = data[position]
        return if (!bean.isGroup) 1 else 0
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val binding = TaskCenterGroupBinding.inflate(inflater)
                // Inflating without a parent usually leaves layoutParams null, so this line only
                // takes effect when params already exist; otherwise the block below creates
                // MATCH_PARENT by WRAP_CONTENT params so the header spans the full row width.
                binding.root.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                if (binding.root.layoutParams == null) {
                    binding.root.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                TaskGroupHolder(binding)
            }
            else -> {
                val binding = TaskCenterBinding.inflate(inflater)
                TaskItemHolder(binding).apply {
                    // The listener is attached once per holder rather than on every bind, so it
                    // reads the holder's position at click time instead of holding a fixed item.
                    binding.go.setOnClickListener(TaskItemClickListener(this, this@TaskCenterListAdapter))
                }
            }
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int, viewType: Int) {
        val item = data[position]
        when (viewType) {
            // The cast holds because onCreateItemViewHolder builds the holder type from the same
            // viewType values.
            0 -> (holder as TaskGroupHolder).bind(item)
            else -> (holder as TaskItemHolder).bind(item)
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int, viewType: Int, payloads: MutableList<Any>?) {
        // Payloads are ignored, so a partial update does a full rebind.
        onBindItemViewHolder(holder, position, viewType)
    }

    inner class TaskGroupHolder(private val binding: TaskCenterGroupBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TaskBean) {
            binding.title.text = item.title
        }
    }

    inner class TaskItemHolder(val binding: TaskCenterBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TaskBean) {
            binding.title.text = item.title
            // The icon is loaded only when a URI is present; the clear below empties a recycled
            // view so it does not keep the previous row's icon.
            item.task?.iconUri?.run {
                ImageLoader.getInstance()
                    .loadGifOrImage(context, UrlConfig.getImageUrl(this), binding.icon)
            }
            if (item.task?.iconUri == null) ImageLoader.getInstance().getRequestManager(context).clear(binding.icon)

            // The coin amount comes from the first item of the first award; a value of 50 shows
            // "+50". Without such an item both the amount and the unit stay hidden.
            binding.addCoins.visibility = View.INVISIBLE
            // Both views are reset on every bind so a recycled row never shows an earlier row's
            // award; INVISIBLE keeps their space in the layout.
            binding.coinUnit.visibility = View.INVISIBLE
            item.task?.userAward?.run {
                if (size > 0) {
                    first().let {
                        if (it != null) {
                            it.userAwardItems?.run {
                                if (size > 0) {
                                    first()?.run {
                                        binding.addCoins.text = "+${this.value}"
                                        binding.addCoins.visibility = View.VISIBLE
                                        binding.coinUnit.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The label gets the task's current progress and target, so progress 3 with target 5
            // shows "(3/5)" after the task_item_btn2 text.
            item.task?.status?.run {
                binding.status.text =
                    "${context.getText(R.string.task_item_btn2)} (${this.progress}/${item.task?.targetProgress})"
                // Three button styles are used: status 0 shows hint_to_go, a nonzero status with
                // receiveStatus 0 shows hint_get, and any other receiveStatus shows task_item_btn2
                // in a lighter text colour.
                if (this.status == 0) {
                    binding.go.background =
                        context.getDrawable(R.drawable.ic_rectangle_1205)
                    binding.go.text = context.getText(R.string.hint_to_go)
                    binding.go.setTextColor(Color.parseColor("#9D4200"))
                } else {
                    if (this.receiveStatus == 0) {
                        binding.go.background =
                            context.getDrawable(R.drawable.ic_rectangle_12052)
                        binding.go.text = context.getText(R.string.hint_get)
                        binding.go.setTextColor(Color.parseColor("#9D4200"))
                    } else {
                        binding.go.background =
                            context.getDrawable(R.drawable.ic_rectangle_12053)
                        binding.go.text = context.getText(R.string.task_item_btn2)
                        binding.go.setTextColor(Color.parseColor("#C4C9CD"))
                    }
                }
            }
        }
    }

    fun setListener(listener: TaskItemListener) {
        this.listener = listener
    }

    /**
     * Called by TaskItemClickListener, which has already checked the position and the task's
     * status.
     */
    internal fun notifyItemClick(item: TaskBean, position: Int) {
        this.listener?.onTaskClick(item, position)
    }
}
