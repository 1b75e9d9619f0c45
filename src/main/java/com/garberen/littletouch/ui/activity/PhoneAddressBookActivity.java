/*
 * Shows two lists built from contacts stored in the local MailList table: registered contacts that
 * can be added as friends, and unregistered ones that can be invited by SMS. initView checks the
 * contacts permission, and once it is granted initContacts switches the layouts, uploads the
 * stored phone numbers through the presenter, binds both RecyclerViews and shows the local data at
 * once. Presenter results come back through the View callbacks. processDeviceListSuccess merges
 * server fields into the table and redraws through getData, setquery and getquery drive the
 * privacy checkbox, and addFried updates one row and follows up with IM friend calls. The loading
 * dialog opened in initContacts is closed by a failure, by getData when a list is empty, or by the
 * second disdshow call.
 */
package com.garberen.littletouch.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IPhoneAddressBookContract;
import com.garberen.littletouch.db.DBHelper;
import com.garberen.littletouch.db.entity.MailList;
import com.garberen.littletouch.db.entity.SystemInterestedMessage;
import com.garberen.littletouch.db.gen.MailListDao;
import com.garberen.littletouch.db.manager.SystemInterestedMessageManager;
import com.garberen.littletouch.device.CustomLinearLayoutManager;
import com.garberen.littletouch.device.OustomLinearLayoutManager;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.MessageNameAndAvatar;
import com.garberen.littletouch.phone.IPhoneUserOnce;
import com.garberen.littletouch.presenter.impl.PhoneAddressBookPresenterImpl;
import com.garberen.littletouch.ui.adapter.MobilePhoneAddAdapter;
import com.garberen.littletouch.ui.adapter.MobilePhoneInvitationAdapter;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.NLog;
import com.garberen.littletouch.util.ToastUtils;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：手机通讯录好友发现界面
 */
public class PhoneAddressBookActivity extends BasePresenterActivity<IPhoneAddressBookContract.Presenter,IPhoneAddressBookContract.View> implements IPhoneAddressBookContract.View, IPhoneUserOnce {
    private LinearLayout mLl_wqx, mLl_yqx;//手机通讯录开关，开关关闭，开关打开
    private RecyclerView mRlv_ktj, mRlv_kyq;//可添加朋友，可邀请朋友
    /**
     * Registered contacts (rows with a non-null Uid) shown in the add-friends list; getData
     * replaces it with a fresh query result each time it runs.
     */
    private List<MailList> mMailLists;
    private List<MailList> mMailListsPhoh;//可邀请的联系人（未注册用户）
    private MobilePhoneAddAdapter mMobilePhoneAddAdapter;//可添加好友适配器
    private MobilePhoneInvitationAdapter mMobilePhoneInvitationAdapter;//可邀请好友适配器
    private CheckBox mCb_qx;//手机通讯录开闭开关
    private TextView mTv_di;//对方未上传你的通讯录
    /**
     * Two-step flag used by disdshow: the first call sets it and the second closes the dialog.
     * getPhoneData resets it to false before each upload.
     */
    private boolean mcrostatic = false;//加载弹窗
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only acts on results
     * that carry this same value.
     */
    int REQUEST_PERMISSIONS = 120;//动态申请权限

    @Override
    protected IPhoneAddressBookContract.Presenter createPresenter() {
        return new PhoneAddressBookPresenterImpl();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_phone_address_book);
        setTitleBarVisibility(true);
        setTitleBarTitle("通讯录好友");
        mMailLists = new ArrayList<>();
        mMailListsPhoh = new ArrayList<>();

        mLl_wqx = (LinearLayout) findViewById(R.id.ll_wqx);
        mLl_yqx = (LinearLayout) findViewById(R.id.ll_yqx);
        mRlv_ktj = (RecyclerView) findViewById(R.id.rlv_ktj);
        mRlv_kyq = (RecyclerView) findViewById(R.id.rlv_kyq);
        mCb_qx = (CheckBox) findViewById(R.id.cb_qx);
        mTv_di = (TextView) findViewById(R.id.tv_di);

        //安卓6.0权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without READ_CONTACTS nothing is built here; initContacts runs later from
            // onRequestPermissionsResult if the user grants the permission.
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_PERMISSIONS);
            } else {
                //用于读取手机通讯录
                initContacts();
            }
        } else {
            //用于读取手机通讯录
            initContacts();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLoading(String msg, boolean cancelable) {
        showLoadingDialog(msg, cancelable);
    }

    /**
     * Empty overload, so a message given as a resource id shows no dialog.
     */
    public void showLoading(int msgRes, boolean cancelable) {
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String content) {
        ToastUtils.show(PhoneAddressBookActivity.this, content);
    }

    /**
     * 安卓6.0权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // An empty grantResults array, as when the request is cancelled, is treated like a
            // denial and shows the switch-off layout.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initContacts();
            } else {
                mLl_wqx.setVisibility(View.VISIBLE);
                mLl_yqx.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取手机通讯录联系人
     */
    private void initContacts() {
        //用于读取手机通讯录
        String[] PHONES_PROJECTION = new String[]{
                CommonDataKinds.Phone.DISPLAY_NAME,
                CommonDataKinds.Phone.NUMBER
        };
        //得到手机通讯录联系人信息
        ContentResolver resolver = getApplication().getContentResolver();
        // The cursor only tests whether the phone holds any contact; getPhoneData reads the
        // numbers it uploads from the local MailList table.
        Cursor phoneCursor = resolver.query(CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

        if (phoneCursor != null && phoneCursor.getCount() >= 1) {
            // Opened with an empty message and not cancelable; it stays open until
            // processDeviceListFail, getData with an empty list, or the second disdshow call.
            showLoadingDialog("", false);
            mLl_wqx.setVisibility(View.GONE);
            mLl_yqx.setVisibility(View.VISIBLE);
        } else {
            mLl_wqx.setVisibility(View.VISIBLE);
            mLl_yqx.setVisibility(View.GONE);
        }
        // Closed right after the count check, since no rows are read from it.
        if (phoneCursor != null) {
            phoneCursor.close();
        }

        //手机通讯录发送过去，解析
        getPhoneData();
        //可添加好友适配器
        mMobilePhoneAddAdapter = new MobilePhoneAddAdapter(getApplicationContext(), mMailLists, this);
        // On API 23 and later the custom manager is used as is. On older versions the other
        // manager is used with scrolling disabled. The invite list below makes the same choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getApplicationContext());
            mRlv_ktj.setLayoutManager(linearLayoutManager);
        } else {
            OustomLinearLayoutManager linearLayoutManager = new OustomLinearLayoutManager(getApplicationContext());
            mRlv_ktj.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setScrollEnabled(false);
        }
        mRlv_ktj.setAdapter(mMobilePhoneAddAdapter);
        mRlv_ktj.setHasFixedSize(true);

        //可邀请好友适配器
        mMobilePhoneInvitationAdapter = new MobilePhoneInvitationAdapter(getApplicationContext(), mMailListsPhoh, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getApplicationContext());
            mRlv_kyq.setLayoutManager(linearLayoutManager);
        } else {
            OustomLinearLayoutManager linearLayoutManager = new OustomLinearLayoutManager(getApplicationContext());
            mRlv_kyq.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setScrollEnabled(false);
        }
        mRlv_kyq.setAdapter(mMobilePhoneInvitationAdapter);
        mRlv_kyq.setHasFixedSize(true);
        //取出查询到的联系人手机号
        getPresenter().queryAddressBook(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken());
        //本地取出数据
        getData();
    }

    /**
     * 手机通讯录发送过去，解析
     */
    private void getPhoneData() {
        // Resets the two-call flag, so a new upload again needs two disdshow calls before the
        // dialog closes.
        mcrostatic = false;
        List<MailList> strsTel = DBHelper.getDaoSession(getApplicationContext()).getMailListDao().queryBuilder().list();
        // With no stored contacts nothing is uploaded. Otherwise every number except the last is
        // quoted and followed by a comma, and the last is appended without one. For "138 0000" and
        // "139" this gives "'138 0000','139'", which becomes "'1380000','139'" once spaces are
        // removed.
        if (strsTel != null && strsTel.size() >= 1) {
            String allnum = "";
            for (int i = 0; i < strsTel.size() - 1; i++) {
                allnum = allnum + "'" + strsTel.get(i).getPhone() + "'" + ",";
            }
            String alln = allnum + "'" + strsTel.get(strsTel.size() - 1).getPhone() + "'";
            String allnums = alln.replace(" ", "");
            //联系人信息上传到服务器，查询是否为用户，以及是否有营员互加关系
            getPresenter().setContactQuery(TokenManager.getInstance().getToken(), TokenManager.getInstance().getUid(), allnums);
        }
    }

    /**
     * 手机通讯录数据隐私设置结果，拒绝或订阅
     *
     * @param enableFlag true 设置成功 false 设置失败
     * @param flag       0 拒绝 1 订阅
     */
    @Override
    public void setquery(boolean enableFlag, int flag) {
        // On success the checkbox shows the requested state (flag 1 checked, 0 unchecked). On
        // failure it shows the opposite, which undoes the user's toggle. For example, flag 1
        // failing leaves the box unchecked.
        if (enableFlag) {
            //true 设置成功 false 设置失败
            mCb_qx.setChecked(flag != 0);
        } else {
            mCb_qx.setChecked(flag == 0);
        }
    }

    /**
     * 手机通讯录数据隐私设置查询结果
     *
     * @param privacy true 订阅手机通讯录数据 false 拒绝手机通讯录数据
     */
    @Override
    public void getquery(boolean privacy) {
        mCb_qx.setChecked(privacy);
    }

    /**
     * 查询失败
     */
    @Override
    public void processDeviceListFail(String str) {
        // The dialog closes and the server message is shown; the lists keep the local data that
        // initContacts already drew.
        hideLoading();
        showToast(str);
    }

    /**
     * 查询成功，更新本地联系人
     *
     * @param listbean
     */
    @Override
    public void processDeviceListSuccess(List<MailList> listbean) {
        hideLoading();
        NLog.error("打印", "Mailest=" + new Gson().toJson(listbean));
        // A null result skips the merge, but the lists are still redrawn from the table.
        if (listbean != null) {
            for (int i = 0; i < listbean.size(); i++) {
                // Entries carrying the current user's own UID are skipped, so the user is never
                // written into a contact row.
                if (!TokenManager.getInstance().getUid().equals(listbean.get(i).getUID())) {
                    //数据库中有的，修改
                    MailList unique = DBHelper.getDaoSession(getApplicationContext()).getMailListDao().load(listbean.get(i).getPhone());
                    if (unique == null) {
                        continue;
                    }
                    unique.setImageURL(listbean.get(i).getImageURL());
                    unique.setImToken(listbean.get(i).getImToken());
                    unique.setNickName(listbean.get(i).getNickName());
                    // Setting the UID moves the contact from the invite list to the add list on
                    // the next getData, because getData splits the rows on whether Uid is null.
                    unique.setUID(listbean.get(i).getUID());
                    if (TokenManager.getInstance().getUid().equals(listbean.get(i).getUID())) {
                        //relationsType
                        unique.setRelationsType(2);
                    } else {
                        //relationsType
                        unique.setRelationsType(listbean.get(i).getRelationsType());
                    }
                    DBHelper.getDaoSession(getApplicationContext()).getMailListDao().update(unique);
                }
            }
        }
        //本地取出数据
        getData();

    }

    private void getData() {
        mMailListsPhoh.clear();
        mMailLists.clear();
        // Rows without a Uid are unregistered contacts to invite, and rows with one go to the add
        // list. Both lists are new query results, passed to the adapters through replaceData.
        mMailListsPhoh = DBHelper.getDaoSession(getApplicationContext()).getMailListDao().queryBuilder().where(MailListDao.Properties.Uid.isNull()).list();
        mMailLists = DBHelper.getDaoSession(getApplicationContext()).getMailListDao().queryBuilder().where(MailListDao.Properties.Uid.isNotNull()).list();
        // An empty add list is hidden and the notice text is shown in its place.
        if (mMailLists.size() < 1) {
            mRlv_ktj.setVisibility(View.GONE);
            mTv_di.setVisibility(View.VISIBLE);
        } else {
            mRlv_ktj.setVisibility(View.VISIBLE);
            mTv_di.setVisibility(View.GONE);
        }

        // The dialog closes here only when at least one list is empty; otherwise it is left for
        // disdshow to close.
        if (mMailListsPhoh.size() < 1 || mMailLists.size() < 1) {
            dismissLoadingDialog();
        }
        mMobilePhoneAddAdapter.replaceData(mMailLists);
        mMobilePhoneInvitationAdapter.replaceData(mMailListsPhoh);
        //开关
        mCb_qx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // onClick fires after the checkbox has already toggled, so isChecked is the new state. It
        // is sent as 1 or 0, and setquery later confirms or reverts it. Every getData call
        // replaces both listeners, so only one of each is active.
        mCb_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCb_qx.isChecked()) {
                    getPresenter().queryAddressBookPage(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken(), 1);
                    mCb_qx.setChecked(true);
                } else {
                    getPresenter().queryAddressBookPage(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken(), 0);
                    mCb_qx.setChecked(false);
                }
            }
        });
    }

    /**
     * 可添加好友设置,更新界面
     *
     * @param success true成功 false 失败
     * @param mailest 好友信息
     * @param list    列表位置
     * @param type    添加还是邀请
     */
    @Override
    public void addFried(boolean success, final MailList mailest, int list, String type) {
        // A failed result changes nothing. On success the row is marked with relation type 3 and
        // redrawn at its list position before any IM follow-up.
        if (success) {
            //true成功 false 失败
            mailest.setRelationsType(3);
            mMobilePhoneAddAdapter.updateItem(mailest, list);
            // "Added" needs no follow-up. "Update" accepts the contact's pending IM friend
            // request, and any other type sends a new friend request.
            if (type.equals("Added")) {

            } else if (type.equals("Update")) {

             //同意云信好友请求
                NIMClient.getService(FriendService.class).ackAddFriendRequest(mailest.getUID(), true).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // Once the request is accepted, a greeting text and a safety tip are sent
                        // to the new friend. The tip's config turns off the unread count, so it
                        // does not raise the badge.
                        IMMessage textMessage =
                                MessageBuilder.createTextMessage(mailest.getUID(), SessionTypeEnum.P2P, "我们已经是好友了,现在可以聊天了");
                        NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
                        IMMessage tipMessage = MessageBuilder.createTipMessage(mailest.getUID(), SessionTypeEnum.P2P);
                        tipMessage.setContent("安全提示：如果聊天中有涉及加微信、QQ，支付宝及银行金钱转账的操作，请提高警惕谨防诈骗。如遇不法人员请及时举报");
                        CustomMessageConfig config = new CustomMessageConfig();
                        config.enableUnreadCount = false;
                        tipMessage.setConfig(config);

                        NIMClient.getService(MsgService.class).sendMessage(tipMessage, false);
                        // The stored system message from this account, if there is one, is marked
                        // read in the IM SDK and then deleted from the local store.
                        SystemInterestedMessage message = SystemInterestedMessageManager.findByFromAccount(mailest.getUID());
                        if (message != null) {
                            //清除掉状态栏通知
                            NIMClient.getService(SystemMessageService.class).setSystemMessageRead(message.getMessageId());
                            SystemInterestedMessageManager.deleteMessage(message);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failures are only logged, and the row keeps relation type 3.
                        LogUtil.logDebug("NetworkUtil", "onFailed" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtil.logDebug("NetworkUtil", "onException" + exception.getMessage());
                    }
                });

            } else {
                //发送云信加好友请求
                VerifyType verifyType = VerifyType.VERIFY_REQUEST;
                // The request's extra text is JSON holding the current user's nickname, avatar URL
                // and gender, taken from the login object.
                MessageNameAndAvatar messageAdd = new MessageNameAndAvatar(TokenManager.getInstance().getLoginObject().getNickname(),TokenManager.getInstance().getLoginObject().getImageURL(),TokenManager.getInstance().getLoginObject().getGender());
                NIMClient.getService(FriendService.class).addFriend(new AddFriendData(mailest.getUID(), verifyType,new Gson().toJson(messageAdd))).setCallback(new RequestCallback<Void>() {
                    // The outcome of the request is ignored in all three callbacks.
                    @Override
                    public void onSuccess(Void param) {

                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
            }
        }
    }

    /**
     * 可邀请好友界面发送短信，邀请好友
     *
     * @param phoneNum 邀请的好友手机号码
     */
    @Override
    public void sendSMS(String phoneNum) {
        // An smsto URI with ACTION_SENDTO opens an SMS app addressed to phoneNum, with the invite
        // text prefilled through the sms_body extra. startActivity throws
        // ActivityNotFoundException if no app can handle it.
        Uri smsToUri = Uri.parse("smsto:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", "你的好友邀请你使用点点小触，用触觉认识TA，一起走进可接触式社交的新时代！" + "https://share.app.example/share.html");
        startActivity(intent);
    }

    /**
     * 可邀请好友界面点击按钮邀请好友
     *
     * @param mailest MailList
     * @param list    列表位置
     */
    @Override
    public void invitation(MailList mailest, int list) {
        // A null contact is ignored. Otherwise the presenter gets the row and its list position
        // for the add request.
        if(mailest!=null){
            getPresenter().addFriendFromContact(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken(), mailest, list);
        }

    }

    /**
     * 第二次调用时关闭加载弹窗
     */
    @Override
    public void disdshow() {
        // The first call only sets the flag, and the second closes the dialog and clears it. Over
        // calls 1 to 4, the dialog closes on calls 2 and 4.
        if (!mcrostatic) {
            mcrostatic = true;
        } else {
            dismissLoadingDialog();
            mcrostatic = false;
        }
    }
}
