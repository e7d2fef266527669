/*
 * Copies the tag id and field mask that arrive as intent extras into a `HotVideoListActivity`, so
 * the activity can load its feed for that tag.
 */
package com.example.myapplication.main.video.feeds

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the route extras into [HotVideoListActivity]. */
class `HotVideoListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the target is not a `HotVideoListActivity`.
        val substitute = target as HotVideoListActivity
        // An extra that is absent leaves the field null.
        substitute.tagId = substitute.intent.getStringExtra("mTagId")
        substitute.fieldMask = substitute.intent.getStringExtra("mFieldMask")
    }
}
