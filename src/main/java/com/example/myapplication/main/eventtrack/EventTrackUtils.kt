/*
 * Helpers for the trackers: a timestamp string from DateUtils, and a check that a view shows at
 * least half its height.
 */
package com.example.myapplication.main.eventtrack

import android.graphics.Rect
import android.view.View
import com.example.myapplication.base.util.DateUtils

fun getLocalUtcNow(): String {
    return DateUtils.getNowLocalUtc()
}

fun isViewHalfVisible(view: View): Boolean {
    val rect = Rect()
    view.getLocalVisibleRect(rect)
    val viewHeight = view.height
    if (viewHeight == 0 || view.visibility == View.GONE || view.visibility == View.INVISIBLE) return false
    // Example: height 200 with visible top 0 and bottom 120 passes (120 ≥ 100).
    if(rect.top == 0 && rect.bottom >= (viewHeight *0.5f))  return true
    if(rect.bottom == viewHeight && rect.top <= (viewHeight *0.5f)) return true
    return false
}
