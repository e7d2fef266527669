/*
 * Binds the dialog_edit_video_exit layout: a LinearLayout root with three MyTextView children,
 * tvCancel, tvDontSave and tvSaveDraft. Both inflate overloads end in bind. The one-argument form
 * passes a null parent and no attaching, so the root's layout params are not derived from any
 * parent. bind succeeds only when all three children exist and the root is a LinearLayout.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.calnotra.permit.widget.MyTextView;
import com.torbelor.westmoney.R;

public final class EditVideoExitDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final MyTextView cancelText;
    public final MyTextView dontSaveText;
    public final MyTextView saveDraftText;

    private EditVideoExitDialogBinding(
            LinearLayout rootView,
            MyTextView cancelText,
            MyTextView dontSaveText,
            MyTextView saveDraftText
    ) {
        this.rootView = rootView;
        this.cancelText = cancelText;
        this.dontSaveText = dontSaveText;
        this.saveDraftText = saveDraftText;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public static EditVideoExitDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EditVideoExitDialogBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // The inflater never attaches here. Attaching happens through addView only when requested,
        // which requires a non-null parent in that case.
        View root = inflater.inflate(R.layout.dialog_edit_video_exit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EditVideoExitDialogBinding bind(View root) {
        // The three ids are checked in order, and id always holds the one most recently tried. If
        // tvDontSave is absent, the message names tvDontSave and tvSaveDraft is never looked up.
        int id = R.id.tvCancel;
        MyTextView cancelText = root.findViewById(id);
        if (cancelText != null) {
            id = R.id.tvDontSave;
            MyTextView dontSaveText = root.findViewById(id);
            if (dontSaveText != null) {
                id = R.id.tvSaveDraft;
                MyTextView saveDraftText = root.findViewById(id);
                if (saveDraftText != null) {
                    return new EditVideoExitDialogBinding((LinearLayout) root, cancelText, dontSaveText, saveDraftText);
                }
            }
        }

        // Thrown only after a failed lookup. getResourceName resolves the stored id to its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
