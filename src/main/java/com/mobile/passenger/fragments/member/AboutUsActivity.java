/*
 * Shows the app's version name, prefixed with "V", in the about screen's text view;
 * AndroidVersionUtils reads the name for the current activity.
 */
package com.mobile.passenger.fragments.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.components.utils.AndroidVersionUtils;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.support.NetworkTipFragment;

public class AboutUsActivity extends NetworkTipFragment {

    @BindView(R.id.code_text)
    TextView code_text;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_about_us,null);
        ButterKnife.bind(this,contentView);
        String currentVersion = AndroidVersionUtils.getVersionName(getActivity());
        // Example: a version name of 2.1 is shown as "V2.1".
        code_text.setText("V"+currentVersion);
        return contentView;
    }
}
