/*
 * Exposes the avatar image and the two text views of the item_discussion_square layout as typed
 * fields. inflate creates the tree and delegates to bind. bind looks up ivAvatar, tvContent and
 * tvTitle in that order and builds the instance only when all three are present; otherwise it
 * throws before anything is returned.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.calnotra.permit.widget.MyTextView;
import com.torbelor.westmoney.R;

public final class DiscussionSquareBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView avatar;

    public final MyTextView content;

    public final MyTextView title;

    private DiscussionSquareBinding(LinearLayout rootView, ImageView avatar, MyTextView content,
            MyTextView title) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.content = content;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }


    public LinearLayout getRootView() {

        return rootView;

    }

    public static DiscussionSquareBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is created without a parent's layout parameters and is never
        // attached.
        return inflate(inflater, null, false);
    }

    public static DiscussionSquareBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false. Passing the parent still lets the inflater build layout
        // parameters for the root, and the addView below does the attaching.
        View root = inflater.inflate(R.layout.item_discussion_square, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DiscussionSquareBinding bind(View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.ivAvatar;
            ImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.tvContent;
            MyTextView content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            MyTextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The cast assumes a LinearLayout root; another root type throws ClassCastException.
            return new DiscussionSquareBinding((LinearLayout) rootView, avatar, content, title);
        }
        // id names the failed lookup, for example tvContent when the avatar was found but the
        // content view was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
