/*
 * Shows a splash screen with a countdown on its skip button, then opens the main screen if the
 * application reports a logged-in user, or the login screen otherwise. The countdown subscription
 * and a tap on the skip button both lead to the same routing method. Each destination finishes
 * this activity, so pressing back never returns to the splash.
 */
package com.mobile.passenger.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.components.BaseActivity;
import com.mobile.components.commons.CustomControls.SimpleButton;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.MRWApplication;
import com.mobile.passenger.utils.RxHelper;

import rx.Subscriber;
import rx.Subscription;

public class LoadingActivity extends BaseActivity {
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    @BindView(R.id.sb_skip)
    SimpleButton mSbSkip;
    @BindView(R.id.loading_image)
    ImageView loading_image;
    /**
     * Kept so that a tap on skip can stop the countdown before it completes and routes a second
     * time.
     */
    private Subscription mCountdown;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Completion and error both route onward, so a failing countdown never leaves the user
        // stuck on the splash.
        mCountdown = RxHelper.countdown(3).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                _doSkip();
            }

            @Override
            public void onError( Throwable e ) {
                _doSkip();
            }

            @Override
            public void onNext( Integer integer ) {
                // Each emitted value is appended to the skip label, so the button shows how much
                // time is left.
                mSbSkip.setText("跳过 " + integer);
            }
        });
    }
    private void _doSkip(){
        if (MRWApplication.isLogin()) {
            toMainActivity();
        } else {
            toLoginActivity();
        }
    }
    @OnClick(R.id.sb_skip)
    public void onClick() {
        // Unsubscribing first stops the countdown's onCompleted from calling _doSkip again after
        // this tap has already navigated.
        mCountdown.unsubscribe();
        _doSkip();
    }
    //跳转到主页
    private void toMainActivity(){
        Intent intent = new Intent(LoadingActivity.this,MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_bottom_in,R.anim.activity_bottom_out );
        finish();
    }
    private void toLoginActivity(){
        Intent intent = new Intent(LoadingActivity.this,LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_bottom_in,R.anim.activity_bottom_out );
        finish();
    }
}
