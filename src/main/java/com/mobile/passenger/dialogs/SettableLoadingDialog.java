/*
 * Shows a non-cancelable loading dialog with a caller-supplied message, sized to a fraction of the
 * screen. The message is applied in onCreate, which runs on the first show, so it must be passed
 * to a public constructor.
 */
package com.mobile.passenger.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.TextView;

import com.mobile.oftenhome.passenger.R;

public class SettableLoadingDialog extends Dialog {

	Activity activity;
	Animation operatingAnim;
	String text;
	boolean transparency;

	public SettableLoadingDialog(Activity activity, String text) {
		super(activity, R.style.CustomLoadingDialog);
		this.activity = activity;
		this.text = text;
	}
	
	public SettableLoadingDialog(Activity activity, String text,boolean transparency) {
		super(activity, R.style.CustomLoadingDialog);
		this.activity = activity;
		this.text = text;
		this.transparency = transparency;
	}

	/**
	 * Private, so only this class can call it; it leaves the message null.
	 */
	private SettableLoadingDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		Display d = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// Width is 30% and height 7% of the display, truncated to whole pixels: a 1080×1920 screen
		// gives a 324×134 dialog.
		p.width = (int) (d.getWidth() * 0.3); // 宽度设置为屏幕的0.3
		p.height = (int) (d.getHeight() * 0.07); // 高度设置为屏幕的0.07
		window.setAttributes(p);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		setContentView(R.layout.settle_dialog);
			TextView textViewPromit= findViewById(R.id.textViewPromit);
			// The text from the constructor reaches the view here, once, when the dialog is first
			// created.
			textViewPromit.setText(text);
		}
}
