/*
 * Shows a non-cancelable confirmation dialog for cancelling an order and forwards its two buttons
 * to a Callback. The buttons do not dismiss the dialog, so the callback has to. Call setCallback
 * before either button can be tapped.
 */
package com.mobile.passenger.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.oftenhome.passenger.R;

public class ConcelOrderPromite extends Dialog {

	Activity activity;
	private Callback callback;

	public ConcelOrderPromite(Activity activity) {
		super(activity, R.style.CustomDialog);
		this.activity = activity;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With cancel turned off, the back key and outside taps do nothing, so the two buttons are
		// the only way out.
		setCancelable(false);
		setContentView(R.layout.layout_concelorder_promit);
		TextView sure  = findViewById(R.id.sure);
		TextView cancel = findViewById(R.id.concel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.cancel();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.confirm();
			}
		});
	}

	public interface Callback {
		void cancel();
		void confirm();
	}
}
