/*
 * Holds typed references to the views of the item_badge_reward layout so callers skip repeated
 * lookups. Either inflate overload builds the view tree and hands it to bind. bind finds the five
 * required child views and, only when all of them exist, passes them with the cast root to the
 * private constructor. bind is the only caller of that constructor, and every field is final, so
 * each instance stays tied to one inflated tree.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.calnotra.permit.widget.MyTextView;
import com.torbelor.westmoney.R;

public final class BadgeRewardBinding implements ViewBinding {
    /**
     * Private, but both getRoot and getRootView return this same object.
     */
    private final RelativeLayout rootView;

    public final LinearLayout couponBg;

    public final LinearLayout couponDiamondBg;

    public final MyTextView couponButton;

    public final MyTextView couponMessage;

    public final MyTextView couponNumber;

    private BadgeRewardBinding(RelativeLayout rootView, LinearLayout couponBg,
            LinearLayout couponDiamondBg, MyTextView couponButton, MyTextView couponMessage,
            MyTextView couponNumber) {
        this.rootView = rootView;
        this.couponBg = couponBg;
        this.couponDiamondBg = couponDiamondBg;
        this.couponButton = couponButton;
        this.couponMessage = couponMessage;
        this.couponNumber = couponNumber;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }


    public RelativeLayout getRootView() {

        return rootView;

    }

    public static BadgeRewardBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the root is built without a parent's layout parameters and is
        // left unattached.
        return inflate(inflater, null, false);
    }

    public static BadgeRewardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attachToParent is true, so the parent
        // only supplies layout parameters here and attaching happens separately below. A true flag
        // with a null parent fails at addView with a NullPointerException.
        View root = inflater.inflate(R.layout.item_badge_reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BadgeRewardBinding bind(View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.llCouponBg;
            LinearLayout couponBg = rootView.findViewById(id);
            if (couponBg == null) {
                break missingId;
            }

            id = R.id.llCouponDiamondBg;
            LinearLayout couponDiamondBg = rootView.findViewById(id);
            if (couponDiamondBg == null) {
                break missingId;
            }

            id = R.id.tvCouponBtn;
            MyTextView couponButton = rootView.findViewById(id);
            if (couponButton == null) {
                break missingId;
            }

            id = R.id.tvCouponMsg;
            MyTextView couponMessage = rootView.findViewById(id);
            if (couponMessage == null) {
                break missingId;
            }

            id = R.id.tvCouponNumber;
            MyTextView couponNumber = rootView.findViewById(id);
            if (couponNumber == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout; any other root type
            // throws ClassCastException here.
            return new BadgeRewardBinding((RelativeLayout) rootView, couponBg, couponDiamondBg,
                    couponButton, couponMessage, couponNumber);
        }
        // id still holds the last ID tried. For example, a missing tvCouponMsg puts that ID's full
        // resource name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
