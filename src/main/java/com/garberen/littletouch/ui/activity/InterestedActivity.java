/*
 * Shows the locally stored "interested in you" system messages in a list, filtered by a value kept
 * under the preference key interested_choose_state (0 for all, 1 and 2 for the 男生 and 女生 entries
 * of the filter sheet). onResume takes a timestamp, prunes the stored messages, marks them read,
 * and then calls initViews. initViews loads the matching records into userInfos, which backs the
 * InterestedAdapter, and switches between the list and the empty view. Row callbacks either refuse
 * a request by deleting its record or agree through the presenter. processAgreefriendSuccess then
 * accepts the friend request with the NIM FriendService and sends two opening messages, and
 * getAllUsers can write profile genders from NIM into the stored records before reloading.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IInterestedContract;
import com.garberen.littletouch.db.entity.SystemInterestedMessage;
import com.garberen.littletouch.db.manager.SystemInterestedMessageManager;
import com.garberen.littletouch.presenter.impl.InterestedPresenterImpl;
import com.garberen.littletouch.ui.adapter.InterestedAdapter;
import com.garberen.littletouch.ui.widget.ActionSheet;
import com.garberen.littletouch.ui.widget.CustomImageSpan;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.PreferencesUtils;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.garberen.littletouch.util.ToastUtils;
import com.netease.nim.uikit.event.EventBusBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the MVP view for the interested list, as the click listener for the add-friend button,
 * and as the listener for the filter sheet's items.
 */
public class InterestedActivity extends BasePresenterActivity<IInterestedContract.Presenter, IInterestedContract.View> implements View.OnClickListener, IInterestedContract.View, ActionSheet.MenuItemClickListener {
    LinearLayoutManager layoutManager;       //布局管理
    private LinearLayout mEmptyContainer;           //空状态容器
    private Button mToAddFriend;                    //添加好友
    /**
     * Rebuilt on every tap of the filter title, so the check icon always reflects the saved choice
     * at that moment.
     */
    private ActionSheet actionSheet;
    private TextView tvTop;
    private TextView tvRightTitle;
    /**
     * Cutoff shared by deleteOlderThan, listSince and listByTypeSince; it is refreshed in onResume
     * and onItemClick, so one refresh uses a single timestamp.
     */
    private long currentTimeMillis;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, InterestedActivity.class);
        context.startActivity(intent);
    }

    // 生成带图标的选项文字
    private SpannableStringBuilder getItems(String label, Drawable icon) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(label);
        ssb.append("     ");
        // A drawable needs bounds before a span can draw it; here they are set to its minimum
        // width and height.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        // The offsets assume a two-character label: for 全部 the builder holds 7 chars (label at
        // 0–1, spaces at 2–6), and the span over index 3 draws the icon in place of the second
        // space, leaving one space before it as a gap.
        ssb.setSpan(new CustomImageSpan(icon), 3, 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Reloads the list for the saved filter. onItemClick repeats the same steps after saving a new
     * choice, but it posts no unread-count event.
     */
    private void initViews() {
        List<SystemInterestedMessage> temp = null;
        // Defaults to 0 (all) when nothing is saved; a value outside 0–2 matches no case, so temp
        // stays null and the empty state is shown.
        int chooseState = PreferencesUtils.getInt2(MainApplication.getInstance(), "interested_choose_state", 0);
        switch (chooseState) {
            case 0:
                setTitle("对你感兴趣", null);
                temp = SystemInterestedMessageManager.listSince(currentTimeMillis);
                break;
            case 1:
                setTitle("对你感兴趣", getResources().getDrawable(R.mipmap.icon_interested_title_man));
                temp = SystemInterestedMessageManager.listByTypeSince(1, currentTimeMillis);
                break;
            case 2:
                setTitle("对你感兴趣", getResources().getDrawable(R.mipmap.icon_interested_title_faman));
                temp = SystemInterestedMessageManager.listByTypeSince(2, currentTimeMillis);
                break;
        }
        // Cleared and refilled rather than reassigned, because the adapter was constructed with
        // this same list instance.
        userInfos.clear();
        if (temp != null && temp.size() > 0) {
            userInfos.addAll(temp);
            tvTop.setVisibility(View.VISIBLE);
            mEmptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            tvTop.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Broadcasts a system unread count of 0 to EventBus subscribers on every reload.
        EventBus.getDefault().post(new EventBusBean.RefreshUnReadNumSystem(0));
        adapter.notifyDataSetChanged();
    }

    // 设置标题文字，可在标题后附带图标
    private void setTitle(String title, Drawable icon) {
        // A null icon sets the plain title and skips building a span.
        if (icon == null) {
            getToolbar().setTitle(title);
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(title);
            ssb.append("    ");
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            // 对你感兴趣 is 5 chars, so with 4 spaces appended the text runs over indices 0–8. The span
            // over index 6 (the second space) shows the icon, so a title of another length would
            // shift where the icon lands.
            ssb.setSpan(new CustomImageSpan(icon), 6, 7,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getToolbar().setTitle(ssb);
        }
    }

    @Override
    protected IInterestedContract.Presenter createPresenter() {
        return new InterestedPresenterImpl();
    }

    /**
     * 获取云端用户性别信息
     */
    public void getAllUsers() {
        // Collects the sender accounts of the messages since currentTimeMillis and fetches their
        // NIM profiles in one request; with no messages it reloads at once, without showing a
        // dialog.
        List<SystemInterestedMessage> temp = SystemInterestedMessageManager.listSince(currentTimeMillis);
        List<String> ids = new ArrayList<>();
        if (temp != null && temp.size() > 0) {
            for (SystemInterestedMessage i : temp) {
                ids.add(i.getFromAccount());
            }
            // Each of the three callbacks dismisses this dialog and calls initViews, so the list
            // reloads even when the fetch fails or throws.
            showLoadingDialog("", false);
            NIMClient.getService(UserService.class).fetchUserInfo(ids).setCallback(new RequestCallback<List<NimUserInfo>>() {
                @Override
                public void onSuccess(List<NimUserInfo> param) {
                    // 更新数据库
                    for (NimUserInfo i : param) {
                        // A returned profile with no stored message for its account is skipped.
                        SystemInterestedMessage model = SystemInterestedMessageManager.findByFromAccount(i.getAccount());
                        if (model != null) {
                            // MALE maps to 1 and every other gender is stored as 2; for example,
                            // an account whose GenderEnum is FEMALE or UNKNOWN gets sex 2. The
                            // record is also set to unread 0 before it is saved.
                            model.setSex(i.getGenderEnum() == GenderEnum.MALE ? 1 : 2);
                            model.setUnread(0);
                            SystemInterestedMessageManager.updateMessage(model);
                        }
                    }
                    initViews();
                    dismissLoadingDialog();
                }

                @Override
                public void onFailed(int code) {
                    initViews();
                    dismissLoadingDialog();
                }

                @Override
                public void onException(Throwable exception) {
                    initViews();
                    dismissLoadingDialog();
                }
            });
        } else {
            initViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timestamp is taken first, so the prune and the list that initViews loads use the
        // same cutoff. markAllRead runs before the reload, so the loaded records already carry
        // that state.
        currentTimeMillis = System.currentTimeMillis();
        SystemInterestedMessageManager.deleteOlderThan(currentTimeMillis);
        SystemInterestedMessageManager.markAllRead();
        initViews();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(String message, boolean cancelable) {
    }

    public void showLoading(int contentTxt, boolean cancelable) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        SensorsDataAPI.sharedInstance(this).trackViewScreen(this);
        //将当前界面添加到神策数据
        SensorsDataAPIUtils.trackNewsDetail(this,getResources().getString(R.string.Level_three_page),getResources().getString(R.string.interestend));

        setContentView(R.layout.activity_interested);
        //清除未读系统消息数量
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
        setTitleBarVisibility(true);
        setTitle("对你感兴趣", null);
        // The filter label is built in code and gets its layout params before addRightView puts it
        // on the toolbar.
        tvRightTitle = new TextView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvRightTitle.setLayoutParams(layoutParams);
        tvRightTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvRightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x16));
        tvRightTitle.setText("筛选");

        getToolbar().addRightView(tvRightTitle);
        tvRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each tap so that only the currently saved choice gets the check icon.
                int chooseState = PreferencesUtils.getInt2(MainApplication.getInstance(), "interested_choose_state", 0);
                actionSheet = new ActionSheet(InterestedActivity.this);
                actionSheet.setTitle("取消");
                //为子标题重新赋值
                actionSheet.setSpannableItems(getItems("全部", chooseState == 0 ? getResources().getDrawable(R.mipmap.system_dialog_check) : getResources().getDrawable(R.mipmap.system_dialog_nomal)),
                        getItems("男生", chooseState == 1 ? getResources().getDrawable(R.mipmap.system_dialog_check) : getResources().getDrawable(R.mipmap.system_dialog_nomal)),
                        getItems("女生", chooseState == 2 ? getResources().getDrawable(R.mipmap.system_dialog_check) : getResources().getDrawable(R.mipmap.system_dialog_nomal)));
                actionSheet.setMaskCancelable(true);
                // Positions 0, 1 and 2 follow the order of the three items above; onItemClick
                // stores the position directly as the filter value.
                actionSheet.setItemClickListener(InterestedActivity.this);
                actionSheet.showSheet();
            }
        });

        setTitleBarLineVisibility(true);
        recyclerView = (RecyclerView) findViewById(R.id.irv_interested_list);
        mEmptyContainer = (LinearLayout) findViewById(R.id.ll_empty_container);
        mToAddFriend = (Button) findViewById(R.id.to_addfriend_btn);
        tvTop = (TextView) findViewById(R.id.tv_top);
        mToAddFriend.setOnClickListener(this);
        // The adapter holds userInfos, which later reloads refill in place.
        adapter = new InterestedAdapter(this, userInfos);
        adapter.setListener(new InterestedAdapter.SystemListener() {
            @Override
            public void OnRefused(View view, SystemInterestedMessage temp) {
                if (temp != null) {
                    // The record is flagged dead and deleted from storage, but this code does not
                    // remove it from userInfos, so the row is redrawn with its new flag until the
                    // next reload.
                    temp.setIsDead(1);
                    SystemInterestedMessageManager.deleteMessage(temp);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void AgreeFriendClick(View view, SystemInterestedMessage temp) {
                SensorsDataAPIUtils.setButtonPropertiesNoView(InterestedActivity.this,"同意好友请求","Level_three_page","同意好友请求");

                getPresenter().agreeFriendRequest(temp);
            }

            @Override
            public void OnItemClick(SystemInterestedMessage temp) {
                String accountId = temp.getFromAccount();
                // isAgree is tested first, so an agreed record opens without a mode argument even
                // if it is also dead. Dead records open with mode 3 and pending ones with mode 1.
                if (temp.getIsAgree()) {
                    PersonalInfoActivity.actionStart(InterestedActivity.this, accountId, "对你感兴趣个人详情");
                } else if (temp.getIsDead() == 1) {
                    PersonalInfoActivity.actionStart(InterestedActivity.this, accountId, 3, "对你感兴趣个人详情");
                } else {
                    PersonalInfoActivity.actionStart(InterestedActivity.this, accountId, 1, "对你感兴趣个人详情");
                }
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onClick(View v) {
        // Finishes this screen after launching AddFriendActivity, so going back does not return
        // here.
        if (v.getId() == R.id.to_addfriend_btn) {
            Intent it = new Intent(this, AddFriendActivity.class);
            startActivity(it);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the zero unread count again as the screen is destroyed.
        EventBus.getDefault().post(new EventBusBean.RefreshUnReadNumSystem(0));
    }

    @Override
    public void onItemClick(int position) {
        List<SystemInterestedMessage> temp = null;
        // The chosen position is saved before reloading, so the next onResume and the next opening
        // of the sheet see the new filter.
        PreferencesUtils.putInt(MainApplication.getInstance(), "interested_choose_state", position);
        // A fresh cutoff is taken so that the filtered query uses the time of this selection.
        currentTimeMillis = System.currentTimeMillis();
        switch (position) {
            case 0:
                setTitle("对你感兴趣", null);
                temp = SystemInterestedMessageManager.listSince(currentTimeMillis);
                break;
            case 1:
                setTitle("对你感兴趣", getResources().getDrawable(R.mipmap.icon_interested_title_man));
                temp = SystemInterestedMessageManager.listByTypeSince(1, currentTimeMillis);
                break;
            case 2:
                setTitle("对你感兴趣", getResources().getDrawable(R.mipmap.icon_interested_title_faman));
                temp = SystemInterestedMessageManager.listByTypeSince(2, currentTimeMillis);
                break;
        }
        userInfos.clear();
        if (temp != null && temp.size() > 0) {
            userInfos.addAll(temp);
            tvTop.setVisibility(View.VISIBLE);
            mEmptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            tvTop.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    public void processGetfriendSuccess(List<NimUserInfo> accounts) {
    }

    @Override
    public void processAgreefriendSuccess(final SystemInterestedMessage temp) {
        String accountId = temp.getFromAccount();
        // Passing true accepts the request; nothing local changes until onSuccess runs.
        NIMClient.getService(FriendService.class).ackAddFriendRequest(accountId, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                SessionTypeEnum sessionType = SessionTypeEnum.P2P;
                IMMessage textMessage = MessageBuilder.createTextMessage(temp.getFromAccount(), sessionType, "我们已经是好友了,现在可以聊天了");
                // 发送消息。如果需要关心发送结果，可设置回调函数。发送完成时，会收到回调。如果失败，会有具体的错误码。
                NIMClient.getService(MsgService.class).sendMessage(textMessage, true);

                IMMessage tipMessage = MessageBuilder.createTipMessage(temp.getFromAccount(), SessionTypeEnum.P2P);
                tipMessage.setContent("安全提示：如果聊天中有涉及加微信、QQ，支付宝及银行金钱转账的操作，请提高警惕谨防诈骗。如遇不法人员请及时举报");
                CustomMessageConfig config = new CustomMessageConfig();
                // The safety tip is configured not to raise the unread count, unlike the text
                // message sent just before it.
                config.enableUnreadCount = false;
                tipMessage.setConfig(config);
                NIMClient.getService(MsgService.class).sendMessage(tipMessage, true);

                //不能setDead,设置setIsAgree(true)
                temp.setIsAgree(true);
                SystemInterestedMessageManager.deleteMessage(temp);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code) {
                // On failure or exception the record is left untouched, so agreeing can be tried
                // again.
                ToastUtils.show(InterestedActivity.this, "网络异常请稍后重试");
                LogUtil.logDebug(TAG, "onFailed" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.show(InterestedActivity.this, "网络异常请稍后重试");
                LogUtil.logDebug(TAG, "onException" + exception.getMessage());
            }
        });
    }

    @Override
    public void processAgreefriendFail() {
        Toast.makeText(this, "失败!", Toast.LENGTH_LONG).show();
    }

    private static final String TAG = InterestedActivity.class.getSimpleName();

    RecyclerView recyclerView;

    InterestedAdapter adapter;

    /**
     * Backing list shared with the adapter; it is assigned once and only ever cleared and
     * refilled.
     */
    List<SystemInterestedMessage> userInfos = new ArrayList<>();
}
