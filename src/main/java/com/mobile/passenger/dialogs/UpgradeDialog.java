/*
 * Shows a non-cancelable dialog with a message from the caller and cancel and confirm buttons
 * whose labels come from the layout, sized to 80% of the screen width. Button taps go to a
 * Callback and do not dismiss the dialog.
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

public class UpgradeDialog extends Dialog {

	private String message_text;

	Activity activity;
	private Callback callback;

	private UpgradeDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
	}

	public UpgradeDialog(Activity activity, String contentTxt) {
		super(activity, R.style.CustomDialog);
		this.activity = activity;
		this.message_text = contentTxt;
	}

	/**
	 * Set it before the first show, because onCreate wires the buttons only if a callback exists
	 * at that moment.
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
		// For example, a display 720 pixels wide gives a 576-pixel dialog; the height is left
		// unchanged.
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		window.setAttributes(p);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		setContentView(R.layout.dialog_normal_layout);
		TextView message = findViewById(R.id.message);
		TextView cancelTxtTv = findViewById(R.id.concel_text);
		TextView confirmTxtTv = findViewById(R.id.sure_next);

		// The message passed to the constructor is applied here, when the dialog is first created.
		message.setText(message_text);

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
