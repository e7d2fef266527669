/*
 * Wraps a view hierarchy whose root is a LinearLayout and exposes seven required children: five
 * MyTextView items and two LinearLayout rows. There is only a bind method, so the caller must
 * inflate the layout itself and pass in the root. bind checks that every child exists before it
 * builds the holder, whose fields are all final.
 */
package com.example.myapplication.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.calnotra.permit.widget.MyTextView;
import com.torbelor.westmoney.R;

public final class CommonDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final MyTextView cancelButton;
    public final MyTextView gotButton;
    public final MyTextView knowButton;
    public final MyTextView titleText;
    public final LinearLayout bottomButtonRow;
    public final LinearLayout secondButtonRow;
    public final MyTextView contentText;

    private CommonDialogBinding(
            LinearLayout rootView,
            MyTextView cancelButton,
            MyTextView gotButton,
            MyTextView knowButton,
            MyTextView titleText,
            LinearLayout bottomButtonRow,
            LinearLayout secondButtonRow,
            MyTextView contentText
    ) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.gotButton = gotButton;
        this.knowButton = knowButton;
        this.titleText = titleText;
        this.bottomButtonRow = bottomButtonRow;
        this.secondButtonRow = secondButtonRow;
        this.contentText = contentText;
    }

    /**
     * Returns the root with its concrete LinearLayout type. getRoot returns the same object
     * widened to View to satisfy ViewBinding.
     */
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public static CommonDialogBinding bind(View root) {
        // Lookups run in a fixed order: btnCancel, btnGot, btnKnow, dialog_tv_only_title,
        // llBottomBtn, llBottomBtn2, then tvContent. id is reassigned before each one. For
        // example, if btnKnow is absent, control drops out with id equal to R.id.btnKnow, and the
        // ids after it are never looked up.
        int id = R.id.btnCancel;
        MyTextView cancelButton = root.findViewById(id);
        if (cancelButton != null) {
            id = R.id.btnGot;
            MyTextView gotButton = root.findViewById(id);
            if (gotButton != null) {
                id = R.id.btnKnow;
                MyTextView knowButton = root.findViewById(id);
                if (knowButton != null) {
                    id = R.id.dialog_tv_only_title;
                    MyTextView titleText = root.findViewById(id);
                    if (titleText != null) {
                        id = R.id.llBottomBtn;
                        LinearLayout bottomButtonRow = root.findViewById(id);
                        if (bottomButtonRow != null) {
                            id = R.id.llBottomBtn2;
                            LinearLayout secondButtonRow = root.findViewById(id);
                            if (secondButtonRow != null) {
                                id = R.id.tvContent;
                                MyTextView contentText = root.findViewById(id);
                                if (contentText != null) {
                                    // Reached only after all seven children are found. The root
                                    // itself must be a LinearLayout, otherwise this cast throws
                                    // ClassCastException instead of the missing-view exception.
                                    return new CommonDialogBinding(
                                            (LinearLayout) root,
                                            cancelButton,
                                            gotButton,
                                            knowButton,
                                            titleText,
                                            bottomButtonRow,
                                            secondButtonRow,
                                            contentText
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the numeric id into its resource name, so the message identifies
        // the missing view by name. It is reached only when one of the lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
