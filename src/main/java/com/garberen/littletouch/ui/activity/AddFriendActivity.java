/*
 * Shows the add-friend screen: a search box that queries friends page by page through the
 * presenter, shortcuts to the phone address book and the scanner, and invitations sent through
 * WeChat and QQ. initView inflates the layout, then sets up the pull-to-refresh header, the
 * adapter and the listeners in that order, and starts reading phone contacts on a background
 * thread. A search or refresh resets page to 1 and load-more increments it. The presenter answers
 * through processDeviceListSuccess or processDeviceListFail, which fill the shared list or roll
 * back the page counter. The activity is also the QQ share listener, and onActivityResult hands
 * results to the QQ SDK before handling scan codes.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IAddFriendContract;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.Friends;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.phone.PhoneOperation;
import com.garberen.littletouch.presenter.impl.AddFriendPresenterImpl;
import com.garberen.littletouch.ui.adapter.AddFriendAdapter;
import com.garberen.littletouch.util.FormatUtil;
import com.garberen.littletouch.util.ItemDecoration;
import com.garberen.littletouch.util.MiPictureHelper;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.garberen.littletouch.wxapi.WxUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的功能描述：添加好友（搜索）
 */

public class AddFriendActivity extends BasePresenterActivity<IAddFriendContract.Presenter, IAddFriendContract.View>
        implements View.OnClickListener,IAddFriendContract.View,IUiListener {
    /**
     * Search box; the keyboard's search action runs a query, and emptying the box brings back the
     * default background.
     */
    private EditText mSearch;
    private LinearLayout mLl_txl;
    private LinearLayout mWeChat;
    private LinearLayout mQQ;
    private ImageView imgScan;
    // >>>扫描所需变量
    /**
     * 定义111为Zing二维码扫描的请求码
     */
    public static final int REQUEST_CODE = 111;
    /**
     * 定义权限请求码
     */
    public static final int REQUEST_CAMERA_PERM = 101;
    /**
     * 定义相本权限请求码
     */
    public static final int REQUEST_IMAGE = 112;
    // <<<
    private AddFriendAdapter mAdapter;

    //刷新动画
    private ImageView ivArrow;
    private RecyclerView recyclerView;
    /**
     * Wraps the result list and is shown only while data holds at least one friend; otherwise
     * llDefault is shown in its place.
     */
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Backing list handed to mAdapter by reference, so processDeviceListSuccess changes it in
     * place and then calls notifyDataSetChanged instead of swapping in a new list.
     */
    private List<Friends> data = new ArrayList<>();
    /**
     * One-based number of the page being requested; a search or refresh resets it to 1, load-more
     * raises it, and a failed load-more lowers it again.
     */
    private int page = 1;
    private int pageNum = 20;
    /**
     * Last result from the presenter; onRefresh checks it to decide whether there is anything to
     * refresh.
     */
    PageDataBean<Friends> pageDataBean = new PageDataBean<>();
    ImageView imgBack;
    //搜索默认背景
    private LinearLayout llDefault;

    /**
     * Last submitted search text, trimmed; refresh and load-more reuse it, so they repeat the last
     * submitted query even if the box has since been edited or emptied.
     */
    private String serach = "";
    private Tencent mTencent;

    @Override
    protected IAddFriendContract.Presenter createPresenter() {
        // Every friends query on this screen goes through this presenter, and its answers arrive
        // in processDeviceListSuccess or processDeviceListFail.
        return new AddFriendPresenterImpl();
    }

    @Override
    protected void initView() {
        //sensor
        SensorsDataAPI.sharedInstance().trackViewScreen(this);
        SensorsDataAPIUtils.trackNewsDetail(this,getResources().getString(R.string.Level_two_page),getResources().getString(R.string.add_friends));
        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing and return null.
        setContentView(R.layout.activity_addfriend);
        // 绑定UI组件
        mLl_txl = (LinearLayout) findViewById(R.id.ll_txl);
        mSearch = (EditText) findViewById(R.id.et_search);
        mWeChat = (LinearLayout) findViewById(R.id.ll_wechat);
        mQQ = (LinearLayout) findViewById(R.id.ll_qq);
        imgScan = (ImageView) findViewById(R.id.img_scan);
        //recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        llDefault = (LinearLayout) findViewById(R.id.ll_default);
        //刷新
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);

        mSearch.clearFocus();
        // 绑定监听器
        mLl_txl.setOnClickListener(this);
        mWeChat.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        imgScan.setOnClickListener(this);
        setTitleBarVisibility(false);
        imgBack = (ImageView) findViewById(R.id.img_back);
        // Order matters: initRefresh assigns ivArrow, which the refresh callbacks in listener()
        // cast and stop, and imgBack must be found before listener() attaches its click handler.
        initRefresh();
        initAdapter();
        listener();
        // Contacts are read on a separate thread with the application context, keeping that work
        // off the UI thread; nothing here waits for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PhoneOperation phoneOperation = new PhoneOperation(MainApplication.getContext());
                phoneOperation.getPhoneContacts();
            }
        }).start();
    }

    private void initRefresh() {

        // Custom refresh header: the arrow gets an animation resource and all three status texts
        // are blank, so only the images give feedback during a pull.
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.anim_loading_view);
        // Kept in a field because the refresh callbacks cast its drawable to AnimationDrawable and
        // stop it, which relies on setArrowResource above having set an animation.
        ivArrow = (ImageView) headerView.getView().findViewById(R.id.iv_arrow);
        ImageView ivLoading = (ImageView) headerView.getView().findViewById(R.id.iv_loading);
        ivLoading.setImageResource(R.drawable.anim_pull_loading);
        headerView.setRefreshingStr("");
        headerView.setPullDownStr("");
        headerView.setReleaseRefreshStr("");
        refreshLayout.setHeaderView(headerView);
    }


    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new ItemDecoration());
        mAdapter = new AddFriendAdapter(this, data);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void showLoading(String text, boolean cancelable) {

    }

    @Override
    public void showToast(String str) {

    }

    @Override
    public void hideLoading() {

    }

    public void showLoading(int resId, boolean cancelable) {

    }


    @Override
    protected void onPause() {
        super.onPause();
        showKeyboard(false);
    }

    //监听器方法
    private void listener() {
        //下拉刷新，上拉加载
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                //第一次加载没有数据的时候
                if (pageDataBean == null || pageDataBean.getData() == null) {
                    refreshLayout.finishRefreshing();
                    return;
                }
                // Back to the first page so processDeviceListSuccess clears the list and refills
                // it with fresh results.
                page = 1;
                ((AnimationDrawable) ivArrow.getDrawable()).stop();
                getPresenter().queryFriendsPage(TokenManager.getInstance().getUid(),TokenManager.getInstance().getToken(),serach,page,pageNum);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                ((AnimationDrawable) ivArrow.getDrawable()).stop();
                // Raised before the request; if the request fails, processDeviceListFail steps it
                // back, so page 3 failing returns page to 2 and the next pull asks for 3 again.
                page++;
                getPresenter().queryFriendsPage(TokenManager.getInstance().getUid(),TokenManager.getInstance().getToken(),serach,page,pageNum);

            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullDownReleasing(refreshLayout, fraction);
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
            }
        });

        //搜索
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box changes the view: the default background returns and the
                // list hides, while serach keeps its old value and data is not cleared.
                if(TextUtils.isEmpty(s.toString())){
                    llDefault.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        });

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query, and input that is blank after
                // trimming is ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //获取搜索内容
                    serach = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(serach)) {
                        // This query resets the page field to 1 and uses pageNum, so
                        // processDeviceListSuccess replaces the list and load-more continues from it.
                        page = 1;
                        getPresenter().queryFriendsPage(TokenManager.getInstance().getUid(),TokenManager.getInstance().getToken(),serach,page,pageNum);
                    }
                }
                // Returning false leaves the action unconsumed, so the framework's default
                // handling for it still runs.
                return false;
            }
        });

        //返回
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // wxApi is a static field shared across instances, so it is created and registered only
        // the first time any instance reaches this point and is reused afterwards.
        if (WxUtil.wxApi == null) {
            WxUtil.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
            WxUtil.wxApi.registerApp("YOUR_WX_APP_ID") ;
        }

        // A new QQ SDK instance is made each time listener() runs; shareToQQ depends on it being
        // set here.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",MainApplication.getContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 通讯录
            case R.id.ll_txl:
                startActivity(new Intent(getApplicationContext(),PhoneAddressBookActivity.class));
                break;
            // 微信好友
            case R.id.ll_wechat:
                // Each invitation button first logs a screen view and an invite event naming its
                // channel, then sends the share.
                SensorsDataAPI.sharedInstance(MainApplication.getInstance()).trackViewScreen(this);
                SensorsDataAPIUtils.trackInvite(this,"Android","微信好友");
                shareToWechatFriend();
                break;
            // QQ好友
            case R.id.ll_qq:
                SensorsDataAPI.sharedInstance(MainApplication.getInstance()).trackViewScreen(this);
                SensorsDataAPIUtils.trackInvite(this,"Android","qq");
                shareToQQ();
                break;
            // 扫描
            case R.id.img_scan:
                Intent intent = new Intent(this,ScanningActivity.class).putExtra("INDEX",1);
                startActivity(intent);
                break;
            default:
                break;
        }

    }


    private void shareToWechatFriend() {
        // Builds a WeChat web-page message carrying the invitation link, the app name as title,
        // the share text formatted with an empty argument as description, and a thumbnail.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "https://share.app.example/h5/invitation.html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        String text = getResources().getString(R.string.shareText,"");
        msg.title = "示例应用";
        msg.description = text;
        // The launcher icon is scaled to 150 by 150 and the full-size bitmap is recycled right
        // after, so only the small copy is turned into thumbData bytes.
        Bitmap thumb = BitmapFactory.decodeResource(this.getResources(),R.mipmap.ic_launcher_round);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = FormatUtil.bitmapToBytes(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that identifies this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the message to a single chat the user picks, rather than to the
        // moments feed.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        WxUtil.wxApi.sendReq(req);
    }

    private void shareToQQ() {
        // Unlike the WeChat share, the invitation link is formatted into the summary text itself,
        // while the target URL points to a separate page.
        final String msg = getResources().getString(R.string.shareText,"https://share.app.example/h5/invitation.html");
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "邀请");
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, msg);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,"https://share.app.example/share.html");
        // This activity is the IUiListener, so the SDK reports completion, error or cancellation
        // to onComplete, onError and onCancel below, which do nothing.
        mTencent.shareToQQ(this, params, this);
    }


    //测试扫描
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the QQ SDK first so a share started by shareToQQ can report back
        // through this listener; the branches below then check the scan request codes.
        Tencent.onActivityResultData(requestCode,resultCode,data,this);

        /**
         * 处理二维码扫描结果
         */
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // A result_type of 1 carries the decoded text in result_string and 2 means
                // decoding failed; any other value shows nothing.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Toast.makeText(this, "解析结果:" + result, Toast.LENGTH_LONG).show();
                    Log.i("tag","----------------------------------扫描成功-解析结果----------" + result );
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == REQUEST_IMAGE) {
            if (data != null) {
                Uri uri = data.getData();
                try {
                    // The picked image's Uri is turned into a file path and decoded; any exception
                    // from the path lookup or the decoding is printed and otherwise ignored.
                    CodeUtils.analyzeBitmap(MiPictureHelper.getPath(this, uri), new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                            Toast.makeText(AddFriendActivity.this, "解析结果:" + result, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            Toast.makeText(AddFriendActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CAMERA_PERM) {
            Toast.makeText(this, "从设置页面返回...", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void processDeviceListSuccess(PageDataBean<Friends> data) {
        // Stored so that later refresh pulls pass the check in onRefresh.
        this.pageDataBean = data;
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        List<Friends> listDatas = data.getData();

        // On page 1 the list is replaced, otherwise the new rows are appended; an empty or missing
        // page adds nothing, though page 1 still clears the old rows.
        if (page == 1) {
            this.data.clear();
            if (listDatas != null && listDatas.size() > 0) {
                this.data.addAll(listDatas);
            }
        } else {
            if (listDatas != null && listDatas.size() > 0) {
                this.data.addAll(listDatas);
            }
        }
        // Visibility follows the whole list, not this page: an empty load-more keeps showing
        // earlier rows, while an empty first page shows the default view and the not-found toast.
        if (this.data != null && this.data.size() > 0) {
            llDefault.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            llDefault.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            Toast.makeText(this,"未搜索到你要找的人",Toast.LENGTH_LONG).show();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void processDeviceListFail(String msg) {
        // Undoes the increment from onLoadMore; page 1 is never lowered, so a failed search or
        // refresh leaves it at 1.
        if (page > 1) {
            page--;
        }
        // Both indicators are stopped because the failed request may have come from either a
        // refresh or a load-more.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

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
