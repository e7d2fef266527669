/*
 * Handles taps on a task row's go button. It ignores taps while the holder has no adapter position
 * (negative) and tasks without a status, and otherwise reports the item through
 * adapter.notifyItemClick.
 */
package com.example.myapplication.main.explore.recommend

import android.view.View

class TaskItemClickListener(
    private val holder: TaskCenterListAdapter.TaskItemHolder,
    private val adapter: TaskCenterListAdapter) : View.OnClickListener{

    override fun onClick(view: View?) {
        val position = holder.adapterPosition
        if (position < 0) {
            return
        }
        val item = adapter.data[position]

        item?.apply {
            if(task?.status == null) {
                return
            }

            adapter.notifyItemClick(item, position);
        }
    }
}
