package com.mobile.passenger.support;

import android.support.v4.app.Fragment;

/**
 * Base of every page fragment. PageActivity and MainActivity create the pages with the public no-arg
 * constructor and add them through the support FragmentManager.
 */
public class NetworkTipFragment extends Fragment {

    public NetworkTipFragment() {
    }
}
