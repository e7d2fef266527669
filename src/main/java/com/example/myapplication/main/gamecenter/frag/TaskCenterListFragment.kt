/*
 * Lists the tasks of one task category and, on a tap, either opens the screen for that task or
 * claims its reward. The category is a TasksItemBean passed through newInstance's arguments and
 * read back in initDatas. onStart asks the view model for that category's details, and the
 * LiveData observer rebuilds the adapter's list as an optional header row followed by one row per
 * user task. EventBus ties the novice register task to EventShow380: the observer posts that event
 * for an unclaimed register task, and onEvent marks the task claimed when EventShow380Refresh
 * arrives.
 */
package com.example.myapplication.main.gamecenter.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.myapplication.base.activity.WebViewNoTitleActivity
import com.example.myapplication.base.config.AdsTracker
import com.example.myapplication.base.config.UrlConfig
import com.example.myapplication.base.fragment.BaseFragment2
import com.example.myapplication.base.viewbinding.viewBinding
import com.example.myapplication.bean.TaskBean
import com.example.myapplication.bean.TasksItemBean
import com.example.myapplication.bean.eventbus.EventMainTabIndex
import com.example.myapplication.bean.eventbus.EventShow380
import com.example.myapplication.bean.eventbus.EventShow380Refresh
import com.example.myapplication.binding.EmptyRecyclerBinding
import com.example.myapplication.main.explore.recommend.TaskItemListener
import com.example.myapplication.main.explore.recommend.TaskCenterListAdapter
import com.example.myapplication.main.gamecenter.viewmodel.TaskCenterViewModel
import com.example.myapplication.main.home.activity.DiscussionListActivity
import com.example.myapplication.main.market.activity.MarketHomeActivity
import com.example.myapplication.main.me.set.AccountWestActivity
import com.torbelor.westmoney.R
import de.greenrobot.event.EventBus

class TaskCenterListFragment : BaseFragment2() {

    val taskViewModel by lazy { ViewModelProvider(this).get(TaskCenterViewModel::class.java) }

    val binding by viewBinding(EmptyRecyclerBinding::bind)

    /**
     * Lazy, because requireActivity only works once the fragment is attached, so the adapter must
     * not be touched before then.
     */
    val adapter by lazy { TaskCenterListAdapter(requireActivity(), arrayListOf()) }

    /**
     * Stays null until initDatas runs or if the arguments lack the bean, so every use below is
     * null-guarded.
     */
    var taskItem: TasksItemBean? = null
        private set

    companion object {
        fun newInstance(bean: TasksItemBean): TaskCenterListFragment {
            val args = Bundle()
            // The key "bean" must match the key that initDatas reads.
            args.putSerializable("bean", bean)
            val f = TaskCenterListFragment()
            f.arguments = args
            return f
        }
    }

    override fun initDatas() {
        taskItem = arguments?.getSerializable("bean") as TasksItemBean?
    }

    override fun initViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter

        adapter.setListener(object : TaskItemListener {
            override fun onTaskClick(bean: TaskBean, position: Int) {
                // A task with no status object ignores the tap.
                val statusInfo = bean.task?.status ?: return
                // Status 1 with receiveStatus 1 means done and claimed, so the tap does nothing.
                if (statusInfo.receiveStatus == 1 && statusInfo.status == 1) {
                    // 完成并领取
                    return
                }
                if (statusInfo.status == 0) { // 参与任务
                    // Only the "game" and "novice" categories get a pageFrom tag. For any other
                    // category it stays null and is still passed to appendPageFrom.
                    val pageFrom = when (taskItem?.taskTypeEnum) {
                        "game" -> "43"
                        "novice" -> "42"
                        else -> null
                    }
                    // A null taskType ends the handler without navigating.
                    when (bean.task?.taskType ?: return) {
                        "participateSimulatedTransaction" -> { // 参与模拟投资
                            openTaskLink(bean, pageFrom, false)
                        }
                        "participateQuiz" -> { // 参与竞猜活动
                            openTaskLink(bean, pageFrom, false)
                        }
                        "participateGuessStock" -> { // 参与猜股活动
                            // Only the guess-stock task opens its link in a new task. The other
                            // link-based tasks open in the current one.
                            openTaskLink(bean, pageFrom, true)
                        }
                        "participateTopic" -> { // 参与话题
                            DiscussionListActivity.start(requireActivity())
                            // Closes the host activity after launching the target, as the market
                            // and fallback branches below also do.
                            requireActivity().finish()
                        }
                        "symbolin" -> { // 查看的标的数量
                            // 跳到行情列表去
                            MarketHomeActivity.start(requireActivity(), "")
                            requireActivity().finish()
                        }
                        "fillInvestQuestionnaire" -> { // 填写投资者问卷
                            // Unlike the other web tasks, the questionnaire URL comes from config
                            // through resolveQuestionnaireUrl and is opened in a new task.
                            val url = AdsTracker.appendPageFrom(UrlConfig.resolveQuestionnaireUrl(UrlConfig.investQuestionnaire), pageFrom)
                            WebViewNoTitleActivity.startInNewTask(requireActivity(), url)
                        }
                        "fillUserRegion" -> { // 完善地区资料
                            val url = AdsTracker.appendPageFrom(UrlConfig.resolveUrl(UrlConfig.fillUserRegion), pageFrom)
                            WebViewNoTitleActivity.start(requireActivity(), url)
                        }
                        "updateAccountNo" -> {
                            AccountWestActivity.start(requireActivity())
                        }
                        else -> {// 从拉取接口的taskLink字段里取
                            // Any other task type uses its server-supplied taskLink when there is
                            // one. Otherwise it asks the main screen to switch to tab 1 and closes
                            // this activity.
                            var taskLink = bean.task?.taskLink
                            if (taskLink != null) {
                                openTaskLink(bean, pageFrom, false)
                                return
                            }
                            EventBus.getDefault().post(EventMainTabIndex(1))
                            requireActivity().finish()
                        }
                    }


                } else if (statusInfo.receiveStatus == 0) {  // 完成未领取
                    // 领取奖励对应任务要接口回调
                    taskItem?.let {
                        // Submits the claim, then sets receiveStatus to 1 locally at once without
                        // waiting for the result. The position comes from the adapter, so it
                        // counts the header row.
                        taskViewModel.submitTask(it.taskTypeEnum, bean.task)
                        bean.task?.status?.let {
                            it.receiveStatus = 1
                        }
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        })


        taskViewModel.taskDetailLiveData.observe(viewLifecycleOwner) {
            // An emission without a task list leaves the current rows untouched.
            if (it?.userTaskList == null) return@observe
            // Rebuilds the list from scratch. The header is a group row with no task, so it shifts
            // every task row down by one.
            adapter.data.clear()
            taskItem?.taskTypeDesc?.let {
                adapter.data.add(TaskBean(true, "—— $it ——", null))
            }
            it.userTaskList?.forEach { userTask ->
                if (taskItem?.taskTypeEnum == "novice"
                    && "register" == userTask.taskType
                ) {   //新手任务需要特殊处理 注册任务
                    // Posted on every emission in which the novice register task is still
                    // unclaimed, so each reload in onStart can post it again.
                    if (userTask.status?.receiveStatus == 0) {
                        EventBus.getDefault().post(EventShow380(taskItem, userTask))
                    }
                }
                 // One row is added per user task, the register task included.
                 adapter.data.add(TaskBean(false, userTask?.taskName, userTask))
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Runs when an EventShow380Refresh is posted. It acts only when the event's category matches
     * this fragment's non-null category.
     */
    fun onEvent(event: EventShow380Refresh) {
        if (taskItem?.taskTypeEnum != null && event.taskItemBean.taskTypeEnum == taskItem?.taskTypeEnum) {
            // With an empty list there is no register row to update.
            if (adapter.data.isNullOrEmpty()) return
            for (i in 0 until adapter.data.size) {
                val bean = adapter.data[i]
                if (!bean.isGroup && bean.task != null) {
                    if ("register" == bean.task?.taskType) {
                        // Only the first register row is updated. If that row has no status, the
                        // method returns without changing anything.
                        val status = bean.task?.status ?: return
                        status.receiveStatus = 1
                        adapter.notifyItemChanged(i)
                        return
                    }
                }
            }

        }
    }

    private fun openTaskLink(bean: TaskBean?, pageFrom: String?, isOpenInNewTask: Boolean) {
        // Tasks without a taskLink open nothing. The link is resolved first and then tagged with
        // pageFrom.
        var taskLink = bean?.task?.taskLink ?: return
        taskLink = UrlConfig.resolveUrl(taskLink)
        taskLink = AdsTracker.appendPageFrom(taskLink, pageFrom)
        if (isOpenInNewTask) {
            WebViewNoTitleActivity.startInNewTask(requireActivity(), taskLink)
        } else {
            WebViewNoTitleActivity.start(requireActivity(), taskLink)
        }
    }

    override fun onInflateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_task_center_list, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Reloads each time the fragment starts, so returning from a task screen refreshes the
        // statuses. A category with no taskTypeEnum loads nothing.
        taskItem?.taskTypeEnum?.let {
            taskViewModel.loadTaskDetail(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment with EventBus so that onEvent receives refresh events.
        registerEventBus()
    }
}
