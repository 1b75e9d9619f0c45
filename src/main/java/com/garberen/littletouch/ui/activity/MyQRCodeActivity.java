/*
 * Shows the signed-in user's QR code, avatar and nickname, and links to the scanner. initVariables
 * reads the login object and the uid from TokenManager and encodes a share link carrying the uid
 * into a square bitmap. initView then inflates the layout and puts the bitmap, avatar and nickname
 * into their views. Clicks on back or scan go through onClick, which also reports each click to
 * the analytics aspect.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IMyQRCodeContract;
import com.garberen.littletouch.imageloader.app.ImageLoaderApi;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.presenter.impl.MyQRCodePresenterImpl;
import com.google.zxing.WriterException;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.uuzuche.lib_zxing.encoding.EncodingHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MyQRCodeActivity extends BasePresenterActivity<IMyQRCodeContract.Presenter,IMyQRCodeContract.View>implements View.OnClickListener ,IMyQRCodeContract.View{
    /**
     * Set by initVariables and read by initView. They stay null when no login object is stored or
     * when QR encoding fails.
     */
    private String imageURL;
    private String userName;
    private Bitmap bitmap;
    private ImageView headimg;
    private TextView user_name;
    @Override
    protected IMyQRCodeContract.Presenter createPresenter() { return new MyQRCodePresenterImpl();}

    @Override
    public void hideLoading() { }

    @Override
    protected void initData() {

    }

    @Override
    protected void initVariables() {
        // A null login object leaves imageURL and userName null, so the avatar load and the
        // nickname text both receive null.
        RegisterRequestBean bean = TokenManager.getInstance().getLoginObject();
        if(bean!=null) {
            imageURL = bean.getImageURL();
            userName = bean.getNickname();
        }
        try {
            // The bitmap's side length is the x300 dimension in pixels. The encoded text is the
            // share link with the uid appended as the UID query value.
            bitmap = EncodingHandler.createQRCode("https://share.app.example/share.html?UID="+ TokenManager.getInstance()
                    .getUid(), getResources().getDimensionPixelSize(R.dimen.x300));
        } catch (WriterException e) {
            // On an encoding failure bitmap stays null, so initView shows an empty QR view.
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_qrcode);
        findViewById(R.id.img_back).setOnClickListener(this);
        ImageView my_qr_iv = (ImageView) findViewById(R.id.my_qr_iv);
        headimg = (ImageView) findViewById(R.id.headimg);
        // bringToFront raises the avatar above its siblings in the same parent, so it is drawn on
        // top of them.
        headimg.bringToFront();//为什么有2张图片，这样可以显示

        //昵称
        user_name = (TextView) findViewById(R.id.user_name);
        findViewById(R.id.scan).setOnClickListener(this);

        // These fields are only set in initVariables, so that method must have run before this
        // point.
        my_qr_iv.setImageBitmap(bitmap);
        ImageLoaderApi.loadImage(imageURL,headimg,MainApplication.getContext());
        user_name.setText(userName);

    }


    /**
     * Built once when the class loads. It describes onClick statically, and onClick pairs it with
     * each clicked view.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MyQRCodeActivity.java", MyQRCodeActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.garberen.littletouch.ui.activity.MyQRCodeActivity", "android.view.View", "view", "", "void"), 70);
    }

    @Override
    public void onClick(View v) {
        // The join point is made before the switch so the finally block reports every click. That
        // includes views with no matching case and handlers that throw.
        JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
        try {
            switch (v.getId()){
                case R.id.img_back:
                    finish();
                    break;
                case R.id.scan:
                    startActivity(new Intent(this,ScanActivity.class));
                    break;
            }
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
        }
    }

    @Override
    public void showLoading(String msg, boolean isLoading) { }

    public void showLoading(int labelId, boolean isLoading) { }

    @Override
    public void showToast(String msg) { }



}
