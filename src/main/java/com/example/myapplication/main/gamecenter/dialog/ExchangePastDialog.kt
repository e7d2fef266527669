/*
 * Shows a full-screen notice that cannot be cancelled and reuses the dialog_bind_three_account
 * layout. It replaces the layout's title and body with the exchange-past strings and switches
 * button rows so that only the single know button is offered. The cached Dialog and Window getters
 * are lazy lookups that onViewCreated uses to style the window before the texts are set. Tapping
 * the know button is the only dismissal wired here, because back presses and outside touches are
 * turned off.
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
import com.example.myapplication.base.dialog.SafeDialogFragment
import com.example.myapplication.base.viewbinding.viewBinding
import com.example.myapplication.binding.CommonDialogBinding
import com.torbelor.westmoney.R

class ExchangePastDialog : SafeDialogFragment() {
    val binding by viewBinding(CommonDialogBinding::bind)
    private var dialog: Dialog? = null
    private var window: Window? = null
    /**
     * Caches getDialog() once it returns non-null. A null result is retried on the next call.
     */
    private fun getCachedDialog(): Dialog? {
        if (dialog == null) {
            this.dialog = getDialog()
        }
        return this.dialog
    }

    /**
     * Resolves the window through the cached dialog and stays null until both exist.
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
        return inflater.inflate(R.layout.dialog_bind_three_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = getCachedDialog()
        val window = getCachedWindow()
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(0.5f)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        val lp = window?.getAttributes()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        window?.setAttributes(lp)
        window?.setGravity(Gravity.CENTER)


        // Overrides whatever texts the shared layout defines, so the same layout can serve
        // different notices.
        binding.titleText.text = getString(R.string.exchange_past_title)
        binding.contentText.text = getString(R.string.exchange_past_dsc)
        // Hiding bottomButtonRow and showing secondButtonRow swaps the layout's default button row
        // for the row holding knowButton.
        binding.bottomButtonRow.visibility = View.GONE
        binding.secondButtonRow.visibility = View.VISIBLE
        binding.knowButton.setOnClickListener {
            onCloseClick(it)

        }
    }

    private fun onCloseClick(it: View) {
        dismiss()
    }

    companion object {
        fun newInstance(): ExchangePastDialog {
            return ExchangePastDialog()
        }
    }
}
