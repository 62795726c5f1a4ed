/*
 * A compound view holding an origin label, a destination label and a swap button. Tapping a label
 * opens the address page for a result. Tapping swap snapshots both labels into bitmaps and places
 * them as overlay images in the activity window at the labels' positions. It hides the real labels
 * and slides the copies past each other for 400 ms, then swaps the label texts and removes the
 * copies. setActivity must run before any tap, since the intents and the window manager come from
 * that activity.
 */
package com.mobile.components.commons.CustomControls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.Constants;
import com.mobile.passenger.activities.PageActivity;
import com.mobile.passenger.fragments.index.IndexFrament;
import com.mobile.passenger.models.CityModel;

public class TextExchangeView extends LinearLayout {


    private CityModel endCitymodel;
    Activity activity;
    private ImageView mBtn;
    private boolean click = true;
    private TextView mTvLeft;
    private TextView mTvRight;
    private LinearLayout mLl;
    private RelativeLayout mRlRight;
    private CityModel beginCitymodel;

    /**
     * Until this runs, activity and mWindowManager are null, so label taps and the swap animation
     * depend on it.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        mWindowManager = this.activity.getWindowManager();
    }

    private Bitmap mLeftCacheBitmap;
    private Bitmap mRightCacheBitmap;
    private WindowManager mWindowManager;
    private ImageView copyViewRight;
    private ImageView copyViewLeft;
    /**
     * Window coordinates filled by createCopyView: index 0 is x and index 1 is y.
     */
    private int[] mLeftLocation;
    private int[] mRightLocation;

    public void setmTvLeft(String mTvLeft) {
        this.mTvLeft.setText(mTvLeft);
    }

    public void setmTvRight(String mTvRight) {
        this.mTvRight.setText(mTvRight);
    }

    public TextExchangeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.text_change_view, this);
        mTvLeft = findViewById(R.id.startPlace);
        mTvRight = findViewById(R.id.end_place);
        mRlRight = findViewById(R.id.mRlRight);
        mLl = findViewById(R.id.ll);
        mBtn = findViewById(R.id.exchange_view);
        mBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping is ignored if either label is blank after trimming.
                if (TextUtils.isEmpty(mTvLeft.getText().toString().trim()) || TextUtils.isEmpty(mTvRight.getText().toString().trim())) {
                } else {
                    textAnim();
                    // Stays disabled until the left animation's end listener re-enables it, so
                    // repeated taps cannot add more overlay copies mid-animation.
                    mBtn.setEnabled(false);
                    // Called as soon as the animation starts, not when it ends.
                    IndexFrament.exchange();
                }
            }
        });


        mTvLeft.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {

                // The origin picker is sent place_type "1" and the currently chosen origin model.
                Intent intent = new Intent(activity, PageActivity.class);
                intent.putExtra("FragmentName", "AddressActivity");
                intent.putExtra("FragmentTitle", "选择出发地");
                intent.putExtra("place_type", "1");
                intent.putExtra("begain_place", beginCitymodel);
                // Request code place_one marks an origin pick and place_two a destination pick for
                // the activity's onActivityResult.
                activity.startActivityForResult(intent, Constants.place_one);
                activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);


            }
        });
        mTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The destination picker mirrors the origin one with place_type "2" and the
                // current destination model.
                Intent intent = new Intent(activity, PageActivity.class);
                intent.putExtra("FragmentName", "AddressActivity");
                intent.putExtra("FragmentTitle", "选择目的地");
                intent.putExtra("place_type", "2");
                intent.putExtra("end_place", endCitymodel);
                activity.startActivityForResult(intent, Constants.place_two);
                activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);

            }
        });

    }

    /**
     * Computes the slide distance as mRlRight's right edge plus the left label's right edge minus
     * the row's start padding. For example, 600 + 250 - 20 = 830 pixels. That same distance is
     * passed to both copies.
     */
    private void textAnim() {
        int leftToRightX = mTvLeft.getRight();
        int rightToLeftX = mTvRight.getLeft();
        int exchange_view_right = mRlRight.getRight();
        int exchange_view_left = mRlRight.getLeft();
        int paddingStart = mLl.getPaddingStart();
        Log.d("AddressActivity", "paddingStart:" + paddingStart);
        int left = exchange_view_right + leftToRightX - paddingStart;
        int right = exchange_view_left - rightToLeftX - paddingStart;

        // Snapshots and positions are taken while the labels are still visible. The real labels
        // are then hidden so that only the moving copies are seen.
        createCopyView();
        mTvLeft.setVisibility(INVISIBLE);
        mTvRight.setVisibility(INVISIBLE);

        // Start x values come from the locations createCopyView just filled in.
        leftAnim(left, mLeftLocation[0]);
        rightAnim(left, mRightLocation[0]);
    }

    /**
     * Records both labels' window positions and copies each label's drawing cache into a new
     * bitmap before that cache is destroyed. It then adds an overlay image for each copy. The
     * bitmap fields are cleared afterward because the overlay ImageViews now hold the images.
     */
    private void createCopyView() {
        mLeftLocation = new int[2];
        mRightLocation = new int[2];
        mTvLeft.getLocationInWindow(mLeftLocation);
        mTvRight.getLocationInWindow(mRightLocation);
        mTvLeft.setDrawingCacheEnabled(true);
        mLeftCacheBitmap = Bitmap.createBitmap(mTvLeft.getDrawingCache());
        mTvLeft.destroyDrawingCache();

        mTvRight.setDrawingCacheEnabled(true);
        mRightCacheBitmap = Bitmap.createBitmap(mTvRight.getDrawingCache());
        mTvRight.destroyDrawingCache();

        copyViewLeft = createCopyView(mLeftLocation[0], mLeftLocation[1], mLeftCacheBitmap);
        copyViewRight = createCopyView(mRightLocation[0], mRightLocation[1], mRightCacheBitmap);
        mLeftCacheBitmap = null;
        mRightCacheBitmap = null;
    }

    /**
     * Animates from 0 to margin over 400 ms, setting the left copy's x to defX plus the current
     * value, so it moves right. For example, with defX 40 and margin 830 it ends at x 870. Its end
     * listener is the only place the texts are swapped and the swap button is re-enabled.
     */
    private void leftAnim(int margin, final int defX) {
        ValueAnimator va = ValueAnimator.ofInt(0, margin);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer produced by ofInt and is read back through its
                // string form.
                int currentValue = Integer.parseInt(animation.getAnimatedValue().toString());
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) copyViewLeft
                        .getLayoutParams();
                params.x = defX + currentValue;
                mWindowManager.updateViewLayout(copyViewLeft, params);
            }
        });
        va.setDuration(400);
        va.start();
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The left text is saved before it is overwritten so it can go to the right label.
                CharSequence startT = mTvLeft.getText().toString();

                mTvLeft.setText(mTvRight.getText().toString());
                mTvRight.setText(startT);
                mTvLeft.setVisibility(VISIBLE);
                mWindowManager.removeView(copyViewLeft);
                copyViewLeft = null;
                mBtn.setEnabled(true);
            }
        });
    }

    /**
     * Mirror of leftAnim: x is defX minus the current value, so the right copy moves left. Its end
     * listener only restores the right label and removes its copy. Both animators are started
     * together with the same 400 ms duration.
     */
    private void rightAnim(int margin, final int defX) {
        ValueAnimator va = ValueAnimator.ofInt(0, margin);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = Integer.parseInt(animation.getAnimatedValue().toString());
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) copyViewRight
                        .getLayoutParams();
                params.x = defX - currentValue;
                mWindowManager.updateViewLayout(copyViewRight, params);
            }
        });
        va.setDuration(400);
        va.start();
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTvRight.setVisibility(VISIBLE);
                mWindowManager.removeView(copyViewRight);
                copyViewRight = null;
            }
        });
    }

    /**
     * Adds a non-touchable, non-focusable overlay ImageView to the activity's window, so touches
     * reach the views beneath it. With LEFT|TOP gravity, x and y are offsets from the top-left. y
     * has the status bar height subtracted from the window location.
     */
    private ImageView createCopyView(int x, int y, Bitmap bitmap) {
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.x = x;
        mLayoutParams.y = y - getStatusHeight(activity);
        mLayoutParams.alpha = 1.0f;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(bitmap);
        mWindowManager.addView(imageView, mLayoutParams);
        return imageView;
    }

    /**
     * Uses the top of the decor view's visible display frame. When that is 0, it looks up the
     * system status bar dimension through reflection. If the lookup throws, it prints the stack
     * trace and returns 0.
     */
    private static int getStatusHeight(Activity activity) {
        int statusHeight = 0;
        Rect visibleFrame = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(visibleFrame);
        statusHeight = visibleFrame.top;
        if (0 == statusHeight) {
            // Fall back to the system status bar dimension looked up via reflection
            Class<?> dimenClass;
            try {
                dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimens = dimenClass.newInstance();
                // The reflected field holds a resource id, which is parsed from its string form
                // and then resolved to pixels.
                int statusBarHeightId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimens).toString());
                statusHeight = activity.getResources()
                        .getDimensionPixelSize(statusBarHeightId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusHeight;
    }
}
