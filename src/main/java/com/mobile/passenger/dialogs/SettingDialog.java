/*
 * Shows a non-cancelable two-button dialog with a message and cancel and confirm labels given by
 * the caller, widened to 80% of the screen. Button taps go to a Callback, and neither button
 * dismisses the dialog itself.
 */
package com.mobile.passenger.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mobile.oftenhome.passenger.R;

public class SettingDialog extends Dialog {

	private String contentTxt;
	private String cancelTxt;
	private String confirmTxt;

	Activity activity;
	private Callback callback;

	private SettingDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
	}

	public SettingDialog(Activity activity, String contentTxt, String cancelTxt, String confirmTxt) {
		super(activity, R.style.CustomDialog);
		this.activity = activity;
		this.contentTxt = contentTxt;
		this.cancelTxt = cancelTxt;
		this.confirmTxt = confirmTxt;
	}

	/**
	 * Must be called before the first show: onCreate runs then and attaches listeners only if a
	 * callback is already set, so a later call leaves the buttons inert.
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		Display d = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// Only the width changes, so a display 1080 pixels wide gives an 864-pixel dialog; the
		// height keeps the value already in the window attributes.
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		window.setAttributes(p);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		setContentView(R.layout.layout_setting_dialog);
		TextView contentTxtTv = findViewById(R.id.contentTxtTv);
		TextView cancelTxtTv = findViewById(R.id.cancelTxtTv);
		TextView confirmTxtTv = findViewById(R.id.confirmTxtTv);

		contentTxtTv.setText(contentTxt);
		cancelTxtTv.setText(cancelTxt);
		confirmTxtTv.setText(confirmTxt);

		// Checked once, at creation; with no callback the buttons get no listeners and taps do
		// nothing.
		if(callback != null){
			cancelTxtTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.cancel();
				}
			});

			confirmTxtTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.confirm();
				}
			});
		}
	}

	public interface Callback {
		void cancel();

		void confirm();
	}
}
