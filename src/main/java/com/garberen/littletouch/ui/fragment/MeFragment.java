/*
 * Builds the profile screen. onCreateView wires the navigation taps and asks the presenter for
 * banners. onResume refreshes the name, avatar and device icon from the stored login each time the
 * screen returns. processMeBannersSuccess fills the banner strip when the presenter delivers. All
 * three share rootView, which onCreateView must set before either of the others runs.
 */
package com.garberen.littletouch.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IMeContract;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.imageloader.app.ImageLoaderApi;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.MeBannerBean;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.presenter.impl.MePresenterImpl;
import com.garberen.littletouch.ui.activity.AboutMeActivity;
import com.garberen.littletouch.ui.activity.DeviceListActivity;
import com.garberen.littletouch.ui.activity.InvitingFriendsActivity;
import com.garberen.littletouch.ui.activity.MyDeviceActivity;
import com.garberen.littletouch.ui.activity.MyQRCodeActivity;
import com.garberen.littletouch.ui.activity.SettingActivity;
import com.garberen.littletouch.ui.activity.UserInfoActivity;
import com.garberen.littletouch.util.DeviceIconUtil;

import java.util.List;

/**
 * 我的/发现：个人资料、设备电量、活动 Banner 和各设置入口
 */
public class MeFragment extends BasePresenterFragment<IMeContract.Presenter, IMeContract.View> implements IMeContract.View {
    /**
     * Set in onCreateView. onResume and the banner callback look up their views through it.
     */
    private View rootView;

    @Override
    protected IMeContract.Presenter createPresenter() {
        return new MePresenterImpl();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        // The target is chosen at tap time: MyDeviceActivity when DeviceOrder.deviceBinding is
        // non-null, otherwise the device list.
        rootView.findViewById(R.id.iv_me_device_icon).setOnClickListener(v -> startActivity(new Intent(getActivity(),
                DeviceOrder.deviceBinding != null ? MyDeviceActivity.class : DeviceListActivity.class)));
        rootView.findViewById(R.id.ll_me_info).setOnClickListener(v -> startActivity(new Intent(getActivity(), UserInfoActivity.class)));
        rootView.findViewById(R.id.tv_me_qrcode).setOnClickListener(v -> startActivity(new Intent(getActivity(), MyQRCodeActivity.class)));
        rootView.findViewById(R.id.tv_me_setting).setOnClickListener(v -> startActivity(new Intent(getActivity(), SettingActivity.class)));
        rootView.findViewById(R.id.tv_me_about).setOnClickListener(v -> AboutMeActivity.actionStart(getActivity()));
        // Requested once per view creation, and the result arrives in processMeBannersSuccess.
        getPresenter().loadMeBanners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so that edits made on other screens show when the user returns.
        // With no login object, the name and avatar keep whatever was last shown.
        RegisterRequestBean bean = TokenManager.getInstance().getLoginObject();
        if (bean != null) {
            ImageLoaderApi.loadImage(bean.getImageURL(), (ImageView) rootView.findViewById(R.id.headimg), getContext());
            ((TextView) rootView.findViewById(R.id.user_name)).setText(bean.getNickname());
        }
        // Refreshed whether or not a login object exists.
        DeviceIconUtil.updateDeviceIcon((ImageView) rootView.findViewById(R.id.iv_me_device_icon));
    }

    @Override
    public void processMeBannersSuccess(List<MeBannerBean> meBannerBeans) {
        LinearLayout banners = (LinearLayout) rootView.findViewById(R.id.ll_banner);
        // Cleared first so that a repeated delivery replaces the banners instead of adding to
        // them. An empty list leaves the strip empty.
        banners.removeAllViews();
        for (MeBannerBean bean : meBannerBeans) {
            ImageView imageView = new ImageView(getContext());
            // Lets the ImageView resize its bounds to keep the loaded image's aspect ratio.
            imageView.setAdjustViewBounds(true);
            ImageLoaderApi.loadImage(bean.getUrl(), imageView, getContext());
            // Each loop iteration captures its own bean, so a tap passes that banner's bean.
            imageView.setOnClickListener(v -> InvitingFriendsActivity.actionStart(getActivity(), bean));
            banners.addView(imageView);
        }
    }
}
