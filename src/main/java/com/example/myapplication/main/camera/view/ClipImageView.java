package com.example.myapplication.main.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a picture with a centred crop frame of the given width/height ratio; getClipBitmap cuts
 * the framed part out of the picture. In preview mode no frame is drawn.
 */
public class ClipImageView extends AppCompatImageView {
    private final Paint framePaint = new Paint();
    private float ratio = 1.0f;
    private boolean previewMode;

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3);
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
        invalidate();
    }

    public void setBitmapData(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    /** The framed centre of the picture, at the picture's own resolution. */
    public Bitmap getClipBitmap() {
        if (!(getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) getDrawable()).getBitmap();
        int w = source.getWidth(), h = source.getHeight();
        int cw = Math.min(w, (int) (h * ratio)), ch = Math.min(h, (int) (w / ratio));
        return Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!previewMode) {
            int w = getWidth(), h = getHeight();
            float fw = Math.min(w, h * ratio), fh = fw / ratio;
            canvas.drawRect((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2, framePaint);
        }
    }
}
