/*
 * Binds the dialog_380 layout, whose root is a FrameLayout, and exposes eight required children:
 * two ImageViews, a ProgressBar, two SaxoTextViews, two plain Views and a FrameLayout. Only the
 * three-argument inflate is offered, so callers that do not want attaching pass null and false
 * themselves. inflate delegates to bind, which checks each child in a fixed order and builds a
 * holder whose fields are all final.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

public final class ProgressDialogBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView animationImage;
    public final ImageView titleImage;
    public final ProgressBar progressBar;
    public final SaxoTextView hintText;
    public final SaxoTextView progressText;
    /**
     * closeView and coinView are typed as plain View, so any view class under vClose or vCoin
     * satisfies bind. Callers can use only View methods on them.
     */
    public final View closeView;
    public final View coinView;
    /**
     * Unlike the two plain View fields, goLayout must really be a FrameLayout. A view of another
     * class under vGo makes the assignment in bind throw ClassCastException.
     */
    public final FrameLayout goLayout;

    private ProgressDialogBinding(
            FrameLayout rootView,
            ImageView animationImage,
            ImageView titleImage,
            ProgressBar progressBar,
            SaxoTextView hintText,
            SaxoTextView progressText,
            View closeView,
            View coinView,
            FrameLayout goLayout
    ) {
        this.rootView = rootView;
        this.animationImage = animationImage;
        this.titleImage = titleImage;
        this.progressBar = progressBar;
        this.hintText = hintText;
        this.progressText = progressText;
        this.closeView = closeView;
        this.coinView = coinView;
        this.goLayout = goLayout;
    }

    public FrameLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public static ProgressDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build the root's layout params. When attachToParent is true,
        // parent must be non-null for the addView call.
        View root = inflater.inflate(R.layout.dialog_380, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProgressDialogBinding bind(View root) {
        // Order of lookups: ivAnimation, ivTitle, progressbar, tvHint, tvProgress, vClose, vCoin,
        // vGo. id is updated before each one. For example, if vCoin is absent, control falls
        // through with id equal to R.id.vCoin, vGo is never searched, and the message names vCoin.
        int id = R.id.ivAnimation;
        ImageView animationImage = root.findViewById(id);
        if (animationImage != null) {
            id = R.id.ivTitle;
            ImageView titleImage = root.findViewById(id);
            if (titleImage != null) {
                id = R.id.progressbar;
                ProgressBar progressBar = root.findViewById(id);
                if (progressBar != null) {
                    id = R.id.tvHint;
                    SaxoTextView hintText = root.findViewById(id);
                    if (hintText != null) {
                        id = R.id.tvProgress;
                        SaxoTextView progressText = root.findViewById(id);
                        if (progressText != null) {
                            id = R.id.vClose;
                            View closeView = root.findViewById(id);
                            if (closeView != null) {
                                id = R.id.vCoin;
                                View coinView = root.findViewById(id);
                                if (coinView != null) {
                                    id = R.id.vGo;
                                    FrameLayout goLayout = root.findViewById(id);
                                    if (goLayout != null) {
                                        // Reached only when all eight children are present. The
                                        // root must itself be a FrameLayout for this cast to
                                        // succeed.
                                        return new ProgressDialogBinding(
                                                (FrameLayout) root,
                                                animationImage,
                                                titleImage,
                                                progressBar,
                                                hintText,
                                                progressText,
                                                closeView,
                                                coinView,
                                                goLayout
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName converts the id of the first failed lookup into its resource name for
        // the exception message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
