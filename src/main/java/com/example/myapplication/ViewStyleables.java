package com.example.myapplication;

import com.torbelor.westmoney.R;

/** Styleable arrays of the app views, one to one with R.styleable. */
public final class ViewStyleables {
    public static final class CommentStyleables {
        public static final int[] AvatarImageView = R.styleable.AvatarImageView;
        public static final int[] DiscussionViewStyle = R.styleable.DiscussionViewStyle;
        public static final int[] EditCommentStyle = R.styleable.EditCommentStyle;
        public static final int[] EditPictureView = R.styleable.EditPictureView;
        public static final int[] Explore_ItemView = R.styleable.Explore_ItemView;
        public static final int[] GoodView = R.styleable.GoodView;
        public static final int[] ItemView = R.styleable.ItemView;
        public static final int[] MainTopView = R.styleable.MainTopView;
        public static final int[] MaxHeightRecyclerView = R.styleable.MaxHeightRecyclerView;
        public static final int[] StockPlusSubtractView = R.styleable.StockPlusSubtractView;
        public static final int[] SwitchView = R.styleable.SwitchView;
        public static final int[] TTView = R.styleable.TTView;
    }
}
