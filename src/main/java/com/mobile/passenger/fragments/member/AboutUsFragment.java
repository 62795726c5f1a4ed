/*
 * Shows the app's version on an about screen: the layout is inflated, its text view is bound, and
 * the version name from AndroidVersionUtils is written into it.
 */
package com.mobile.passenger.fragments.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.components.utils.AndroidVersionUtils;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.support.NetworkTipFragment;

public class AboutUsFragment extends NetworkTipFragment {

	@BindView(R.id.code_text)
	TextView code_text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_about_us, null);
		ButterKnife.bind(this, rootView);

		// 获取一个String类型的版本名称
		String versionName = AndroidVersionUtils.getVersionName(getActivity());
		// The label is the literal "V +" followed by the name, so a version name of 1.2 shows as
		// "V +1.2"; code_text is only usable here because ButterKnife.bind ran first.
		code_text.setText("V +" + versionName);
		return rootView;
	}

}
