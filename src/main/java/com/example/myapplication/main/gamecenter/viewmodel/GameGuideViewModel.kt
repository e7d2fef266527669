/*
 * Fetches the game guide list and warms Glide's cache with its images. loadGuides calls
 * ContentApi.requestDefault. On failure or error it sets guidesLiveData to null. On success, each
 * item's guide picture and cover image are resolved with ApiUrls.toRealUrl and downloaded as
 * bitmaps. Observers of guidesLiveData see only the null that failures produce.
 */
package com.example.myapplication.main.gamecenter.viewmodel

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import cn.torsavio.log.MarsLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.myapplication.MainApp
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.base.net.ApiUrls
import com.example.myapplication.bean.GameGuideItemBean
import com.example.myapplication.main.api.ContentApi

class GameGuideViewModel: AndroidViewModel(MainApp.getInstance()) {
    /**
     * A null value means the request failed or raised an error.
     */
    val guidesLiveData = MutableLiveData<List<GameGuideItemBean>?>()

    fun loadGuides() {
        ContentApi.getInstance().requestDefault(object: ApiCallback<List<GameGuideItemBean>>(){
            override fun onFailed(code: Int, msg: String?) {
                super.onFailed(code, msg)
                // The value is assigned through setValue, which LiveData allows only on the main
                // thread.
                guidesLiveData.value = null
            }

            override fun onError(e: Exception?) {
                super.onError(e)
                guidesLiveData.value = null
            }

            override fun onSuccess(rsp: List<GameGuideItemBean>?) {
                super.onSuccess(rsp)
                // 预下载图片
                rsp?.let {
                    for (item in it) {
                        item.gameGuidePicUrl?.let {
                            val reallyUrl = ApiUrls.toRealUrl(it)
                            // DiskCacheStrategy.ALL stores both the source data and the decoded
                            // resource on disk, so later loads of the same URL can be served from
                            // cache.
                            val requestOptions = RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                            // Glide is bound to the application context, so these loads follow the
                            // app's lifecycle rather than any screen's, and they continue after
                            // the caller goes away.
                            Glide.with(MainApp.getInstance())
                                .setDefaultRequestOptions(requestOptions)
                                .asBitmap()
                                .load(reallyUrl)
                                .into(object : CustomTarget<Bitmap>() {
                                    // The target only logs when the bitmap arrives and keeps no
                                    // reference to it, so onLoadCleared has nothing to release.
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        MarsLogger.debug("预下载攻略图片:"+ reallyUrl)
                                    }
                                    override fun onLoadCleared(placeholder: Drawable?) {
                                    }
                                })
                        }
                        // This is the same preload as above, applied to the cover image and logged
                        // with a different message.
                        item.resourceImgUrl?.let {
                            val reallyUrl = ApiUrls.toRealUrl(it)
                            val requestOptions = RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                            Glide.with(MainApp.getInstance())
                                .setDefaultRequestOptions(requestOptions)
                                .asBitmap()
                                .load(reallyUrl)
                                .into(object : CustomTarget<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        MarsLogger.debug("预下载攻略封面图片:"+ reallyUrl)
                                    }
                                    override fun onLoadCleared(placeholder: Drawable?) {
                                    }
                                })
                        }
                    }
                }
            }
        })
    }
}
