package com.mobile.components;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's plain activities (LoadingActivity, LoginActivity, NetworkTipActivity). A support
 * FragmentActivity, so NetworkTipFragmentActivity can build on it. Subclasses override the lifecycle
 * methods as protected or public, so none are redeclared here.
 */
public class BaseActivity extends FragmentActivity {
}
