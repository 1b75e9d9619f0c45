/*
 * Hosts the five bottom tabs in one fragment container. Each tab's fragment is created the first
 * time it is selected and is then hidden and shown. selectTab is the single path for tab changes:
 * tab clicks, the tab extra of the starting or a new intent, and a multi-message notification all
 * end there. It also updates the title, the device icon's visibility and the two friend-tab
 * toolbar actions. initData asks the presenter for main data and pages and starts push and a timer
 * service. EventBus events refresh the device icons or reload main data.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IMainContract;
import com.garberen.littletouch.manager.DdPushManager;
import com.garberen.littletouch.model.entity.DeviceBattery;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.presenter.impl.MainPresenterImpl;
import com.garberen.littletouch.ui.fragment.DianFragment;
import com.garberen.littletouch.ui.fragment.EvenSmallFragment;
import com.garberen.littletouch.ui.fragment.FriendFragment;
import com.garberen.littletouch.ui.fragment.MeFragment;
import com.garberen.littletouch.ui.fragment.MsmFragment;
import com.garberen.littletouch.ui.widget.ActionSheet;
import com.garberen.littletouch.util.DeviceIconUtil;
import com.garberen.littletouch.util.PreferencesUtils;
import com.garberen.littletouch.util.ToastUtils;
import com.netease.nim.uikit.service.TimerService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 主页：点点、好友、消息、小偶、我的 五个页签，show/hide 切换
 */
public class MainActivity extends BasePresenterActivity<IMainContract.Presenter, IMainContract.View> implements IMainContract.View {
    /** 要打开的页签序号 */
    public static final String EXTRA_TAB = "tab";
    /**
     * These indexes also index TAB_IDS, TITLES and fragments, so the order of all four must match.
     */
    public static final int TAB_DIAN = 0, TAB_FRIEND = 1, TAB_MSG = 2, TAB_EVEN_SMALL = 3, TAB_ME = 4;
    /**
     * Extra read by parseNotifyIntent; it holds an ArrayList of IMMessage.
     */
    private static final String NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
    private static final int[] TAB_IDS = {R.id.tv_tab_dian, R.id.tv_tab_friend, R.id.tv_tab_msg, R.id.tv_tab_even_small, R.id.tv_tab_me};
    private static final int[] TITLES = {R.string.tab_dian, R.string.tab_friend, R.string.tab_msg, R.string.tab_even_small, R.string.tab_me};

    /**
     * A slot stays null until its tab is first selected. The even-small slot returns to null
     * whenever that tab is left.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is selected yet, so the first selectTab neither hides a fragment nor
     * deselects a button.
     */
    private int currentTab = -1;
    /**
     * Created in initView. It must exist before selectTab runs, because selectTab sets its
     * visibility.
     */
    private View friendSortView;
    private View friendAddView;

    public static void actionStart(Context context) {
        actionStart(context, TAB_DIAN);
    }

    /**
     * The tab is not checked here. selectTab ignores values outside 0 to 4.
     */
    public static void actionStart(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        context.startActivity(intent);
    }

    @Override
    protected IMainContract.Presenter createPresenter() {
        return new MainPresenterImpl();
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        setTitleBarVisibility(true);
        getToolbar().setNavigationIcon(null);
        friendSortView = toolbarText(R.string.shaixuan);
        friendSortView.setOnClickListener(v -> showFriendSort());
        friendAddView = toolbarText(R.string.add_friends);
        friendAddView.setOnClickListener(v -> startActivity(new Intent(this, AddFriendActivity.class)));
        // A final copy of the index is needed for the lambda to capture.
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> selectTab(tab));
        }
        // Runs after the toolbar views exist, because selectTab sets their visibility.
        selectTab(getIntent().getIntExtra(EXTRA_TAB, TAB_DIAN));
        // Runs after the first selection, so a multi-message notification can move on to the
        // message tab.
        parseNotifyIntent(getIntent());
    }

    @Override
    protected void initData() {
        getPresenter().loadMainData();
        // Both page requests ask for page 1 with 100 items.
        getPresenter().loadMainPage(1, 100);
        getPresenter().refreshMainPage(1, 100);
        DdPushManager.getInstance().initPushService();
        startService(new Intent(this, TimerService.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent.
        setIntent(intent);
        // Switches only when the extra is present, so an intent that carries only a notification
        // keeps the current tab.
        if (intent.hasExtra(EXTRA_TAB)) {
            selectTab(intent.getIntExtra(EXTRA_TAB, TAB_DIAN));
        }
        parseNotifyIntent(intent);
    }

    private TextView toolbarText(int textRes) {
        TextView textView = new TextView(this);
        textView.setText(textRes);
        textView.setPadding(20, 0, 20, 0);
        getToolbar().addRightView(textView);
        return textView;
    }

    /**
     * The default branch covers TAB_DIAN and any other value.
     */
    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_FRIEND:
                return new FriendFragment();
            case TAB_MSG:
                return new MsmFragment();
            case TAB_EVEN_SMALL:
                return new EvenSmallFragment();
            case TAB_ME:
                return new MeFragment();
            default:
                return new DianFragment();
        }
    }

    /**
     * 切换页签：首次选中时添加，其余 show/hide；小偶页离开即移除，
     * 因为它在 onResume 时有角色就直接进入 VirtualGirlActivity
     */
    public void selectTab(int tab) {
        // Reselecting the current tab returns here, so tapping the friend tab again does not
        // re-query the list.
        if (tab < 0 || tab >= TAB_IDS.length || tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Removing the even-small fragment and clearing its slot means the next visit creates a
        // new one instead of showing the old one.
        if (currentTab == TAB_EVEN_SMALL) {
            transaction.remove(fragments[TAB_EVEN_SMALL]);
            fragments[TAB_EVEN_SMALL] = null;
        } else if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[tab] == null) {
            fragments[tab] = createFragment(tab);
            transaction.add(R.id.fl_content, fragments[tab]);
        } else {
            transaction.show(fragments[tab]);
            // Runs only when an existing friend fragment is shown again. The first creation does
            // not post the query.
            if (tab == TAB_FRIEND) {
                // 好友页再次显示时按保存的排序方式重新查询，新加的好友才会出现
                EventBus.getDefault().post(new com.netease.nim.uikit.event.EventBusBean.GetFriendList(PreferencesUtils.getInt2(this, "friend_seleect_type", 1)));
            }
        }
        // commitAllowingStateLoss commits even after the activity's state is saved, where commit()
        // would throw IllegalStateException. The change may then be missing after a restore.
        transaction.commitAllowingStateLoss();
        // The previous button is deselected only when a tab was selected before.
        if (currentTab >= 0) {
            findViewById(TAB_IDS[currentTab]).setSelected(false);
        }
        findViewById(TAB_IDS[tab]).setSelected(true);
        currentTab = tab;
        setTitleBarTitle(TITLES[tab]);
        // The device icon shows on the Dian, message and even-small tabs only.
        setDeviceVisibility(tab == TAB_DIAN || tab == TAB_MSG || tab == TAB_EVEN_SMALL);
        friendSortView.setVisibility(tab == TAB_FRIEND ? View.VISIBLE : View.GONE);
        friendAddView.setVisibility(tab == TAB_FRIEND ? View.VISIBLE : View.GONE);
    }

    /** 好友排序：有设备、按时间、按距离、按字母，对应 GetFriendList 1..4 */
    private void showFriendSort() {
        // which is 0-based, so adding 1 gives the 1 to 4 the event expects.
        new ActionSheet(this)
                .setTitle("取消")
                .setItems(getString(R.string.friends_select_devic), getString(R.string.friends_select_time),
                        getString(R.string.friends_select_distance), getString(R.string.friends_select_letter))
                .setItemClickListener(which -> EventBus.getDefault().post(new com.netease.nim.uikit.event.EventBusBean.GetFriendList(which + 1)))
                .setMaskCancelable(true)
                .showSheet();
    }

    /**
     * 云信通知栏点击：一条消息直接打开会话，多条则切到消息页
     */
    @SuppressWarnings("unchecked")
    private void parseNotifyIntent(Intent intent) {
        // Unchecked cast: an extra under this key that is not an ArrayList throws
        // ClassCastException.
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra(NOTIFY_CONTENT);
        // Removing the extra means a later parse of the same intent finds nothing. This covers a
        // recreated activity reading it again, so the session is not opened twice.
        intent.removeExtra(NOTIFY_CONTENT);
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // A single message opens its session directly. Several messages switch to the message tab
        // instead.
        if (messages.size() == 1) {
            MsmFragment.openSession(this, messages.get(0).getSessionId());
        } else {
            selectTab(TAB_MSG);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(EventBusBean eventBusBean) {
        // Codes 40, 41, 42 and 49 redraw the device icon from the current battery. Code 45 carries
        // a DeviceBattery in obj, cast without a check. Any other code is ignored.
        switch (eventBusBean.operationType) {
            case 40:
            case 41:
            case 42:
            case 49:
                DeviceIconUtil.updateDeviceIcon(getDeviceBattery());
                break;
            case 45:
                DeviceIconUtil.updateBatteryIcon(getDeviceBattery(), (DeviceBattery) eventBusBean.obj);
                break;
            case 109:
                // 个推 clientid 到达后重新上传推送 id
                getPresenter().loadMainData();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading(String hint, boolean cancelbykey) {
        showLoadingDialog(hint, cancelbykey);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }
}
