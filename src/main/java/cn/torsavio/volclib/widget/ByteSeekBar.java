/*
 * Wraps SeekBar with a fixed maximum of 1000 steps, so callers work in percent to one decimal. The
 * float setters scale percent to steps, and the listener adapter scales steps back to percent.
 */
package cn.torsavio.volclib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar whose progress is a percentage (0 to 100) with fractions.
 */
public class ByteSeekBar extends SeekBar {

    /**
     * 1000 steps give 0.1 percent per step.
     */
    private static final int STEPS = 1000;

    public ByteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(STEPS);
    }

    public void setProgress(float percent) {
        // For example, 37.46 percent gives round(374.6) = 375 steps.
        setProgress(Math.round(percent * STEPS / 100f));
    }

    public void setSecondaryProgress(float percent) {
        setSecondaryProgress(Math.round(percent * STEPS / 100f));
    }

    public void setOnByteSeekBarChangeListener(final OnByteSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 375 steps report 37.5 percent. The same value fills both float arguments of the
                // listener.
                float percent = progress * 100f / STEPS;
                listener.onProgressChanged(ByteSeekBar.this, percent, fromUser, percent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(ByteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(ByteSeekBar.this);
            }
        });
    }

    public interface OnByteSeekBarChangeListener {
        void onStartTrackingTouch(ByteSeekBar seekBar);

        void onProgressChanged(ByteSeekBar seekBar, float progress, boolean fromUser, float progressFloat);

        void onStopTrackingTouch(ByteSeekBar seekBar);
    }
}
