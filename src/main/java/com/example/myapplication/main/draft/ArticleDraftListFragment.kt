/*
 * Lists the user's article drafts in a pull-to-refresh RecyclerView and lets the user open, pick
 * or delete one. Drafts load through PostRequest on first data init and on each refresh.
 * DraftListCallback hands the result to showDrafts or clearDrafts, and both end the refresh
 * animation. Deleting goes through a bottom sheet: confirming stores the draft in deletedDrafts
 * and sends its id, and on success removeDeletedDrafts drops the matching entries from draftList.
 * draftList backs DraftAdapter, so each change to it is followed by an adapter update.
 */
package com.example.myapplication.main.draft

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.calnotra.commonlib.util.CommonUtils
import com.calnotra.commonlib.util.CustomToastUtils
import com.calnotra.commonlib.util.Logger
import com.example.myapplication.base.click.onSingleClick
import com.example.myapplication.base.fragment.BaseFragment2
import com.example.myapplication.base.listener.OnItemClickListener
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.base.viewbinding.viewBinding
import com.example.myapplication.bean.DraftBean
import com.example.myapplication.binding.DeleteDraftDialogBinding
import com.example.myapplication.binding.FragmentVideoArticleListBinding
import com.example.myapplication.main.api.PostRequest
import com.example.myapplication.main.post.activity.EditArticleActivity
import com.example.myapplication.main.post.adapter.DraftAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torbelor.common.ui.ClassicsHeader
import com.torbelor.westmoney.R
import org.json.JSONArray
import java.lang.ref.WeakReference

/**
 * 文章草稿列表
 */
class ArticleDraftListFragment : BaseFragment2(), DraftAdapter.OnDraftDeleteListener {


    val binding by viewBinding(FragmentVideoArticleListBinding::bind)

    lateinit var llEmpty: View
    lateinit var smartRefresh: SmartRefreshLayout
    var deleteDialog: BottomSheetDialog? = null
    /**
     * When true, tapping a draft returns its articleId to the calling activity as RESULT_OK and
     * finishes it instead of opening the editor.
     */
    var isEditMode: Boolean = false

    /**
     * Passed to DraftAdapter's constructor and to setData, and mutated in place here with an
     * adapter update after each change.
     */
    private val draftList: ArrayList<DraftBean> = ArrayList()
    /**
     * Drafts awaiting server deletion; it is filled just before the request, then read and cleared
     * when the request succeeds.
     */
    private val deletedDrafts: ArrayList<DraftBean> = ArrayList()

    /**
     * Created on first access, which needs an attached activity; it registers this fragment for
     * delete taps.
     */
    private val draftAdapter: DraftAdapter by lazy {
        val adapter = DraftAdapter(requireActivity(), draftList)
        adapter.setOnDraftDeleteListener(this)
        adapter.setOnItemClickListener(OnItemClickListener<DraftBean> { _, _, model ->
            if (isEditMode) {
                val intent = Intent()
                intent.putExtra("edit_draft_article_id", (model as DraftBean).articleId)
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            } else {
                EditArticleActivity.startEdit(requireActivity(), (model as DraftBean).articleId)
            }
        })
        return@lazy adapter
    }

    override fun onVisible() {
        super.onVisible()
    }

    override fun onInflateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_video_article_list, container, false)
    }

    override fun initViews() {
        llEmpty = binding.ivEmpty
        smartRefresh = binding.refreshLayout
        smartRefresh.setEnableLoadMore(false)
        val header = ClassicsHeader(requireActivity())
        smartRefresh.setRefreshHeader(header)
        smartRefresh.setOnRefreshListener {
            // Loads after a 500 ms delay; the header's refresh state ends in showDrafts or
            // clearDrafts once the response arrives.
            smartRefresh.postDelayed({
                loadDrafts()
            }, 500)
        }
        binding.recyclerView.let {
            it.layoutManager = LinearLayoutManager(requireActivity())
            it.adapter = draftAdapter
        }
    }


    override fun initDatas() {
        loadDrafts()
    }


    /**
     * The result comes back through DraftListCallback, which reaches this fragment only through a
     * weak reference.
     */
    private fun loadDrafts() {
        PostRequest.getInstance()
            .loadTags(requireContext(), DraftListCallback(this))
    }

    /**
     * Collects the ids of deletedDrafts into a JSON array, so deleting a draft with id 42 sends
     * [42].
     */
    private fun requestDeleteDrafts() {
        val jsonArray = JSONArray()
        for (bean in deletedDrafts) {
            jsonArray.put(bean.id)
        }
        Logger.debug("JSONArray  jsonArray: $jsonArray")
        PostRequest.getInstance()
            .postImages(requireContext(), jsonArray, DeleteDraftCallback(this))
    }

    private fun makeDeleteDialog(bean: DraftBean): BottomSheetDialog {
        val sheetDialogBinding = DeleteDraftDialogBinding.inflate(layoutInflater)
        val bottomSheetDialog =
            BottomSheetDialog(requireActivity(), R.style.CustomBottomSheetDialogTheme)
        bottomSheetDialog.setContentView(sheetDialogBinding.root)

        // Replaces any earlier pending set with this one draft, so the success handler removes
        // only this draft.
        sheetDialogBinding.deleteText.onSingleClick {
            deletedDrafts.clear()
            deletedDrafts.add(bean)
            requestDeleteDrafts()
            bottomSheetDialog.dismiss()
        }
        sheetDialogBinding.cancelText.onSingleClick {
            bottomSheetDialog.dismiss()
        }
        return bottomSheetDialog
    }

    /**
     * The weak reference lets the fragment be collected while a request is pending; a late
     * response is then dropped.
     */
    class DraftListCallback(fragment: ArticleDraftListFragment) :
        ApiCallback<List<DraftBean>>() {
        private val fragmentRef = WeakReference<ArticleDraftListFragment>(fragment)
        override fun onSuccess(result: List<DraftBean>?) {
            super.onSuccess(result)
            fragmentRef.get()?.showDrafts(result)
        }

        override fun onFailed(errorNo: Int, strMsg: String?) {
            super.onFailed(errorNo, strMsg)
            fragmentRef.get()?.clearDrafts()
        }
    }

    fun showDrafts(list: List<DraftBean>?) {
        draftList.clear()
        // For a non-empty result the empty view is hidden, because draftList now holds items; a
        // null or empty result shows the empty view.
        if (list != null && list.isNotEmpty()) {
            draftList.addAll(list)
            draftAdapter.setData(draftList)
            llEmpty.visibility = if (draftList.size == 0) View.VISIBLE else View.GONE
        } else {
            draftAdapter.notifyDataSetChanged()
            llEmpty.visibility = View.VISIBLE
        }
        // Runs after either branch, so CommonUtils' dialog and the refresh header are released in
        // both cases.
        CommonUtils.dismissDialog()
        finishRefresh()
        Logger.debug("mDraftList  loadDraftList size: " + draftList.size)
    }

    fun showToast(msg: String?) {
        CustomToastUtils.showAppToast(msg)
        CommonUtils.dismissDialog()
    }

    class DeleteDraftCallback(fragment: ArticleDraftListFragment) :
        ApiCallback<String>() {
        private val fragmentRef = WeakReference<ArticleDraftListFragment>(fragment)
        override fun onSuccess(result: String?) {
            super.onSuccess(result)
            fragmentRef.get()?.removeDeletedDrafts()
        }

        override fun onFailed(errorNo: Int, strMsg: String?) {
            super.onFailed(errorNo, strMsg)
            fragmentRef.get()?.showToast(strMsg)
        }
    }

    fun clearDrafts() {
        draftList.clear()
        draftAdapter.notifyDataSetChanged()
        llEmpty.visibility = View.VISIBLE
        CommonUtils.dismissDialog()
        finishRefresh()
    }

    /**
     * Removes every draftList entry whose id matches a deleted draft, including repeated entries
     * with that id. Matches are collected first so draftList is not changed while it is being
     * indexed.
     */
    fun removeDeletedDrafts() {
        val removeList: ArrayList<DraftBean> = ArrayList()
        for (bean in deletedDrafts) {
            val size: Int = draftList.size
            if (size > 0) {
                for (i in 0 until size) {
                    if (bean.id == draftList[i].id) {
                        removeList.add(draftList[i])
                        Logger.debug("mDraftList  remove: $i")
                    }
                }
            }
        }
        draftList.removeAll(removeList)
        Logger.debug("mDraftList  size: " + draftList.size)
        deletedDrafts.clear()
        draftAdapter.notifyDataSetChanged()
        // Only shows the empty view; if items remain, the view keeps its current visibility.
        if (draftList.size == 0) {
            llEmpty.visibility = View.VISIBLE
        }
        CommonUtils.dismissDialog()
    }

    override fun onDelete(bean: DraftBean?) {
        // Dismisses any sheet still open so that only one delete sheet exists at a time; a null
        // bean leaves no sheet shown.
        deleteDialog?.let {
            it.dismiss()
            deleteDialog = null
        }
        if (bean != null) {
            deleteDialog = makeDeleteDialog(bean)
            deleteDialog?.show()
        }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onReleased() {
        super.onReleased()
        // Detaches the delete listener so the adapter stops calling back into this released
        // fragment.
        draftAdapter.setOnDraftDeleteListener(null)
    }

    fun finishRefresh() {
        // Stops the header animation and clears any no-more-data state on the refresh layout.
        smartRefresh.finishRefresh()
        smartRefresh.resetNoMoreData()
    }
}
