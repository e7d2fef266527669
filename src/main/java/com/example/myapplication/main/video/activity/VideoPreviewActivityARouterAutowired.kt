/*
 * Fills VideoPreviewActivity's four string fields from the launch intent when ARouter injects it.
 */
package com.example.myapplication.main.video.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

class `VideoPreviewActivity$$ARouter$$Autowired` :ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as VideoPreviewActivity
        // getStringExtra returns null for a missing key, so videoLocalPath's empty-string default
        // becomes null when no path is passed.
        substitute.videoLocalPath = substitute.intent.getStringExtra("videoLocalPath")
        substitute.videoRemoteUrl = substitute.intent.getStringExtra("videoRemoteUrl")
        substitute.fileId = substitute.intent.getStringExtra("fileId")
        substitute.psign= substitute.intent.getStringExtra("psign")
    }
}
