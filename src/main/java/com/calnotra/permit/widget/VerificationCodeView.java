/*
 * Shows a six-digit numeric code as a row of separate boxes, while the real typing goes into one
 * transparent EditText laid over them. Each text change flows from the EditText's watcher into
 * onCodeChanged. That method redraws every box from the current string, then reports to the
 * listener: first the change itself, then either an incomplete or a complete notice. Screens
 * restyle the boxes with setCodeErrorView and setBorderStyle. clear resets the input through the
 * same watcher path.
 */
package com.calnotra.permit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit code input: a row of boxes showing the digits typed into one hidden field. The
 * listener hears every change, and hears when the code is full.
 */
public class VerificationCodeView extends FrameLayout {

    /**
     * Sets the number of boxes, the input length cap and the length that counts as complete, so
     * changing it changes all three together.
     */
    private static final int CODE_LENGTH = 6;

    private final EditText editText;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        // Converts dp to pixels; the stroke below is (int) density, e.g. 2.75 gives a 2 px border.
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.BLACK);
            GradientDrawable frame = new GradientDrawable(); // an empty box shows until a screen styles it
            frame.setStroke((int) density, Color.parseColor("#C4C9CD"));
            frame.setCornerRadius(8 * density);
            box.setBackground(frame);
            // Zero width with weight 1 splits the row into six equal boxes, each 48 dp tall.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            lp.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter cuts pasted or typed text at six characters, so onCodeChanged never
        // sees a longer string and the box loop cannot run past the typed text.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setCursorVisible(false);
        // The field's own digits and cursor are hidden, so only the boxes show the code.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackground(null);
        // Added after the row and filling the whole frame, so it sits on top and receives the taps
        // that focus it and open the keyboard.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });
    }

    /**
     * Box i shows character i or nothing, e.g. "123" fills boxes 0 to 2 and blanks 3 to 5. The
     * boxes are redrawn even with no listener set. With a listener, onTextChange fires on every
     * change, then onCodeIncomplete below six digits, or onComplete followed by onCodeComplete at
     * exactly six.
     */
    private void onCodeChanged(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        if (listener == null) {
            return;
        }
        listener.onTextChange(this, code);
        if (code.length() < CODE_LENGTH) {
            listener.onCodeIncomplete(this, code);
        } else {
            listener.onComplete(this, code);
            listener.onCodeComplete(this, code);
        }
    }

    public EditText getEditTextView() {
        return editText;
    }

    /**
     * Runs through the watcher, so all boxes blank and a listener gets onTextChange and
     * onCodeIncomplete with "".
     */
    public void clear() {
        editText.setText("");
    }

    /** Colour of the digits, e.g. red while the code is wrong. */
    public void setCodeErrorView(int color) {
        // Only the digit colour changes; the box backgrounds are kept.
        for (TextView box : boxes) {
            box.setTextColor(color);
        }
    }

    /** Digit colour and box background. */
    public void setBorderStyle(int color, int backgroundRes) {
        for (TextView box : boxes) {
            box.setTextColor(color);
            // Replaces the stroked frame drawn in the constructor with the given drawable
            // resource.
            box.setBackgroundResource(backgroundRes);
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Screens override the callbacks they need.
     */
    public interface OnCodeFinishListener {
        /**
         * All four callbacks default to doing nothing, so a screen implements only the ones it
         * uses.
         */
        default void onTextChange(View view, String content) {
        }

        default void onCodeIncomplete(View view, String content) {
        }

        default void onComplete(View view, String content) {
        }

        default void onCodeComplete(View view, String content) {
        }
    }
}
