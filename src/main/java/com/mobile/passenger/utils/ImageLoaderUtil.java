/*
 * Loads image URLs into ImageViews with Glide, using the launcher icon as both placeholder and
 * error image and no disk cache, so every load fetches the image again. Each public method ends in
 * init, and loadNoBaseUrl behaves exactly like loadUrl.
 */
package com.mobile.passenger.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.MRWApplication;

public class ImageLoaderUtil {

    private static void init(Context context, String url, ImageView mImageView) {
        Glide.with(context)
                .load(url).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mImageView);

    }

    public static void loadUrl(Context context, String url, ImageView mImageView) {
        init(context, url, mImageView);
    }

    public static void loadNoBaseUrl(Context context, String url, ImageView mImageView) {
        loadUrl(context, url, mImageView);
    }

    public static void loadFullWidthImage(Context context, String url, ImageView mImageView) {
        // Sizes the view to the full screen width and 35% of the screen height before loading; for
        // a 2000 px tall screen, 2000 * 0.35 = 700.0, cast to 700.
        int height = (int) (MRWApplication.getScreenHeight(context) * 0.35);
        int width = MRWApplication.getScreenWidth(context);
        ViewGroup.LayoutParams para;
        // getLayoutParams returns null for a view that has no layout params yet, so this method
        // needs a view that already has them.
        para = mImageView.getLayoutParams();
        para.height = height;
        para.width = width;
        mImageView.setLayoutParams(para);
        loadUrl(context, url, mImageView);
    }
}
