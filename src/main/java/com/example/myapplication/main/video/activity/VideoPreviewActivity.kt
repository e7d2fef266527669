/*
 * Hosts a video preview fragment. ARouter injection fills the four string fields from intent
 * extras. initViews then sets a black status bar and shows the binding's root layout. It builds
 * the preview fragment through ARouter, passes those fields as string arguments, and places the
 * fragment in rootView.
 */
package com.example.myapplication.main.video.activity

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.example.myapplication.base.activity.BaseActivity
import com.example.myapplication.binding.VideoPreviewBinding
import com.torbelor.westmoney.R
import kotlin.LazyThreadSafetyMode

class VideoPreviewActivity:BaseActivity() {
    // 直接声明为可空的var
    @JvmField var videoLocalPath: String? = ""
    @JvmField var videoRemoteUrl: String? = null
    @JvmField var fileId: String? =null
    @JvmField var psign: String? =null
    /**
     * 返回 true，表示这个Activity需要 ARouter 参数注入
     */
    override fun arouterInject(): Boolean = true

    /**
     * An unsynchronized lazy, so the binding is inflated once on first access, which happens in
     * initViews.
     */
    val binding: VideoPreviewBinding by lazy(LazyThreadSafetyMode.NONE) {
        VideoPreviewBinding.inflate(layoutInflater)
    }

    override fun initViews(){
        setStatusBarColor(resources.getColor(R.color.black, null))
        setContentView(binding.rootLayout)
        val previewFragment  = ARouter
            .getInstance()
            .build("/westmoneyapp/FRAG_VIDEO_PREVIEW")
            .withString("videoLocalPath", videoLocalPath)
            .withString("videoRemoteUrl", videoRemoteUrl)
            .withString("fileId", fileId)
            .withString("psign", psign)
            .navigation() as Fragment
        // commitNow attaches the fragment synchronously, before initViews returns.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.rootView,  previewFragment,"previewFragment")
            .commitNow()
    }

    override fun initDatas() {
    }


}
