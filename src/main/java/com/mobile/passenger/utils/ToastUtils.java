package com.mobile.passenger.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.oftenhome.passenger.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtils {

    /**
     * One Toast is shared by all calls and created with the application context, so it keeps no
     * caller's activity alive.
     */
    private static Toast mToast = null;
    private static TextView mTextView = null;

    public static void show(Context context, CharSequence msg) {
        // getView() inflates a fresh view and replaces mTextView, so setText must come after it.
        final View view = getView(context);
        mTextView.setText(msg);
        // The toast stays up 1500 ms in total.
        showMyToast(context, 1500, view);
        Log.i("ToastUtils", "Toast show...");
    }

    public static void show(Context context, int resid) {
        final View view = getView(context);
        mTextView.setText(context.getResources().getString(resid));
        showMyToast(context, 1500, view);
    }

    private static View getView(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toast_center, null);
        mTextView = v.findViewById(R.id.toast_msg);
        return v;
    }

    public static void showMyToast(Context context, final int duration, View view) {
        Log.i("ToastUtils", "Toast start...");
        if(mToast == null) {
            mToast = new Toast(context.getApplicationContext());
            Log.i("ToastUtils", "Toast create...");
        }

        mToast.setGravity(Gravity.CENTER, 0, 0);
        // LENGTH_LONG outlasts duration. The cancelTimer task is what actually ends it.
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(view);
        // Re-show every 2 s so the toast stays up, then cancel both after duration ms
        final Timer showTimer = new Timer();
        final Timer cancelTimer = new Timer();
        // The first show runs at once. With duration 1500 the cancel fires before the 2000 ms
        // repeat, so show runs only once.
        showTimer.schedule(new TimerTask() {
            public void run() {
                mToast.show();
            }
        }, 0 , 2000);
        cancelTimer.schedule(new TimerTask() {
            public void run() {
                mToast.cancel();
                showTimer.cancel();
                cancelTimer.cancel();
            }
        }, duration);
    }

}
