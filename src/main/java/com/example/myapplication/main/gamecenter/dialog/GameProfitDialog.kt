/*
 * Shows a full-screen result dialog that cannot be cancelled, for a profit amount passed as a
 * String argument, and records the display time in UserCache each time the view is created.
 * onViewCreated reads the amount and applies one test, non-empty and not exactly "0", to pick
 * between two sets of texts. onConfirmClick repeats the same test to pick the destination: the
 * profit web page or the game walkthrough route. A checkbox row flips a persisted tips flag, and
 * the close button only dismisses. If the fragment is built without newInstance, data stays null
 * and the zero-profit branch applies.
 */
package com.example.myapplication.main.gamecenter.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.alibaba.android.arouter.launcher.ARouter
import com.example.myapplication.base.activity.WebViewNoTitleActivity
import com.example.myapplication.base.config.UrlConfig
import com.example.myapplication.base.dialog.SafeDialogFragment
import com.example.myapplication.base.util.UserCache
import com.example.myapplication.base.viewbinding.viewBinding
import com.example.myapplication.binding.CoinDialogBinding
import com.torbelor.westmoney.R

class GameProfitDialog : SafeDialogFragment() {
    val binding by viewBinding(CoinDialogBinding::bind)
    private var dialog: Dialog? = null
    private var window: Window? = null
    /**
     * Other classes can read this, but it is only set here. It is filled from arguments in
     * onViewCreated and is null before that.
     */
    var data: String? = null
        private set

    private fun getCachedDialog(): Dialog? {
        if (dialog == null) {
            this.dialog = getDialog()
        }
        return this.dialog
    }

    private fun getCachedWindow(): Window? {
        if (window == null) {
            val dialog = getCachedDialog()
            this.window = dialog?.window
        }
        return this.window
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_game_profit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saves the current epoch milliseconds under game_center_dialog_show_time every time the
        // view is created, including after re-creation.
        UserCache.saveLong("game_center_dialog_show_time", System.currentTimeMillis())
        // Reads back the value newInstance stored under the same "data" key.
        data = arguments?.getSerializable("data") as String?
        val dialog = getCachedDialog()
        val window = getCachedWindow()
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(0.5f)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val lp = window?.getAttributes()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        window?.setAttributes(lp)
        window?.setGravity(Gravity.CENTER)

        // Example: data "25" shows content1, the profit button and "+25". null, "" or "0" show
        // content2, btn2 and "+0". A value such as "00" is not equal to "0", so it takes the first
        // branch.
        if (!TextUtils.isEmpty(data) && !data.equals("0")) {
            binding.descText.text = getString(R.string.dialog_game_profit_content1)
            binding.goText.text = getString(R.string.dialog_game_profit_btn)
            binding.coinText.text = "+" + data
        } else {
            binding.descText.text = getString(R.string.dialog_game_profit_content2)
            binding.goText.text = getString(R.string.dialog_game_profit_btn2)
            binding.coinText.text = "+0"
        }

        binding.goText.setOnClickListener {
            onConfirmClick(it)
        }
        binding.nextLayout.setOnClickListener {
            onToggleTipClick(it)
        }
        binding.closeButton.setOnClickListener {
            onCloseClick(it)
        }

    }

    /**
     * Inverts the persisted game_center_dialog_tips flag and shows icon_check_box_pre when the new
     * value is true, icon_check_box when false.
     */
    private fun toggleTip() {
        val show = !UserCache.getBoolean("game_center_dialog_tips")
        UserCache.setBooleanFlag("game_center_dialog_tips", show)
        binding.tipsImage.setImageResource( if(show) R.drawable.icon_check_box_pre else R.drawable.icon_check_box)
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onToggleTipClick(v: View) {
        toggleTip()
    }

    /**
     * Uses the same empty-or-"0" test as onViewCreated, so the button label set there matches
     * where the tap leads. The dialog is dismissed after either navigation starts.
     */
    private fun onConfirmClick(v: View) {
        if (!TextUtils.isEmpty(data) && !data.equals("0")) {
            val url = UrlConfig.getUrl(UrlConfig.PROFIT_URL_KEY)
            WebViewNoTitleActivity.start(activity, url)
        } else {
            ARouter.getInstance().build("/westmoneyapp/ACT_GAME_WALKTHROUGH").navigation()
        }
        dismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance(data: String): GameProfitDialog {
            val args = Bundle()
            args.putSerializable("data", data)
            val dialog = GameProfitDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
