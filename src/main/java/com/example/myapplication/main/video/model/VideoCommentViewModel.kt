/*
 * Wraps the video screen's comment-related network calls and exposes each outcome through its own
 * LiveData streams. Each load or action method starts an asynchronous request on a singleton API
 * object with MainApp.context and an anonymous ApiCallback. That callback writes the response, or
 * an ErrorRspBean, into the matching field, and the UI learns the result only by observing that
 * field. Nothing here orders calls or cancels in-flight requests. Two overlapping calls of the
 * same method post to the same stream in whatever order their responses arrive.
 */
package com.example.myapplication.main.video.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.myapplication.MainApp
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.bean.CommentALLBean
import com.example.myapplication.bean.CommentBean
import com.example.myapplication.bean.CommentTranslateBean
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.bean.ErrorRspBean
import com.example.myapplication.main.api.ContentRequest
import com.example.myapplication.main.api.MainApi
import com.example.myapplication.main.api.PostRequest
import com.example.myapplication.main.api.UserApi
import com.lzy.okgo.model.HttpParams

/**
 * Every callback assigns LiveData.value directly, which Android allows only on the main thread, so
 * these callbacks have to be delivered on that thread.
 */
class VideoCommentViewModel : ViewModel() {
    /**
     * Success and error streams are kept apart per operation, so an observer of one operation's
     * result is not woken by another operation's failure.
     */
    private val dynamicData = MutableLiveData<DynamicBean>()
    private val dynamicError = MutableLiveData<ErrorRspBean>()

    private val commentAllData = MutableLiveData<CommentALLBean>()
    private val commentAllError = MutableLiveData<ErrorRspBean>()

    private val commentListData = MutableLiveData<List<CommentBean>>()
    private val commentListError = MutableLiveData<ErrorRspBean>()

    private val actionResult = MutableLiveData<String>()
    private val actionError = MutableLiveData<ErrorRspBean>()

    private val followResult = MutableLiveData<String>()
    private val followError = MutableLiveData<ErrorRspBean>()

    /**
     * These two are fed by cancelFollow; no method in this class named for deleting writes to
     * them.
     */
    private val deleteResult = MutableLiveData<String>()
    private val deleteError = MutableLiveData<ErrorRspBean>()

    private val blockResult = MutableLiveData<String>()
    private val blockError = MutableLiveData<ErrorRspBean>()

    private val unblockResult = MutableLiveData<String>()
    private val unblockError = MutableLiveData<ErrorRspBean>()

    /**
     * Translation has no separate error stream: a failed or errored translation posts null here,
     * so observers must treat null as no translation.
     */
    private val translationData = MutableLiveData<CommentTranslateBean>()

    /**
     * The getters hand out the mutable objects themselves, so an observer can also post values
     * into them.
     */
    fun getDynamicData(): MutableLiveData<DynamicBean> {
        return dynamicData
    }

    fun getDynamicError(): MutableLiveData<ErrorRspBean> {
        return dynamicError
    }

    fun getCommentAllData(): MutableLiveData<CommentALLBean> {
        return commentAllData
    }

    fun getCommentAllError(): MutableLiveData<ErrorRspBean> {
        return commentAllError
    }

    fun getCommentListData(): MutableLiveData<List<CommentBean>> {
        return commentListData
    }

    fun getCommentListError(): MutableLiveData<ErrorRspBean> {
        return commentListError
    }

    fun getActionResult(): MutableLiveData<String> {
        return actionResult
    }

    fun getActionError(): MutableLiveData<ErrorRspBean> {
        return actionError
    }

    fun getFollowResult(): MutableLiveData<String> {
        return followResult
    }

    fun getFollowError(): MutableLiveData<ErrorRspBean> {
        return followError
    }

    fun getDeleteResult(): MutableLiveData<String> {
        return deleteResult
    }

    fun getDeleteError(): MutableLiveData<ErrorRspBean> {
        return deleteError
    }

    fun getBlockResult(): MutableLiveData<String> {
        return blockResult
    }

    fun getBlockError(): MutableLiveData<ErrorRspBean> {
        return blockError
    }

    fun getUnblockResult(): MutableLiveData<String> {
        return unblockResult
    }

    fun getUnblockError(): MutableLiveData<ErrorRspBean> {
        return unblockError
    }

    fun getTranslationData(): MutableLiveData<CommentTranslateBean> {
        return translationData
    }

    /**
     * 调接口获取所有评论
     */
    fun loadCommentAll(params: HttpParams?) {
        // A null params set ends the call silently: no request is made, and neither commentAllData
        // nor commentAllError changes.
        if (params == null) {
            return
        }
        // Fetches under the "video" category and posts the bean as-is, so observers receive null
        // whenever the callback reports success with no body.
        MainApi.getInstance().fetchByCategory(MainApp.context, "video", params, object : ApiCallback<CommentALLBean>() {
            override fun onSuccess(bean: CommentALLBean?) {
                super.onSuccess(bean)
                commentAllData.value = bean
            }

            override fun onFailed(code: Int, message: String?) {
                super.onFailed(code, message)
                commentAllError.value = ErrorRspBean(code, message)
            }
        })
    }

    /**
     * The nullable id is passed straight to loadVideoDetail with no null check, unlike
     * loadCommentAll; the result lands in dynamicData or dynamicError.
     */
    fun loadDynamic(id: String?) {
        ContentRequest.getInstance().loadVideoDetail(MainApp.context, id
            , object : ApiCallback<DynamicBean>() {
                override fun onSuccess(bean: DynamicBean?) {
                    super.onSuccess(bean)
                    dynamicData.value = bean
                }

                override fun onFailed(code: Int, message: String?) {
                    super.onFailed(code, message)
                    dynamicError.value = ErrorRspBean(code, message)
                }
            }
        )
    }

    /**
     * 根据评论id调接口  获取完整的评论数据
     *
     */
    fun loadCommentList(ids: String?) {
        // ids is forwarded unchanged as a single string; the returned list, possibly null,
        // replaces the whole commentListData value rather than being appended.
        MainApi.getInstance().fetchHotItems(MainApp.context, "video", ids, object : ApiCallback<List<CommentBean>>() {
            override fun onSuccess(list: List<CommentBean>?) {
                super.onSuccess(list)
                commentListData.value = list
            }

            override fun onFailed(code: Int, message: String?) {
                super.onFailed(code, message)
                commentListError.value = ErrorRspBean(code, message)
            }
        })
    }

    /**
     * 点赞评论
     */
    fun likeComment(commentId: String?) {
        // Sends the comment id through PostRequest.loadPostDetail and posts the string reply to
        // actionResult. As in the load methods above, onError is not overridden, so exceptions
        // post nothing to this class's streams.
        PostRequest.getInstance().loadPostDetail(MainApp.context, commentId,
            object : ApiCallback<String>() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    actionResult.value = result
                }

                override fun onFailed(code: Int, message: String) {
                    super.onFailed(code, message)
                    actionError.value = ErrorRspBean(code, message)
                }
            }
        )
    }

    /**
     * 关注用户
     * @param userId
     */
    fun followUser(userId: String?) {
        // Calls likeVideo with a fixed true flag and the user id. Success text goes to
        // followResult and server failures go to followError, while exceptions post to neither.
        MainApi.getInstance().likeVideo(MainApp.context, true, userId
            , object : ApiCallback<String>() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    followResult.value = result
                }

                override fun onFailed(code: Int, message: String?) {
                    super.onFailed(code, message)
                    followError.value = ErrorRspBean(code, message)
                }
            })
    }

    /**
     * 取消关注用户
     */
    fun cancelFollow(videoId: String?) {
        // Calls fetchToggleState with a fixed true flag and the given id, reporting through
        // deleteResult and deleteError.
        MainApi.getInstance().fetchToggleState(MainApp.context, true, videoId
            , object : ApiCallback<String>() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    deleteResult.value = result
                }

                override fun onFailed(code: Int, message: String?) {
                    super.onFailed(code, message)
                    deleteError.value = ErrorRspBean(code, message)
                }

                // Exceptions are folded into deleteError with code -1; a null exception, or one
                // without a message, yields an empty message string.
                override fun onError(e: Exception?) {
                    super.onError(e)
                    deleteError.value = ErrorRspBean(-1, e?.message ?: "")
                }
            })
    }

    /**
     * 屏蔽评论所在的OwnerId
     */
    fun blockComment(userId: String?) {
        // Passes null as the second argument and the comment owner's user id to
        // watchUserAfterLogin. Results go to blockResult; both onFailed and onError feed
        // blockError, the latter with code -1.
        UserApi.getInstance().watchUserAfterLogin(MainApp.context, null, userId
            , object : ApiCallback<String>() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    blockResult.value = result
                }

                override fun onFailed(code: Int, message: String?) {
                    super.onFailed(code, message)
                    blockError.value = ErrorRspBean(code, message)
                }

                override fun onError(e: Exception?) {
                    super.onError(e)
                    blockError.value = ErrorRspBean(-1, e?.message ?: "")
                }
            })
    }

    /**
     * 取消屏蔽评论
     */
    fun unblockComment(userId: String?) {
        // Mirrors blockComment, using unwatchUser with the same null second argument and the same
        // -1 convention for exceptions, and writes to the unblock streams.
        UserApi.getInstance().unwatchUser(MainApp.context, null, userId
            , object : ApiCallback<String>() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    unblockResult.value = result
                }

                override fun onFailed(code: Int, message: String?) {
                    super.onFailed(code, message)
                    unblockError.value = ErrorRspBean(code, message)
                }

                override fun onError(e: Exception?) {
                    super.onError(e)
                    unblockError.value = ErrorRspBean(-1, e?.message ?: "")
                }
            })
    }

    /**
     * 翻译评论
     */
    fun translateComment(content: String) {
        // Sends the raw comment text. For observers, a null bean on success cannot be told apart
        // from a failure.
        MainApi.getInstance().fetchSourceItems(MainApp.context, content, object : ApiCallback<CommentTranslateBean>() {
            override fun onSuccess(bean: CommentTranslateBean?) {
                super.onSuccess(bean)
                translationData.value = bean
            }

            // Posting null on both failure paths means the stream never keeps an earlier
            // translation after a failed request.
            override fun onFailed(code: Int, message: String?) {
                super.onFailed(code, message)
                translationData.value = null
            }

            override fun onError(e: Exception?) {
                super.onError(e)
                translationData.value = null
            }
        })
    }
}
