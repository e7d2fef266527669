/*
 * Binds the dialog_delet_draft layout: a LinearLayout root with two MyTextView children, tvCancel
 * and tvDelete. The inflate overloads create the root and then delegate to bind, which finds both
 * children and wraps them with the root in a holder whose fields are all final.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.calnotra.permit.widget.MyTextView;
import com.torbelor.westmoney.R;

public final class DeleteDraftDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final MyTextView cancelText;
    public final MyTextView deleteText;

    private DeleteDraftDialogBinding(LinearLayout rootView, MyTextView cancelText, MyTextView deleteText) {
        this.rootView = rootView;
        this.cancelText = cancelText;
        this.deleteText = deleteText;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public static DeleteDraftDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DeleteDraftDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater size the root's layout params from
        // the parent. The attach step below needs parent to be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.dialog_delet_draft, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeleteDraftDialogBinding bind(View root) {
        // tvCancel is looked up before tvDelete. Because id holds the id of the lookup that
        // failed, a missing tvDelete produces a message naming tvDelete, not tvCancel.
        int id = R.id.tvCancel;
        MyTextView cancelText = root.findViewById(id);
        if (cancelText != null) {
            id = R.id.tvDelete;
            MyTextView deleteText = root.findViewById(id);
            if (deleteText != null) {
                return new DeleteDraftDialogBinding((LinearLayout) root, cancelText, deleteText);
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
