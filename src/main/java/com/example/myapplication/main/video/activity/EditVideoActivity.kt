/*
 * Runs a screen for editing and publishing a video post. The entry path depends on which injected
 * field is set: a published post (feedBean), a server draft id (remoteVideoPosID), a local draft
 * row (draftEntity) or a video just picked in the gallery (videoBean). initDatas builds the shared
 * videoContentBean from that source, and every other method reads or edits it. Publishing either
 * passes file paths and a JSON body to a unique WorkManager job or sends the body through
 * editModel.editVideo. Job results come back through the onEventMainThread handlers, which act
 * only when the event's sequence number equals uploadingRequestSeq. Three lazily built view models
 * report drafts, stream URLs and local database changes through LiveData observers, which mostly
 * dismiss loading dialogs or finish the screen.
 */
package com.example.myapplication.main.video.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toFile
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import cn.finalteam.rxgalleryfinal.bean.ImageCropBean
import cn.finalteam.rxgalleryfinal.RxGalleryFinal
import cn.finalteam.rxgalleryfinal.utils.Logger as GalleryLogger
import cn.finalteam.rxgalleryfinal.utils.ThemeUtils
import cn.torsavio.log.MarsLogger
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.calnotra.commonlib.color.FontHelper
import com.calnotra.commonlib.util.CommonUtils
import com.calnotra.commonlib.util.CustomToastUtils
import com.calnotra.commonlib.util.Logger
import com.example.myapplication.base.activity.BaseActivity
import com.example.myapplication.base.click.ViewClickUtil
import com.example.myapplication.base.config.UrlConfig
import com.example.myapplication.base.util.FileUtils
import com.example.myapplication.base.util.UrlRouter
import com.example.myapplication.bean.AddStockBean
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.bean.PostTagBean
import com.example.myapplication.bean.StockBean
import com.example.myapplication.bean.TagBean
import com.example.myapplication.bean.VideoContentBean
import com.example.myapplication.binding.ChooseCoverDialogBinding
import com.example.myapplication.binding.EditVideoBinding
import com.example.myapplication.binding.EditVideoExitDialogBinding
import com.example.myapplication.main.author.AuthorHomeActivity
import com.example.myapplication.main.market.activity.StockDetailActivity
import com.example.myapplication.main.post.activity.EditPostsActivity
import com.example.myapplication.main.video.fileCrc32
import com.example.myapplication.main.video.toContentBean
import com.example.myapplication.main.video.bean.EditVideoErrorRsp
import com.example.myapplication.main.video.bean.EditVideoRsp
import com.example.myapplication.main.video.bean.GetVideoDraftData
import com.example.myapplication.main.video.bean.PublishVideoRsp
import com.example.myapplication.main.video.bean.UploadProgressRsp
import com.example.myapplication.main.video.bean.UploadVideoErrorRsp
import com.example.myapplication.main.video.bean.VideoContentEntity
import com.example.myapplication.main.video.model.VideoEditViewModel
import com.example.myapplication.main.video.model.VideoLocalDBModel
import com.example.myapplication.main.video.model.VideoSignViewModel
import com.example.myapplication.main.video.upload.UPLOADSTATE
import com.example.myapplication.main.video.upload.UploadStateHolder
import com.example.myapplication.main.video.upload.VolcVideoUploadWork
import com.example.myapplication.view.expandable.ExpandableTextView
import com.example.myapplication.view.expandable.LinkType
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.torbelor.westmoney.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.regex.Pattern
import kotlin.math.abs
import kotlinx.coroutines.launch

/** 上传编辑视频页（从草稿或选择器）： */
class EditVideoActivity : BaseActivity() {

    /**
     * Video picked in the gallery. On the picker path initDatas copies it into videoContentBean,
     * and reChooseVideo replaces both this field and the bean's copy whenever the user picks
     * another video.
     */
    @JvmField
    var videoBean: ImageCropBean? = null

    /**
     * Server-side draft data for the remote-id path. It is set in initVideoDraftBeanFromID or
     * restored from a type-2 local draft. It also carries remoteVideoUrl once
     * requestVideoRemoteUrl or the videoSignsLiveData observer has resolved one.
     */
    var draftBean: GetVideoDraftData? = null

    /**
     * Local draft row. Being non-null is the whole of isFromDraft, which stops the init helpers
     * from replacing the restored bean and makes the re-upload row visible from the start.
     */
    @JvmField
    var draftEntity: VideoContentEntity? = null

    /**
     * Published post being edited; non-null makes isFromFeedBean true. Every method that branches
     * on the source tests this before the remote-id case, so it wins if both are set.
     */
    @JvmField
    var feedBean: DynamicBean? = null

    /**
     * Its null test is the whole of isLocalInputMode.
     */
    @JvmField
    var inputBean: VideoContentBean? = null

    /**
     * Optional tag passed in by the caller. On the picker path it becomes the only label of the
     * new content bean.
     */
    @JvmField
    var tagBean: TagBean? = null

    /**
     * Working model shared by every method: text, stock lists, labels, cover path, video file,
     * checksum, saveMode and type. It is assigned only on the init paths, some of them
     * asynchronous, so checkContent tests isInitialized before posting or saving.
     */
    lateinit var videoContentBean: VideoContentBean

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the binding must only be touched from one
     * thread. initViews passes this same instance to setContentView.
     */
    val binding: EditVideoBinding by lazy(LazyThreadSafetyMode.NONE){
        EditVideoBinding.inflate(layoutInflater)
    }

    /**
     * Output path returned by cropScannerForResult. onActivityResult reads it on its crop branch
     * and uses it as the cover only when it is non-empty.
     */
    var cropPath = ""

    /**
     * Tap tolerance of 10 dp converted to pixels. An ACTION_UP that stays within this distance of
     * ACTION_DOWN on both axes counts as a click on the content area.
     */
    val max = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(10f)
    /**
     * Position of the last ACTION_DOWN on nsvContent, compared against on ACTION_MOVE and
     * ACTION_UP.
     */
    var downX = 0f
    var downY = 0f
    /**
     * Offset in milliseconds of the frame used as a fallback cover. loadVideoFrame multiplies it
     * by 1000 because Glide's frame option takes microseconds, so 1000 ms becomes 1,000,000 µs.
     */
    val LOAD_FRAME_TIME_MS = 1000
    /**
     * Created in initChooseCoverDialog and dismissed in onReleased, so onReleased depends on
     * initViews having run first.
     */
    lateinit var chooseCoverDialog: BottomSheetDialog
    /**
     * Server draft id. -1 means the screen is not on the remote-id path (see isFromRemoteVideoID).
     * It is filled from draftBean.id when a type-2 local draft is restored, and its string form
     * keys the hidden local record.
     */
    @JvmField
    var remoteVideoPosID: Long = -1
    /**
     * Created in initExitDialog and shown by onBackPressed unless an upload is running.
     */
    lateinit var exitDialog: BottomSheetDialog
    /**
     * True when the server draft is backed by a hidden local record. It makes
     * initVideoDraftBeanFromID check the local file against its checksum instead of requesting a
     * stream URL, and the publish paths write edits back to that record.
     */
    var isInvisibleDraft = false
    /**
     * Pending delayed retry of requestVideoRemoteUrl, started by previewVideo. The old job is
     * cancelled before each new one is launched, so at most one retry is waiting.
     */
    var requestUrlJob: Job? = null

    /**
     * Set when the user picks another video or a restored saveMode is 2. It chooses the branch in
     * editVideoAndUpdate and the saveMode that saveDraft records.
     */
    var needReuploadVideo = false
    /**
     * Set by the camera or crop cover paths, or when a restored saveMode is 3. Without a new video
     * it selects the cover-only upload in editVideoAndUpdate.
     */
    var needReuploadCover = false

    /**
     * Sticky flag for the re-upload row. showReuploadIfNeed only ever sets it to true, so once set
     * the row stays visible.
     */
    var showChooseOtherVideo = false

    var time: Long = 0

    /**
     * Number that tags this screen's upload jobs. initDatas sets it from the clock and each work
     * Data carries it. The event handlers only log events that carry a different number, so
     * results from another screen's job leave this one alone.
     */
    var uploadingRequestSeq: Long = 0
    /**
     * Last reported percent. onResume replays it while the upload overlay is showing.
     */
    var uploadingProgress = 0
    /**
     * Mirrors the upload overlay's visibility. While it is true, back finishes the screen at once
     * instead of opening exitDialog.
     */
    private var forbidTouch = false

    //正在请求播放地址的fileId
    var videoField: String? = null

    /**
     * Finishes the screen once a local draft row has been deleted, which happens after a draft is
     * published through editModel. It is attached with observeForever, which ignores the
     * lifecycle, so onReleased has to remove it.
     */
    val deleteObserver = Observer<Long> {
        MarsLogger.debug("editvideo 删除entity id:" + it)
        finish()
    }

    /**
     * Activity-scoped model for local draft storage. Its three observers are attached inside
     * apply, so they exist only after the first read of this property, for example in initDatas or
     * saveDraft.
     */
    val localDBModel: VideoLocalDBModel by lazy {
        //ViewModelProvider(......)仅会在第一次调用时启动创建VideoLocalDBModel。
        //每次重连后，都会返回之前创建的实例。
        ViewModelProvider(this).get(VideoLocalDBModel::class.java).apply {
            deletedIdLiveData.observeForever(deleteObserver)
            // Any emission ends the screen. A non-null entity first shows the draft-saved toast.
            entityLiveData.observe(this@EditVideoActivity, Observer { entity ->
                entity?.let {
                    showToast(getString(R.string.draft_saved))
                    finish()
                } ?: finish()
            })
            // Answers getInvisibleEntity on the remote-id path. A hidden record that converts and
            // has a videoResourceId restores the bean and initializes from its saved draft data,
            // or from a minimal GetVideoDraftData built from the record when none was saved. Any
            // other outcome loads the draft from the server instead.
            invisibleEntityLiveData.observe(this@EditVideoActivity, Observer { entity ->
                var result = false
                if (entity != null) {
                    MarsLogger.debug("取出本地隐藏记录:${entity}")
                    // The flag is set before conversion so that initVideoDraftBeanFromID keeps the
                    // restored bean rather than building a new one. It is cleared again below if
                    // the restore fails.
                    isInvisibleDraft = true
                    result = true

                    entity.toContentBean()?.let { bean ->
                        videoContentBean = bean
                        MarsLogger.debug("取出本地隐藏记录bean:${bean}")

                        if (videoContentBean.videoResourceId != null) {
                            val draftData = videoContentBean.draftBean
                            MarsLogger.debug("取出本地隐藏记录getDraftData:${draftData}")
                            initVideoDraftBeanFromID(
                                draftData ?: GetVideoDraftData(
                                    remoteVideoPosID.toString(),
                                    videoContentBean.videoResourceId,
                                    null,
                                    videoContentBean.content,
                                    "video",
                                    null,
                                    "",
                                    null
                                )
                            )
                        } else {
                            result = false
                        }

                    } ?:run {
                        result = false
                    }
                }
                // Reached when there is no record, it cannot be converted or it has no resource
                // id. Clearing the flag lets the server draft create a fresh bean; the reply goes
                // to the getDraftLiveData observer.
                if (!result) {
                    isInvisibleDraft = false
                    CommonUtils.showLoading(activity, getString(R.string.app_loading))
                    editModel.loadDraft(remoteVideoPosID)
                }
            })
        }
    }

    /**
     * Resolves playback URLs for file ids sent by requestVideoRemoteUrl. The answer is a map
     * looked up only by videoField, and its first URL becomes draftBean.remoteVideoUrl. The bean
     * is then stored as a hidden local record, which getInvisibleEntity can return on a later
     * visit.
     */
    val videoResourceModel by lazy {
        ViewModelProvider(this).get(VideoSignViewModel::class.java).apply {
            videoSignsLiveData.observe(this@EditVideoActivity, Observer {
                videoField?.let {videoField ->
                    it[videoField]?.let {videoBean ->
                        draftBean?.remoteVideoUrl = videoBean.url?.get(0)
                        if (draftBean?.remoteVideoUrl != null) {
                            localDBModel.insertInvisibleBean(videoContentBean, remoteVideoPosID.toString())
                            isInvisibleDraft = true
                        }
                    }
                }
                // The loading dialog opened by requestVideoRemoteUrl is dismissed whether or not
                // the requested id was in the answer.
                CommonUtils.dismissDialog()
            })
            errorLiveData.observe(this@EditVideoActivity, Observer {
                CommonUtils.dismissDialog()
            })
        }
    }

    /**
     * Server calls for editing a post and loading a draft. Their observers are attached on the
     * first read of this property.
     */
    val editModel by lazy {
        ViewModelProvider(this).get(
            VideoEditViewModel::class.java
        ).apply {
            // Uses the server message when there is one, otherwise the generic upload-failed text.
            // The screen stays open so the user can retry.
            getEditErrorLiveData().observe(this@EditVideoActivity, Observer {
                CommonUtils.dismissDialog()
                val errorMsg = if (TextUtils.isEmpty(it.msg)) {
                    getString(R.string.uploading_failed)
                } else {
                    it.msg!!
                }
                showToast(errorMsg)
            })
            getEditLiveData().observe(this@EditVideoActivity, Observer {
                CommonUtils.dismissDialog()
                showToast(getString(R.string.uploading_done))
                // After a successful edit that started from a local draft with a positive id, the
                // row is deleted and deleteObserver finishes the screen. Otherwise the screen
                // finishes here.
                if (isFromDraft() && draftEntity!!.id > 0) {
                    localDBModel.deleteEntitiy(draftEntity!!.id)
                } else {
                    finish()
                }
            })
            // A reply without data is handled like an error: toast and finish. With data,
            // initVideoDraftBeanFromID builds the screen.
            getDraftLiveData().observe(this@EditVideoActivity, Observer {
                var result = false
                it?.data?.let {
                    result = true
                    initVideoDraftBeanFromID(it)
                }

                if (!result) {
                    CommonUtils.dismissDialog()
                    showToast(getString(R.string.video_get_draft_failed))
                    finish()
                }
            })
            getDraftErrorLiveData().observe(this@EditVideoActivity, Observer {
                CommonUtils.dismissDialog()
                showToast(getString(R.string.video_get_draft_failed))
                finish()
            })
        }
    }

    /**
     * Validates before a save or post. The text must keep at least 20 characters after subtracting
     * the lengths of all stock values and the count from countWideChars. Example: 30 characters
     * with one 8-character stock value and 2 wide characters gives 30 − 8 − 2 = 20 and passes,
     * while 19 shows the format toast.
     */
    private fun checkContent(): Boolean {
        if (!::videoContentBean.isInitialized) {
            showToast(getString(R.string.please_try_again))
            return false
        }
        val post = binding.etvContent.text.toString()
        var stockLength = 0
        videoContentBean.stockValueList.forEach {
            stockLength += it.stockValue.length
        }

        val mEmojiCount: Int = CommonUtils.countWideChars(post)
        val intercept: Int = post.length - stockLength - mEmojiCount
        Logger.debug("intercept: $intercept ===> post.length(): ${post.length} ===> mEmojiCount: $mEmojiCount ===> stockLength: $stockLength")
        if (intercept < 20) {
            CustomToastUtils.showAppToast(getString(R.string.post_content_format))
            return false
        }
        // A cover path whose file is gone is set to null, so the work Data carries null for
        // coverFilePath rather than the missing file.
        if (videoContentBean.coverLocalPath == null ||
            !FileUtils.isFileExist(videoContentBean.coverLocalPath)) {
            videoContentBean.coverLocalPath = null
        }
        return true
    }

    /**
     * Rejects files larger than 50 as measured by getFileSize with unit argument 3, which the log
     * line labels MB. The !! needs videoBean, so callers run checkLocalVideo first.
     */
    private fun checkLocalVideoSize(): Boolean{
        val videoSize = cn.finalteam.rxgalleryfinal.utils.FileUtils.getFileSize(videoContentBean.videoBean!!.originalPath, 3)
        MarsLogger.debug("待上传视频大小:$videoSize MB")
        if (videoSize > 50) {
            showToast(getString(R.string.video_size_limit))
            return false
        }
        return true
    }

    /**
     * Like checkLocalVideo, but it also recomputes the file's CRC32 and compares it with the
     * stored videoCheckSum, so a different file at the same path fails. A missing file shows the
     * re-upload row (and a toast when showTips is true), while a checksum mismatch returns false
     * with no message.
     */
    private fun checkLocalVideoWithCheckSum(showTips: Boolean): Boolean {
        if (!FileUtils.isFileExist(videoContentBean.videoBean?.originalPath ?:"")) {
            if (showTips) showToast(getString(R.string.video_not_exist))
            showReuploadIfNeed(true)
            return false
        } else {
            val newCheckSum = fileCrc32(File(videoContentBean.videoBean?.originalPath!!))
            if (videoContentBean.videoCheckSum == newCheckSum) {
                return true
            } else {
                return false
            }
        }
    }

    /**
     * Existence-only check used before uploading, previewing or saving a local video. On failure
     * it shows the re-upload row so the user can pick another file.
     */
    fun checkLocalVideo(showTips: Boolean): Boolean {
        if (!FileUtils.isFileExist(videoContentBean.videoBean?.originalPath ?:"")) {
            if (showTips) showToast(getString(R.string.video_not_exist))
            showReuploadIfNeed(true)
            return false
        } else {
            return true
        }
    }

    /**
     * Upload jobs wait until the battery and storage are not low; they need neither an idle device
     * nor charging.
     */
    fun getWorkConstraint(): Constraints {
        val constraints = Constraints.Builder()
            .setRequiresDeviceIdle(false)//不要求设备空闲
            .setRequiresBatteryNotLow(true)//电量低时不执行
            .setRequiresStorageNotLow(true)//存储不足时不执行
            .setRequiresCharging(false)//不要求充电
            .build()
        return constraints
    }

    /**
     * Opens a single-image picker and starts cropping the chosen image, keeping the crop's output
     * path. The cover changes only later, when onActivityResult takes its crop branch and finds
     * cropPath set.
     */
    private fun chooseCoverFromAlbum() {
        RxGalleryFinal
            .openRadioSelectImage(activity, object : cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent>() {
                override fun onEvent(imageRadioResultEvent: cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent?) {
                    val imageCropBean = imageRadioResultEvent?.getResult() ?: return
                    val originalPath = imageCropBean.originalPath
                    cropPath = RxGalleryFinal
                        .cropScannerForResult(activity, originalPath)
                }
            }, true)
    }

    /**
     * Continues only when the permission check returns true; request code 103 and the tips text go
     * to that check. The captured file becomes the cover directly, without cropping, and marks the
     * cover for re-upload.
     */
    private fun chooseCoverFromCamera() {
        if (cn.finalteam.rxgalleryfinal.utils.PermissionCheckUtils.checkCameraPermission(this, ThemeUtils.resolveString(
                activity,
                R.attr.gallery_request_camera_permission_tips,
                R.string.gallery_default_camera_access_permission_tips
            ), 103)
        ) {
            cn.finalteam.rxgalleryfinal.ui.RxGalleryCamera.getInstance().setCameraListener(object : cn.finalteam.rxgalleryfinal.ui.RxGalleryCamera.CameraListener {
                override fun onCameraSuccess(uri: Uri?) {
                    uri?.apply {
                        // toFile accepts only a file: scheme Uri; any other scheme makes it throw.
                        val cameraResultBean = this.toFile()
                        videoContentBean.coverLocalPath = cameraResultBean.absolutePath
                        needReuploadCover = true
                        setCropImageToCover(videoContentBean.coverLocalPath)
                        GalleryLogger.i("onCropSuccess " + this)
                    }
                }

                override fun onCameraCancel() {
                }

                // getActivity is the overridden method just below, so the toast uses this screen
                // as its context.
                override fun onCameraError(errorMessage: String) {
                    Toast.makeText(
                        getActivity(),
                        errorMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                    GalleryLogger.i("onCropError $errorMessage")
                }

                override fun getActivity(): AppCompatActivity {
                    return activity as AppCompatActivity
                }
            })
                .openCamera()
        }
    }

    /**
     * Publishes changes to an existing post or server draft in one of three ways. A new video
     * enqueues a type-2 work item carrying both files, and a new cover alone enqueues a type-3
     * item carrying the cover. With neither, the JSON body goes straight to editModel.editVideo.
     * Both work branches use the unique name "video_uploading" with REPLACE, so a new request
     * cancels any job under that name that is still queued or running.
     */
    private fun editVideoAndUpdate() {
        if (needReuploadVideo) {
            //2，重传视频（cover可选）
            if (checkLocalVideo(true)) {
                // The size check runs only after the existence check has passed. The checksum is
                // then recomputed so that the stored draft describes the file that is actually
                // uploaded.
                if (checkLocalVideoSize()) {
                    //更新校验和
                    videoContentBean.videoCheckSum = fileCrc32(File(videoContentBean.videoBean?.originalPath!!))

                    showUploading(true)
                    uploadingProgress = 0
                    updateProgress(0)

                    val workConstraint = getWorkConstraint()
                    val jsonParams = makeContentJson()
                    val data = Data.Builder()
                            .putString("coverFilePath", videoContentBean.coverLocalPath)
                            .putString("videoFilePath", videoContentBean.videoBean?.originalPath)
                            .putLong("uploadingRequestSeq", uploadingRequestSeq)
                            .putString("params", jsonParams)
                            .putBoolean("isFromDraft", isFromDraft())
                            .putLong("draftId", draftEntity?.id ?: -1)
                            .putInt("type", 2)
                            .build()

                    val videoUploadWork = OneTimeWorkRequestBuilder<VolcVideoUploadWork>()
                        .setConstraints(workConstraint)
                        .setInputData(data)
                        .build()

                    // needReuploadVideo is always true inside this branch, so saveMode becomes 2
                    // and saveCheckSum runs once more.
                    videoContentBean.saveMode = if (needReuploadVideo) {
                        saveCheckSum()
                        2
                    } else {

                        if (needReuploadCover) {
                            3
                        } else {
                            1
                        }
                    }
                    // For a hidden local record, the edits are written back before the job starts,
                    // so a later visit restores this state.
                    if (isInvisibleDraft) {
                        //保存编辑时的改变到DB
                        localDBModel.insertInvisibleBean(videoContentBean, remoteVideoPosID.toString())
                    }
                    //可以使用 enqueue(List<WorkRequest> work) 方法编排多个 WorkRequest，
                    //其中的 WorkRequest 可以是 OneTimeWorkRequest，也可以是 PeriodicWorkRequest。
                    //beginWith(work) 方法创建 WorkContinuation。第一个 WorkRequest 通过此 WorkContinuation 启动，然后可以使用 then() 方法添加后续的 WorkRequest。
                    WorkManager.getInstance(activity)
                            .beginUniqueWork("video_uploading", ExistingWorkPolicy.REPLACE, videoUploadWork)
                            .enqueue()

                }
            }
        }else if (needReuploadCover) {
            //2+1，视频不变化，封面重传（cover）
            if (FileUtils.isFileExist(videoContentBean.coverLocalPath)) {
                // True when the source has no resourceId to reuse: a post whose resourceId is
                // empty, or a remote-id screen whose draftBean is null or has an empty resourceId.
                // Such content cannot keep its video, so the user is told to pick one again and
                // the re-upload row is shown.
                val sameResourceId =
                    (isFromFeedBean() && TextUtils.isEmpty(feedBean?.resourceId)) ||
                            (isFromRemoteVideoID() && TextUtils.isEmpty(draftBean?.resourceId))
                if (sameResourceId) {
                    showToast(getString(R.string.rechoose_video))
                    showReuploadIfNeed(true)
                } else {
                    showUploading(true)
                    uploadingProgress = 0
                    updateProgress(0)

                    val workConstraint = getWorkConstraint()
                    val jsonParams = makeContentJson()
                    val data = Data.Builder()
                        .putString("coverFilePath", videoContentBean.coverLocalPath)
                        .putLong("uploadingRequestSeq", uploadingRequestSeq)
                        .putBoolean("isFromDraft", isFromDraft())
                        .putLong("draftId", draftEntity?.id ?: -1)
                        .putString("params", jsonParams)
                        .putInt("type", 3)
                        .build()

                    val videoUploadWork = OneTimeWorkRequestBuilder<VolcVideoUploadWork>()
                        .setConstraints(workConstraint)
                        .setInputData(data)
                        .build()

                    // needReuploadVideo is false inside this branch, so saveMode always ends up 3
                    // here.
                    videoContentBean.saveMode = if (needReuploadVideo) {
                        saveCheckSum()
                        2
                    } else {
                        if (needReuploadCover) {
                            3
                        } else {
                            1
                        }
                    }
                    if (isInvisibleDraft) {
                        //保存编辑时的改变到DB
                        localDBModel.insertInvisibleBean(videoContentBean, remoteVideoPosID.toString())
                    }
                    //可以使用 enqueue(List<WorkRequest> work) 方法编排多个 WorkRequest，
                    //其中的 WorkRequest 可以是 OneTimeWorkRequest，也可以是 PeriodicWorkRequest。
                    //beginWith(work) 方法创建 WorkContinuation。第一个 WorkRequest 通过此 WorkContinuation 启动，然后可以使用 then() 方法添加后续的 WorkRequest。
                    WorkManager.getInstance(activity)
                        .beginUniqueWork("video_uploading", ExistingWorkPolicy.REPLACE, videoUploadWork)
                        .enqueue()
                }
            } else {
                // The chosen cover file has disappeared, so nothing is enqueued and the user is
                // asked to choose the cover again.
                showToast(getString(R.string.rechoose_cover))
            }
        } else {
            //不重传视频和封面，直接更新内容
            val sameResourceId =
                (isFromFeedBean() && TextUtils.isEmpty(feedBean?.resourceId)) ||
                        (isFromRemoteVideoID() && TextUtils.isEmpty(draftBean?.resourceId))
            if (sameResourceId) {
                showToast(getString(R.string.rechoose_video))
                showReuploadIfNeed(true)
            } else {
                if (isInvisibleDraft) {
                    //保存编辑时的改变到DB
                    localDBModel.insertInvisibleBean(videoContentBean, remoteVideoPosID.toString())
                }
                // No files change, so the JSONObject form of the body goes straight to editModel.
                // The reply arrives in the getEditLiveData or getEditErrorLiveData observer.
                val params = makeContentJsonObject()
                CommonUtils.showLoading(activity, getString(R.string.app_send_loading2))
                editModel.editVideo(params)
            }
        }
    }

    /**
     * Each option dismisses the sheet before starting its picker, so the sheet does not stay open
     * behind the camera or gallery.
     */
    private fun initChooseCoverDialog() {
        val layout = ChooseCoverDialogBinding.inflate(layoutInflater)

        chooseCoverDialog = BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)
        chooseCoverDialog.setContentView(layout.rootLayout)

        ViewClickUtil.click(layout.cameraLayout) {
            chooseCoverDialog.dismiss()
            chooseCoverFromCamera()
        }

        ViewClickUtil.click(layout.albumLayout) {
            chooseCoverDialog.dismiss()
            chooseCoverFromAlbum()
        }
    }

    /**
     * Three choices: save a draft (saveDraft may refuse and leave the screen open), leave without
     * saving, or just close the sheet.
     */
    private fun initExitDialog() {
        val layout = EditVideoExitDialogBinding.inflate(layoutInflater)

        exitDialog = BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)
        exitDialog.setContentView(layout.rootLayout)

        ViewClickUtil.click(layout.saveDraftText) {
            exitDialog.dismiss()
            saveDraft()
        }

        ViewClickUtil.click(layout.dontSaveText) {
            exitDialog.dismiss()
            finish()
        }

        ViewClickUtil.click(layout.cancelText) {
            exitDialog.dismiss()
        }
    }

    /**
     * Builds the screen from server draft data. A new bean (type 2, saveMode 1) is made only when
     * neither a local draft nor a hidden record supplied one, and an existing bean with saveMode 0
     * is promoted to type 2 and saveMode 1. Then the stock tags are parsed again, the text and
     * cover are shown, and saveMode 2 or 3 restores the re-upload flags. Last, a hidden record has
     * its local file checked, otherwise the stream URL is requested.
     */
    private fun initVideoDraftBeanFromID(draftBeanData: GetVideoDraftData) {

        binding.loadingAnimationView.visibility  = View.GONE

        //init flags
        needReuploadVideo = false
        needReuploadCover = false
        showReuploadIfNeed(true)
        draftBean = draftBeanData

        if (!isFromDraft() && !isInvisibleDraft) {
            videoContentBean = VideoContentBean()
            videoContentBean.id = System.currentTimeMillis()
            videoContentBean.content = draftBeanData.content
            videoContentBean.type = 2
            videoContentBean.saveMode = 1
            videoContentBean.videoResourceId = draftBeanData.resourceId
        } else if (videoContentBean.saveMode == 0) {
            videoContentBean.type = 2
            videoContentBean.saveMode = 1
        }
        // Attaching the draft data lets saveDraft and insertInvisibleBean store it with the bean.
        videoContentBean.draftBean = this.draftBean

        // The stock lists are cleared before processContent fills them again from the text, so
        // running init twice does not duplicate entries.
        videoContentBean.content?.let {
            videoContentBean.stockValueList.clear()
            videoContentBean.addStockList.clear()
            videoContentBean.content = processContent(it)
        }
        showVideoContentBean(videoContentBean)

        showLocalCoverIfNeed()

        showRemoteCoverIfNeed(draftBeanData)

        if (videoContentBean.saveMode == 2) {
            needReuploadVideo = true
        } else if (videoContentBean.saveMode == 3) {
            needReuploadCover = true
        }
        // If the saved checksum was never valid or the file no longer matches, setCheckSumInvalid
        // marks it, so later isCheckSumOK tests in previewVideo fail.
        if (isInvisibleDraft) {
            //本地记录模式
            if (videoContentBean.isCheckSumOK() && checkLocalVideoWithCheckSum(false)) {//注意，校验时本地视频是否存在
                MarsLogger.debug("本地视频有效")
                //本地文件和校验和匹配
            }else {
                //本地视频无效
                videoContentBean.setCheckSumInvalid()
            }
        }else {
            //视频为云端模式
            requestVideoRemoteUrl(draftBeanData)
        }

    }

    /**
     * Builds the screen for editing a published post. A fresh bean (type 1, saveMode 1) is made
     * unless the screen came from a local draft, whose bean and saveMode are kept. The post's tags
     * then replace the labels, the stocks are parsed before the text is shown, and a saved
     * saveMode of 2 or 3 restores the re-upload flags.
     */
    private fun initVideoFromFeedBean(feedBean: DynamicBean) {

        binding.loadingAnimationView.visibility  = View.GONE

        //init flags
        showReuploadIfNeed(true)
        needReuploadVideo = false
        needReuploadCover = false
        if (!isFromDraft()) {
            videoContentBean = VideoContentBean()
            videoContentBean.content = feedBean.content
            videoContentBean.id = System.currentTimeMillis()
            videoContentBean.type = 1
            videoContentBean.saveMode = 1
            videoContentBean.feedBean = feedBean
        }

        //标签
        feedBean.tags?.let { tags ->
            videoContentBean.labels.clear()
            videoContentBean.labels.addAll(tags)
        }
        //标的
        //如果编辑，则必须先设置标的，在显示文字！！！
        videoContentBean.content?.let {
            videoContentBean.stockValueList.clear()
            videoContentBean.addStockList.clear()
            videoContentBean.content = processContent(it)
        }
        showVideoContentBean(videoContentBean)

        showLocalCoverIfNeed()

        // The server cover is drawn only for saveMode 1. For saveMode 2 or 3 the local cover or
        // the video frame from showLocalCoverIfNeed stays in place.
        showRemoteCoverIfNeed(feedBean)

        //标记需要重新上传。
        if (videoContentBean.saveMode == 2) {
            needReuploadVideo = true
        } else if (videoContentBean.saveMode == 3) {
            needReuploadCover = true
        }

    }

    /**
     * Draws a frame of the local video as the cover with rounded corners, and does nothing when
     * there is no local path. The work is posted to the image view so its width and height are
     * measured before Glide is asked for that size. The disk cache is off, so a re-picked video at
     * the same path is decoded again.
     */
    private fun loadVideoFrame(timeMs: Int) {
        var localFile: String? = null

        videoContentBean.videoBean?.let {
            localFile = it.originalPath
        }
        if (localFile.isNullOrEmpty()) return

        binding.loadingAnimationView.visibility  = View.VISIBLE

        var activity = this
        binding.ivVideoCover.post {
            val requestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                //单位微秒
                .frame((timeMs * 1000).toLong())
                .placeholder(R.drawable.ic_video_cover_loading)
                .error(R.drawable.ic_video_cover_loading)
                .centerCrop()
            val width = binding.ivVideoCover.width
            val height = binding.ivVideoCover.height
            this.also {
                Glide.with(it)
                    .setDefaultRequestOptions(requestOptions)
                    .asBitmap()
                    .load(localFile)
                    .override(width, height)
                    .transform(cn.finalteam.rxgalleryfinal.imageloader.GlideRoundTransform(it, 8))
                    .into(object : CustomTarget<Bitmap>() {

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            activity.binding.loadingAnimationView.visibility  = View.GONE

                            // The bitmap is set inside a coroutine on lifecycleScope, so nothing
                            // is drawn if the activity's scope has already been cancelled.
                            activity.lifecycleScope.launch {
                                activity.binding.ivVideoCover.setImageBitmap(resource)
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            activity.binding.loadingAnimationView.visibility  = View.GONE
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            activity.binding.loadingAnimationView.visibility  = View.GONE
                        }

                        override fun onStop() {
                            super.onStop()
                        }

                    })
            }
        }
    }

    /**
     * Builds the request body as a string for the work Data. relatedIds gets one {type:"tag", id}
     * per label shown in tagView and one {type:"symbol", id: stockCode} per parsed stock, and it
     * is left out when empty. Example: label id 5 and stock "S1" give
     * [{"type":"tag","id":5},{"type":"symbol","id":"S1"}]. The post's id and resourceId are added,
     * or the server draft's on the remote-id path.
     */
    private fun makeContentJson(): String {
        val jsonObject = JSONObject()
        val relatedIds = JSONArray()
        if (videoContentBean.labels.isNotEmpty()) {
            // The ids come from the labels currently held by tagView; the bean's own label list
            // only decides whether this loop runs.
            binding.tagView.getLabels<TagBean>().forEach {
                val jsonTag = JSONObject()
                jsonTag.put("type", "tag")
                jsonTag.put("id", it.id)
                relatedIds.put(jsonTag)
            }
        }
        if (videoContentBean.addStockList.isNotEmpty()) {
            videoContentBean.addStockList.forEach {
                val jsonTag = JSONObject()
                jsonTag.put("type", "symbol")
                jsonTag.put("id", it.stockCode)
                relatedIds.put(jsonTag)
            }
        }

        if (videoContentBean.atUserValueList.isNotEmpty()) {
            videoContentBean.atUserValueList.forEach {
            }
        }

        if (relatedIds.length() != 0) {
            jsonObject.put("relatedIds", relatedIds)
        }
        jsonObject.put("content", videoContentBean.content)

        if (isFromFeedBean()) {
            jsonObject.put("id", feedBean!!.id)
            jsonObject.put("resourceId", feedBean!!.resourceId)
        }else if(isFromRemoteVideoID()){
            if (draftBean != null) {
                jsonObject.put("id", draftBean!!.id)
                jsonObject.put("resourceId", draftBean!!.resourceId)
            }
        }
        return jsonObject.toString()
    }

    /**
     * Same body as makeContentJson but returned as a JSONObject for editModel.editVideo. A change
     * to one body format needs the same change here to keep both publish routes alike.
     */
    private fun makeContentJsonObject(): JSONObject {
        val jsonObject = JSONObject()
        val relatedIds = JSONArray()
        if (videoContentBean.labels.isNotEmpty()) {
            binding.tagView.getLabels<TagBean>().forEach {
                val jsonTag = JSONObject()
                jsonTag.put("type", "tag")
                jsonTag.put("id", it.id)
                relatedIds.put(jsonTag)
            }
        }
        if (videoContentBean.addStockList.isNotEmpty()) {
            videoContentBean.addStockList.forEach {
                val jsonTag = JSONObject()
                jsonTag.put("type", "symbol")
                jsonTag.put("id", it.stockCode)
                relatedIds.put(jsonTag)
            }
        }
        if (relatedIds.length() != 0) {
            jsonObject.put("relatedIds", relatedIds)
        }
        jsonObject.put("content", videoContentBean.content)

        if (isFromFeedBean()) {
            jsonObject.put("id", feedBean!!.id)
            jsonObject.put("resourceId", feedBean!!.resourceId)
        }else if(isFromRemoteVideoID()){
            if (draftBean != null) {
                jsonObject.put("id", draftBean!!.id)
                jsonObject.put("resourceId", draftBean!!.resourceId)
            }
        }
        return jsonObject
    }

    /**
     * Opens the preview route with a local path, a remote URL or a fileId/psign pair. Which one
     * depends on the source, the saveMode, the re-upload flag and which stream data has already
     * been resolved.
     */
    private fun previewVideo() {

        if (isFromFeedBean()) {
            // For a post, the local file is previewed when saveMode is neither 1 nor 3 or when a
            // new video was picked; otherwise the post's stream data is used.
            if ((videoContentBean.saveMode != 1 && videoContentBean.saveMode != 3) || needReuploadVideo) {
                //本地模式或改选了文件。
                if (checkLocalVideo(true)) {
                    ARouter.getInstance().build("/westmoneyapp/ACT_VIDEO_PREVIEW")
                        .withString("videoLocalPath", videoContentBean.videoBean?.originalPath)
                        .navigation()
                }

            } else {
                //云端模式
                var isCanPlay = false
                // A URL list in streamParams is tried first and its first entry played. Otherwise
                // a fileId and psign pair is passed on for the player to resolve.
                feedBean?.let {
                    if (it.streamParams?.url != null) {
                        //腾讯云视频
                        it.streamParams!!.url?.let {
                            isCanPlay = true
                            if (it.isNotEmpty()) {
                                ARouter.getInstance().build("/westmoneyapp/ACT_VIDEO_PREVIEW")
                                    .withString("videoRemoteUrl", it[0])
                                    .navigation()
                            }
                        }
                    }else if (it.streamParams?.fileId != null &&
                        it.streamParams?.psign != null){
                        //火山视频
                        it.streamParams?.let {
                            isCanPlay = true
                            ARouter.getInstance().build("/westmoneyapp/ACT_VIDEO_PREVIEW")
                                .withString("fileId", it.fileId)
                                .withString("psign", it.psign)
                                .navigation()
                        }

                    } else Unit
                }
                if (!isCanPlay){
                    MarsLogger.error("尚未获取视频地址，无法播放")
                    showToast(getString(R.string.please_try_again))
                }
            }

        }else if (isFromRemoteVideoID()) {

            // Hidden-record path: the local file is used only when it exists, the bean is in
            // saveMode 0 or 2 or has a new video, and its CRC32 still matches. Otherwise the
            // resolved remoteVideoUrl of the draft is played.
            if (isInvisibleDraft) {
                //本地记录模式
                if (checkLocalVideo(false) &&
                    (videoContentBean.saveMode == 0 ||
                            videoContentBean.saveMode == 2 ||
                            needReuploadVideo) ) {

                    if (videoContentBean.isCheckSumOK() && checkLocalVideoWithCheckSum(false)) {//注意，校验时本地视频是否存在
                        //保存的本地文件和校验和匹配
                        ARouter.getInstance().build("/westmoneyapp/ACT_VIDEO_PREVIEW")
                            .withString("videoLocalPath", videoContentBean.videoBean?.originalPath)
                            .navigation()

                    }else {
                        //本地视频无效，提示重新选择
                        showToast(getString(R.string.video_not_exist))
                        showReuploadIfNeed(true)
                    }
                }else {
                    val url = draftBean?.remoteVideoUrl
                    url?.let {
                        if (!TextUtils.isEmpty(it)) {
                            ARouter.getInstance().build("/westmoneyapp/ACT_VIDEO_PREVIEW")
                                .withString("videoRemoteUrl", it)
                                .navigation()
                        }
                    }
                    if (url == null) {
                        MarsLogger.error("尚未获取视频地址，无法播放 ${draftBean?.remoteVideoUrl}")
                        showToast(getString(R.string.please_try_again))
                    }
                }
            } else {
                //云端模式
                var isOK = false
                // Server-draft order: a local file for saveMode 0 or 2, then any picked videoBean,
                // then the remote URL (or a checksum-verified local file) when
                // streamParams.isTencent(), then fileId and psign when isVolc().
                if (videoContentBean.saveMode != 1 && videoContentBean.saveMode != 3) {
                    if (!checkLocalVideo(true)) return
                    isOK = true
                    ARouter.getInstance().build("/westmoneyapp/ACT_VIDEO_PREVIEW")
                        .withString("videoLocalPath", videoContentBean.videoBean?.originalPath)
                        .navigation()
                } else if (videoContentBean.videoBean != null) {
                    if (!checkLocalVideo(true)) return
                    isOK = true
                    ARouter.getInstance().build("/westmoneyapp/ACT_VIDEO_PREVIEW")
                        .withString("videoLocalPath", videoContentBean.videoBean?.originalPath)
                        .navigation()
                } else if (draftBean?.streamParams?.isTencent() == true) {
                    //腾讯云视频
                    draftBean?.remoteVideoUrl?.let {
                        if (!TextUtils.isEmpty(it)) {
                            isOK = true
                            ARouter.getInstance().build("/westmoneyapp/ACT_VIDEO_PREVIEW")
                                .withString("videoRemoteUrl", it)
                                .navigation()
                        } else if (videoContentBean.isCheckSumOK()
                            && FileUtils.isFileExist(videoContentBean.videoBean?.originalPath ?:"") &&
                            fileCrc32(File(videoContentBean.videoBean?.originalPath!!)) ==
                            videoContentBean.videoCheckSum) {
                            isOK = true
                            ARouter.getInstance().build("/westmoneyapp/ACT_VIDEO_PREVIEW")
                                .withString("videoLocalPath", videoContentBean.videoBean?.originalPath)
                                .navigation()
                        } else Unit
                    }
                } else if (draftBean?.streamParams?.isVolc() == true) {
                    //火山视频
                    draftBean?.streamParams?.let {
                        if (it.fileId != null && it.psign != null) {
                            isOK = true
                            ARouter.getInstance().build("/westmoneyapp/ACT_VIDEO_PREVIEW")
                                .withString("fileId", it.fileId)
                                .withString("psign", it.psign)
                                .navigation()
                        }
                    }
                }
                // When nothing could be opened, requestVideoRemoteUrl is retried 500 ms later,
                // suspended while the activity is below STARTED, and any earlier pending retry is
                // cancelled first.
                if (!isOK) {
                    MarsLogger.error("尚未获取视频地址，无法播放 ${draftBean?.remoteVideoUrl}")
                    showToast(getString(R.string.please_try_again))
                    requestUrlJob?.cancel()
                    //稍后重新请求播放地址
                    requestUrlJob = lifecycleScope.launchWhenStarted {
                        delay(500)
                        draftBean?.let { requestVideoRemoteUrl(it) }
                    }
                }
            }

        }else {
            //本地模式
            if (checkLocalVideo(true)) {
                ARouter.getInstance().build("/westmoneyapp/ACT_VIDEO_PREVIEW")
                    .withString("videoLocalPath", videoContentBean.videoBean?.originalPath)
                    .navigation()
            }
        }

    }

    /**
     * Turns stored markup into display text and rebuilds the stock lists from
     * videoContentBean.content. setStockHtmlContent first replaces each mktsymbol element with its
     * text from the first $ on. Each non-greedy $…)$ match then adds an AddStockBean (match
     * bounds, text, order, rebuilt mktsymbol markup) and a StockBean holding the code. Example:
     * "$Foo(S1)$" gives stockCode "S1" and source <mktsymbol symbol="S1">$Foo(S1)$</mktsymbol>.
     */
    private fun processContent(content: String): String{
        var html = setStockHtmlContent(videoContentBean.content)
        //括号要转义一下
        val spannableString = SpannableStringBuilder(html)
        val stockValueStart = Pattern.compile("\\$.+?\\)\\$", Pattern.CASE_INSENSITIVE)
        val matcher = stockValueStart.matcher(html)         //准备匹配
        var positionIndex = 0
        while (matcher.find()) {
            spannableString.setSpan(
                ForegroundColorSpan(getColor(R.color.blue_5439FF)),
                matcher.start(),
                matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Html.fromHtml turns HTML entities in the matched run back into plain characters
            // before the code is cut out.
            val stockValue = Html.fromHtml(matcher.group()).toString()
            Logger.debug("matcher.find()  stockValue: $stockValue --- matcher.group(): ${matcher.group()}")

            // The code is the text between the last "(" and the ")$" that closes the match, so a
            // name that itself holds brackets still yields the final bracketed code.
            val stockID = stockValue.lastIndexOf("(").plus(1)
            val stockCode = stockValue.lastIndexOf(")$")
            if (stockID != -1 && stockCode != -1 && stockCode > stockID) {
                val addStockCode = stockValue.substring(stockID, stockCode)
                val mContent = "<mktsymbol symbol=\"$addStockCode\">$stockValue</mktsymbol>"
                val addStockBean = AddStockBean()
                addStockBean.startIndex = matcher.start()
                addStockBean.endIndex = matcher.end()
                addStockBean.stockValue = stockValue
                addStockBean.position = positionIndex
                addStockBean.stockSourceValue = mContent
                videoContentBean.stockValueList.add(addStockBean)
                val stockBean = StockBean()
                stockBean.stockCode = addStockCode
                videoContentBean.addStockList.add(stockBean)
                positionIndex++
            }
        }

        return html
    }

    /**
     * Lets the user swap the video. The pick replaces videoBean and the bean's copy, draws a new
     * cover frame, records the new checksum and marks the video for re-upload. On the post and
     * remote-id paths, the next publish then takes the type-2 branch of editVideoAndUpdate.
     */
    private fun reChooseVideo() {
        RxGalleryFinal
            .with(activity)
            .video()
            .uploadTips(false)
            .setType(702, 1)
            .subscribe(object : cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent>() {
                override fun onEvent(imageRadioResultEvent: cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent?) {
                    val imageCropBean = imageRadioResultEvent?.getResult() ?: return
                    videoBean = imageCropBean
                    videoContentBean.videoBean = imageCropBean

                    //更新底图
                    loadVideoFrame(LOAD_FRAME_TIME_MS)
                    //更新校验和
                    saveCheckSum()

                    needReuploadVideo = true
                }
            })
            .openGallery()
    }

    /**
     * Stores the bean as a local draft and closes the screen. For a post: type 1, saveMode from
     * the flags (2 with a fresh checksum for a new video, 3 for a new cover, 1 otherwise) and the
     * title synced to the text. For a server draft: the same saveMode rule, type 2 and the content
     * synced, but only with draftBean or a hidden record. For a local video: the file must exist,
     * then type 0 and saveMode 0.
     */
    private fun saveDraft() {
        if (!checkContent()) return

        if (isFromFeedBean()) {
            videoContentBean.saveMode = if (needReuploadVideo) {
                saveCheckSum()
                2
            } else {
                if (needReuploadCover) {
                    3
                } else {
                    1
                }
            }
            videoContentBean.feedBean = feedBean
            videoContentBean.feedBean.title = videoContentBean.content

            videoContentBean.type = 1

        }else if (isFromRemoteVideoID()) {
            if (draftBean == null && !isInvisibleDraft) {
                showToast(getString(R.string.please_try_again))
                return
            }

            videoContentBean.saveMode = if (needReuploadVideo) {
                saveCheckSum()
                2
            } else {
                if (needReuploadCover) {
                    3
                } else {
                    1
                }
            }

            videoContentBean.draftBean = draftBean
            videoContentBean.draftBean.content = videoContentBean.content
            videoContentBean.type = 2
        }else {
            if (!checkLocalVideo(true)) return
            saveCheckSum()
            videoContentBean.type = 0
            videoContentBean.saveMode = 0
        }

        // finish runs straight after the insert call and does not wait for entityLiveData to
        // report the stored row.
        localDBModel.insertOrReplaceEntity(videoContentBean)
        MarsLogger.debug("插入数据完毕")
        showToast(getString(R.string.draft_saved))
        finish()
    }

    /**
     * Draws the image at path as the rounded cover, sized to the measured view with the disk cache
     * off. Camera, crop and saved-cover paths all use it.
     */
    internal fun setCropImageToCover(path :String) {
        binding.ivVideoCover.post {
            val requestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_video_cover_loading)
                .error(R.drawable.ic_video_cover_loading)
            val width = binding.ivVideoCover.width
            val height = binding.ivVideoCover.height
            this.also {
                Glide.with(it)
                    .setDefaultRequestOptions(requestOptions)
                    .asBitmap()
                    .load(path)
                    .override(width, height)
                    .transform(cn.finalteam.rxgalleryfinal.imageloader.GlideRoundTransform(activity, 8))
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            binding.ivVideoCover.setImageBitmap(resource)
                            binding.loadingAnimationView.visibility  = View.GONE
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            binding.loadingAnimationView.visibility  = View.GONE
                        }
                    })
            }
        }
    }

    private fun showExitDialog() {
        exitDialog.show()
    }

    /**
     * Loads a cover from a URL while the spinner shows; success, clear and failure all hide the
     * spinner again.
     */
    private fun showRemoteCover(absurl :String) {
        binding.loadingAnimationView.visibility  = View.VISIBLE

        binding.ivVideoCover.post {
            val requestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_video_cover_loading)
                .error(R.drawable.ic_video_cover_loading)
            val width = binding.ivVideoCover.width
            val height = binding.ivVideoCover.height

            this.also {
                Glide.with(it)
                    .setDefaultRequestOptions(requestOptions)
                    .asBitmap()
                    .load(absurl)
                    .override(width, height)
                    .transform(cn.finalteam.rxgalleryfinal.imageloader.GlideRoundTransform(activity, 8))
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            binding.ivVideoCover.setImageBitmap(resource)
                            binding.loadingAnimationView.visibility  = View.GONE
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            binding.loadingAnimationView.visibility  = View.GONE
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            binding.loadingAnimationView.visibility  = View.GONE
                        }

                    })
            }
        }
    }

    /**
     * A post's cover URL is used as given, and only for saveMode 1, when neither a new cover nor a
     * new video replaces it.
     */
    private fun showRemoteCoverIfNeed(feedBean: DynamicBean) {
        if (videoContentBean.saveMode == 1) {
            feedBean.coverImgUrl?.let {
                showRemoteCover(it)
            }
        }
    }

    /**
     * A draft's cover goes through UrlConfig.toAbsoluteUrl first and, as for posts, is shown only
     * in saveMode 1.
     */
    private fun showRemoteCoverIfNeed(getDraftData: GetVideoDraftData) {
        if (videoContentBean.saveMode == 1) {
            getDraftData.coverImgUrl?.let {
                val absurl = UrlConfig.toAbsoluteUrl(it)
                showRemoteCover(absurl)
            }
        }
    }

    /**
     * Shows the text with tag parsing and the labels. The picture list is always hidden here, and
     * the tag row shows only when there are labels.
     */
    private fun showVideoContentBean(videoContentBean :VideoContentBean) {
        binding.etvContent.setHtmlTagContent(videoContentBean.content)
        binding.pictureListView.visibility = View.GONE
        binding.tagView.setData(videoContentBean.labels)
        binding.tagView.visibility = if (videoContentBean.labels.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Publishes a local video as a type-1 work item. It checks that the file exists, records the
     * CRC32, rejects large files, then sends both paths, the JSON body and the whole bean as Gson
     * JSON to VolcVideoUploadWork. Progress and results return as events matched by
     * uploadingRequestSeq.
     */
    private fun uploadVideoFromLocalAndPost() {
        if (!checkLocalVideo(true)) return
        // The checksum is stored before the size check, so a rejected file still leaves its CRC32
        // in the bean.
        videoContentBean.videoCheckSum = fileCrc32(File(videoContentBean.videoBean?.originalPath!!))
        if (!checkLocalVideoSize()) return
        //上传视频＋封面＋贴信息
        videoContentBean.type = 0

        showUploading(true)
        uploadingProgress = 0
        updateProgress(0)

        val workConstraint = getWorkConstraint()
        val params = makeContentJson()
        MarsLogger.debug("准备上传 videoContentBean " + videoContentBean)
        val videoContentJson = Gson().toJson(videoContentBean)
        MarsLogger.debug("准备上传 $videoContentJson")

        val data = Data.Builder()
                .putString("coverFilePath", videoContentBean.coverLocalPath)
                .putString("videoFilePath", videoContentBean.videoBean?.originalPath)
                .putLong("uploadingRequestSeq", uploadingRequestSeq)
                .putString("params", params)
                .putString("videoContentJson", videoContentJson)
                .putBoolean("isFromDraft", isFromDraft())
                .putLong("draftId", draftEntity?.id ?: -1)
                .putInt("type", 1)
                .build()

        val videoUploadWork = OneTimeWorkRequestBuilder<VolcVideoUploadWork>()
            .setConstraints(workConstraint)
            .setInputData(data)
            .build()
        MarsLogger.debug("准备上传 $data")

        //可以使用 enqueue(List<WorkRequest> work) 方法编排多个 WorkRequest，
        //其中的 WorkRequest 可以是 OneTimeWorkRequest，也可以是 PeriodicWorkRequest。
        //beginWith(work) 方法创建 WorkContinuation。第一个 WorkRequest 通过此 WorkContinuation 启动，然后可以使用 then() 方法添加后续的 WorkRequest。
        WorkManager.getInstance(activity)
                .beginUniqueWork("video_uploading", ExistingWorkPolicy.REPLACE, videoUploadWork)
                .enqueue()
    }

    override fun arouterInject() = true

    /**
     * Chooses the entry path. A post needs a non-null id. A server draft id asks localDBModel for
     * a hidden record and its observer continues the setup. A picked video gets a type-0 bean with
     * the optional tag. A local draft restores its bean and branches on its type, falling back to
     * type 0 when the post or draft data it needs is missing.
     */
    override fun initDatas() {
        // Each screen instance takes a fresh clock value, so events from jobs started elsewhere
        // carry another number.
        uploadingRequestSeq = System.currentTimeMillis()

        if (isFromFeedBean()) {
            // A post without an id returns before any bean exists, so checkContent later shows the
            // retry toast.
            if (feedBean == null || feedBean!!.id == null) return
            initVideoFromFeedBean(feedBean!!)
        }else if (isFromRemoteVideoID()) {
            // The answer arrives later in the invisibleEntityLiveData observer; this first read of
            // localDBModel also attaches its observers.
            localDBModel.getInvisibleEntity(remoteVideoPosID)
        }else if (!isFromDraft()) {
            //从选择器进入
            videoContentBean = VideoContentBean()
            videoContentBean.videoBean = videoBean
            videoContentBean.type = 0
            videoContentBean.id = System.currentTimeMillis()

            tagBean?.let {
                videoContentBean.labels.clear()
                videoContentBean.labels.add(it)
            }

            localVideoAndCoverCheck()
        } else {
            //从草稿进入
            draftEntity ?: return
            draftEntity!!.toContentBean()?.let {
                videoContentBean = it
            } ?: run {
                finish()
                return
            }

            if (videoContentBean.type == 1) {
                val draftFeedBean = videoContentBean.feedBean
                if (draftFeedBean == null || draftFeedBean.id == null) {
                    videoContentBean.type = 0
                    localVideoAndCoverCheck()
                } else {
                    feedBean = draftFeedBean
                    initVideoFromFeedBean(feedBean!!)
                }
            }else if (videoContentBean.type == 2) {
                videoContentBean.draftBean?.let {
                    draftBean = it
                    // Setting the id makes isFromRemoteVideoID true, so publishing this draft
                    // later goes through editVideoAndUpdate and the body carries the draft's ids.
                    remoteVideoPosID = draftBean?.id?.toLong() ?: -1

                    videoContentBean.videoResourceId = it.resourceId

                    initVideoDraftBeanFromID(it)
                } ?: run {
                    videoContentBean.type = 0
                    localVideoAndCoverCheck()
                }
            } else {
                // Only this fallback calls showVideoContentBean directly, without running
                // processContent over the text first.
                videoContentBean.type = 0
                localVideoAndCoverCheck()
                showVideoContentBean(videoContentBean)
            }
        }
    }

    /**
     * Wires the dialogs, buttons, touch handling and text styling. registerEventBus subscribes the
     * onEventMainThread handlers that deliver upload results.
     */
    override fun initViews() {
        registerEventBus()
        initChooseCoverDialog()
        initExitDialog()

        setStatusBarColor(getColor(R.color.white))
        setContentView(binding.rootView)

        // Position 1 of the top bar acts as back, so it goes through the same exit-dialog rule.
        binding.mTopView.setMyClick { position ->
            if (position == 1) {
                onBackPressed()
            }
        }
        binding.mTopView.setTitle(getString(R.string.edit_video2))

        //预览
        ViewClickUtil.click(binding.tvPreviewVideo) {
            previewVideo()
        }

        //封面
        ViewClickUtil.click(binding.tvChooseCover) {
            chooseCoverDialog.show()
        }

        // Opens the post editor with the current bean. The 1001 branch of onActivityResult reads a
        // videoContentBean extra and copies its text fields back.
        ViewClickUtil.click(binding.nsvContent) {
            EditPostsActivity.startForVideoEdit(activity ,videoContentBean)
            MarsLogger.debug("onclick ")
        }

        // Always returns false, so scrolling keeps working. An ACTION_UP close to ACTION_DOWN
        // calls the click listener by hand. Example at 3× density: max is 30 px, so going down at
        // (100,200) and up at (105,208) moves 5 and 8 px and counts as a click.
        binding.nsvContent.setOnTouchListener { v, event ->
            MarsLogger.debug("ontouch " + event.action)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                }
                MotionEvent.ACTION_MOVE -> {
                    val disX = abs(event.x - downX)
                    val disY = abs(event.y - downY)
                    MarsLogger.debug("disX $disX disY $disY $max")
                    return@setOnTouchListener false
                }
                MotionEvent.ACTION_UP -> {
                    val disX = abs(event.x - downX)
                    val disY = abs(event.y - downY)
                    //移动距离很小时当作点击
                    if (disX <= max && disY <= max) {
                        binding.nsvContent.callOnClick()
                    }
                }
            }
            false
        }

        binding.etvContent.typeface = FontHelper.loadRegular(activity)
        //标签解析
        binding.etvContent.setNeedHtmlTag(true)
        //@事件
        binding.etvContent.setNeedMention(true)
        //标的颜色
        binding.etvContent.setStockColor(getColor(R.color.blue_5439FF))
        //事件点击
        binding.etvContent.setOnTagClickListener(object : ExpandableTextView.OnTagClickListener{
            // The tag's link gets the extra parameter "47" appended before UrlRouter handles it.
            override fun onPostTagClick(linkType: LinkType, fullTxt: String, tagBean: PostTagBean) {
                var link = tagBean.link
                var jumpURL = UrlConfig.appendParam(link, "47")
                UrlRouter.routeUri(activity, Uri.parse(jumpURL))
            }

            override fun onStockClick(linkType: LinkType, fullTxt: String, id: String) {
                StockDetailActivity.openBySymbol(activity, id)
            }

            override fun onUserClick(linkType: LinkType, fullTxt: String, id: String) {
                AuthorHomeActivity.startByCode(activity, id)
            }
        })

        //存入草稿箱
        ViewClickUtil.click(binding.tvSaveDraft) {
            saveDraft()
        }
        ViewClickUtil.click(binding.tvPostVideo) {
            // Posting is refused while the shared UploadStateHolder reports UPLOADING, because a
            // new job under the same unique name would replace the running one.
            if (UploadStateHolder.state == UPLOADSTATE.UPLOADING) {
                showToast(getString(R.string.video_is_uploading2))
                return@click
            }
            //验证内容
            if (!checkContent()) return@click

            // Posts and server drafts are updated in place. A picked video or a local draft of
            // type 0 is uploaded as a new post.
            if (isFromFeedBean() || isFromRemoteVideoID()){
                //云端模式
                editVideoAndUpdate()
            }else {
                //本地模式
                uploadVideoFromLocalAndPost()
            }
        }

        // Only a local draft shows the re-upload row from the start; other paths show it later
        // through showReuploadIfNeed.
        showChooseOtherVideo = isFromDraft()
        binding.rlReUpload.visibility = if (isFromDraft()) View.VISIBLE else View.GONE
        ViewClickUtil.click(binding.rlReUpload) {
            reChooseVideo()
        }
    }

    fun isFromDraft(): Boolean = draftEntity != null
    fun isFromFeedBean(): Boolean = feedBean != null
    fun isLocalInputMode(): Boolean = inputBean != null
    /**
     * -1 is the value meaning no server draft id was given.
     */
    fun isFromRemoteVideoID(): Boolean = remoteVideoPosID != -1L

    //检测文件是否存在，封面上不存在就生成。
    fun localVideoAndCoverCheck() {
        // Shows the missing-video toast and the re-upload row when needed, then a cover: the saved
        // file, else a video frame, else the placeholder.
        checkLocalVideo(true)
        showLocalCoverIfNeed()
    }

    /**
     * The 1001 result copies the editor's text, stocks, labels, pictures and mentions into the
     * bean. The 1011 result applies the crop output as the cover. Every other result goes to
     * RxGalleryCamera so its camera callback in chooseCoverFromCamera can fire.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // The safe cast gives null when the extra is missing, and then nothing is changed.
            val bean = data?.getSerializableExtra("videoContentBean") as VideoContentBean?
            bean?.let {
                videoContentBean.addStockList = it.addStockList
                videoContentBean.stockValueList = it.stockValueList
                videoContentBean.content = it.content
                videoContentBean.labels = it.labels
                videoContentBean.addPictureList = it.addPictureList
                videoContentBean.atUserValueList = it.atUserValueList
                MarsLogger.debug("videoContentBean $it")
                showVideoContentBean(it)
            }
        } else if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {//截图裁剪
            if (cropPath.isNotEmpty()) {
                MarsLogger.debug("剪裁成功，剪裁路径:$cropPath")
                videoContentBean.coverLocalPath = cropPath
                needReuploadCover = true

                setCropImageToCover(cropPath)
            }
        } else {
            cn.finalteam.rxgalleryfinal.ui.RxGalleryCamera.getInstance().onActivityResult(
                requestCode,
                resultCode,
                data
            )
        }
    }

    /**
     * While an upload runs, back finishes the screen without asking; the work itself stays with
     * WorkManager.
     */
    override fun onBackPressed() {
        if (!forbidTouch) {
            showExitDialog()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Failure of an edit job. The toast and the hiding of the overlay happen only for this
     * screen's sequence number; other events are just logged.
     */
    fun onEventMainThread(event: EditVideoErrorRsp?) {
        if (event != null) {
            val errorMsg = if (TextUtils.isEmpty(event.msg)) {
                getString(R.string.uploading_failed)
            } else {
                event.msg!!
            }
            if (event.uploadingRequestSeq == uploadingRequestSeq) {
                showToast(errorMsg)
                showUploading(false)
                MarsLogger.debug(EditVideoActivity::class.java.simpleName + " 上传失败:" + event)
            }else {
                MarsLogger.debug(EditVideoActivity::class.java.simpleName + " 上传失败(非自身):" + event)
            }
        }
    }

    /**
     * A null event only hides the overlay. A matching one shows 100%, the done toast, and finishes
     * the screen.
     */
    fun onEventMainThread(event: EditVideoRsp?) {
        if (event == null) {
            showUploading(false)
            return
        }
        if (event.seqId == uploadingRequestSeq) {
            uploadingProgress = 100
            updateProgress(uploadingProgress)
            showToast(getString(R.string.uploading_done))
            showUploading(false)
            MarsLogger.debug(EditVideoActivity::class.java.simpleName + " 上传回调:" + event)
            finish()
        }else {
            MarsLogger.debug(EditVideoActivity::class.java.simpleName + " 上传回调(非自身):" + event)
        }
    }

    /**
     * Same handling as the edit result but for a new post, except that a null event is ignored.
     */
    fun onEventMainThread(event: PublishVideoRsp?) {
        if (event == null) {
            return
        }
        if (event.seqId == uploadingRequestSeq) {
            uploadingProgress = 100
            updateProgress(uploadingProgress)
            showToast(getString(R.string.uploading_done))
            showUploading(false)
            MarsLogger.debug(EditVideoActivity::class.java.simpleName + " 上传回调:" + event)
            finish()
        }else {
            MarsLogger.debug(EditVideoActivity::class.java.simpleName + " 上传回调(非自身):" + event)
        }
    }

    /**
     * Progress is applied inside launchWhenStarted, so updates that arrive while the screen is
     * stopped wait until it starts again.
     */
    fun onEventMainThread(event: UploadProgressRsp?) {
        lifecycleScope.launchWhenStarted {
            if (event != null && event.uploadingRequestSeq == uploadingRequestSeq) {
                uploadingProgress = event.current.toInt()
                updateProgress(uploadingProgress)
            }
        }
    }

    /**
     * Failure of an upload job, shown only when its sequence number matches this screen's; other
     * events are just logged.
     */
    fun onEventMainThread(event: UploadVideoErrorRsp?) {
        if (event != null) {
            val errorMsg = if (TextUtils.isEmpty(event.msg)) {
                getString(R.string.uploading_failed)
            } else {
                event.msg!!
            }
            if (event.uploadingRequestSeq == uploadingRequestSeq) {
                showToast(errorMsg)
                showUploading(false)
                MarsLogger.debug(EditVideoActivity::class.java.simpleName + " 上传失败:" + event)
            }else {
                MarsLogger.debug(EditVideoActivity::class.java.simpleName + " 上传失败(非自身):" + event)
            }
        }
    }

    /**
     * Dismisses both lateinit dialogs and removes the observeForever observer, which would
     * otherwise keep a reference to this activity.
     */
    override fun onReleased() {
        super.onReleased()
        chooseCoverDialog.dismiss()
        exitDialog.dismiss()

        localDBModel.deletedIdLiveData.removeObserver(deleteObserver)
    }

    override fun onResume() {
        super.onResume()
        // Draws the last known percent again after returning to the screen while the overlay is
        // still up.
        if (forbidTouch) {
            updateProgress(uploadingProgress)
        }
    }

    /**
     * Fills remoteVideoUrl of the draft when it is missing. With needTencentUrl and a fileId it
     * asks videoResourceModel and leaves the dialog to that observer. isVolc needs nothing ahead
     * of time, because preview passes fileId and psign. Otherwise the first streamParams.url entry
     * is used and the bean is stored as a hidden record. The parameter shadows the field, so
     * this.draftBean is the field that receives the URL.
     */
    fun requestVideoRemoteUrl(draftBean :GetVideoDraftData) {
        if (draftBean.remoteVideoUrl == null || draftBean.remoteVideoUrl == "") {
            //判断streamParams 是[url, fileId]哪一种
            val streamParams = draftBean.streamParams
            if (streamParams != null) {
                if (streamParams.needTencentUrl()) {
                    //腾讯云
                    val fileId = streamParams.fileId
                    if (fileId == null) {
                        CommonUtils.dismissDialog()
                    }else {
                        var set = HashSet<String>().also {
                            it.add(fileId)
                        }
                        videoField = fileId
                        CommonUtils.showLoading(activity, getString(R.string.app_loading))
                        videoResourceModel.requestStreamUrls(set)
                    }
                }else if (streamParams.isVolc()) {
                    //火山视频不预先获取播放地址
                    CommonUtils.dismissDialog()
                }else {
                    streamParams.url?.let {
                        if (it.isNotEmpty()) {
                            this.draftBean?.remoteVideoUrl = streamParams.url[0]
                            if (this.draftBean?.remoteVideoUrl != null) {
                                localDBModel.insertInvisibleBean(videoContentBean, remoteVideoPosID.toString())
                                isInvisibleDraft = true
                            }
                            CommonUtils.dismissDialog()
                        }
                    }
                }
                return
            }
        }
        CommonUtils.dismissDialog()
    }

    /**
     * Writes bm as PNG at quality 100; PNG is lossless, so the quality value has no effect. It
     * returns false for a null bitmap or any exception, and the finally block closes the stream on
     * every path.
     */
    fun saveBitmap(bm: Bitmap?, file: File): Boolean {
        if (bm == null) {
            return false
        }
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos!!.flush()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (fos != null) {
                try {
                    fos!!.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        return false
    }

    /**
     * The !! needs videoBean with a path; callers reach it only after a video is known.
     */
    fun saveCheckSum() {
        videoContentBean.videoCheckSum =
            fileCrc32(File(videoContentBean.videoBean?.originalPath!!))
    }

    /**
     * Replaces each mktsymbol element with a space plus its text from the first $ up to the
     * closing tag. Example: <mktsymbol symbol="S1">$Foo(S1)$</mktsymbol> becomes " $Foo(S1)$".
     * Empty input returns an empty string, and elements without a $ are left as they are.
     */
    fun setStockHtmlContent(content: String): String {
        if (TextUtils.isEmpty(content)) {
            return ""
        }

        val pattern = Pattern.compile("<mktsymbol.+?</mktsymbol>", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(content)

        var replaceStringBuilder :String = content
        while (matcher.find()) {
            val group = matcher.group()
            val startId = group.indexOf("$")
            val endId = group.lastIndexOf("</mktsymbol>")

            if (startId != -1 && endId != -1 && endId > startId) {
                var replaceString = group.substring(startId, endId)
                replaceStringBuilder = replaceStringBuilder.replace(group, " ${replaceString}")
            }
        }
        return replaceStringBuilder
    }

    /**
     * Cover priority: the saved cover file, else a frame of the local video, else the loading
     * placeholder.
     */
    fun showLocalCoverIfNeed() {
        if (!FileUtils.isFileExist(videoContentBean.coverLocalPath)) {
            //有视频，取视频帧
            if (FileUtils.isFileExist(videoContentBean.videoBean?.originalPath)) {
                loadVideoFrame(LOAD_FRAME_TIME_MS)
            } else {
                binding.ivVideoCover.setImageResource(R.drawable.ic_video_cover_loading)
            }
        } else {
            setCropImageToCover(videoContentBean.coverLocalPath)
        }
    }

    /**
     * Passing false cannot hide the row once it is showing; visibility is the local-draft state or
     * the sticky flag.
     */
    fun showReuploadIfNeed(showChooseOtherVideo: Boolean) {
        if (showChooseOtherVideo) {
            this.showChooseOtherVideo = showChooseOtherVideo
        }
        binding.rlReUpload.visibility =
            if (isFromDraft() || this.showChooseOtherVideo) View.VISIBLE else View.GONE
    }

    /**
     * Hiding uses INVISIBLE, so the layout keeps its space. The "rotate" tag makes sure the
     * endless 500 ms counter-clockwise spin is started only once.
     */
    fun showUploading(loading: Boolean) {
        binding.llUploading.visibility = if (loading) View.VISIBLE else View.INVISIBLE
        if (loading){
            if (binding.ivUploading.tag == null) {
                val rotateAnimation: Animation = RotateAnimation(
                    0f, -359f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                rotateAnimation.fillAfter = true //动画执行完后是否停留在执行完的状态
                rotateAnimation.duration = 500
                rotateAnimation.repeatCount = Animation.INFINITE   //无限重复
                rotateAnimation.interpolator = LinearInterpolator()
                binding.ivUploading.startAnimation(rotateAnimation)
                binding.ivUploading.tag = "rotate"//标志。
            }
        }
        forbidTouch = loading
    }

    /**
     * Writes the percent into the uploading text, so 42 is passed to the format string as "42%".
     */
    fun updateProgress(progress: Int) {
        binding.pbUploading.progress = progress
        binding.tvUploadingHint.text =
            String.format(getText(R.string.video_is_uploading).toString(), "$progress%")
    }

}
