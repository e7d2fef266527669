/*
 * Lists video drafts from VideoLocalDBModel in a pull-to-refresh RecyclerView. refreshDrafts asks
 * the view model to load, and the entitiesLiveData observer refills the shared entities list that
 * the adapter reads, ends the refresh and toggles the empty image. When the adapter reports a
 * selection through onVideoContentSelected, a bottom sheet opens whose delete action calls
 * deleteEntitiy, and the deletedIdLiveData observer then removes that row. Tapping a row opens the
 * upload-or-edit route with the draft. Loads are triggered on resume and whenever the fragment
 * becomes visible.
 */
package com.example.myapplication.main.draft

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.torsavio.log.MarsLogger
import com.alibaba.android.arouter.launcher.ARouter
import com.example.myapplication.base.click.ViewClickUtil
import com.example.myapplication.base.fragment.BaseFragment2
import com.example.myapplication.base.viewbinding.viewBinding
import com.example.myapplication.binding.DeleteDraftDialogBinding
import com.example.myapplication.binding.EmptyListBinding
import com.example.myapplication.main.video.bean.VideoContentEntity
import com.example.myapplication.main.video.model.VideoLocalDBModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torbelor.common.ui.ClassicsHeader
import com.torbelor.westmoney.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class DraftListFragment : BaseFragment2(), VideoContentListener {
    val binding by viewBinding(EmptyListBinding::bind)
    val recyclerView by lazy { binding.rvList }
    val viewModel by lazy {
        ViewModelProvider(this)[VideoLocalDBModel::class.java]
    }
    lateinit var adapter: VideoDraftListAdapter
    lateinit var smartRefresh: SmartRefreshLayout
    private var optionsDialog: BottomSheetDialog? = null

    /**
     * The adapter is given this same list instance, so the observers change it in place and notify
     * the adapter instead of replacing it.
     */
    val entities = ArrayList<VideoContentEntity>()


    /**
     * A new sheet is built for each selection and bound to that entity; delete only asks the view
     * model, and the row disappears later when deletedIdLiveData reports the id.
     */
    private fun createOptionsDialog(entity: VideoContentEntity): BottomSheetDialog {
        val binding = DeleteDraftDialogBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(requireActivity(), R.style.CustomBottomSheetDialogTheme)
        dialog.setContentView(binding.rootLayout)
        ViewClickUtil.setOnSafeClick(binding.deleteText) {
            viewModel.deleteEntitiy(entity.id)
            dialog.dismiss()
        }
        ViewClickUtil.setOnSafeClick(binding.cancelText) {
            dialog.dismiss()
        }
        return dialog
    }

    private fun updateEmptyView() {
        binding.ivEmpty.setVisibility(if (entities.isEmpty()) View.VISIBLE else View.GONE)
    }

    /**
     * The result arrives asynchronously through entitiesLiveData, not as a return value.
     */
    fun refreshDrafts() {
        viewModel.getEntitiesByUserId()
    }

    override fun initDatas() {
    }

    override fun initViews() {
        smartRefresh = binding.refreshLayout
        smartRefresh.setEnableLoadMore(false)
        smartRefresh.setRefreshHeader(ClassicsHeader(requireActivity()))
        // Loading starts 500 ms after the pull; finishRefresh is called only in the
        // entitiesLiveData observer, so the header stays until data arrives.
        smartRefresh.setOnRefreshListener {
            smartRefresh.postDelayed({
                refreshDrafts()
            }, 500)
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = VideoDraftListAdapter(
            activity as Context,
            entities,
        )
        adapter.listener = this
        // Clicks pass through ViewClickUtil.isValidClick before navigating, and the draft is sent
        // as a Serializable extra under the key draftEntity.
        adapter.setOnItemClickListener { parent, position, item ->
            if (ViewClickUtil.isValidClick(recyclerView)) {
                ARouter.getInstance().build("/westmoneyapp/ACT_VIDEO_UPLOAD_OR_EDIT")
                    .withSerializable("draftEntity", item as VideoContentEntity)
                    .navigation()
            }
        }
        recyclerView.adapter = adapter
        viewModel.entitiesLiveData.observe(this) { entityList ->
            entities.clear()
            // A null list from the view model leaves entities empty, which shows the empty image.
            entityList?.also {
                entities.addAll(it)
            }
            adapter.notifyDataSetChanged()
            smartRefresh.finishRefresh()
            smartRefresh.resetNoMoreData()
            updateEmptyView()
        }
        // Removes the draft whose id was reported as deleted; -1 is ignored
        viewModel.deletedIdLiveData.observe(this) { id ->
            MarsLogger.debug("删除entity id:$id")
            // A null id passes this test, but the match check below needs a non-null id, so
            // nothing is removed for it.
            if (id==null || id!=-1L){
                var pos:Int
                val size = entities.size
                if(size>0){
                    pos=0
                    // The loop uses the size read before it started; the break right after the
                    // removal keeps it from indexing into the shortened list.
                    do {
                        val item = entities[pos]
                        val entityId=item.id
                        if(id!=null && entityId==id){
                            entities.remove(item)
                            // pos is the index in entities, which is the adapter's list, so only
                            // that row is animated out.
                            adapter.notifyItemRemoved(pos)
                            MarsLogger.debug("删除item $pos")
                            updateEmptyView()
                            break
                        }
                        pos++
                    }while (pos<size)
                }
            }
        }
    }

    override fun onInflateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_video_draft_list, container, false)
    }

    override fun onReleased() {
        super.onReleased()
        // Clearing the listener stops the adapter from calling back into a released fragment.
        adapter.listener = null
    }

    override fun onResume() {
        super.onResume()
        refreshDrafts()
    }

    override fun onVisible() {
        super.onVisible()
        refreshDrafts()
    }

    override fun onVideoContentSelected(entity: VideoContentEntity) {
        // The previous sheet is dismissed before being replaced, so at most one options sheet is
        // shown.
        optionsDialog?.dismiss()
        optionsDialog = createOptionsDialog(entity)
        optionsDialog?.show()
    }
}
