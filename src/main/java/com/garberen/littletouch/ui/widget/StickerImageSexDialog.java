/*
 * Builds a dialog whose only content is an image chosen by the logged-in user's gender; tapping
 * the image closes the dialog.
 */
package com.garberen.littletouch.ui.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.ImageView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.manager.TokenManager;

/**
 * 自定义触语页"查看"：按性别显示设备上六个触点的示意图，点击关闭
 */
public class StickerImageSexDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setAdjustViewBounds(true);
        // Gender 1 selects one device image, and every other value selects the other.
        imageView.setImageResource(TokenManager.getInstance().getLoginObject().getGender() == 1
                ? R.drawable.my_device_img_kuku : R.drawable.my_device_img_bra);
        imageView.setOnClickListener(v -> dismiss());
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(imageView);
        return dialog;
    }
}
