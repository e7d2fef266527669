/*
 * Gives typed access to the seven required child views of the item_explore_recommend_author
 * layout: an AuthorFollowListView, two images and four text views. Inflation goes through inflate,
 * which defers to bind. bind finds each view by ID in the order the constructor takes them and
 * returns an instance only when none is missing. The fields are public and final, so callers read
 * them directly, and a new tree needs a new binding.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.main.explore.view.AuthorFollowListView;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

public final class ExploreRecommendAuthorBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Found by the ID authorFollowView, which does not match the field name. Renaming that ID in
     * the layout requires the same change in bind.
     */
    public final AuthorFollowListView followList;

    public final ImageView avatar;

    public final ImageView tag;

    public final MyTextView accountId;

    public final MyTextView follow;

    /**
     * Unlike most of the text fields here, this one is a SaxoTextView. The view with ID tvLevel
     * must be of that type, or the assignment in bind throws ClassCastException.
     */
    public final SaxoTextView level;

    public final MyTextView userName;

    private ExploreRecommendAuthorBinding(LinearLayout rootView, AuthorFollowListView followList,
            ImageView avatar, ImageView tag, MyTextView accountId, MyTextView follow,
            SaxoTextView level, MyTextView userName) {
        this.rootView = rootView;
        this.followList = followList;
        this.avatar = avatar;
        this.tag = tag;
        this.accountId = accountId;
        this.follow = follow;
        this.level = level;
        this.userName = userName;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }


    public LinearLayout getRootView() {

        return rootView;

    }

    public static ExploreRecommendAuthorBinding inflate(LayoutInflater inflater) {
        // Null parent and false: the root comes back unattached and without parent layout
        // parameters.
        return inflate(inflater, null, false);
    }

    public static ExploreRecommendAuthorBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached whatever attachToParent says, then adds the root manually. A true
        // flag needs a non-null parent, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_explore_recommend_author, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ExploreRecommendAuthorBinding bind(View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.authorFollowView;
            AuthorFollowListView followList = rootView.findViewById(id);
            if (followList == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            ImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.ivTag;
            ImageView tag = rootView.findViewById(id);
            if (tag == null) {
                break missingId;
            }

            id = R.id.tvAccountId;
            MyTextView accountId = rootView.findViewById(id);
            if (accountId == null) {
                break missingId;
            }

            id = R.id.tvFollow;
            MyTextView follow = rootView.findViewById(id);
            if (follow == null) {
                break missingId;
            }

            id = R.id.tvLevel;
            SaxoTextView level = rootView.findViewById(id);
            if (level == null) {
                break missingId;
            }

            id = R.id.tvUserName;
            MyTextView userName = rootView.findViewById(id);
            if (userName == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned non-null; the root itself must also be
            // a LinearLayout.
            return new ExploreRecommendAuthorBinding((LinearLayout) rootView, followList, avatar, tag, accountId, follow, level, userName);
        }
        // id is the ID of the lookup that failed. If only tvFollow is absent, the four lookups
        // before it succeeded and tvFollow's name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
