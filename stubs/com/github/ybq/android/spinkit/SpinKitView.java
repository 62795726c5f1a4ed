package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.ThreeBounce;

/**
 * Stand-in for Android-SpinKit's SpinKitView: an indeterminate ProgressBar, inflatable from XML,
 * whose spinner is a ThreeBounce sprite (white; the SpinKit_* XML attributes are not read). The
 * ProgressBar starts the sprite's animation while the view is shown and stops it when hidden.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThreeBounce sprite = new ThreeBounce();
        sprite.setColor(Color.WHITE);
        setIndeterminate(true);
        setIndeterminateDrawable(sprite);
    }
}
