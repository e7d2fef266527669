/*
 * Fragment for one video page. Its arguments carry the dynamic, whether to open comments at once,
 * and the page position. initDatas binds text and counts, then either loads the dynamic through
 * VideoCommentViewModel or plays it directly at position 0. The model's observers refill the
 * shared comment list and pass loaded dynamics to playDynamic. showComments opens the comment
 * sheet, loading the first 20 comments each time, and tells a parent ContinuousVideoCallback when
 * the sheet opens or closes. Like events arrive through EventBus, and sent comments raise the
 * local count.
 */
package com.example.myapplication.main.video.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.calnotra.permit.util.UserSession
import com.example.myapplication.base.fragment.BaseFragment2
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.bean.CommentBean
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.bean.PostCommentBean
import com.example.myapplication.bean.eventbus.EventApplausePost
import com.example.myapplication.binding.VideoDetailBinding
import com.example.myapplication.main.api.UserApi
import com.example.myapplication.main.author.adapter.CommentAdapter
import com.example.myapplication.main.comment.EditCommentView
import com.example.myapplication.main.comment.EmojiPanelListener
import com.example.myapplication.main.video.SignVideoPlayer
import com.example.myapplication.main.video.model.VideoCommentViewModel
import com.lzy.okgo.model.HttpParams
import com.torbelor.westmoney.R
import java.lang.ref.WeakReference

/**
 * One page of the vertical video pager: plays its dynamic's video, shows its text and counts, and
 * opens the comment sheet (like and comment through EditCommentView, follow through the model).
 */
class VideoDetailFragment : BaseFragment2(), EmojiPanelListener {

    /**
     * Set in initViews and read through null checks everywhere else, so calls made before the view
     * exists do nothing.
     */
    private var binding: VideoDetailBinding? = null
    /**
     * The instance this page currently shows. onEvent and playDynamic compare against it by
     * identity (===), not equality.
     */
    private var dynamicBean: DynamicBean? = null
    private val tracker = EventTrackerFactory.createEventTracker()
    /**
     * One list shared with CommentAdapter. The comment observer clears and refills it in place
     * before handing it to the adapter.
     */
    private val comments = ArrayList<CommentBean>()
    /**
     * Lazy, so requireContext runs only when initViews first touches the adapter, once the
     * fragment is attached.
     */
    private val commentAdapter by lazy {
        CommentAdapter(requireContext(), comments).apply { setVideoFragment(WeakReference(this@VideoDetailFragment)) }
    }

    /**
     * Lazy because observing with viewLifecycleOwner needs the view to exist. The first access, in
     * initDatas or showComments, registers both observers once.
     */
    private val model by lazy {
        ViewModelProvider(this).get(VideoCommentViewModel::class.java).apply {
            getCommentAllData().observe(viewLifecycleOwner, Observer { bean ->
                comments.clear()
                bean?.records?.let { comments.addAll(it) }
                commentAdapter.setComments(comments)
                // The sheet count shows dynamicBean.commentQty, not the size of the loaded page,
                // which holds at most 20 comments.
                binding?.commentBottomSheet?.dialogTvCommentNum?.text = (dynamicBean?.commentQty ?: 0).toString()
                binding?.commentBottomSheet?.dialogTvNotComment?.visibility = if (comments.isEmpty()) View.VISIBLE else View.GONE
            })
            // A loaded dynamic goes to playDynamic, which rebinds the page first when it is a
            // different instance.
            getDynamicData().observe(viewLifecycleOwner, Observer { bean -> bean?.let { playDynamic(it) } })
        }
    }

    companion object {
        /**
         * The values are stored in the arguments bundle so they survive fragment recreation, which
         * requires DynamicBean to be Serializable.
         */
        fun newInstance(dynamicBean: DynamicBean?, commentType: Boolean, position: Int): VideoDetailFragment {
            return VideoDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("dynamicBean", dynamicBean)
                    putBoolean("commentType", commentType)
                    putInt("position", position)
                }
            }
        }
    }

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_video_detail, container, false)
    }

    override fun initViews() {
        // Registration lets onEvent receive EventApplausePost.
        registerEventBus()
        val b = VideoDetailBindView.bindView(requireView())
        binding = b
        b.commentBottomSheet.recyclerViewVideoComment.layoutManager = LinearLayoutManager(context)
        b.commentBottomSheet.recyclerViewVideoComment.adapter = commentAdapter
        b.videoCommentLayout.setOnClickListener { showComments(true) }
        b.commentEditLayout.setOnClickListener { showComments(true) }
        b.commentBottomSheet.dialogIvCommentClose.setOnClickListener { showComments(false) }
        b.commentBottomSheet.viewCommentListOut.setOnClickListener { showComments(false) }
        b.commentBottomSheet.editVideoCommentView.setOnCommentDataListener(object : EditCommentView.CommentDataListener {
            override fun onCommentClick(isCommentTop: Boolean) {}
            override fun onCommentSent(parent: CommentBean?, type: String?, content: String?, data: PostCommentBean?, position: Int) {
                commentAdapter.appendNormalReply(parent, content, data, position, type)
                commentSent()
            }
            override fun onNoReplySent(type: String?, content: String?, data: PostCommentBean?) = commentSent()
            override fun onRepostLogin() {}
        })
        // The rail's like button clicks the comment bar's gv_thumbs view, so both routes use one
        // like path.
        b.videoApplauseLayout.setOnClickListener { b.commentBottomSheet.editVideoCommentView.findViewById<View>(R.id.gv_thumbs).performClick() }
        b.followStatusImage.setOnClickListener {
            // A page with no user ignores the tap. On success, setWatching(true) hides the follow
            // icon.
            val user = dynamicBean?.user ?: return@setOnClickListener
            UserApi.getInstance().watchUserAfterLogin(activity, null, user.userId, object : ApiCallback<String>() {
                override fun onSuccess(t: String?) {
                    setWatching(true)
                }
            })
        }
    }

    override fun initDatas() {
        // Without a dynamic argument, nothing is bound, played or shown.
        val bean = arguments?.getSerializable("dynamicBean") as DynamicBean? ?: return
        // bindInfo runs first, so when playDynamic gets this same bean it skips rebinding. Pages
        // at other positions are not started here.
        bindInfo(bean)
        // A single cover item carries only the id: the page loads the dynamic, then plays it.
        if (bean.isShowSingle) model.loadDynamic(bean.id) else if (arguments?.getInt("position") == 0) playDynamic(bean)
        // When commentType is true, the sheet opens at once, which also loads its comments.
        if (arguments?.getBoolean("commentType") == true) showComments(true)
    }

    private fun bindInfo(bean: DynamicBean) {
        dynamicBean = bean
        // dynamicBean is stored even when there is no view, so later events and playDynamic still
        // compare against it.
        val b = binding ?: return
        b.userNameText.text = bean.user?.nickName ?: ""
        b.infoText.text = bean.content ?: ""
        b.applauseNumText.text = bean.stars.toString()
        b.commentNumText.text = bean.commentQty.toString()
        // forwardQty falls back to "0" when null, while stars and commentQty are printed from
        // numbers.
        b.forwardNumberText.text = bean.forwardQty ?: "0"
        setWatching(bean.user?.isWatching == true)
        b.commentBottomSheet.editVideoCommentView.bindDynamic(bean, "video")
        b.commentBottomSheet.editVideoCommentView.setTargetInfo(bean.id, "video")
        b.commentBottomSheet.editVideoCommentView.setEmojiOperations(this)
        commentAdapter.setSourceInfo(bean.id, "video")
        commentAdapter.setCommentView(b.commentBottomSheet.editVideoCommentView)
    }

    private fun setWatching(watching: Boolean) {
        dynamicBean?.user?.isWatching = watching
        // isMe is false when no one is signed in or the user ids are null. On the viewer's own
        // page, the follow icon stays hidden whatever the watching state.
        val isMe = UserSession.getUser()?.userId?.equals(dynamicBean?.user?.userId) ?: false
        binding?.followStatusImage?.visibility = if (watching || isMe) View.GONE else View.VISIBLE
    }

    /** A like from the rail or the comment bar (EditCommentView) shows the page's new count. */
    fun onEvent(event: EventApplausePost) {
        // Only the exact bean this page holds updates the count, so a page holding a different
        // instance ignores the event.
        if (event.dynamicBean === dynamicBean) binding?.applauseNumText?.text = event.dynamicBean.stars.toString()
    }

    /** A sent comment counts on the page and the sheet lists it. */
    private fun commentSent() {
        // The count is raised locally without a reload. showComments(true) then reloads the first
        // page so the sheet lists the new comment.
        dynamicBean?.let { it.commentQty++; binding?.commentNumText?.text = it.commentQty.toString() }
        binding?.commentBottomSheet?.editVideoCommentView?.exitEditMode()
        showComments(true)
    }

    /** Binds the page's video to its player and starts it. */
    fun playDynamic(bean: DynamicBean) {
        if (binding == null) return
        // A different instance, such as one delivered by loadDynamic, rebinds the text, counts and
        // comment targets before playing.
        if (dynamicBean !== bean) bindInfo(bean)
        val b = binding!!
        SignVideoPlayer.bindVideo(b.videoView, null, b.playImage, null, bean.streamParams, false, tracker, bean)
        b.videoView.start() // a page already bound (autoPlay paused it) plays on
    }

    /** Shows or hides the comment sheet; the pager stops swiping while it shows. */
    private fun showComments(show: Boolean) {
        val b = binding ?: return
        b.commentBottomSheet.root.visibility = if (show) View.VISIBLE else View.GONE
        // The parent is optional, and a parent that is not a ContinuousVideoCallback gets no
        // notice.
        val callback = parentFragment as? ContinuousVideoCallback
        if (show) {
            callback?.onPageSelected()
            val params = HttpParams()
            params.put("id", dynamicBean?.id)
            // Each opening requests from offset 0 with an empty lastId, and the observer clears
            // the list first, so reopening replaces the comments rather than appending to them.
            params.put("lastId", "")
            params.put("offset", 0)
            params.put("size", 20)
            model.loadCommentAll(params)
        } else {
            callback?.onPageReleased()
        }
    }

    /** Lets a nested list inside the comment sheet scroll without the pager taking the touch. */
    fun disallowParentTouch() {
        // Only the fragment view's direct parent is asked to stop intercepting touches.
        view?.parent?.requestDisallowInterceptTouchEvent(true)
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses with the fragment.
        binding?.videoView?.pause()
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy, while binding still holds the view.
        binding?.videoView?.release()
        super.onDestroy()
    }

    override fun onEmojiSelected(emoji: Int) {
        binding?.commentBottomSheet?.editVideoCommentView?.insertEmoji(emoji)
    }

    override fun onDelete() {
        // Delete sends one ACTION_DOWN key event for KEYCODE_DEL to the editor, with no matching
        // ACTION_UP.
        binding?.commentBottomSheet?.editVideoCommentView?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
    }

    /**
     * Text chosen in the panel is ignored here, and emoji arrive through onEmojiSelected instead.
     */
    override fun onTextSelected(text: String) {
    }
}
