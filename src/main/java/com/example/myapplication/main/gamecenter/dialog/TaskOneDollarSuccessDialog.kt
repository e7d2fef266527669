/*
 * Shows a full-screen success dialog that cannot be cancelled; its single go button opens the
 * one-dollar web page and then closes the dialog. Like the other game-center dialogs, it resolves
 * its Dialog and Window through lazy cached getters. onViewCreated styles the window with a
 * transparent background, a 0.5 dim and centered gravity. The string passed to newInstance travels
 * in the arguments Bundle and is read into a field when the view is created.
 */
package com.example.myapplication.main.gamecenter.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.example.myapplication.base.activity.WebViewNoTitleActivity
import com.example.myapplication.base.config.AdsTracker
import com.example.myapplication.base.config.UrlConfig
import com.example.myapplication.base.dialog.SafeDialogFragment
import com.example.myapplication.base.viewbinding.viewBinding
import com.example.myapplication.binding.CoinInfoBinding
import com.torbelor.westmoney.R

class TaskOneDollarSuccessDialog : SafeDialogFragment() {

    val binding by viewBinding(CoinInfoBinding::bind)
    private var dialog: Dialog? = null
    private var window: Window? = null
    private var data: String? = null
    /**
     * Keeps the first non-null getDialog() result. Until then, each call asks again.
     */
    private fun getCachedDialog(): Dialog? {
        if (dialog == null) {
            this.dialog = getDialog()
        }
        return this.dialog
    }

    /**
     * Returns null until the dialog and its window exist. A null result is not cached.
     */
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
        return inflater.inflate(R.layout.dialog_task_one_dollar_sucess, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the string newInstance stored under "data". It is null if the fragment was built
        // without arguments.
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
        // With outside touches and back presses unable to cancel, the go button is the way this
        // dialog closes.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        window?.setAttributes(lp)
        window?.setGravity(Gravity.CENTER)

        binding.goText.setOnClickListener {
            onWebClick(it)
        }
    }

    private fun onWebClick(it: View) {
        // The URL is looked up from UrlConfig by ONE_DOLLAR_URL_KEY on each tap, not when the
        // dialog is created.
        var url = UrlConfig.getUrl(UrlConfig.ONE_DOLLAR_URL_KEY)
        // Passes the URL through AdsTracker.appendPageFrom with the tag "68" before the web
        // activity starts, then closes the dialog.
        WebViewNoTitleActivity.start(activity, AdsTracker.appendPageFrom(url, "68"))
        dismiss()
    }

    companion object {
        /**
         * Stores data in the arguments under "data", the key onViewCreated reads back after
         * creation or re-creation.
         */
        fun newInstance(data: String): TaskOneDollarSuccessDialog {
            val args = Bundle()
            args.putSerializable("data", data)
            val dialog = TaskOneDollarSuccessDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
