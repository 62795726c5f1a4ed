/*
 * Renders the "DATA_ID" intent extra as a 600×600 QR code bitmap into img_shouw and raises the
 * host window to full brightness. The launcher icon bitmap is passed to the QR builder as an extra
 * argument.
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

public class CodeActivity extends NetworkTipFragment {

    @BindView(R.id.img_shouw)
    ImageView img_shouw;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_code, null);
        ButterKnife.bind(this, contentView);
        String id = getActivity().getIntent().getStringExtra("DATA_ID");
        make(id);
        // screenBrightness takes 0 to 1 for this window, so 1.0 is full brightness.
        setWindowBrightness(1.0f);
        return contentView;

    }

    public void make(String id) {
        // Arguments are the content, width and height in pixels, and the decoded launcher icon.
        Bitmap bitmap = EncodingUtils.createQRCode(id, 600, 600,
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        img_shouw.setImageBitmap(bitmap);
    }

    /**
     * 调整亮度
     * @param brightness
     */
    private void setWindowBrightness(float brightness){
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        // Changing lp alone has no effect; the attributes only apply once handed back through
        // setAttributes.
        window.setAttributes(lp);
    }
}
