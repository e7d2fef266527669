/*
 * Resizes an activity's root content view to fit above the soft keyboard and reports keyboard show
 * and hide to an optional listener. Attaching registers a global layout listener on the first
 * child of the content frame. Each layout pass compares the bottom of the visible window frame
 * with the previous value and, on a change, sets the view height and requests layout.
 */
package com.example.myapplication.main.home.view2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {

	private int extraHeight;

	private View contentView;

	private int previousVisibleHeight;

	private int fullHeight;

	/**
	 * The height seen on the first layout pass is kept as the full height restored when the
	 * keyboard hides.
	 */
	private boolean firstLayout = true; 

	private FrameLayout.LayoutParams contentLayoutParams;

	private OnKeyboardVisibilityListener listener;

	private SoftKeyboardResizer(Activity activity) {
		super();
		this.contentView = ((FrameLayout)activity.findViewById(android.R.id.content)).getChildAt(0);

		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (firstLayout) {
					fullHeight = contentView.getHeight();
					firstLayout = false;
				} 
				updateLayout();
			}
		});

		this.contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
	}

	public static SoftKeyboardResizer attach(Activity activity) {
		return new SoftKeyboardResizer(activity);
	}

	private void updateLayout() {
		int visibleHeight = computeVisibleHeight();
		if (visibleHeight != previousVisibleHeight) {
			int screenHeight = contentView.getRootView().getHeight();
			int keyboardHeight = screenHeight - visibleHeight;

			// More than a quarter of the screen hidden means the keyboard is shown
			if (keyboardHeight > screenHeight / 4) {
				// Example: screen 2000 and visible bottom 1200 give keyboard 800, which is over
				// 500, so the height becomes 1200 plus extraHeight, which stays zero as nothing
				// here sets it.
				contentLayoutParams.height = screenHeight - keyboardHeight + extraHeight;

				if (null != listener) {
					listener.onVisibilityChanged(true);
				} 
			} else {
				contentLayoutParams.height = fullHeight;

				if (null != listener) {
					listener.onVisibilityChanged(false);
				} 
			} 
			contentView.requestLayout();
			// Remembering the bottom keeps later layout passes, including the one requestLayout
			// triggers, from resizing again.
			previousVisibleHeight = visibleHeight;
		} 
	} 

	private int computeVisibleHeight() {
		Rect rect = new Rect();
		contentView.getWindowVisibleDisplayFrame(rect);
		return rect.bottom;
	} 

	public void removeListener(){
		listener = null;
	}

	public void setListener(OnKeyboardVisibilityListener listener) {
		this.listener = listener;
	} 

	public interface OnKeyboardVisibilityListener { 
		void onVisibilityChanged(boolean visible);
	} 
}
