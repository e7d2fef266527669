/*
 * Binds the item_im_chat_others layout to typed final fields, with the same nine IDs, field names
 * and view types as ImChatMeBinding but a RelativeLayout root. inflate creates the tree and defers
 * to bind. bind checks the IDs in a fixed order and constructs the binding only when every one is
 * found.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

public final class ImChatOthersBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout, so getRoot and getRootView return that type rather than
     * LinearLayout.
     */
    private final RelativeLayout rootView;

    public final ImageView avatar;

    public final ImageView picture;

    public final LinearLayout customLayout;

    public final LinearLayout textLayout;

    public final SaxoTextView button;

    public final SaxoTextView content;

    public final SaxoTextView text;

    public final SaxoTextView time;

    /**
     * title is a MyTextView, while button, content, text and time are SaxoTextView. Each view in
     * the layout must match its field type, or bind throws ClassCastException.
     */
    public final MyTextView title;

    private ImChatOthersBinding(RelativeLayout rootView, ImageView avatar, ImageView picture,
            LinearLayout customLayout, LinearLayout textLayout, SaxoTextView button,
            SaxoTextView content, SaxoTextView text, SaxoTextView time, MyTextView title) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.picture = picture;
        this.customLayout = customLayout;
        // These come from llCustom and llText; both lookups must succeed for a binding to exist.
        this.textLayout = textLayout;
        this.button = button;
        this.content = content;
        this.text = text;
        this.time = time;
        this.title = title;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }


    public RelativeLayout getRootView() {

        return rootView;

    }

    public static ImChatOthersBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and leaves the root unattached.
        return inflate(inflater, null, false);
    }

    public static ImChatOthersBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false and attaches afterwards only when attachToParent is
        // true. That case needs a non-null parent, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.item_im_chat_others, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImChatOthersBinding bind(View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.ivAvatar;
            ImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.ivPic;
            ImageView picture = rootView.findViewById(id);
            if (picture == null) {
                break missingId;
            }

            id = R.id.llCustom;
            LinearLayout customLayout = rootView.findViewById(id);
            if (customLayout == null) {
                break missingId;
            }

            id = R.id.llText;
            LinearLayout textLayout = rootView.findViewById(id);
            if (textLayout == null) {
                break missingId;
            }

            id = R.id.tvButton;
            SaxoTextView button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = R.id.tvContent;
            SaxoTextView content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.tvText;
            SaxoTextView text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            id = R.id.tvTime;
            SaxoTextView time = rootView.findViewById(id);
            if (time == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            MyTextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The root passed in must itself be a RelativeLayout. A LinearLayout root, as in
            // ImChatMeBinding's layout, throws ClassCastException.
            return new ImChatOthersBinding((RelativeLayout) rootView, avatar, picture, customLayout,
                    textLayout, button, content, text, time, title);
        }
        // id names the lookup that broke out, for example ivPic when the avatar exists but the
        // picture view does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
