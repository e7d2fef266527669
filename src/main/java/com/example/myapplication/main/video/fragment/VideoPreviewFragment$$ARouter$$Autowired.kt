package com.example.myapplication.main.video.fragment

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Fills VideoPreviewFragment's @Autowired fields from the arguments ARouter put on it; a missing
 * key leaves the field's default.
 */
class `VideoPreviewFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as VideoPreviewFragment
        val args = substitute.arguments ?: return
        substitute.videoLocalPath = args.getString("videoLocalPath", substitute.videoLocalPath)
        substitute.videoRemoteUrl = args.getString("videoRemoteUrl", substitute.videoRemoteUrl)
        substitute.fileId = args.getString("fileId", substitute.fileId)
        substitute.psign = args.getString("psign", substitute.psign)
    }
}
