/*
 * Shows the logged-in user's avatar and nickname and a QR code of a share link that carries the
 * user's uid. Everything is built once in onCreateView, so later changes show only when the view
 * is created again.
 */
package com.garberen.littletouch.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.imageloader.app.ImageLoaderApi;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.google.zxing.WriterException;
import com.uuzuche.lib_zxing.encoding.EncodingHandler;

/**
 * 扫一扫页的"我的二维码"：头像、昵称和分享链接二维码
 */
public class QRCodeFragment extends BaseFragment {

    @Override
    protected void onFragmentCreate(@Nullable Bundle savedInstanceState) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcode, container, false);
        RegisterRequestBean bean = TokenManager.getInstance().getLoginObject();
        // Without a login object the profile views stay as laid out, but the QR code is still
        // built from TokenManager's uid.
        if (bean != null) {
            ImageLoaderApi.loadImage(bean.getImageURL(), (ImageView) view.findViewById(R.id.headimg), getContext());
            ((TextView) view.findViewById(R.id.user_name)).setText(bean.getNickname());
        }
        // The code is a square whose side is the x300 dimension in pixels, built on the calling
        // thread. On WriterException the image stays empty and only the stack trace is printed.
        try {
            ((ImageView) view.findViewById(R.id.my_qr_iv)).setImageBitmap(EncodingHandler.createQRCode(
                    "https://share.app.example/share.html?UID=" + TokenManager.getInstance().getUid(),
                    getResources().getDimensionPixelSize(R.dimen.x300)));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return view;
    }
}
