/*
 * Adapts a mutable list of DynamicBean items to the banner library's BannerAdapter. The library's
 * nullable onCreateHolder and onBindView callbacks are forwarded to createHolder and bindHolder,
 * which inflate one ItemWalkthroughTopicBinding per page and hand each item to
 * DynamicViewHolder.bind.
 */
package com.example.myapplication.main.gamecenter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.binding.ItemWalkthroughTopicBinding
import com.youth.banner.adapter.BannerAdapter

class DynamicBannerAdapter(data: MutableList<DynamicBean>) :
    BannerAdapter<DynamicBean, DynamicViewHolder>(data) {
    fun createHolder(parent: ViewGroup, systemViewType: Int): DynamicViewHolder {
        val binding = ItemWalkthroughTopicBinding.inflate(LayoutInflater.from(
            parent.context), parent, false)
        return DynamicViewHolder(binding)
    }

    fun bindHolder(holder: DynamicViewHolder, data: DynamicBean, holderPosition: Int, dataSize: Int) {
        holder.bind(data)
    }


    override fun onBindView(holder: DynamicViewHolder?, data: DynamicBean?, position: Int, size: Int) {
        // The !! assertions throw NullPointerException if the library passes a null holder or
        // item. Position and size are passed along, but bindHolder does not use them.
        bindHolder(holder!!, data!!, position, size)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): DynamicViewHolder? {
        return createHolder(parent!!, viewType)
    }

}
