package com.garvobex.waveProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Draws a drawable filled up to its level (0..10000) below a moving wave, like water rising in it;
 * indeterminate, the water goes up and down by itself.
 */
public class WaveDrawable extends Drawable implements Runnable {

    private static final long FRAME = 16;
    private final Drawable drawable;
    private final Path wave = new Path();
    private int amplitude = 20;
    private int length = 100;
    private int speed = 20;
    private boolean indeterminate;
    private float phase;

    public WaveDrawable(Context context, int drawableRes) {
        this(context.getResources().getDrawable(drawableRes));
    }

    public WaveDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setWaveAmplitude(int amplitude) {
        this.amplitude = amplitude;
        invalidateSelf();
    }

    public void setWaveLength(int length) {
        this.length = Math.max(1, length);
        invalidateSelf();
    }

    public void setWaveSpeed(int speed) {
        this.speed = speed;
        invalidateSelf();
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        drawable.setBounds(bounds);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float level = indeterminate
                ? (float) (0.5 + 0.5 * Math.sin(SystemClock.uptimeMillis() / 1000.0)) : getLevel() / 10000f;
        float waterline = bounds.bottom - bounds.height() * level;
        wave.reset();
        wave.moveTo(bounds.left, bounds.bottom);
        for (int x = bounds.left; x <= bounds.right; x += 4) {
            wave.lineTo(x, waterline + amplitude * (float) Math.sin(2 * Math.PI * x / length + phase));
        }
        wave.lineTo(bounds.right, bounds.bottom);
        wave.close();
        canvas.save();
        canvas.clipPath(wave);
        drawable.draw(canvas);
        canvas.restore();
        if (speed > 0 || indeterminate) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
        }
    }

    @Override
    public void run() {
        phase += speed / 100f;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
