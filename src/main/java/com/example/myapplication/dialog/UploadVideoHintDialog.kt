/*
 * Shows a hint dialog near the top of the screen that the back key and outside touches cannot
 * dismiss, so the user can close it only with its button. The dialog and its window are looked up
 * lazily and cached, and onViewCreated uses them to lock cancellation and to offset the window
 * downward. If the checkbox is ticked when the button is pressed, the hint is switched off for the
 * current user in VideoPreferences before the dialog closes.
 */
package com.example.myapplication.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.calnotra.commonlib.util.DeviceUtils
import com.calnotra.permit.util.UserSession
import com.example.myapplication.base.dialog.SafeDialogFragment
import com.example.myapplication.base.viewbinding.viewBinding
import com.example.myapplication.binding.ContentDialogBinding
import com.example.myapplication.main.video.prefs.VideoPreferences
import com.torbelor.westmoney.R

/**
 * @Description:功能_上傳影片提示開關
 *
 *
 */
class UploadVideoHintDialog : SafeDialogFragment() {

    val binding by viewBinding(ContentDialogBinding::bind)


    companion object

    private var hintDialog: Dialog? = null
    private var window: Window? = null


    /**
     * Caches getDialog() once it returns non-null, and a null result is retried on the next call;
     * resolveWindow caches the window the same way.
     */
    private fun resolveDialog(): Dialog? {
        if (hintDialog == null) {
            hintDialog = getDialog()
        }
        return hintDialog
    }

    private fun resolveWindow(): Window? {
        if (window == null) {
            window = resolveDialog()?.window
        }
        return window
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_upload_video_hint, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = resolveDialog()
        val window = resolveWindow()
        val params = window?.attributes
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false);
        if (params != null) {
            // With top gravity this pushes the window down by 30% of the screen height, so a 2000
            // px tall screen gives y = 600.
            params.y = (DeviceUtils.getScreenHeightPx() * 0.3f).toInt()
        }
        window?.attributes = params
        window?.setGravity(Gravity.TOP)
        binding.gotButton.setOnClickListener {
            if (binding.checkBox.isChecked) {
                VideoPreferences.getInstance()
                    .setUploadHintNeeded(UserSession.getUser().userId, false)
            }
            dismiss()
        }
    }


}
