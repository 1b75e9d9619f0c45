/*
 * Hosts a two-page ViewPager with a QR code page at index 0 and a scan page at index 1, switched
 * by tapping one of two tab images or by swiping. Both paths end in the same update: the tab
 * drawables swap, and the ScanFragment's scanning is turned off on page 0 and on for the other
 * page. The start page comes from the "INDEX" intent extra. onActivityResult hands image-request
 * results to the same ScanFragment, and a light sensor singleton is registered on resume and
 * unregistered on destroy.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.ui.adapter.MyFragmentPagerAdapter;
import com.garberen.littletouch.ui.fragment.QRCodeFragment;
import com.garberen.littletouch.ui.fragment.ScanFragment;
import com.garberen.littletouch.util.LightSensorManager;
import com.garberen.littletouch.util.NLog;

import java.util.ArrayList;

public class ScanningActivity extends BaseActivity {

    private ImageView img_qr, img_ser;

    private ViewPager vp_scanning;

    private ArrayList<Fragment> fragmentList;

    /**
     * Each tab image gets its own listener carrying the page index it selects; secondFragment is
     * only read when a tap happens, so this can run before InitViewPager.
     */
    public void InitTextView() {
        img_qr = (ImageView) findViewById(R.id.img_qr);
        img_ser = (ImageView) findViewById(R.id.img_ser);
        img_qr.setOnClickListener(new txListener(0));
        img_ser.setOnClickListener(new txListener(1));
    }

    /**
     * Index 0 shows the QR page and stops scanning, and any other index shows the scan page and
     * starts it. When the page actually changes, the setCurrentItem call also fires
     * onPageSelected, which repeats the same update.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            if (index == 0) {
                img_qr.setImageDrawable(ContextCompat.getDrawable(ScanningActivity.this,R.drawable.ddq_qrcode_y));
                img_ser.setImageDrawable(ContextCompat.getDrawable(ScanningActivity.this,R.drawable.ddq_shaom_w));
                secondFragment.setScanning(false);
            } else {
                img_qr.setImageDrawable(ContextCompat.getDrawable(ScanningActivity.this,R.drawable.ddq_qrcode_w));
                img_ser.setImageDrawable(ContextCompat.getDrawable(ScanningActivity.this,R.drawable.ddq_shaom_y));
                secondFragment.setScanning(true);
            }
            vp_scanning.setCurrentItem(index);
        }
    }

    /**
     * The order of fragmentList fixes the indices used everywhere else: QRCodeFragment is 0 and
     * ScanFragment is 1. secondFragment is assigned here, so this must run before any setScanning
     * call.
     */
    public void InitViewPager() {
        vp_scanning = (ViewPager) findViewById(R.id.vp_scanning);
        fragmentList = new ArrayList<Fragment>();

        Fragment firstFragment = new QRCodeFragment();
        secondFragment = new ScanFragment();

        fragmentList.add(firstFragment);
        fragmentList.add(secondFragment);
        vp_scanning.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        vp_scanning.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		private int one = offset * 2 + bmpW;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
		    // The translation goes from the previous page's position to the new one; with one =
		    // 100, moving from page 0 to page 1 goes from 0 to 100. currIndex is then updated so
		    // the next selection starts from here.
		    TranslateAnimation animation = new TranslateAnimation(currIndex * one, one * position, 0, 0);
		    currIndex = position;
		    animation.setFillAfter(true);
		    animation.setDuration(200);
		    if(position == 0){
		        img_qr.setImageDrawable(ContextCompat.getDrawable(ScanningActivity.this,R.drawable.ddq_qrcode_y));
		        img_ser.setImageDrawable(ContextCompat.getDrawable(ScanningActivity.this,R.drawable.ddq_shaom_w));
		        secondFragment.setScanning(false);
            }else{
                img_qr.setImageDrawable(ContextCompat.getDrawable(ScanningActivity.this,R.drawable.ddq_qrcode_w));
                img_ser.setImageDrawable(ContextCompat.getDrawable(ScanningActivity.this,R.drawable.ddq_shaom_y));
                secondFragment.setScanning(true);
            }
		}
	}

    private int currIndex;
    private int bmpW;
    private int offset;

    private static final int REQUEST_CODE_IMAGE = 1;

    ScanFragment secondFragment;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_scanning);

        InitTextView();
        InitViewPager();

        int index = getIntent().getIntExtra("INDEX",0);
        NLog.error("打印","index=" + index);
        // setCurrentItem fires onPageSelected only when the page changes, so for index 0 nothing
        // would set scanning; the explicit branch below covers that case, and any nonzero index
        // counts as the scan page.
        vp_scanning.setCurrentItem(index);
        if (index==0){
            secondFragment.setScanning(false);
        }else{
            secondFragment.setScanning(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_IMAGE results are forwarded, and only once the ScanFragment exists;
        // other request codes stop after the superclass call.
        switch (requestCode) {
            case REQUEST_CODE_IMAGE:
                if (null != secondFragment) {
                    secondFragment.onPictureResult(data);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the light sensor singleton that onResume registers.
        LightSensorManager.getInstance().unregister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LightSensorManager.getInstance().register(getApplicationContext());
    }
}
