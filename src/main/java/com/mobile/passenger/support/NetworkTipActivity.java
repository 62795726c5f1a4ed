/*
 * Activity that adds nothing to BaseActivity; onCreate only calls the superclass and sets no
 * layout.
 */
package com.mobile.passenger.support;

import android.os.Bundle;

import com.mobile.components.BaseActivity;

public class NetworkTipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
