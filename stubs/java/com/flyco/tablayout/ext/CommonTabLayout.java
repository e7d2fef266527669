// Stands in for the FlycoTabLayout fork's CommonTabLayout: the served one plus setTypeface.
package com.flyco.tablayout.ext;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CommonTabLayout extends com.flyco.tablayout.CommonTabLayout {
    private Typeface typeface;

    public CommonTabLayout(Context context) {
        super(context);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The font of every tab title, kept for tabs built later by setTabData. */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        applyTypeface();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        applyTypeface();
    }

    private void applyTypeface() {
        if (typeface == null) return;
        for (int i = 0; i < getTabCount(); i++) {
            TextView title = getTitleView(i);
            if (title != null) title.setTypeface(typeface);
        }
    }
}
