/*
 * A text view that loads the regular font in its constructor and reports itself as focused at all
 * times.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calnotra.commonlib.color.FontHelper;

public class FocusTextView extends AppCompatTextView {
    public FocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontHelper.loadRegular(getContext()));
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
