/*
 * Gives UI observers asynchronous access to per-user video content kept in two local databases:
 * one for regular entries, and one for entries tied to a remote video resource id. Each public
 * method launches a coroutine on the IO dispatcher in viewModelScope and calls the matching DAO.
 * Most methods first require a current user with a non-empty userId. Every method except the
 * invisible insert posts its outcome to a LiveData, so callers observe results instead of
 * receiving return values.
 */
package com.example.myapplication.main.video.model

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.torsavio.log.MarsLogger
import com.calnotra.permit.util.UserSession
import com.example.myapplication.MainApp
import com.example.myapplication.bean.VideoContentBean
import com.example.myapplication.main.video.bean.VideoContentEntity
import com.example.myapplication.main.video.bean.VideoInvisibleContentEntity
import com.example.myapplication.main.video.database.VideoContentDatabaseProvider
import com.example.myapplication.main.video.database.VideoInvisibleContentDatabaseProvider
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoLocalDBModel : ViewModel() {

    private val entitiesData = MutableLiveData<List<VideoContentEntity>>()
    val entitiesLiveData: LiveData<List<VideoContentEntity>>
        get() = entitiesData

    private val entityData = MutableLiveData<VideoContentEntity>()
    val entityLiveData: LiveData<VideoContentEntity>
        get() = entityData

    private val invisibleEntityData = MutableLiveData<VideoInvisibleContentEntity?>()
    val invisibleEntityLiveData: LiveData<VideoInvisibleContentEntity?>
        get() = invisibleEntityData

    private val deletedIdData = MutableLiveData<Long>()
    val deletedIdLiveData: LiveData<Long>
        get() = deletedIdData


    /**
     * Built on first access; within this class that first access happens inside an IO coroutine,
     * so the provider is not constructed on the calling thread.
     */
    val contentDatabase: VideoContentDatabaseProvider by lazy {
        VideoContentDatabaseProvider(MainApp.getApp())
    }

    val invisibleDatabase: VideoInvisibleContentDatabaseProvider by lazy {
        VideoInvisibleContentDatabaseProvider(MainApp.getApp())
    }


    fun getEntitiesByUserId() {
        viewModelScope.launch(Dispatchers.IO) {
            // Without a user, or with an empty userId, nothing is posted, so observers keep their
            // previous list.
            if (UserSession.getUser() != null && !TextUtils.isEmpty(UserSession.getUser()!!.userId)) {
                val userId = UserSession.getUser()!!.userId
                val result = contentDatabase.dao.getVideosByUserId(userId)
                entitiesData.postValue(result)
            }
        }
    }


    fun deleteEntitiy(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            contentDatabase.dao.deleteById(id)
            // Posted only after deleteById returns, so an observer receiving the id knows the
            // delete call has finished.
            deletedIdData.postValue(id)
        }
    }

    fun insertOrReplaceEntity(bean: VideoContentBean) {
        viewModelScope.launch(Dispatchers.IO) {
            // A missing id is filled with the current epoch milliseconds and written back into
            // bean, so the caller's object and the stored JSON carry the same id.
            if (bean.id == null) {
                bean.id = System.currentTimeMillis()
            }
            bean.lastModifiedTime = System.currentTimeMillis()
            MarsLogger.debug("插入数据库")
            // The bean has already received an id and timestamp even when this early exit posts
            // null to entityLiveData and nothing is stored.
            if (UserSession.getUser() == null || TextUtils.isEmpty(UserSession.getUser()!!.userId)) {
                entityData.postValue(null)
                return@launch
            }
            // The bean is serialized after its id and lastModifiedTime are set, so the JSON column
            // agrees with the key and time columns.
            val entity = VideoContentEntity(
                bean.id!!,
                UserSession.getUser()!!.userId,
                null,
                Gson().toJson(bean),
                bean.lastModifiedTime
            )

            contentDatabase.dao.insert(entity)
            entityData.postValue(entity)
        }
    }

    fun insertInvisibleBean(
        bean: VideoContentBean,
        videoResourceId: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            if (bean.id == null) {
                bean.id = System.currentTimeMillis()
            }
            bean.lastModifiedTime = System.currentTimeMillis()
            MarsLogger.debug("插入数据库 VideoInvisibleContentEntity")
            // Unlike insertOrReplaceEntity, a missing user only logs. No LiveData is posted in
            // either branch, so callers cannot observe whether the insert happened.
            if (UserSession.getUser() != null && !TextUtils.isEmpty(UserSession.getUser()!!.userId)) {
                val entity = VideoInvisibleContentEntity(
                    bean.id!!,
                    UserSession.getUser()!!.userId,
                    videoResourceId,
                    Gson().toJson(bean),
                    bean.lastModifiedTime
                )
                MarsLogger.debug("insertInvisibleBean $entity")
                invisibleDatabase.dao.insert(entity)
            } else {
                MarsLogger.debug("插入数据库 VideoInvisibleContentEntity 失败")
            }
        }
    }


    fun getInvisibleEntity(remoteVideoResourceID: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // Whatever getByExternalId returns, including null, is posted, so observers receive a
            // value for every lookup.
            val entity = invisibleDatabase.dao.getByExternalId(remoteVideoResourceID)
            invisibleEntityData.postValue(entity)
        }
    }

}
