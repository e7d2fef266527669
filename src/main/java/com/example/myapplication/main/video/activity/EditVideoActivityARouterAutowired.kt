/*
 * Copies the launch intent's extras into an EditVideoActivity's fields when ARouter runs this
 * injector for that activity. Serializable extras are cast to the bean types, the long position
 * keeps its current value when absent, and the video bean is read as a Parcelable.
 */
package com.example.myapplication.main.video.activity

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.bean.TagBean
import com.example.myapplication.bean.VideoContentBean
import com.example.myapplication.main.video.bean.VideoContentEntity

class `EditVideoActivity$$ARouter$$Autowired` :ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as EditVideoActivity
        // A missing key yields null, which the nullable cast accepts, but an extra of another type
        // would throw ClassCastException.
        substitute.tagBean = substitute.intent.getSerializableExtra("tagBean") as TagBean?
        substitute.feedBean = substitute.intent.getSerializableExtra("feedBean") as DynamicBean?
        substitute.inputBean = substitute.intent.getSerializableExtra("inputBean") as VideoContentBean?
        substitute.draftEntity = substitute.intent.getSerializableExtra("draftEntity") as VideoContentEntity?
        substitute.remoteVideoPosID = substitute.intent.getLongExtra("remoteVideoPosID", substitute.remoteVideoPosID) 
        substitute.videoBean = substitute.intent.getParcelableExtra<ImageCropBean>("videoBean")
    }
}
