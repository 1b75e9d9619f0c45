/*
 * Chat settings screen for a one-to-one conversation with the account passed in the "userId"
 * intent extra. initView reads that account and its NIM user info, then routes six row layouts to
 * onClick. initData draws the avatar and a ring background, and, for users whose logged-in gender
 * is not 1, asks the server for the blacklist status to label the blacklist row. onResume reloads
 * the NIM friend record that the name label and remark row use. Blacklisting and friend deletion
 * go through the presenter, which answers through processAddBlacklist, processDelBlacklist or
 * processDeletedFriendSuccess; a successful deletion clears the alias, removes the NIM friend and
 * its sessions, and finishes with RESULT_OK.
 */
package com.garberen.littletouch.ui.im;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IPersonalInfoContract;
import com.garberen.littletouch.db.entity.FriendInfo;
import com.garberen.littletouch.db.manager.FriendsListManager;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.BlacklistStatus;
import com.garberen.littletouch.model.entity.ProfileBean;
import com.garberen.littletouch.model.impl.PersonalInfoInteractor;
import com.garberen.littletouch.presenter.impl.PersonalInfoPresenterImpl;
import com.garberen.littletouch.ui.activity.BasePresenterActivity;
import com.garberen.littletouch.ui.activity.ChangeRemarkActivity;
import com.garberen.littletouch.ui.activity.PersonalInfoActivity;
import com.garberen.littletouch.ui.activity.ReportTypeListActivity;
import com.garberen.littletouch.ui.widget.CustomDialog;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.netease.nim.uikit.OssCircleImageView;
import com.netease.nim.uikit.event.EventBusBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：  点对点聊天设置      通过userId 进行设置    dstUid是彼此账号的ID
 */
 public class P2PChatSettingActivity extends BasePresenterActivity<IPersonalInfoContract.Presenter, IPersonalInfoContract.View> implements  View.OnClickListener, IPersonalInfoContract.View{

    /**
     * Each row is registered with this activity as click listener, and onClick tells them apart by
     * view id.
     */
    private RelativeLayout rlChatSettingFixName, rlChatSettingClearHistory, rlChatSettingReport, rlChatSettingcloseOpenBlackRoom, rlChatSettingDeletedFriends, rlChatSettingPersionInfo;

    private TextView tvName, tvBlackRoom;
    private OssCircleImageView chatSettingHead;
    private ImageView ivBlackRoom;
    // 请求码  修改备注
    private static final int REQUEST_CODE_REMARK = 1256;
    /**
     * Account of the other side of the chat; every NIM call and presenter call on this screen is
     * made with it.
     */
    private String userId;
    /**
     * Shared by the remark and report rows, each of which builds a new Intent before using it.
     */
    private Intent intent;
    /**
     * Can be null when the SDK returns no info for the account, so every use below checks it
     * first.
     */
    private NimUserInfo userInfo;
    private LinearLayout llHeadItemTop;
    /**
     * Set in onResume and null when the account is not a NIM friend; the remark row reads the old
     * alias from it.
     */
    private Friend friendByAccount;
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        // Null when the extra is absent, and the NIM lookups and presenter calls then receive
        // null.
        userId = getIntent().getStringExtra("userId");
         userInfo = NIMClient.getService(UserService.class).getUserInfo(userId);

         setTitleBarVisibility(true);
        setTitleBarTitle("聊天设置");
        setTitleBarLineVisibility(true);

        // The content view must be set before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.activity_p2p_chat_setting);
        rlChatSettingPersionInfo =  findViewById(R.id.rl_chat_setting_persion_info);
        rlChatSettingFixName = findViewById(R.id.rl_chat_setting_fix_name);
        rlChatSettingcloseOpenBlackRoom = findViewById(R.id.rl_chat_setting_close_open_black_room);
        rlChatSettingClearHistory = findViewById(R.id.rl_chat_setting_clear_history);
        rlChatSettingReport = findViewById(R.id.rl_chat_setting_report);
        rlChatSettingDeletedFriends = findViewById(R.id.rl_chat_setting_deleted_friends);
        tvName = findViewById(R.id.tv_name);
        chatSettingHead = findViewById(R.id.chat_setting_head);
        tvBlackRoom = findViewById(R.id.tv_black_room);
        ivBlackRoom = findViewById(R.id.iv_black_room);

        llHeadItemTop = findViewById(R.id.ll_head_item_top);
        rlChatSettingPersionInfo.setOnClickListener(this);
        rlChatSettingFixName.setOnClickListener(this);
        rlChatSettingcloseOpenBlackRoom.setOnClickListener(this);
        rlChatSettingClearHistory.setOnClickListener(this);
        rlChatSettingReport.setOnClickListener(this);
        rlChatSettingDeletedFriends.setOnClickListener(this);

    }

    /**
     * 根据对方id 为聊天设置头像
     */
    @Override
    protected void initData() {
        // Read again here, so the avatar and ring use the info current when initData runs.
        userInfo = NIMClient.getService(UserService.class).getUserInfo(userId);
        if (userInfo != null) {
            chatSettingHead.setImageUrl(this, userInfo.getAvatar(), getResources().getDimensionPixelSize(R.dimen.y42));
        }

        // Defaults of "" and UNKNOWN make a null userInfo fall through to the last branch, which
        // clears the background.
        String ext = "";
        GenderEnum gender =  GenderEnum.UNKNOWN;
        if (userInfo!=null){
            ext = userInfo.getExtension();
            gender = userInfo.getGenderEnum();
        }
        // Extension "2" with MALE gives the man ring, and "2" with FEMALE or UNKNOWN gives the
        // women ring. "1" gives the none-device ring, and any other value removes the background.
        if ("2".equals(ext)) {
            if (gender== GenderEnum.MALE) {
                llHeadItemTop.setBackgroundResource(R.drawable.circle_man_device_shape);
            } else {
                llHeadItemTop.setBackgroundResource(R.drawable.circle_women_device_shape);
            }
        } else if ("1".equals(ext)) {
            llHeadItemTop.setBackgroundResource(R.drawable.circle_none_device_shape);
        } else{
            llHeadItemTop.setBackground(null);
        }
        //男性不允许拉黑
        if (TokenManager.getInstance().getLoginObject().getGender()==1){
            // When the logged-in gender is 1, the row stays hidden and no status query runs;
            // otherwise the row is shown only after a status arrives.
            rlChatSettingcloseOpenBlackRoom.setVisibility(View.GONE);
        }else{
            //查询对方是否在黑名单
            PersonalInfoInteractor interactor = new PersonalInfoInteractor();
            // Errors are ignored, so on failure the row keeps whatever visibility the layout gives
            // it.
            interactor.getBlacklistStatus(userId, new RxSubscribe<BlacklistStatus>(MainApplication.getContext(),false) {
                @Override
                protected void _onError(String msg) {
                }

                @Override
                protected void _onNext(BlacklistStatus blacklistStatus) {
                    rlChatSettingcloseOpenBlackRoom.setVisibility(View.VISIBLE);
                    // A masterBlacklist of 1 means the account is already blacklisted. The label
                    // text set here doubles as state, because onClick compares it to choose
                    // between removing and adding.
                    if (blacklistStatus.getMasterBlacklist()==1){
                        //已经黑名单了 ，可以进行移除
                        tvBlackRoom.setText("放出小黑屋");
                        ivBlackRoom.setImageDrawable(getResources().getDrawable(R.mipmap.nim_chat_setting_item_open_blackroom));
                    }else{
                        ivBlackRoom.setImageDrawable(getResources().getDrawable(R.mipmap.nim_chat_setting_item_close_blackroom));
                        tvBlackRoom.setText("关入小黑屋");
                    }
                }
            });

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the remark screen's result is handled here, and data is read without a null check
        // when it returns RESULT_OK.
        if (requestCode == REQUEST_CODE_REMARK && resultCode == RESULT_OK) {
            String result = data.getStringExtra("new_remark");
            // The local friend record takes the new alias; if there is no record, only the label
            // changes.
            FriendInfo friend = FriendsListManager.findFriend(userId);
            if (friend!=null){
                friend.setAlias(result);
                FriendsListManager.saveFriend(friend);
            }

            // An empty remark falls back to the NIM name, or to "" when userInfo is null; a
            // non-empty remark is shown as typed.
            tvName.setText(TextUtils.isEmpty(result) ? "" + (userInfo != null ? userInfo.getName() : "") : "" + result);
            // The remark intent is passed on as this screen's own result, so the caller also
            // receives new_remark.
            setResult(RESULT_OK, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected IPersonalInfoContract.Presenter createPresenter() {
        return new PersonalInfoPresenterImpl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_chat_setting_persion_info://个人资料
                PersonalInfoActivity.actionStart(this, userId,"聊天设置");
                break;
            case R.id.rl_chat_setting_fix_name:
                String oldremark = "";
                if (friendByAccount != null) {
                    oldremark = friendByAccount.getAlias();
                }
                intent = new Intent(this, ChangeRemarkActivity.class);
                // ChangeRemarkActivity gets the account and old remark, and its reply comes back
                // to onActivityResult under REQUEST_CODE_REMARK.
                intent.putExtra("DstUID", userId);
                intent.putExtra("OldRemark", "" + oldremark);
                startActivityForResult(intent, REQUEST_CODE_REMARK);
                SensorsDataAPIUtils.setButtonPropertiesNoView(this,"修改备注","Level_two_page","修改备注");
                break;
            case R.id.rl_chat_setting_deleted_friends://删除好友
                SensorsDataAPIUtils.setButtonPropertiesNoView(this,"删除好友","Level_two_page","删除好友");
                // The presenter deletes only after the user confirms, and success returns through
                // processDeletedFriendSuccess.
                CommonDialogUtil.createConfirmDialog(this, dialog -> {
                            getPresenter().deleteFriend(userId);
                        }
                        , null, "取消", "确定", "确定删除好友?").show();
                break;
            case R.id.rl_chat_setting_report://举报
                SensorsDataAPIUtils.setButtonPropertiesNoView(this,"举报","Level_two_page","举报");
                intent = new Intent(this, ReportTypeListActivity.class);
                intent.putExtra("reportId", userId);
                startActivity(intent);
                break;
            case R.id.rl_chat_setting_clear_history://清空聊天记录
                //清空messageAcitivity中的历史记录
                CommonDialogUtil.createConfirmDialog(this, dialog -> {
                            // The unread count and local history are cleared before the event is
                            // posted, so the refreshed message list sees an empty session for this
                            // account.
                            NIMClient.getService(MsgService.class).
                                    clearUnreadCount(userId, SessionTypeEnum.P2P);
                            NIMClient.getService(MsgService.class).
                                    clearChattingHistory(userId, SessionTypeEnum.P2P);
                            // 发通知刷新一下消息界面
                            EventBus.getDefault().post(new EventBusBean.RefreshMsgFragmentList(userId));
                        }
                        , null, "取消", "确定", "确定删除清空聊天记录吗?").show();
                break;

            case R.id.rl_chat_setting_close_open_black_room:
                // Only the exact text "放出小黑屋" selects removal. processDelBlacklist sets "关进小黑屋",
                // which differs, so the next click after a removal adds the account again.
                if ("放出小黑屋".equals(tvBlackRoom.getText())) {
                    getPresenter().removeFromBlacklist(userId);
                }else{
                    getPresenter().addToBlacklist(userId);
                }

                break;
            default:
                break;
        }
    }


    /**
     * The loading and toast callbacks are empty, so presenter progress and messages show nothing
     * on this screen.
     */
    @Override
    public void showLoading(String msg, boolean isShow) {



    }

    public void showLoading(int msgId, boolean isShow) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {

    }
    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on every resume so the label follows any alias change made elsewhere. A
        // non-empty alias wins over the NIM name, and the label is left untouched when userInfo is
        // null.
        friendByAccount = NIMClient.getService(FriendService.class).getFriendByAccount(userId);
        if (userInfo!=null){
            if (friendByAccount != null && !TextUtils.isEmpty(friendByAccount.getAlias())) {
                tvName.setText("" + friendByAccount.getAlias());
            } else {
                tvName.setText("" + userInfo.getName());
            }
        }



    }

    @Override
    public void processGetOtherInfoSuccess(ProfileBean userProfileBean) {

    }

    public void processGetOtherInfoFail() {

    }

    @Override
    public void processAddFriendSuccess(String myUid) {

    }

    @Override
    public void processAddFriendFail() {

    }

    @Override
    public void processGetConfinement(BlacklistStatus blacklistStatus, View view) {

    }

    /**
     * The result argument is not checked, so the dialog, toast and label all treat the call as a
     * success.
     */
    @Override
    public void processAddBlacklist(boolean result) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("知道了", null)
                .setMessage("关入小黑屋后，对方将不能向你\n发送联机请求。");
        // The dialog is skipped if the activity was destroyed before the presenter answered, but
        // the toast and label update still run.
        if (!isDestroyed()) {
            builder.create().show();
        }
        Toast.makeText(this, "已加入小黑屋", Toast.LENGTH_LONG).show();
        // Switching the label makes the next click on this row call removeFromBlacklist.
        tvBlackRoom.setText("放出小黑屋");
        ivBlackRoom.setImageDrawable(getResources().getDrawable(R.mipmap.nim_chat_setting_item_open_blackroom));
    }

    @Override
    public void processDeletedFriendSuccess(String dstUid) {
        Toast.makeText(this, "已删除好友", Toast.LENGTH_SHORT).show();
        // The friend has already been deleted by the presenter at this point; the NIM-side cleanup
        // is done below.
        updateFriendAllas(dstUid);
    }

    /**
     * 1）调用api删除好友  2）调用api删除会话列表 3）清理清天记录
     */
    private void updateFriendAllas(String dstUid) {
        // The local record is removed first, so it is gone even if the NIM calls below fail.
        FriendsListManager.deleteFriend(dstUid);
        // The chain works in order: the alias update below triggers this callback, code 200
        // deletes the NIM friend, and success clears the session data and closes the screen. Code
        // 408 shows a network toast, and any other code does nothing.
        RequestCallbackWrapper callback = new RequestCallbackWrapper() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {
                if (code == 200) {
                    NIMClient.getService(FriendService.class).deleteFriend(dstUid).setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            // The recent contact, unread count, roaming contact and local history
                            // are all cleared for P2P with this account.
                            NIMClient.getService(MsgService.class).deleteRecentContact2(dstUid, SessionTypeEnum.P2P);
                            NIMClient.getService(MsgService.class).clearUnreadCount(dstUid, SessionTypeEnum.P2P);
                            NIMClient.getService(MsgService.class).deleteRoamingRecentContact(dstUid, SessionTypeEnum.P2P);
                            NIMClient.getService(MsgService.class).clearChattingHistory(dstUid, SessionTypeEnum.P2P);
                            // RESULT_OK tells the caller that the friend is gone, and finish
                            // closes the settings screen.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailed(int code) {
                            // A failed or throwing NIM friend deletion shows the same retry toast
                            // as a 408 and keeps the screen open.
                            Toast.makeText(P2PChatSettingActivity.this, "网络异常请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onException(Throwable exception) {
                            Toast.makeText(P2PChatSettingActivity.this, "网络异常请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (code == 408) {
                    Toast.makeText(P2PChatSettingActivity.this, "网络异常请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Setting ALIAS to "" on the NIM friend is the first step; its callback above starts the
        // NIM deletion.
        Map<FriendFieldEnum, Object> gxmap = new HashMap<>();
        gxmap.put(FriendFieldEnum.ALIAS, "");
        NIMClient.getService(FriendService.class).updateFriendFields(dstUid,
                gxmap).setCallback(callback);
    }

    @Override
    public void processDeletedFriendFail(String accid) {

    }
    // 移除黑名单
    @Override
    public void processDelBlacklist(boolean result) {
        // The label is set to "关进小黑屋" with the closed icon, which the blacklist click treats as
        // not blacklisted.
        Toast.makeText(this, "已移除小黑屋", Toast.LENGTH_LONG).show();
        tvBlackRoom.setText("关进小黑屋");
        ivBlackRoom.setImageDrawable(getResources().getDrawable(R.mipmap.nim_chat_setting_item_close_blackroom));
    }

    /**
     * The friend-request callbacks are empty, so this screen does nothing when they fire.
     */
    @Override
    public void processAgreefriendSuccess(String myUid) {

    }

    @Override
    public void processAgreefriendFail() {

    }
}
