/*
 * Turns a tap on a top player's avatar into adapter.notifyItemClick with the item at the holder's
 * current position. Taps are ignored while that position is negative.
 */
package com.example.myapplication.main.explore.recommend

import android.view.View

class TopPlayerClickListener(
    private val holder: TopPlayerListAdapter.TopPlayerHolder,
    private val adapter: TopPlayerListAdapter
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val position = holder.adapterPosition
        if (position < 0) return
        val item = adapter.data[position]

        item?.apply {
            adapter.notifyItemClick(item, position)
        }
    }
}
