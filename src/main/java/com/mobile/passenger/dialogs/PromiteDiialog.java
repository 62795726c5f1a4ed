package com.mobile.passenger.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.oftenhome.passenger.R;

/**
 * Non-cancelable notice with a message and one confirm button, which calls the callback.
 */
public class PromiteDiialog extends Dialog {

    private String message_text;

    Activity activity;
    private Callback callback;

    public PromiteDiialog(Activity activity, String contentTxt) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        this.message_text = contentTxt;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        // Width becomes 0.8 of the screen after super.show() has created the content.
        super.show();
        Window window = getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(p);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.layout_promite);
        TextView message = findViewById(R.id.textViewPromit);
        TextView confirmTxtTv = findViewById(R.id.sure);

        message.setText(message_text);

        confirmTxtTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.confirm();
                }
            }
        });
    }

    public interface Callback {
        void confirm();
    }
}
