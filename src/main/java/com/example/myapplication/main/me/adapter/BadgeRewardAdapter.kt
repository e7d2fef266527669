/*
 * Lists the reward items for one grade of a badge and lets the user claim them or follow them up.
 * bindBadge stores the badge and grade, looks up that grade's benefit in memberBenefit and
 * replaces the adapter data with its rewardsGroup. Each holder then derives a status from the
 * badge's curGrade and the benefit's receive flag, and that status decides the row's style, texts
 * and button action. Claiming posts the benefit's receiveId through UserApi, and the showMessage
 * callback marks the benefit as received and redraws every row. badge, grade and benefit are
 * shared by all holders, so bindBadge must run before rows bind.
 */
package com.example.myapplication.main.me.adapter

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.myapplication.base.activity.WebViewNoTitleActivity
import com.example.myapplication.base.adapter.BaseRecyclerAdapter
import com.example.myapplication.base.config.UrlConfig
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.base.util.UrlRouter
import com.example.myapplication.bean.BadgeBean
import com.example.myapplication.bean.BadgeBenefitBean
import com.example.myapplication.bean.BadgeRewardBean
import com.example.myapplication.binding.BadgeRewardBinding
import com.example.myapplication.main.api.UserApi
import com.calnotra.commonlib.util.Logger
import com.torbelor.westmoney.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * rewards becomes the base adapter's initial data. Rows later read from the base class's data,
 * which bindBadge replaces.
 */
class BadgeRewardAdapter(context: Context, rewards: List<BadgeRewardBean>?) : BaseRecyclerAdapter<BadgeRewardBean>(context, rewards) {
    private val context: Context = context
    private val rewards: List<BadgeRewardBean>?
    var badge: BadgeBean? = null
    /**
     * The grade whose rewards are shown. It starts at 1 and is replaced by bindBadge. Rows count
     * as reached when the badge's curGrade is at least this value.
     */
    var grade: Int
    /**
     * The benefit for the current grade, set only when bindBadge finds one. Every holder reads it
     * for the receive state and the receiveId.
     */
    var benefit: BadgeBenefitBean? = null

    init {
        this.rewards = rewards
        grade = 1
    }

    /**
     * 获取上下文
     */
    fun getContext(): Context {
        return context
    }

    /**
     * 创建ViewHolder
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: BadgeRewardBinding = BadgeRewardBinding.inflate(LayoutInflater.from(parent!!.context))
        return BadgeRewardHolder(binding)
    }

    /**
     * 绑定数据
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int, viewType: Int) {
        // data is the base adapter's list, which bindBadge fills with the grade's rewardsGroup.
        val bean = data[position]
        (holder as BadgeRewardHolder).bind(bean)
    }

    /**
     * 带payloads的绑定，直接走普通绑定
     */
    protected override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int, viewType: Int, payloads: MutableList<Any>?) {
        // Payloads are ignored, so a partial update rebinds the whole row.
        onBindItemViewHolder(holder, position, viewType)
    }

    /**
     * 绑定角标信息
     */
    fun bindBadge(badge: BadgeBean?, grade: Int) {
        this.badge = badge
        this.grade = grade
        // memberBenefit is keyed by the grade as a string; for example, grade 3 looks up "3".
        var bean = badge?.memberBenefit?.get(grade.toString())
        // When the grade has no benefit, badge and grade are already updated, but benefit and the
        // shown list keep their previous values.
        if(bean == null) {
            return
        }
        benefit = badge?.memberBenefit?.get(grade.toString())
        // Replaces the rows with this grade's rewardsGroup, which may be null.
        super.setData(benefit?.rewardsGroup)
    }

    /**
     * 数据绑定
     */
    inner class BadgeRewardHolder(binding: BadgeRewardBinding) : RecyclerView.ViewHolder(binding.root) {
        private val binding: BadgeRewardBinding

        /**
         * 奖励领取
         */
        private fun receiveReward() {
            // Builds the body {"receivingProfiles":[{"receiveId":...}]} from the shared benefit
            // rather than the row's bean, so every row's claim sends the same receiveId.
            val obj = JSONObject()
            try {
                val array = JSONArray()
                val desObj = JSONObject()
                desObj.put("receiveId", benefit?.benefitReceive?.receiveId)
                array.put(desObj)
                obj.put("receivingProfiles", array)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Only showMessage marks the benefit as received. onError just logs and redraws, and
            // onFailed just logs.
            UserApi.getInstance().submitUserEvent(context, obj, object : ApiCallback<String?>() {
                override fun onFailed(code: Int, msg: String) {
                    super.onFailed(code, msg)
                    Logger.info("ethan:msg.string= $msg")
                }

                override fun onError(e: Exception?) {
                    super.onError(e)
                    Logger.info("ethan:e.string$e")
                    notifyDataSetChanged()
                }

                override fun showMessage(s: String?) {
                    super.showMessage(s)
                    // With the flag set, the redraw makes bindReward compute status 2 for every
                    // row.
                    benefit?.benefitReceive?.isReceiveStatus = true
                    notifyDataSetChanged()
                }
            })
        }

        /**
         * 改变奖励项样式(风格1、2为可用风格,其他为不可用风格)
         */
        private fun applyStyle(style: Int) {
            //可用风格
            if (1 == style || 2 == style) {
                binding.couponNumber.setTextColor(context.getColor(R.color.blue_0069E4))
                binding.couponMessage.setTextColor(context.getColor(R.color.black))
                binding.couponButton.setTextColor(context.getColor(R.color.blue_5439FF))
                binding.couponButton.setBackgroundResource(R.drawable.shape_circle_purple_line_r24)
                binding.couponBg.setBackgroundResource(R.drawable.shape_bg_blue_dcf5ff_f4f9ff)
                binding.couponDiamondBg.setBackgroundResource(R.drawable.ic_medal_bg_subtract)
            }
            //不可用风格
            else {
                binding.couponNumber.setTextColor(context.getColor(R.color.white))
                binding.couponMessage.setTextColor(context.getColor(R.color.gray_e5e5e5))
                binding.couponButton.setTextColor(context.getColor(R.color.white))
                binding.couponButton.setBackgroundResource(R.drawable.shape_btn_bg_blue_24)
                binding.couponBg.setBackgroundResource(R.drawable.shape_bg_white_20_8)
                binding.couponDiamondBg.setBackgroundResource(R.drawable.ic_medal_bg_subtract_black)
            }
        }

        /**
         * 绑定奖励
         */
        private fun bindReward(bean: BadgeRewardBean) {
            // Status 0 means the grade is not reached, 1 means reached but not yet claimed, and 2
            // means claimed. For example, curGrade 2 with grade 3 gives 0, while curGrade 3 with
            // grade 3 and isReceiveStatus false gives 1.
            var status = 0
            // Throws if no badge with a curGrade has been supplied through bindBadge.
            val curGrade = badge?.curGrade!!
            if (curGrade >= grade) {
                // A null benefitReceive counts as not yet claimed, which gives status 1.
                status = if (benefit?.benefitReceive != null && benefit?.benefitReceive!!.isReceiveStatus) 2 else 1
            }
            applyStyle(status)

            // 绑定领取内容
            var message: String
            var buttonMessage: String
            if (1 == status) {
                message = context.getString(R.string.rewards_badge_msg_1)
                buttonMessage = context.getString(R.string.rewards_badge_btn_1)
            } else if (2 == status) {
                message = context.getString(R.string.rewards_badge_msg_2)
                buttonMessage = context.getString(R.string.rewards_badge_btn_2)
            } else {
                message = context.getString(R.string.rewards_badge_msg_3)
                buttonMessage = context.getString(R.string.rewards_badge_btn_3)
            }

            binding.couponNumber.text = bean.diamondValue
            binding.couponMessage.text = message
            binding.couponButton.text = buttonMessage
            // status is captured at bind time, so the listener acts on the state from the row's
            // last bind: 1 claims the reward, 2 opens the reward web page, and 0 follows the
            // badge's link.
            binding.couponButton.setOnClickListener { v ->
                if (1 == status) {
                    receiveReward()
                } else if (2 == status) {
                    WebViewNoTitleActivity.startWebView(context, UrlConfig.resolve(UrlConfig.BADGE_REWARD_URL))
                } else {
                    // The cast requires context to be an Activity; any other context throws here.
                    UrlRouter.routeUri(context as Activity, Uri.parse(UrlConfig.resolve(badge?.link)))
                }
            }
        }

        /**
         * 数据绑定
         */
        fun bind(bean: BadgeRewardBean) {
            bindReward(bean)
        }

        /**
         * 构造函数
         */
        init {
            this.binding = binding
        }
    }
}
