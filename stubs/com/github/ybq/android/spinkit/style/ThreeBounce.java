package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for Android-SpinKit's ThreeBounce: three dots in a row that in turn grow and shrink.
 */
public class ThreeBounce extends Sprite {

    /** Delay between two dots, as a part of the cycle. */
    private static final float DOT_DELAY = 0.16f;

    public ThreeBounce() {
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cell = Math.min(bounds.width() / 3f, bounds.height());
        float maxRadius = cell / 2f * 0.8f;
        float left = bounds.exactCenterX() - cell * 1.5f;
        float cy = bounds.exactCenterY();
        for (int i = 0; i < 3; i++) {
            float radius = maxRadius * scale(fraction - i * DOT_DELAY);
            if (radius > 0) {
                canvas.drawCircle(left + cell * (i + 0.5f), cy, radius, paint);
            }
        }
    }

    /**
     * A dot's size at a point of the cycle: grows during the first 40%, shrinks during the next
     * 40%, then rests.
     */
    private static float scale(float t) {
        t = t - (float) Math.floor(t);
        if (t < 0.4f) {
            return t / 0.4f;
        }
        if (t < 0.8f) {
            return 1f - (t - 0.4f) / 0.4f;
        }
        return 0f;
    }
}
