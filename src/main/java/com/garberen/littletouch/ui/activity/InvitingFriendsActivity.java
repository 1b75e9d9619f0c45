/*
 * Shows an invitation page whose URL comes from the MeBannerBean that actionStart puts in the
 * intent, loaded into a WebView. Each onResume fetches the user's invitation count when
 * TokenManager holds a uid. The result updates the count label and the count field, which a click
 * on the label passes to InvitingRecordActivity. The invite button hands the same bean to
 * ShareActivity, and handleMessage blurs a bitmap sent with what 0 into the background image.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.MeBannerBean;
import com.garberen.littletouch.model.entity.RecommendCountBean;
import com.garberen.littletouch.model.impl.UserInfoInteractor;
import com.garberen.littletouch.util.BitmapBlurHelper;

/**
 * 邀请好友界面
 */
public class InvitingFriendsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key used by actionStart and by both places that read the bean back.
     */
    public static String INTENT_BEAN = "intent_bean";
    private WebView mInvitingWeb;
    private TextView mInvitationCount;
    private Button mInvitationBtn;
    private ImageView mInvitationBlurImage;
    /**
     * Stays 0 until the first count response arrives, so tapping the label earlier opens the
     * record screen with 0.
     */
    private int count;      // 邀请好友数

    public static void actionStart(Context context, MeBannerBean bean) {
        Intent intent = new Intent(context, InvitingFriendsActivity.class);
        intent.putExtra(INTENT_BEAN, bean);
        context.startActivity(intent);
    }

    /**
     * 界面初始化
     */
    private void initView() {
        setTitleBarVisibility(true);
        setTitleBarTitle("邀请好友");
        mInvitationBtn = (Button) findViewById(R.id.btn_immediate_invitation);
        mInvitationCount = (TextView) findViewById(R.id.tv_invitation_count);
        mInvitingWeb = (WebView) findViewById(R.id.wv_invitation_image);
        mInvitationBlurImage = (ImageView) findViewById(R.id.iv_invitation_blur_image);
        mInvitationBtn.setOnClickListener(this);
        mInvitationCount.setOnClickListener(this);
        //启用JavaScript
        mInvitingWeb.getSettings().setJavaScriptEnabled(true);
        //支持缩放，默认为true。是下面那个的前提。
        mInvitingWeb.getSettings().setSupportZoom(false);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        mInvitingWeb.getSettings().setBuiltInZoomControls(false);
        // 使用宽视口
        mInvitingWeb.getSettings().setUseWideViewPort(true);
        //单列布局
        mInvitingWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应屏幕
        mInvitingWeb.getSettings().setLoadWithOverviewMode(true);
        // The page relies on the bean that actionStart supplies; its details URL is read straight
        // from it.
        MeBannerBean meBannerBean = getIntent().getParcelableExtra(INTENT_BEAN);
        //加载需要显示的网页
        mInvitingWeb.loadUrl(meBannerBean.getDetailsUrl());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // For what 0, msg.obj must be a Bitmap; the blurred copy replaces whatever the
                // image view showed.
                Bitmap newBitmap = BitmapBlurHelper.blurBitmap((Bitmap) msg.obj, InvitingFriendsActivity.this);
                mInvitationBlurImage.setImageBitmap(newBitmap);
                break;
        }
        // The superclass result is returned for every message, including the one handled above.
        return super.handleMessage(msg);
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_inviting_friends);
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_invitation_count) {
            InvitingRecordActivity.actionStart(this,count);
        } else if (v.getId() == R.id.btn_immediate_invitation) {
            // The bean is read again from the intent rather than kept in a field.
            MeBannerBean meBannerBean = getIntent().getParcelableExtra(INTENT_BEAN);
            ShareActivity.actionStart(this, meBannerBean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no stored uid the request is skipped and the label keeps its current text.
        if (TokenManager.getInstance().getUid() != null) {
            //更新界面数据，数据请求
            UserInfoInteractor userInfoInteractor = new UserInfoInteractor();
            userInfoInteractor.getRecommendCount(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken(), new RxSubscribe<RecommendCountBean>(this, false) {
                @Override
                protected void _onNext(RecommendCountBean recommendCountBean) {
                    if (recommendCountBean != null) {
                        // For example, a sum of 3 shows 已邀请好友3人>, and count becomes 3 for the next
                        // tap on the label.
                        mInvitationCount.setText("已邀请好友" + recommendCountBean.getSum() + "人>");
                        count = recommendCountBean.getSum();
                    }
                }

                @Override
                protected void _onError(String message) {
                }
            });
        }
    }
}
