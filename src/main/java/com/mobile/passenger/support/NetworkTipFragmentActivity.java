package com.mobile.passenger.support;

import com.mobile.components.BaseActivity;

/**
 * Base of the activities that host the page fragments (MainActivity, PageActivity). It is a support
 * FragmentActivity, so they can use getSupportFragmentManager().
 */
public class NetworkTipFragmentActivity extends BaseActivity {
}
