/*
 * Runs a task center screen that shows the user's avatar, coin balance, a seven-day check-in strip
 * and a tabbed pager of task categories. initViews sets the content view, registers for EventBus
 * and attaches observers to GameCenterViewModel LiveData; initDatas then starts the loads whose
 * results come back through those observers and restyle the screen. The check-in strip is drawn
 * from the loaded ClockInBean and drawn again after a successful check-in, using the new streak
 * count. EventBus events reload the overview or open a progress dialog whose close submits a task,
 * and the app bar's scroll offset drives the toolbar color and the tab strip's top margin.
 */
package com.example.myapplication.main.gamecenter.act

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.calnotra.commonlib.util.CommonUtils
import com.calnotra.commonlib.util.ImageLoader
import com.calnotra.permit.bean.UserBean
import com.calnotra.permit.util.NumberFormatter
import com.calnotra.permit.util.UserSession
import com.example.myapplication.base.activity.BaseActivity
import com.example.myapplication.base.activity.WebViewNoTitleActivity
import com.example.myapplication.base.config.UrlConfig
import com.example.myapplication.base.click.singleClick
import com.example.myapplication.binding.CheckInDayBinding
import com.example.myapplication.binding.CheckInPrizeBinding
import com.example.myapplication.binding.ActivityTaskCenterBinding
import com.example.myapplication.bean.ClockInAwardsBean
import com.example.myapplication.bean.ClockInBean
import com.example.myapplication.bean.ClockInCompleteBean
import com.example.myapplication.bean.TasksItemBean
import com.example.myapplication.bean.TasksOverViewBean
import com.example.myapplication.bean.VoucherBean
import com.example.myapplication.bean.eventbus.EventBindThree
import com.example.myapplication.bean.eventbus.EventRefreshTaskCenterFund
import com.example.myapplication.bean.eventbus.EventShow380
import com.example.myapplication.bean.eventbus.EventShow380Refresh
import com.example.myapplication.main.gamecenter.adapter.TaskPagerAdapter
import com.example.myapplication.main.gamecenter.dialog.BindThreeAccountDialog
import com.example.myapplication.main.gamecenter.dialog.ClockInProgressDialog
import com.example.myapplication.main.gamecenter.dialog.ExchangePastDialog
import com.example.myapplication.main.gamecenter.dialog.SignInDialog
import com.example.myapplication.main.gamecenter.dialog.TaskOneDollarSuccessDialog
import com.example.myapplication.main.gamecenter.view.NewUserTaskView
import com.example.myapplication.main.gamecenter.viewmodel.GameCenterViewModel
import com.example.myapplication.main.gamecenter.viewmodel.TaskCenterViewModel
import com.example.myapplication.main.me.set.SettingLocalStore
import com.google.android.material.appbar.AppBarLayout
import com.torbelor.westmoney.R
import de.greenrobot.event.EventBus
import kotlin.math.min
import ysn.com.stock.utils.DensityUtils

class TaskCenterAct : BaseActivity() {

    companion object {
        private const val SIGN_COLOR = "#9D4200"
        private const val SIGN_BTN_DEFAULT = "#9D4200"
        private const val SIGN_BTN_ENABLE_TEXT = "#76808E"
    }

    /**
     * Inflated on first access; initViews passes its root to setContentView, so every later access
     * works on the views that are on screen.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityTaskCenterBinding.inflate(layoutInflater) }
    /**
     * Requested with getActivity() as owner, while taskModel uses this; ViewModelProvider returns
     * the same instance on repeated calls for one owner, so each observer sees the same LiveData.
     */
    val model by lazy { ViewModelProvider(getActivity()).get(GameCenterViewModel::class.java) }
    val taskModel by lazy { ViewModelProvider(this).get(TaskCenterViewModel::class.java) }


    private var show380Event: EventShow380? = null
    /**
     * Last offset handled by the app bar listener, so a repeated callback with the same offset is
     * skipped; the start value of -1 differs from the 0 offset of a fully expanded bar.
     */
    var lastOffset = -1


    override fun initViews() {
        // The content view is set before the listeners and observers below touch any binding view.
        setContentView(binding.rootLayout)
        registerEventBus()
        setStatusBarNoFillAndTransParent()

        loadAvatar()
        initToolbar()
        setupAppBarListener()
        observeViewModels()

        binding.slidingTabLayout.setTextBold(1)
        binding.rlGuide.setOnClickListener { hideBanner(it) }

        // A withdraw tap in the new-user panel passes its overview to applyOverview, which chooses
        // between redeeming, a dialog, or collapsing the app bar.
        binding.newUserTaskView.setViewListener(object : NewUserTaskView.WithdrawListener {
            override fun onWithdraw(overviewBean: TasksOverViewBean?) {
                applyOverview(overviewBean)
            }
        })

        // Each observer runs with the latest value whenever this activity is started, so results
        // that arrive before the first frame are still applied.
        model.tasksOverview.observe(this, ::onOverviewLoaded)
        model.user.observe(this, ::onUserUpdated)
        model.voucher.observe(this, ::onVoucherReceived)
        model.errorMessage.observe(this, ::onMessageReceived)
    }

    /**
     * The flag is persisted, so onStart keeps the guide hidden on later visits as well.
     */
    private fun hideBanner(view: View) {
        SettingLocalStore.instance.setNeedTaskGuide(false)
        binding.rlGuide.visibility = View.GONE
    }

    /**
     * Overview and check-in are always requested; their results arrive in onOverviewLoaded and
     * onClockInLoaded.
     */
    override fun initDatas() {
        model.loadTasksOverview()
        model.loadClockIn()
        // With a session user, loadAvatar in initViews has already drawn it; otherwise
        // onUserUpdated draws it once loadUser delivers.
        if (UserSession.getUser() == null) {
            model.loadUser()
        }
    }

    /**
     * EventBus dispatches to public methods named onEvent by parameter type; this one and the next
     * reload the overview so coins and the pager refresh.
     */
    fun onEvent(event: EventBindThree?) {
        model.loadTasksOverview()
    }

    fun onEvent(event: EventRefreshTaskCenterFund) {
        model.loadTasksOverview()
    }

    /**
     * The event is kept in a field and also handed straight to the dialog.
     */
    fun onEvent(event: EventShow380) {
        show380Event = event
        showTask380Dialog(event)
    }

    /**
     * Read on every onStart, so a change to the stored flag made elsewhere applies when the screen
     * returns.
     */
    private val currentGuideVisibility: Int
        get() = if (SettingLocalStore.instance.isNeedTaskGuide()) View.VISIBLE else View.GONE

    override fun onStart() {
        super.onStart()
        binding.rlGuide.visibility = currentGuideVisibility
    }

    private fun initToolbar() {
        binding.toolbar.setNavigationOnClickListener(::onBackClick)
        // This button builds its URL through UrlConfig.buildUrl, while the help button below
        // passes its UrlConfig value directly.
        binding.ivWaterBills.singleClick {
            val finalUrl = UrlConfig.buildUrl(UrlConfig.leftCloseIcon)
            WebViewNoTitleActivity.start(getActivity(), finalUrl)
        }
        binding.ivCoinHelp.singleClick {
            WebViewNoTitleActivity.launch(getActivity(), UrlConfig.titleLayout)
        }
    }

    private fun setupAppBarListener() {
        // Toolbar background follows the collapse progress; near full collapse the tab strip is pushed down by up to 88dp
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, offset ->
            if (lastOffset == offset) return@OnOffsetChangedListener
            // Example with totalScrollRange 600: offset -100 leaves remaining 500, above 400, so
            // the toolbar is transparent; offset -300 leaves 300, so it turns white.
            if (appBar != null) {
                val remaining = appBar.totalScrollRange + offset
                // Colors change only strictly between expanded and fully collapsed; at offset 0 or
                // at -totalScrollRange the last color chosen stays.
                if (offset != 0 && Math.abs(offset) < appBar.totalScrollRange) {
                    if (remaining > appBar.totalScrollRange * 2 / 3) {
                        binding.rlTop.setBackgroundColor(appBar.resources.getColor(R.color.transparent, null))
                        setStatusBarColor(appBar.resources.getColor(R.color.transparent, null))
                    } else {
                        binding.rlTop.setBackgroundColor(appBar.resources.getColor(R.color.white, null))
                        setStatusBarColor(appBar.resources.getColor(R.color.white, null))
                    }
                }
                val defaultTabMargin = DensityUtils.dp2px(getActivity(), 88.0f)
                val s = Math.abs(offset)
                // Example with 88dp = 264px and range 600: offset -400 gives 400 + 264 >= 600, so
                // the margin is 264 - 200 = 64; at -600 it reaches 264. Above that band the margin
                // stays 0.
                if (s + defaultTabMargin >= appBar.totalScrollRange) {
                    val sTemp = defaultTabMargin - (appBar.totalScrollRange - Math.abs(offset))
                    val sCompute = min(sTemp, DensityUtils.dp2px(getActivity(), 88.0f))
                    binding.slidingTabLayout.layoutParams = (binding.slidingTabLayout.layoutParams as FrameLayout.LayoutParams).apply { topMargin = sCompute }
                } else {
                    binding.slidingTabLayout.layoutParams = (binding.slidingTabLayout.layoutParams as FrameLayout.LayoutParams).apply { topMargin = DensityUtils.dp2px(getActivity(), 0.0f) }
                }
            }
            // Recorded even when appBar is null, so the same offset is not handled twice.
            lastOffset = offset
        })
    }

    private fun observeViewModels() {
        model.clockIn.observe(this, ::onClockInLoaded)
        model.clockInComplete.observe(this, ::onClockInCompleted)
    }

    /**
     * Styles slots one to six: a signed day gets the signed background, check mark and an icon
     * chosen from its award types; an unsigned day shows prizeIcon2 instead.
     */
    fun styleAward(bean: ClockInAwardsBean, llSign: CheckInPrizeBinding) {
        if (bean.signed) {
            llSign.day.setTextColor(Color.parseColor(SIGN_COLOR))
            llSign.root.background = resources.getDrawable(R.drawable.ic_rectangle_signbg1, null)
            llSign.okIcon.visibility = View.VISIBLE
            llSign.prizeIcon2.visibility = View.GONE
            llSign.prizeIcon.visibility = View.VISIBLE
            val list = bean.userAwardItems
            list?.let {
                // With a null award list the icon is made visible but keeps whatever image it had
                // before.
                if (it.size == 1) {
                    val award = it[0]
                    when (award.type) {
                        "coin" -> llSign.prizeIcon.setImageResource(R.drawable.ic_sign_panda_coins_sign)
                        "spu" -> llSign.prizeIcon.setImageResource(R.drawable.ic_prop)
                        else -> llSign.prizeIcon.visibility = View.INVISIBLE
                    }
                } else if (it.size > 1) {
                    // bit 1: coin award present, bit 2: spu award present
                    var i = 0
                    // Example: types coin, coin, spu give 1, 1, then 3 and stop, so the combined
                    // icon is used; types other than coin or spu leave the bits at 0 and hide the
                    // icon.
                    for (ti in it) {
                        when (ti.type) {
                            "coin" -> i = i or 1
                            "spu" -> i = i or 2
                        }
                        if (i == 3) break
                    }
                    when (i) {
                        0 -> llSign.prizeIcon.visibility = View.INVISIBLE
                        1 -> llSign.prizeIcon.setImageResource(R.drawable.ic_sign_panda_coins_sign)
                        2 -> llSign.prizeIcon.setImageResource(R.drawable.ic_prop)
                        3 -> llSign.prizeIcon.setImageResource(R.drawable.ic_prop2)
                    }
                } else {
                    llSign.prizeIcon.visibility = View.INVISIBLE
                }
            }
        } else {
            llSign.day.setTextColor(resources.getColor(R.color.black_242A32, null))
            llSign.root.background = resources.getDrawable(R.drawable.ic_rectangle_signbg2, null)
            llSign.okIcon.visibility = View.GONE
            llSign.prizeIcon2.visibility = View.VISIBLE
            llSign.prizeIcon.visibility = View.GONE
        }
        llSign.day.text = bean.index.toString()
    }

    /**
     * Same rules as styleAward for the seventh slot, with its own drawables; an unsigned seventh
     * day shows ic_prize_7 in prizeIcon.
     */
    fun styleSlot7Award(bean: ClockInAwardsBean, llSign: CheckInDayBinding) {
        if (bean.signed) {
            llSign.day.setTextColor(Color.parseColor(SIGN_COLOR))
            llSign.root.background = resources.getDrawable(R.drawable.ic_rectangle_signbg4, null)
            llSign.okIcon.visibility = View.VISIBLE
            val list = bean.userAwardItems
            list?.let {
                if (it.size == 1) {
                    val award = it[0]
                    when (award.type) {
                        "coin" -> llSign.prizeIcon.setImageResource(R.drawable.ic_coin2)
                        "spu" -> llSign.prizeIcon.setImageResource(R.drawable.ic_prop3)
                        else -> llSign.prizeIcon.visibility = View.INVISIBLE
                    }
                } else if (it.size > 1) {
                    // bit 1: coin award present, bit 2: spu award present
                    var i = 0
                    for (ti in it) {
                        when (ti.type) {
                            "coin" -> i = i or 1
                            "spu" -> i = i or 2
                        }
                        if (i == 3) break
                    }
                    when (i) {
                        0 -> llSign.prizeIcon.visibility = View.INVISIBLE
                        1 -> llSign.prizeIcon.setImageResource(R.drawable.ic_coin2)
                        2 -> llSign.prizeIcon.setImageResource(R.drawable.ic_prop3)
                        3 -> llSign.prizeIcon.setImageResource(R.drawable.ic_prop4)
                    }
                } else {
                    llSign.prizeIcon.visibility = View.INVISIBLE
                }
            }
        } else {
            // Unlike slots one to six, the check mark is made invisible, so it still takes up its
            // space.
            llSign.day.setTextColor(resources.getColor(R.color.black_242A32, null))
            llSign.root.background = resources.getDrawable(R.drawable.ic_rectangle_signbg3, null)
            llSign.okIcon.visibility = View.INVISIBLE
            llSign.prizeIcon.setImageResource(R.drawable.ic_prize_7)
        }
        llSign.day.text = bean.index.toString()
    }

    /**
     * Does nothing without a session user; onUserUpdated calls it again once a user is loaded.
     */
    private fun loadAvatar() {
        val user = UserSession.getUser()
        user?.let {
            if (!TextUtils.isEmpty(it.avatar)) {
                ImageLoader.getInstance().loadNullSafeAvatar(getActivity(), it.avatar, binding.avatar)
            } else {
                binding.avatar.setImageResource(CommonUtils.getDefaultAvatarRes())
            }
        }
    }

    /**
     * Builds the check-in strip from the loaded bean: a day counts as signed when its index is no
     * higher than the streak.
     */
    private fun onClockInLoaded(bean: ClockInBean?) {
        if (bean == null) return
        // A missing current record counts as a streak of 0, so every day is drawn unsigned.
        val days = bean.current?.continues ?: 0
        // When awards is null the rows keep their layout visibility and no slot is restyled.
        bean.awards?.let { rewards ->
            binding.llFirst.visibility = View.VISIBLE
            binding.llSecond.visibility = View.VISIBLE
            binding.signItem7.root.visibility = View.VISIBLE
            for (item in rewards) {
                // The server's signed flag is overwritten; with continues 3, indices 1 to 3 are
                // signed and 4 to 7 are not. An index outside 1 to 7 is marked but not drawn.
                item.signed = item.index <= days
                when (item.index) {
                    1 -> styleAward(item, binding.signItem1)
                    2 -> styleAward(item, binding.signItem2)
                    3 -> styleAward(item, binding.signItem3)
                    4 -> styleAward(item, binding.signItem4)
                    5 -> styleAward(item, binding.signItem5)
                    6 -> styleAward(item, binding.signItem6)
                    7 -> styleSlot7Award(item, binding.signItem7)
                }
            }
        }
        // The button gets the signed style only when isOk is false; true or a missing value both
        // leave it in the clickable state.
        val signed = bean.current?.isOk
        signed?.let { updateSignButton(!it) }
        if (signed == null) updateSignButton(false)
    }

    /**
     * Runs after a check-in request succeeds: shows the result dialog, then redraws the strip from
     * the returned streak.
     */
    private fun onClockInCompleted(completeBean: ClockInCompleteBean?) {
        completeBean?.let {
            it.isClickSignIn = true
            it.pageFrom = "41"
            SignInDialog.newInstance(it).showWithListener(supportFragmentManager) { noOp() }
            val continuesDays = it.continues
            // Changes the model's cached ClockInBean in place; no new value is set, so
            // onClockInLoaded does not run again, but later reads of clockIn.value see the new
            // streak.
            model.clockIn.value?.current?.continues = continuesDays
            model.clockIn.value?.awards?.let { all ->
                for (item in all) {
                    item.signed = item.index <= continuesDays
                    when (item.index) {
                        1 -> styleAward(item, binding.signItem1)
                        2 -> styleAward(item, binding.signItem2)
                        3 -> styleAward(item, binding.signItem3)
                        4 -> styleAward(item, binding.signItem4)
                        5 -> styleAward(item, binding.signItem5)
                        6 -> styleAward(item, binding.signItem6)
                        7 -> styleSlot7Award(item, binding.signItem7)
                    }
                }
            }
            // After a completed check-in the button always shows the signed state and stops
            // sending requests.
            updateSignButton(true)
        }
    }

    private fun noOp() {}

    /**
     * Requests check-in completion; the result arrives through clockInComplete in
     * onClockInCompleted.
     */
    private fun onRefreshClick(view: View) {
        model.loadClockInComplete()
    }

    private fun onBackClick(view: View) { finish() }

    /**
     * Switches the button's background, text, color and click handler together, so the look and
     * the behavior always match.
     */
    private fun updateSignButton(isSigned: Boolean) {
        binding.tvSign.background = getDrawable(
            if (isSigned) R.drawable.ic_task_center_signbtn_bg2
            else R.drawable.ic_task_center_signbtn_bg1
        )
        binding.tvSign.text = if (isSigned) resources.getText(R.string.signed) else resources.getText(R.string.click_sign)
        binding.tvSign.setTextColor(Color.parseColor(if (isSigned) SIGN_BTN_ENABLE_TEXT else SIGN_BTN_DEFAULT))
        // A listener that does nothing replaces the request listener, so a signed button stays
        // clickable but sends nothing.
        if (!isSigned) {
            binding.tvSign.setOnClickListener(::onRefreshClick)
        } else {
            binding.tvSign.setOnClickListener(::ignoreClick)
        }
    }

    private fun ignoreClick(v: View) {}

    /**
     * Called on every overview load, so each reload replaces the adapter and the tabs; a null or
     * empty type list leaves the existing pages in place.
     */
    private fun setupTaskPager(data: TasksOverViewBean) {
        val typeList = data.taskTypeList
        if (typeList != null && typeList.size > 0) {
            val pager = binding.viewPager
            val titles = ArrayList<String>()
            // Titles are collected in the order of typeList, so tab i labels page i of the adapter
            // built next.
            for (ti in typeList as MutableList<TasksItemBean>) { titles.add(ti.taskTypeName) }
            pager.adapter = TaskPagerAdapter(getActivity(), typeList)
            pager.offscreenPageLimit = 4
            // Each rebuild returns the pager to the first tab.
            pager.setCurrentItem(0, true)
            binding.slidingTabLayout.setViewPager(pager, titles.toTypedArray())
        }
    }

    /**
     * A null overview leaves the panel, the coin value and the pager as they were.
     */
    private fun onOverviewLoaded(overviewBean: TasksOverViewBean?) {
        if (overviewBean != null) {
            binding.newUserTaskView.setData(overviewBean)
            binding.tvMyCoinValue.text = NumberFormatter.formatInteger(overviewBean.userCoinNum.toDouble())
            setupTaskPager(overviewBean)
        }
    }

    private fun onUserUpdated(user: UserBean?) { loadAvatar() }

    /**
     * After a voucher arrives the overview is reloaded, so the coin balance and the tasks show the
     * redemption.
     */
    private fun onVoucherReceived(voucher: VoucherBean?) {
        if (voucher != null) {
            TaskOneDollarSuccessDialog.newInstance("1111").show(supportFragmentManager, "taskOneDollar")
            model.loadTasksOverview()
        }
    }

    private fun onMessageReceived(msg: String?) { if (msg != null) showToast(msg) }

    /**
     * The dialog's close callback submits the task and then posts a refresh event carrying the
     * same task item.
     */
    private fun showTask380Dialog(event: EventShow380) {
        val dialog = ClockInProgressDialog.newInstance()
        dialog.setListener(object : ClockInProgressDialog.OnCloseListener {
            override fun onClose() {
                // If either the item or the task is missing, closing the dialog submits nothing
                // and posts no refresh event.
                val item = event.taskItemBean ?: return
                val task = event.task ?: return
                taskModel.submitTask(item.taskTypeEnum, task)
                EventBus.getDefault().post(EventShow380Refresh(event.taskItemBean))
            }
        })
        dialog.show(supportFragmentManager, "380dialog")
    }

    private fun submitRedeem() { model.loadVoucher() }

    /**
     * Handles a withdraw tap from the new-user panel, using the balance and the binding flags of
     * the given overview.
     */
    private fun applyOverview(data: TasksOverViewBean?) {
        if (data == null) return
        // With enough coins the checks run in order: bound but not yet received redeems, any
        // received state shows the past-exchange dialog, and an unbound account asks to bind. For
        // example, received and unbound shows the past-exchange dialog.
        if (data.userCoinNum >= data.coinNum) {
            if (!data.isBindAccountReceived && data.isHasBindAccount) {
                submitRedeem()
            } else if (data.isBindAccountReceived) {
                ExchangePastDialog.newInstance().show(supportFragmentManager, "redeemedItem")
            } else if (!data.isHasBindAccount) {
                BindThreeAccountDialog.newInstance().show(supportFragmentManager, "bindAccount")
            }
        } else {
            // With too few coins, for example 500 against 1000, the app bar collapses with
            // animation.
            binding.appBar.setExpanded(false, true)
        }
    }
}
