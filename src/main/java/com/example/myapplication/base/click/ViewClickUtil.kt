package com.example.myapplication.base.click

import android.view.View
import com.calnotra.commonlib.util.AppUtils

/**
 * Click listeners that drop repeated taps: a tap runs only when AppUtils.isClickAllowed() lets it
 * through (500 ms since the last accepted tap anywhere), or, with an interval, when that much
 * time passed since this view's last accepted tap.
 */
object ViewClickUtil {

    @JvmStatic
    fun canClick(view: View?): Boolean = AppUtils.isClickAllowed()

    @JvmStatic
    fun isValidClick(view: View?): Boolean = canClick(view)

    @JvmStatic
    fun click(view: View, action: (View) -> Unit) {
        view.setOnClickListener { if (AppUtils.isClickAllowed()) action(it) }
    }

    @JvmStatic
    fun onClick(view: View, action: (View) -> Unit) = click(view, action)

    @JvmStatic
    fun setOnSafeClick(view: View, action: (View) -> Unit) = click(view, action)

    @JvmStatic
    fun setThrottledClick(view: View, action: (View) -> Unit) = click(view, action)

    @JvmStatic
    fun singleClick(view: View, action: (View) -> Unit) = click(view, action)

    /** Taps on this view closer than intervalMs to its last accepted tap are dropped. */
    @JvmStatic
    fun singleClick(view: View, intervalMs: Long, action: (View) -> Unit) {
        var last = 0L
        view.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - last >= intervalMs) {
                last = now
                action(it)
            }
        }
    }
}

fun View.singleClick(action: (View) -> Unit) = ViewClickUtil.click(this, action)

fun View.onSingleClick(action: (View) -> Unit) = ViewClickUtil.click(this, action)

fun View.clickWithTrigger(action: (View) -> Unit) = ViewClickUtil.click(this, action)

fun View.click(action: (View) -> Unit) = ViewClickUtil.click(this, action)

fun View.onClick(action: (View) -> Unit) = ViewClickUtil.click(this, action)
