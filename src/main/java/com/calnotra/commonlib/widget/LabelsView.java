/*
 * Turns a list of data into TextView children and flows them in rows; onMeasure and onLayout apply
 * the same wrapping rule, so the reported size matches where labels land. The labels list holds
 * each child's data at the child's own index: setLabels rebuilds both together, and a click in the
 * edit state removes both at one index. Text size and label padding are read only while labels are
 * built, whereas the margin setters request a new layout.
 */
package com.calnotra.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out left to right, wrapping to a new line when a row is full. In the edit state a
 * tapped label is removed; otherwise the click listener hears it.
 */
public class LabelsView extends ViewGroup {

    public enum SelectType {
        NONE
    }

    /**
     * Parallel to the children: entry i is the data of child i, which the edit-state removal
     * relies on.
     */
    private final List<Object> labels = new ArrayList<>();
    private float labelTextSize;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int lineMargin;
    private int wordMargin;
    private SelectType selectType = SelectType.NONE;
    protected boolean editTagState;
    private OnLabelClickListener onLabelClickListener;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        // Defaults: 14 sp text and 8 dp between labels and between rows.
        wordMargin = lineMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for labels on one row; measureChild already takes this view's padding off each
        // label's available width.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A label that does not fit starts a new row, but only when the row already holds one,
            // so a label wider than the row sits alone rather than leaving an empty row. Example:
            // maxWidth 300, margin 8, widths 120, 120, 80 give 120, then 248, then 336 > 300, so
            // the third wraps.
            if (lineWidth > 0 && lineWidth + wordMargin + w > maxWidth) {
                height += lineHeight + lineMargin;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? wordMargin : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            widest = Math.max(widest, lineWidth);
        }
        // The loop adds only finished rows, so the last row's height is added here; with no
        // children it stays 0 and only padding remains.
        height += lineHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // x already includes the margin after the previous label, so this matches the measure
            // check lineWidth + wordMargin + w > maxWidth.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + wordMargin;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public void setLabels(List<String> list) {
        setLabels(list, false, new LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }

            @Override
            public boolean isLabelSelected(TextView label, int position, String data) {
                return false;
            }
        });
    }

    /** showSelected: labels the provider calls selected are drawn selected. */
    public <T> void setLabels(List<T> list, boolean showSelected, LabelTextProvider<T> provider) {
        // Children and data are cleared together to keep them parallel; a null list leaves the
        // view empty.
        removeAllViews();
        labels.clear();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final T data = list.get(i);
            final TextView label = new TextView(getContext());
            // Text size and padding are read now, so setLabelTextSize and setLabelTextPadding
            // affect only labels built by a later call.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            label.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            label.setText(provider.getLabelText(label, i, data));
            label.setSelected(showSelected && provider.isLabelSelected(label, i, data));
            // The position is looked up at click time, since earlier removals shift the indices.
            label.setOnClickListener(v -> onLabelClicked(label, data));
            labels.add(data);
            addView(label);
        }
    }

    private void onLabelClicked(TextView label, Object data) {
        int index = indexOfChild(label);
        if (editTagState) {
            // Removes the view and its data at the same index; in this state the click listener is
            // not told.
            removeViewAt(index);
            labels.remove(index);
        } else if (onLabelClickListener != null) {
            onLabelClickListener.onLabelClick(label, data, index);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getLabels() {
        // A copy, so changes to it do not touch the stored data; the element type is unchecked and
        // must match what setLabels was given.
        return (List<T>) new ArrayList<>(labels);
    }

    /** Takes one label and its data out. */
    public void removeLabel(Object data, TextView label) {
        labels.remove(data);
        removeView(label);
    }

    public void setEditTagState(boolean editTagState) {
        this.editTagState = editTagState;
    }

    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
    }

    public void setLabelTextSize(float size) {
        labelTextSize = size;
    }

    public void setLabelTextPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setLineMargin(int margin) {
        lineMargin = margin;
        requestLayout();
    }

    public void setWordMargin(int margin) {
        wordMargin = margin;
        requestLayout();
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);

        boolean isLabelSelected(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }
}
