/*
 * Makes a stretch of text clickable, forwarding clicks to a View.OnClickListener and drawing the
 * text in a resource color. The shorter constructors default to no underline and the blue_5439FF
 * color.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torbelor.westmoney.R;

public class LinkSpan extends ClickableSpan{
    View.OnClickListener listener;
    private boolean underlined;
    private int colorRes;
    private Context context;

    public LinkSpan(Context context,View.OnClickListener onClickListener) {
        this(context,false, onClickListener);
    }

    public LinkSpan(Context context,boolean isUnderlined, View.OnClickListener onClickListener) {
        this(context,isUnderlined, onClickListener, R.color.blue_5439FF);
    }

    public LinkSpan(Context context,boolean isUnderlined, View.OnClickListener onClickListener, int colorRes) {
        this.listener=onClickListener;
        this.context=context;
        this.colorRes=colorRes;
        this.underlined=isUnderlined;
    }

    @Override
    public void onClick(View view) {
        // A span built with a null listener is still drawn as a link but ignores clicks.
        if (listener!=null)
            listener.onClick(view);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base ClickableSpan styling is not applied, so only this color and the underline flag
        // decide the look.
        ds.setColor(context.getResources().getColor(colorRes));
        ds.setUnderlineText(underlined);
    }
}
