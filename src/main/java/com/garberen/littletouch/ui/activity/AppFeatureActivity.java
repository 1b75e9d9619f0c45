/*
 * Shows a product introduction: four fixed pages, each with an image and a caption, in a
 * ViewPager, with a dot row that is rebuilt whenever a page is selected. initData builds the page
 * views first, then hands them to the adapter and draws the dots for page 0, since refreshDots
 * reads the same list. The back view closes the screen, and the hardware view opens a web page.
 * During view setup it also records a screen view and a tracking event.
 */
package com.garberen.littletouch.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IAppFeatureContract;
import com.garberen.littletouch.presenter.impl.AppFeatureImpl;
import com.garberen.littletouch.ui.adapter.AppFeatureViewPageAdapter;
import com.garberen.littletouch.util.NoFastClickUtils;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class AppFeatureActivity extends BasePresenterActivity<IAppFeatureContract.Presenter, IAppFeatureContract.View> implements ViewPager.OnPageChangeListener, View.OnClickListener, IAppFeatureContract.View, IUiListener {

    private ViewPager vp;
    private AppFeatureViewPageAdapter appFeatureViewPageAdapter;
    private ArrayList<View> list;
    private LinearLayout dots_ll;

    @Override
    protected IAppFeatureContract.Presenter createPresenter() {
        return new AppFeatureImpl();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_app_feature);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.introduce_hardware).setOnClickListener(this);
        vp = findViewById(R.id.vp);
        vp.addOnPageChangeListener(this);
        dots_ll = findViewById(R.id.dots_ll);
        SensorsDataAPI.sharedInstance().trackViewScreen(this);
        SensorsDataAPIUtils.trackNewsDetail(this,getResources().getString(R.string.Level_three_page),getResources().getString(R.string.look_product_introduce));
    }

    @Override
    protected void initData() {
        initPageViewData();
        appFeatureViewPageAdapter = new AppFeatureViewPageAdapter(list);
        vp.setAdapter(appFeatureViewPageAdapter);

        refreshDots(0);
    }

    @Override
    public void onClick(View v) {
        // Taps for which NoFastClickUtils.isFastClick returns true are dropped before any action.
        if(NoFastClickUtils.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.introduce_hardware:
                // Opens the hardware introduction page in the shared web view screen.
                CommonWebViewActivity.actionStart(this,"https://share.app.example/h5/product.html");
                break;
        }
    }

    /**
     * Builds exactly four pages, with the loop index choosing the image and caption. Views are
     * inflated without a parent because the adapter receives them as a list.
     */
    private void initPageViewData() {
        list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View view = View.inflate(this, R.layout.item_app_feature, null);
            ImageView iv = view.findViewById(R.id.iv);
            TextView tv = view.findViewById(R.id.text);
            if (i == 0) {
                iv.setImageResource(R.mipmap.app_feature1);
                tv.setText("当有人给你点赞并希望成为你好友时，智能设备会震动提示你哦！");
            } else if (i == 1) {
                iv.setImageResource(R.mipmap.app_feature2);
                tv.setText("小偶是你的虚拟好友，它可以和你实时互动，当搭配智能穿戴的时候，会给你提供身体上的触觉体验，还有更多有趣的玩法等着你去发现!");
            } else if (i == 2) {
                iv.setImageResource(R.mipmap.app_feature3);
                tv.setText("触语，是一种新奇有触觉的动画表情，点击别人发送给你的触语，智能设备会震动；你还可以设置自定义独有专属触语哦！");
            } else if (i == 3) {
                iv.setImageResource(R.mipmap.app_feature4);
                tv.setText("联机，你可以远程控制他人的设备，与对方进行远程亲密的趣味互动哦！");
            }
            list.add(view);
        }
    }

    /**
     * Clears the row and adds one dot per page on every call. The selected dot is twice as wide as
     * the others, and each dot has a left margin of one unit. If x10 resolves to 10 px, the
     * selected dot is 20×10 and the rest are 10×10.
     */
    private void refreshDots(int position) {
        dots_ll.removeAllViews();
        int width = getResources().getDimensionPixelSize(R.dimen.x10);
        LinearLayout.LayoutParams layoutParams = null;
        for (int tempPo = 0; tempPo < list.size(); tempPo++) {
            ImageView imageView = new ImageView(this);
            if (position == tempPo) {
                layoutParams = new LinearLayout.LayoutParams(width * 2, width);
                layoutParams.setMargins(width, 0, 0, 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(R.drawable.btn_login_bg_normal);
            } else {
                layoutParams = new LinearLayout.LayoutParams(width, width);
                layoutParams.setMargins(width, 0, 0, 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(R.drawable.btn_login_bg_pressed);
            }
            dots_ll.addView(imageView);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only selection redraws the dots; scroll offsets are ignored, so the indicator jumps
        // rather than sliding.
        refreshDots(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showLoading(String message, boolean isCancelable) {

    }


    public void showLoading(int resId, boolean isCancelable) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The IUiListener callbacks are empty, so any result delivered to them has no effect on this
     * screen.
     */
    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
