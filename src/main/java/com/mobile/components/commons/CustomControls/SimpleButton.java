package com.mobile.components.commons.CustomControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A clickable text button. The splash screen shows its countdown on it ("跳过 3") and skips on a tap.
 */
public class SimpleButton extends TextView {

    public SimpleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setGravity(Gravity.CENTER);
    }
}
