/*
 * Lets the user switch the vibration and sound of the messaging SDK's status-bar notifications on
 * and off, each shown as one switch image. initView reads the stored StatusBarNotificationConfig
 * to pick the starting icons and registers this activity as click listener. Each tap then reads
 * the config again, flips one flag, saves it through UserPreferences, passes it to
 * NIMClient.updateStatusBarNotificationConfig and redraws the icon. The personal-info view
 * callbacks have empty bodies here, so results from the presenter never change this screen.
 */
package com.garberen.littletouch.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IPersonalInfoContract;
import com.garberen.littletouch.model.entity.BlacklistStatus;
import com.garberen.littletouch.model.entity.ProfileBean;
import com.garberen.littletouch.presenter.impl.PersonalInfoPresenterImpl;
import com.garberen.littletouch.ui.im.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 *  新消息提醒(云信)
 */
public class NewMsgRemindSetting extends BasePresenterActivity<IPersonalInfoContract.Presenter, IPersonalInfoContract.View>
        implements View.OnClickListener, IPersonalInfoContract.View {
    /**
     * Switch icons; the images hold no state of their own, so the stored config is the only record
     * of each setting.
     */
    private ImageView              mMsgShake;
    private ImageView              mMsgVoice;

    /**
     * Chooses btn_switch_on when the flag is true and btn_switch_off otherwise; this is the only
     * place the icons are drawn.
     */
    private void switchCompatSeOrNoTop(ImageView view, boolean openStog) {
        view.setImageDrawable(getResources().getDrawable(openStog ? R.mipmap.btn_switch_on : R.mipmap.btn_switch_off));
    }

    @Override
    protected IPersonalInfoContract.Presenter createPresenter() {
        return new PersonalInfoPresenterImpl();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_msg_remind_setting);
        setTitleBarVisibility(true);
        setTitleBarTitle("新消息提醒");
        setTitleBarLineVisibility(true);
        mMsgShake = (ImageView) findViewById(R.id.msg_shake);
        mMsgVoice = (ImageView) findViewById(R.id.msg_voice);

        // Icons start from the stored config, so they show the saved values rather than a fixed
        // default.
        switchCompatSeOrNoTop(mMsgShake, UserPreferences.getStatusConfig().vibrate);
        switchCompatSeOrNoTop(mMsgVoice, UserPreferences.getStatusConfig().ring);

        mMsgShake.setOnClickListener(this);
        mMsgVoice.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLoading(String msg, boolean mPullDown) {

    }
    public void showLoading(int resId, boolean mPullDown) {

    }
    public void processGetOtherInfoFail() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void processGetOtherInfoSuccess(ProfileBean bean) {

    }

    @Override
    public void onClick(View v) {
        // Each branch flips one flag and redraws from the flipped value. For example, vibrate true
        // becomes false, is saved, is sent to the SDK, and the icon shows btn_switch_off.
        switch (v.getId()){
            case R.id.msg_shake:
                UserPreferences.setRingToggle(UserPreferences.getRingToggle());
                StatusBarNotificationConfig notificationConfig0 = UserPreferences.getStatusConfig();
                notificationConfig0.vibrate = !UserPreferences.getStatusConfig().vibrate;
                // Saving comes before the SDK update, so the stored value and the value passed to
                // the SDK are the same object.
                UserPreferences.setStatusConfig(notificationConfig0);
                NIMClient.updateStatusBarNotificationConfig(notificationConfig0);
                switchCompatSeOrNoTop(mMsgShake, notificationConfig0.vibrate);
                break;
            case R.id.msg_voice:
                // The sound branch follows the same steps as vibration, but only the ring flag
                // changes; vibrate keeps its stored value.
                StatusBarNotificationConfig notificationConfig1 = UserPreferences.getStatusConfig();
                notificationConfig1.ring = !UserPreferences.getStatusConfig().ring;
                UserPreferences.setStatusConfig(notificationConfig1);
                NIMClient.updateStatusBarNotificationConfig(notificationConfig1);
                switchCompatSeOrNoTop(mMsgVoice, notificationConfig1.ring);
                break;
        }
    }

    @Override
    public void processGetConfinement(BlacklistStatus status, View mView) {

    }

    @Override
    public void processAddFriendSuccess(String _string) {

    }

    @Override
    public void processAddFriendFail() {

    }

    @Override
    public void processDeletedFriendSuccess(String mFriendid) {

    }

    @Override
    public void processDeletedFriendFail(String message) {

    }

    @Override
    public void processAgreefriendSuccess(String mFriendid) {

    }

    @Override
    public void processAgreefriendFail() {

    }

    @Override
    public void processDelBlacklist(boolean success) {

    }

    @Override
    public void processAddBlacklist(boolean success) {

    }

}
