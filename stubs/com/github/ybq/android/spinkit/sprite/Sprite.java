/*
 * Every subclass gets the same fixed 1400 ms repeating cycle, built here, which only moves
 * fraction from 0 to 1; in SpinKit, by contrast, each style creates its own animation.
 */
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for Android-SpinKit's Sprite: an animated loading Drawable in one colour. While
 * running, a repeating ValueAnimator moves {@link #fraction} from 0 to 1 and redraws; subclasses
 * draw the frame for the current fraction.
 */
public abstract class Sprite extends Drawable implements Animatable {

    private static final long CYCLE_MS = 1400;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Position in the current animation cycle, from 0 to 1. */
    protected float fraction;
    private int alpha = 255;
    private int color;
    private ValueAnimator animator;

    public void setColor(int color) {
        this.color = color;
        applyPaintColor();
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(CYCLE_MS);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = (Float) animation.getAnimatedValue();
                    invalidateSelf();
                }
            });
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        applyPaintColor();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private void applyPaintColor() {
        paint.setColor(color);
        paint.setAlpha(Math.round(((color >>> 24) * alpha) / 255f));
        invalidateSelf();
    }
}
