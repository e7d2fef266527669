/*
 * Maps the activity_task_center layout onto one object that holds a typed reference to each
 * required view, so callers read fields instead of repeating findViewById. Control runs from
 * either inflate overload into bind. bind looks up thirty-three ids under the root in a fixed
 * order and wraps the seven sign-in containers in nested CheckInPrizeBinding and CheckInDayBinding
 * objects. Only when every lookup succeeds does bind hand the results to the private constructor,
 * which stores them once in final fields. A missing view ends bind with an exception, so no partly
 * filled instance is ever returned.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.example.myapplication.main.gamecenter.view.NewUserTaskView;
import com.example.myapplication.view.AvatarImageView;
import com.example.myapplication.view.SaxoTextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torbelor.westmoney.R;

/**
 * Typed handles to the views of the activity_task_center layout. Every field is required. An
 * instance exists only after bind has found all of them, so none of the public fields is ever
 * null. The root must be a FrameLayout.
 */
public final class ActivityTaskCenterBinding implements ViewBinding {
    /**
     * Kept private and typed as FrameLayout. Callers reach it through getRootLayout, or as a plain
     * View through getRoot.
     */
    private final FrameLayout rootView;
    /**
     * Filled from R.id.appbar, the first id bind checks. If it is absent, bind reports appbar and
     * makes none of the other thirty-two lookups.
     */
    public final AppBarLayout appBar;
    /**
     * Filled from R.id.collapsingToolbarLayout; the field name drops the Layout suffix that the id
     * carries.
     */
    public final CollapsingToolbarLayout collapsingToolbar;
    /**
     * Filled from R.id.coordinatorLayout. It can never be the root itself: a CoordinatorLayout is
     * not a FrameLayout, so the root cast in bind would fail. getRoot therefore never returns this
     * view.
     */
    public final CoordinatorLayout coordinator;
    /**
     * Filled from R.id.f2. The field name and the layout id differ, so search by id when editing
     * the layout.
     */
    public final FrameLayout contentFrame;
    /**
     * ivBgTop and ivBgTop2 come from R.id.iv_bg_top and R.id.iv_bg_top2. The ids use snake_case
     * while the fields use camelCase, so a text search for the field name will not find the layout
     * entry.
     */
    public final ImageView ivBgTop;
    public final ImageView ivBgTop2;
    /**
     * ivCoinHelp, ivEmpty and ivWaterBills share the names of their ids. Their field type is plain
     * ImageView, so any ImageView subclass in the layout is accepted.
     */
    public final ImageView ivCoinHelp;
    public final ImageView ivEmpty;
    /**
     * Filled from R.id.ivUserHeard. The view must be an AvatarImageView in the layout, not just
     * any ImageView, or the assignment in bind fails with a ClassCastException.
     */
    public final AvatarImageView avatar;
    public final ImageView ivWaterBills;
    /**
     * llFirst and llSecond come from R.id.ll1 and R.id.ll2.
     */
    public final LinearLayout llFirst;
    /**
     * Looked up right after llFirst and before any sign-in slot. A missing ll2 is therefore
     * reported before the seven llSign containers are examined.
     */
    public final LinearLayout llSecond;
    /**
     * signItem1 to signItem6 wrap the views with ids llSign1 to llSign6 and share one binding
     * class. The seventh slot is bound with CheckInDayBinding instead, so it must be kept in step
     * with that class rather than with CheckInPrizeBinding.
     */
    public final CheckInPrizeBinding signItem1;
    /**
     * signItem2 to signItem6 are each built from their own container, llSign2 to llSign6 in turn.
     * They are distinct objects even though they share a class with signItem1.
     */
    public final CheckInPrizeBinding signItem2;
    public final CheckInPrizeBinding signItem3;
    public final CheckInPrizeBinding signItem4;
    public final CheckInPrizeBinding signItem5;
    public final CheckInPrizeBinding signItem6;
    /**
     * Its type differs from the six slots above, so the seven slots cannot go into one
     * CheckInPrizeBinding array or list. Code that walks all seven has to handle this one
     * separately.
     */
    public final CheckInDayBinding signItem7;
    /**
     * Filled from R.id.newTaskView.
     */
    public final NewUserTaskView newUserTaskView;
    /**
     * rlFirst and rlBackground come from R.id.rl1 and R.id.rlBG.
     */
    public final RelativeLayout rlFirst;
    public final RelativeLayout rlBackground;
    /**
     * rlGuide and rlSignLayout keep the names of their ids. They are checked in that order, right
     * after rlBG and before rlTop.
     */
    public final RelativeLayout rlGuide;
    public final RelativeLayout rlSignLayout;
    /**
     * Despite the rl prefix this is a LinearLayout. The view with id rlTop must be one, or bind
     * throws a ClassCastException.
     */
    public final LinearLayout rlTop;
    /**
     * Filled from R.id.sTabLayout.
     */
    public final SlidingTabLayout slidingTabLayout;
    /**
     * Filled from R.id.toolbar and typed as the AndroidX Toolbar. The layout must hold
     * androidx.appcompat.widget.Toolbar or a subclass; a platform android.widget.Toolbar under
     * this id fails the assignment in bind.
     */
    public final Toolbar toolbar;
    /**
     * Filled from R.id.toolbar_title.
     */
    public final SaxoTextView toolbarTitle;
    /**
     * tvGot, tvMyCoinTitle, tvMyCoinValue and tvSign are typed SaxoTextView, like toolbarTitle.
     * Each matching view must be that class or a subclass; a plain TextView under one of these ids
     * fails the assignment in bind with a ClassCastException.
     */
    public final SaxoTextView tvGot;
    public final SaxoTextView tvMyCoinTitle;
    public final SaxoTextView tvMyCoinValue;
    public final SaxoTextView tvSign;
    /**
     * Filled from R.id.viewPager, the last id bind checks. Its type is
     * androidx.viewpager.widget.ViewPager, so a ViewPager2 or any other pager under this id fails
     * the assignment in bind.
     */
    public final ViewPager viewPager;

    /**
     * Private, so instances only come from bind, which guarantees every argument is non-null. The
     * argument order must match the call at the end of bind. Many neighbours share a type, so a
     * swapped pair still compiles and silently binds the wrong view.
     */
    private ActivityTaskCenterBinding(
            FrameLayout rootView,
            AppBarLayout appBar,
            CollapsingToolbarLayout collapsingToolbar,
            CoordinatorLayout coordinator,
            FrameLayout contentFrame,
            ImageView ivBgTop,
            ImageView ivBgTop2,
            ImageView ivCoinHelp,
            ImageView ivEmpty,
            AvatarImageView avatar,
            ImageView ivWaterBills,
            LinearLayout llFirst,
            LinearLayout llSecond,
            CheckInPrizeBinding signItem1,
            CheckInPrizeBinding signItem2,
            CheckInPrizeBinding signItem3,
            CheckInPrizeBinding signItem4,
            CheckInPrizeBinding signItem5,
            CheckInPrizeBinding signItem6,
            CheckInDayBinding signItem7,
            NewUserTaskView newUserTaskView,
            RelativeLayout rlFirst,
            RelativeLayout rlBackground,
            RelativeLayout rlGuide,
            RelativeLayout rlSignLayout,
            LinearLayout rlTop,
            SlidingTabLayout slidingTabLayout,
            Toolbar toolbar,
            SaxoTextView toolbarTitle,
            SaxoTextView tvGot,
            SaxoTextView tvMyCoinTitle,
            SaxoTextView tvMyCoinValue,
            SaxoTextView tvSign,
            ViewPager viewPager
    ) {
        // Plain one-to-one stores with no null checks and no copying. Each field keeps the exact
        // view object bind found, so changes made to that view elsewhere show through the field.
        this.rootView = rootView;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.coordinator = coordinator;
        // contentFrame shares the FrameLayout type with rootView. A swap of the first and fifth
        // arguments would therefore still compile and would bind the root as the content frame.
        this.contentFrame = contentFrame;
        this.ivBgTop = ivBgTop;
        this.ivBgTop2 = ivBgTop2;
        this.ivCoinHelp = ivCoinHelp;
        this.ivEmpty = ivEmpty;
        // avatar arrives already typed as AvatarImageView, so this store needs no cast. The type
        // was fixed when bind assigned the lookup result.
        this.avatar = avatar;
        this.ivWaterBills = ivWaterBills;
        this.llFirst = llFirst;
        this.llSecond = llSecond;
        this.signItem1 = signItem1;
        this.signItem2 = signItem2;
        this.signItem3 = signItem3;
        this.signItem4 = signItem4;
        this.signItem5 = signItem5;
        this.signItem6 = signItem6;
        // signItem7 is the twentieth argument and the only one of type CheckInDayBinding. Putting
        // it in any other position is a compile error, unlike a swap among the six
        // CheckInPrizeBinding arguments.
        this.signItem7 = signItem7;
        this.newUserTaskView = newUserTaskView;
        this.rlFirst = rlFirst;
        this.rlBackground = rlBackground;
        this.rlGuide = rlGuide;
        this.rlSignLayout = rlSignLayout;
        // rlTop is the only LinearLayout among the RelativeLayouts around it. The compiler would
        // reject a swap with rlSignLayout, but not one with llFirst or llSecond, which share its
        // type.
        this.rlTop = rlTop;
        this.slidingTabLayout = slidingTabLayout;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        // toolbarTitle and the four fields from tvGot to tvSign are five SaxoTextView parameters
        // in a row. Only the six CheckInPrizeBinding parameters form a longer same-typed run, so
        // this is where an ordering slip is easiest to miss.
        this.tvGot = tvGot;
        this.tvMyCoinTitle = tvMyCoinTitle;
        this.tvMyCoinValue = tvMyCoinValue;
        this.tvSign = tvSign;
        // viewPager is the last store. Java requires every final field to be assigned before the
        // constructor ends, so no field of a built instance can be read unset.
        this.viewPager = viewPager;
    }

    /**
     * Typed accessor for the root. It returns the same object as getRoot.
     */
    public FrameLayout getRootLayout() {
        // Only reads the field; no lookup runs, so repeated calls cost nothing and return the same
        // object every time.
        return rootView;
    }

    /**
     * Satisfies ViewBinding by returning the same FrameLayout as getRootLayout.
     */
    @Override
    public View getRoot() {
        // Delegating instead of reading rootView directly keeps both accessors pointing at one
        // source.
        return getRootLayout();
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes have no parent to resolve against.
     * The caller must supply layout params when it adds the view somewhere.
     */
    public static ActivityTaskCenterBinding inflate(LayoutInflater inflater) {
        // Example: inflate(inflater) runs inflate(inflater, null, false). The attach branch never
        // runs, so addView is never reached with the null parent.
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater only so the root's layout params are built for it;
     * attaching is done separately. attachToParent true requires a non-null parent, since addView
     * is called on it.
     */
    public static ActivityTaskCenterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView below keeps the returned view the inflated root.
        // Attaching through the inflater would return the parent instead.
        View root = inflater.inflate(R.layout.activity_task_center, parent, false);
        // When false, the caller decides where the view goes. bind still works on the detached
        // tree, because it searches only the views under root and not a window.
        if (attachToParent) {
            // addView runs before bind. If bind then throws for a missing view, the inflated tree
            // stays added to parent even though no binding is returned.
            parent.addView(root);
        }
        // bind receives the inflated root, never parent. Lookups therefore cover only the views of
        // this layout even after attaching, and views under parent outside this layout are never
        // matched, even if they use the same ids.
        return bind(root);
    }

    /**
     * Looks up every required view under root in a fixed order and stops at the first one missing.
     * The FrameLayout root type is checked only by the cast at the end, so a wrong root type shows
     * up as a ClassCastException after all lookups succeed.
     */
    public static ActivityTaskCenterBinding bind(View root) {

        // id always holds the most recent lookup, so when a view is absent the exception below
        // names exactly that one, and later ids are not checked. Reordering the lookups changes
        // which id is reported when several are absent.
        int id = R.id.appbar;
        // findViewById searches root and all its descendants. If an id appears more than once, it
        // returns whichever match it reaches first.
        AppBarLayout appBarLayout = root.findViewById(id);
        // The chain has no else branches: a failed null test skips every block nested inside it.
        // The only two exits are the return at the innermost level and the throw after the last
        // closing brace.
        if (appBarLayout != null) {
            id = R.id.collapsingToolbarLayout;
            CollapsingToolbarLayout collapsingToolbarLayout = root.findViewById(id);
            if (collapsingToolbarLayout != null) {
                id = R.id.coordinatorLayout;
                CoordinatorLayout coordinatorLayout = root.findViewById(id);
                if (coordinatorLayout != null) {
                    // f2 is the fourth lookup. A missing f2 is reported even when every view later
                    // in the chain is present, because those lookups are never reached.
                    id = R.id.f2;
                    FrameLayout f2FrameLayout = root.findViewById(id);
                    if (f2FrameLayout != null) {
                        id = R.id.iv_bg_top;
                        // iv_bg_top is looked up before iv_bg_top2. A layout that has only the
                        // second still fails here, and the report names iv_bg_top.
                        ImageView ivBgTopImageView = root.findViewById(id);
                        if (ivBgTopImageView != null) {
                            id = R.id.iv_bg_top2;
                            ImageView ivBgTop2ImageView = root.findViewById(id);
                            if (ivBgTop2ImageView != null) {
                                id = R.id.ivCoinHelp;
                                ImageView ivCoinHelpImageView = root.findViewById(id);
                                if (ivCoinHelpImageView != null) {
                                    id = R.id.ivEmpty;
                                    ImageView ivEmptyImageView = root.findViewById(id);
                                    if (ivEmptyImageView != null) {
                                        id = R.id.ivUserHeard;
                                        // The local variable's type sets the cast. A view with
                                        // this id of another class fails right here, before the
                                        // null test, and none of the later ids are checked.
                                        AvatarImageView avatarImageView = root.findViewById(id);
                                        if (avatarImageView != null) {
                                            id = R.id.ivWaterBills;
                                            // ivWaterBills is checked after the avatar, so an
                                            // avatar of the wrong class stops bind before this id
                                            // is reached.
                                            ImageView ivWaterBillsImageView = root.findViewById(id);
                                            if (ivWaterBillsImageView != null) {
                                                id = R.id.ll1;
                                                // ll1 and ll2 fill llFirst and llSecond. Renaming
                                                // either id in the layout without changing it here
                                                // makes bind fail at this point.
                                                LinearLayout ll1LinearLayout = root.findViewById(id);
                                                if (ll1LinearLayout != null) {
                                                    id = R.id.ll2;
                                                    LinearLayout ll2LinearLayout = root.findViewById(id);
                                                    if (ll2LinearLayout != null) {
                                                        id = R.id.llSign1;
                                                        // Typed as plain View because it is only handed to
                                                        // CheckInPrizeBinding.bind. Its class is not checked
                                                        // here, only that it exists.
                                                        View llSign1View = root.findViewById(id);
                                                        if (llSign1View != null) {
                                                            // Each nested binding is built as soon as its
                                                            // container is found. Any exception from
                                                            // CheckInPrizeBinding.bind therefore surfaces before
                                                            // the remaining ids of this layout are checked.
                                                            CheckInPrizeBinding signItem1 = CheckInPrizeBinding.bind(llSign1View);
                                                            // id changes only after signItem1 is built. If
                                                            // CheckInPrizeBinding.bind throws, that exception
                                                            // comes from the nested bind rather than from the
                                                            // NullPointerException at the bottom of this method.
                                                            id = R.id.llSign2;
                                                            View llSign2View = root.findViewById(id);
                                                            if (llSign2View != null) {
                                                                // Same pattern as signItem1: the nested bind for
                                                                // llSign2 runs before llSign3 is looked up, and so
                                                                // on through llSign6.
                                                                CheckInPrizeBinding signItem2 = CheckInPrizeBinding.bind(llSign2View);
                                                                id = R.id.llSign3;
                                                                View llSign3View = root.findViewById(id);
                                                                if (llSign3View != null) {
                                                                    CheckInPrizeBinding signItem3 = CheckInPrizeBinding.bind(llSign3View);
                                                                    id = R.id.llSign4;
                                                                    View llSign4View = root.findViewById(id);
                                                                    if (llSign4View != null) {
                                                                        CheckInPrizeBinding signItem4 = CheckInPrizeBinding.bind(llSign4View);
                                                                        id = R.id.llSign5;
                                                                        View llSign5View = root.findViewById(id);
                                                                        if (llSign5View != null) {
                                                                            CheckInPrizeBinding signItem5 = CheckInPrizeBinding.bind(llSign5View);
                                                                            id = R.id.llSign6;
                                                                            View llSign6View = root.findViewById(id);
                                                                            if (llSign6View != null) {
                                                                                CheckInPrizeBinding signItem6 = CheckInPrizeBinding.bind(llSign6View);
                                                                                // llSign7 is checked like the six before it, so a
                                                                                // layout with only six sign-in containers fails here
                                                                                // and names llSign7.
                                                                                id = R.id.llSign7;
                                                                                View llSign7View = root.findViewById(id);
                                                                                if (llSign7View != null) {
                                                                                    // Bound with a different class than slots 1 to 6,
                                                                                    // matching the field type of signItem7.
                                                                                    CheckInDayBinding signItem7 = CheckInDayBinding.bind(llSign7View);
                                                                                    // id moves on to newTaskView only after
                                                                                    // CheckInDayBinding.bind returns. All seven nested
                                                                                    // bindings therefore exist before any of the
                                                                                    // remaining ids is checked.
                                                                                    id = R.id.newTaskView;
                                                                                    // This custom view is found directly rather than
                                                                                    // through a nested binding. bind checks only that it
                                                                                    // exists and is of type NewUserTaskView, nothing
                                                                                    // inside it.
                                                                                    NewUserTaskView newUserTaskView = root.findViewById(id);
                                                                                    if (newUserTaskView != null) {
                                                                                        id = R.id.rl1;
                                                                                        // Example: if R.id.rl1 is missing, the twenty
                                                                                        // lookups before it have passed and the blocks for
                                                                                        // rlBG onward are skipped. Control then lands on the
                                                                                        // throw with id equal to R.id.rl1.
                                                                                        RelativeLayout rl1RelativeLayout = root.findViewById(id);
                                                                                        if (rl1RelativeLayout != null) {
                                                                                            id = R.id.rlBG;
                                                                                            RelativeLayout rlBGRelativeLayout = root.findViewById(id);
                                                                                            if (rlBGRelativeLayout != null) {
                                                                                                id = R.id.rlGuide;
                                                                                                // rlGuide and rlSignLayout are looked up as
                                                                                                // RelativeLayouts. A layout that changes either to
                                                                                                // another container type fails the assignment here.
                                                                                                RelativeLayout rlGuideRelativeLayout = root.findViewById(id);
                                                                                                if (rlGuideRelativeLayout != null) {
                                                                                                    id = R.id.rlSignLayout;
                                                                                                    RelativeLayout rlSignLayoutRelativeLayout = root.findViewById(id);
                                                                                                    if (rlSignLayoutRelativeLayout != null) {
                                                                                                        id = R.id.rlTop;
                                                                                                        LinearLayout rlTopLinearLayout = root.findViewById(id);
                                                                                                        if (rlTopLinearLayout != null) {
                                                                                                            id = R.id.sTabLayout;
                                                                                                            // SlidingTabLayout comes from the com.flyco
                                                                                                            // tab-layout library. The view with this id must be
                                                                                                            // that class or a subclass for the assignment to
                                                                                                            // pass.
                                                                                                            SlidingTabLayout sTabLayoutSlidingTabLayout = root.findViewById(id);
                                                                                                            if (sTabLayoutSlidingTabLayout != null) {
                                                                                                                id = R.id.toolbar;
                                                                                                                Toolbar toolbarToolbar = root.findViewById(id);
                                                                                                                if (toolbarToolbar != null) {
                                                                                                                    id = R.id.toolbar_title;
                                                                                                                    // The local name keeps the snake_case id
                                                                                                                    // toolbar_title; the value is passed on as
                                                                                                                    // toolbarTitle.
                                                                                                                    SaxoTextView toolbar_titleTextView = root.findViewById(id);
                                                                                                                    if (toolbar_titleTextView != null) {
                                                                                                                        // The four SaxoTextView lookups run as tvGot,
                                                                                                                        // tvMyCoinTitle, tvMyCoinValue, tvSign. When several
                                                                                                                        // are absent, only the first of them is named in the
                                                                                                                        // exception.
                                                                                                                        id = R.id.tvGot;
                                                                                                                        SaxoTextView tvGotTextView = root.findViewById(id);
                                                                                                                        if (tvGotTextView != null) {
                                                                                                                            id = R.id.tvMyCoinTitle;
                                                                                                                            SaxoTextView tvMyCoinTitleTextView = root.findViewById(id);
                                                                                                                            if (tvMyCoinTitleTextView != null) {
                                                                                                                                id = R.id.tvMyCoinValue;
                                                                                                                                SaxoTextView tvMyCoinValueTextView = root.findViewById(id);
                                                                                                                                if (tvMyCoinValueTextView != null) {
                                                                                                                                    id = R.id.tvSign;
                                                                                                                                    SaxoTextView tvSignTextView = root.findViewById(id);
                                                                                                                                    if (tvSignTextView != null) {
                                                                                                                                        id = R.id.viewPager;
                                                                                                                                        // The last lookup. When its null test passes, all
                                                                                                                                        // thirty-three child lookups have returned non-null,
                                                                                                                                        // and all seven nested bindings have been built.
                                                                                                                                        ViewPager viewPagerViewPager = root.findViewById(id);
                                                                                                                                        if (viewPagerViewPager != null) {
                                                                                                                                            // Reached only when every lookup above succeeded.
                                                                                                                                            // The cast requires the root to be a FrameLayout.
                                                                                                                                            // Arguments are positional and follow the
                                                                                                                                            // constructor's order, so keep both lists in step.
                                                                                                                                            return new ActivityTaskCenterBinding(
                                                                                                                                                    (FrameLayout) root,
                                                                                                                                                    appBarLayout,
                                                                                                                                                    collapsingToolbarLayout,
                                                                                                                                                    coordinatorLayout,
                                                                                                                                                    f2FrameLayout,
                                                                                                                                                    ivBgTopImageView,
                                                                                                                                                    ivBgTop2ImageView,
                                                                                                                                                    ivCoinHelpImageView,
                                                                                                                                                    ivEmptyImageView,
                                                                                                                                                    avatarImageView,
                                                                                                                                                    ivWaterBillsImageView,
                                                                                                                                                    ll1LinearLayout,
                                                                                                                                                    ll2LinearLayout,
                                                                                                                                                    signItem1,
                                                                                                                                                    signItem2,
                                                                                                                                                    signItem3,
                                                                                                                                                    signItem4,
                                                                                                                                                    signItem5,
                                                                                                                                                    signItem6,
                                                                                                                                                    signItem7,
                                                                                                                                                    newUserTaskView,
                                                                                                                                                    rl1RelativeLayout,
                                                                                                                                                    rlBGRelativeLayout,
                                                                                                                                                    rlGuideRelativeLayout,
                                                                                                                                                    rlSignLayoutRelativeLayout,
                                                                                                                                                    rlTopLinearLayout,
                                                                                                                                                    sTabLayoutSlidingTabLayout,
                                                                                                                                                    toolbarToolbar,
                                                                                                                                                    toolbar_titleTextView,
                                                                                                                                                    tvGotTextView,
                                                                                                                                                    tvMyCoinTitleTextView,
                                                                                                                                                    tvMyCoinValueTextView,
                                                                                                                                                    tvSignTextView,
                                                                                                                                                    viewPagerViewPager
                                                                                                                                            );
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. A missing view is reported as a
        // NullPointerException, so callers probing for one must catch that type. Example: if
        // R.id.tvGot is absent, every earlier lookup has passed and the message ends with the full
        // resource name of tvGot, in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
