/*
 * Shows the "DATA_ID" string from the host intent as a 600 by 600 QR code image, passing the
 * launcher icon bitmap to EncodingUtils along with it, and sets the host window's brightness to
 * full.
 */
package com.mobile.passenger.fragments.index;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.utils.EncodingUtils;

public class CodeFragment extends NetworkTipFragment {

	@BindView(R.id.img_shouw) ImageView img_shouw;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_code, null);
		ButterKnife.bind(this, view);
		String dataid = getActivity().getIntent().getStringExtra("DATA_ID");
		// make writes into img_shouw, so it must run after ButterKnife.bind.
		make(dataid);
		setWindowBrightness(1f);
		return view;
	}

	// 设置二维码生成
	public void make(String dataid){
		Bitmap qrbitmap = EncodingUtils.createQRCode(dataid,600,600,BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		img_shouw.setImageBitmap(qrbitmap);
	}
	// 设置屏幕亮度

	private void setWindowBrightness(float brightness) {
	    // Brightness is a window attribute, so it affects the whole host activity, not just this
	    // fragment's view.
	    Window window = getActivity().getWindow();
	    WindowManager.LayoutParams lp = window.getAttributes();
	    lp.screenBrightness = brightness;// (0.0f, 1.0f]
	    window.setAttributes(lp);
	}

}
