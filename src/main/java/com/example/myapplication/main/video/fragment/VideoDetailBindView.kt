/*
 * Wraps the generated VideoDetailBinding.bind so an already inflated view gets its binding.
 */
package com.example.myapplication.main.video.fragment

import android.view.View
import com.example.myapplication.binding.VideoDetailBinding

internal object VideoDetailBindView {
	fun bindView(view: View): VideoDetailBinding = VideoDetailBinding.bind(view)
}
