/*
 * Builds a shareable card from the banner passed in the intent and sends a snapshot of that card
 * to WeChat, WeChat Moments, QQ, Qzone or Weibo. initView loads the card image with Glide,
 * generates a QR code that carries the user id, and downloads the image again on a worker thread
 * to blur it for the background. Once the card image is ready, the card is captured into the
 * volatile shareBitmap, which onDestroy recycles. Worker threads never call the share SDKs
 * themselves: they post Messages, and handleMessage dispatches them by what code (0 blur, 1
 * WeChat, 2 QQ, 3 Weibo, 4 Qzone, 5 retry, 999 toast).
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.MeBannerBean;
import com.garberen.littletouch.model.entity.ShareBean;
import com.garberen.littletouch.ui.adapter.ShareAdapter;
import com.garberen.littletouch.ui.widget.SpaceItemDecoration;
import com.garberen.littletouch.util.AppUtils;
import com.garberen.littletouch.util.BitmapBlurHelper;
import com.garberen.littletouch.util.BitmapUtils;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.garberen.littletouch.util.DateFormatUtils;
import com.garberen.littletouch.util.FileUtils;
import com.garberen.littletouch.util.FormatUtil;
import com.garberen.littletouch.util.NoFastClickUtils;
import com.garberen.littletouch.util.QRCodeUtil;
import com.garberen.littletouch.util.ToastUtils;
import com.garberen.littletouch.wxapi.WxUtil;
import com.hitomi.cslibrary.CrazyShadow;
import com.netease.nim.uikit.RoundCornersTransformation;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Describe：分享
 */
public class ShareActivity extends BaseActivity implements ShareAdapter.OnItemClickListener, WbShareCallback, IUiListener {

    /**
     * Weibo permission scopes joined into one comma-separated string, as AuthInfo expects; only
     * initShare uses it.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write," +//权限列表
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog," + "invitation_write";
    private ImageView mBlurImg;
    private LinearLayout mShareContainer;

    private RecyclerView mShareRecycler;
    private List<ShareBean> mDatas;
    private ShareAdapter mAdapter;

    private int width;
    private int height;

    private ImageView mShareImg;
    private ImageView mQrCodeImg;
    /**
     * Built from the current time in initQRCode, so each launch writes its own file.
     */
    private String mQrcodePath;//二维码保存路径
    /**
     * Set lazily by the first QQ or Qzone share and reused after that; reset to null if saving
     * fails, so the next share tries again.
     */
    private String mShareUrlPath;//分享图片的本地保存路径

    /**
     * 微博
     */
    private WbShareHandler wbShareHandler;


    /**
     * Callers must pass a non-null bean: initView's worker thread, initQRCode and initSharePicture
     * each read it back under INTENT_BEAN and call its getters directly.
     */
    public static void actionStart(Context context, MeBannerBean bannerBean) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(InvitingFriendsActivity.INTENT_BEAN, bannerBean);
        context.startActivity(intent);
    }

    /**
     * initView must run first because it assigns mShareContainer and the other views that the
     * shadow and layout listener below use. initShare must complete before any share message is
     * handled, since handleMessage relies on mTencent and wbShareHandler.
     */
    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_share);

        initView();

        initData();

        //QQ分享/微信分享/微博分享初始化
        initShare();

        /**
         * 设置分享图片阴影
         */
        new CrazyShadow.Builder().setContext(this)
                .setDirection(4096)
                .setShadowRadius(getResources().getDimensionPixelSize(R.dimen.y6))
                .setCorner((float) getResources().getDimensionPixelSize(R.dimen.y8))
                .setImpl("wrapper")
                .action(mShareContainer);

        //获取分享框测量后的宽高
        findViewById(R.id.ll_share_container).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The listener removes itself, so width and height are recorded only once, from the
            // first completed layout.
            @Override
            public void onGlobalLayout() {
                mShareContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = mShareContainer.getMeasuredWidth();
                height = mShareContainer.getMeasuredHeight();
            }
        });

    }


    /**
     * Forwards every result to the Tencent SDK, which reports QQ and Qzone outcomes through this
     * activity's IUiListener methods.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same monitor as the platform branch in shareItem, so the bitmap cannot be
        // recycled while a share thread is reading it. That thread also checks isRecycled after it
        // takes the lock.
        synchronized (this) {
            if (shareBitmap != null) {
                shareBitmap.recycle();
                System.gc();
                shareBitmap = null;
            }
        }
    }

    private void initData() {

    }

    /**
     * The WeChat API object is static in WxUtil and is created and registered only when absent, so
     * later activities reuse it. The QQ and Weibo handlers are created again for each activity.
     */
    private void initShare() {
        //微信分享
        if (WxUtil.wx_api == null) {
            WxUtil.wx_api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            WxUtil.wx_api.registerApp("YOUR_WECHAT_APP_ID");
        }

        //QQ分享
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", MainApplication.getContext());

        //微博分享
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sharesdk.cn", SCOPE));
        wbShareHandler = new WbShareHandler(this);
        wbShareHandler.registerApp();
    }

    /**
     * Wraps the snapshot as the image part of a Weibo multi-message.
     */
    private ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }


    private void initView() {
        setTitleBarVisibility(true);
        setTitleBarTitle("分享");

        View view = findViewById(R.id.ll_share_container);
        // Turns on the drawing cache for the card container itself. getBitmap separately reads the
        // cache of the whole decor view.
        view.setDrawingCacheEnabled(true);

        mShareRecycler = (RecyclerView) findViewById(R.id.rv_share_recyclerView);
        mShareContainer = (LinearLayout) findViewById(R.id.ll_share_container);
        mShareImg = (ImageView) findViewById(R.id.iv_share_img);
        mQrCodeImg = (ImageView) findViewById(R.id.iv_share_qrcode);
        mBlurImg = (ImageView) findViewById(R.id.iv_blur_img);//模糊背景板


        //获取网络图片做模糊处理
        new Thread(new Runnable() {
            @Override
            public void run() {
                MeBannerBean bannerBean = getIntent().getParcelableExtra(InvitingFriendsActivity.INTENT_BEAN);
                Bitmap bitmap = BitmapUtils.getBitmapFromUrl(bannerBean.getShareUrl());
                if (bitmap != null) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = bitmap;
                    getHandler().sendMessage(msg);
                }
            }
        }).start();


        //生成二维码
        initQRCode();

        //设置分享图片
        initSharePicture();

        //RecyclerView 设置横向滚动
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShareRecycler.setLayoutManager(layoutManager);
        // The list is filled by initShareList before ShareAdapter is built, so the adapter starts
        // with all five entries.
        mDatas = new ArrayList<>();

        //初始化分享
        initShareList();

        int spaceWidth = getResources().getDimensionPixelSize(R.dimen.y24);
        int spaceHeight = getResources().getDimensionPixelSize(R.dimen.y22);
        SpaceItemDecoration decoration = new SpaceItemDecoration(spaceWidth, spaceHeight);
        mShareRecycler.addItemDecoration(decoration);
        mAdapter = new ShareAdapter(this, mDatas, this);
        mShareRecycler.setAdapter(mAdapter);
    }

    /**
     * 生成二维码
     */
    private void initQRCode() {
        // Example: with uid "42", the QR code encodes the banner's QR URL followed by "?UID=42".
        // Any file left at the same path is deleted first, so the saved image is always the new
        // one.
        String uid = TokenManager.getInstance().getUid();
        mQrcodePath = CacheDirectoryManager.getInstance().getCachePath() + DateFormatUtils.formatDate(System.currentTimeMillis()) +
                "_QrCode.png";
        if (FileUtils.fileExists(mQrcodePath)) {
            FileUtils.deleteRecursively(mQrcodePath);
        }
        MeBannerBean bannerBean = getIntent().getParcelableExtra(InvitingFriendsActivity.INTENT_BEAN);
        String qRcodeUrl = bannerBean.getQRcodeUrl();
        // The launcher icon is passed to saveQrCode together with the content and a square size of
        // y160 on both sides.
        Bitmap heart = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        boolean isSave = QRCodeUtil.saveQrCode(
                qRcodeUrl + "?UID=" + uid,
                getResources().getDimensionPixelSize(R.dimen.y160),
                getResources().getDimensionPixelSize(R.dimen.y160),
                heart, mQrcodePath);
        // On success the saved PNG is decoded back from disk for display. On failure only a toast
        // is shown and the QR view stays empty.
        if (isSave){
            mQrCodeImg.setImageBitmap(BitmapFactory.decodeFile(mQrcodePath));
        }else {
            ToastUtils.showToast(this, "二维码生成失败");
        }
    }


    private void initSharePicture() {
        RoundCornersTransformation roundTrans = new RoundCornersTransformation(this,
                getResources().getDimensionPixelSize(R.dimen.y8),
                RoundCornersTransformation.CornerType.TOP);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.nim_rectangle_default);
        // The image is center-cropped first and then only its top corners are rounded with radius
        // y8 and zero margin, so it matches the card's top edge.
        RequestOptions options1 = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(),
                new RoundedCornersTransformation(getResources().getDimensionPixelSize(R.dimen.y8),
                        0, RoundedCornersTransformation.CornerType.TOP)));
        MeBannerBean bannerBean = getIntent().getParcelableExtra(InvitingFriendsActivity.INTENT_BEAN);
        MeBannerBean bean = bannerBean;
        Glide.with(this)
                .load(bean.getShareUrl())
                .apply(options1)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        //将分享框转为图片
                        mShareContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                if (shareBitmap == null) {
                                    try {
                                        shareBitmap = getBitmap(mShareContainer);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        return false;
                    }
                })
                .into(mShareImg);
    }

    /**
     * 获取整个 分享框
     */
    private Bitmap getBitmap(View view) {
        // Gets the result by grabbing the decor view's whole drawing cache and cropping it to the
        // view's rectangle on screen. Example: a 600×800 view at screen position (30, 200) yields
        // pixels x 30–629 and y 200–999. Returns null when the cache is unavailable.
        Bitmap bitmap = null;

        Bitmap screenshot;
        View v = this.getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        screenshot = v.getDrawingCache();
        if (screenshot != null) {
            //根据坐标点和需要的宽和高创建bitmap
            int width = view.getWidth();
            int height = view.getHeight();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            bitmap = Bitmap.createBitmap(screenshot, location[0], location[1], width, height);
        }
        return bitmap;
    }


    /**
     * The third argument is the type code that shareItem switches on: 1 WeChat chat, 2 Moments, 3
     * QQ, 4 Qzone, 5 Weibo.
     */
    private void initShareList() {
        mDatas.add(new ShareBean(R.mipmap.wechat, "微信朋友", 1));
        mDatas.add(new ShareBean(R.mipmap.wechatcircle, "朋友圈", 2));
        mDatas.add(new ShareBean(R.mipmap.qq, "QQ", 3));
        mDatas.add(new ShareBean(R.mipmap.qqzone, "QQ空间", 4));
        mDatas.add(new ShareBean(R.mipmap.weibo, "微博", 5));
    }


    /**
     * Volatile because it is written both by the main-thread capture posted from Glide and by
     * share worker threads, and all of them read it.
     */
    private volatile Bitmap shareBitmap;

    @Override
    public void onItemClick(final ShareBean shareInfo) {

        //防止快速点击
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        shareItem(shareInfo);
    }

    private void shareItem(final ShareBean shareInfo) {
        // With no snapshot yet, capture it off the main thread and replay this item through code
        // 5. Otherwise dispatch to the chosen platform.
        if (shareBitmap == null) {
            // The dialog is closed by handleMessage when the next message arrives, which is either
            // code 5 on success or 999 on failure.
            showLoadingDialog("", false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the capture posted from Glide may have finished
                    // between the click and this thread starting.
                    if (shareBitmap == null) {
                        try {
                            shareBitmap = getBitmap(mShareContainer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (shareBitmap != null) {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = shareInfo;
                        getHandler().sendMessage(msg);
                    } else {
                        sendHandlerToast("分享图片生成失败");
                    }
                }
            }).start();
        } else {
            //判断需要将图片分享的平台
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (ShareActivity.this) {
                        if (shareBitmap == null || shareBitmap.isRecycled()) {
                            return;
                        }
                        // The type selects the platform and the scene or mode flag. A type outside
                        // 1–5 matches no case and shares nothing.
                        switch (shareInfo.getType()) {
                            case 1://微信
                                sharePictureToWechat(shareBitmap, 0);
                                break;
                            case 2://朋友圈
                                sharePictureToWechat(shareBitmap, 1);
                                break;
                            case 3://QQ
                                shareImgToQQ(shareBitmap, 0);
                                break;
                            case 4://QQ 空间
                                shareImgToQQ(shareBitmap, 1);
                                break;
                            case 5://微博
                                shareToSinaWeibo(shareBitmap);
                                break;
                        }
                    }
                }
            }).start();
        }
    }


    /**
     * 分享微博图片
     *
     * @param bitmap
     */
    private void shareToSinaWeibo(Bitmap bitmap) {
        // The installed check runs on the worker thread. Only the finished message goes back
        // through the handler as code 3, so shareMessage runs on the handler's thread.
        boolean installWbApp = wbShareHandler.isWbAppInstalled();
        if (!installWbApp) {
            sendHandlerToast("未安装微博");
        } else {
            // 1. 初始化微博的分享消息
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.imageObject = getImageObj(bitmap);

            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = weiboMessage;
            getHandler().sendMessage(msg);
        }
    }

    /**
     * 微信分享图片
     *
     * @param shareBitmap
     * @param type
     */
    private void sharePictureToWechat(Bitmap shareBitmap, int type) {
        boolean isInstall = WxUtil.wx_api.isWXAppInstalled();
        if (!isInstall) {
            sendHandlerToast("未安装微信");
        } else {

            WXImageObject imageObject = new WXImageObject(shareBitmap);
            WXMediaMessage mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = imageObject;
            // 设置缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
            byte[] bye = FormatUtil.bitmapToBytes(thumbBmp, true);
            mediaMessage.thumbData = bye;
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            //transaction字段用于唯一标识一个请求
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = mediaMessage;
            //0：会话  1：朋友圈  2：收藏
            req.scene = type;


            // The request is handed to handleMessage as code 1, where WxUtil.wx_api.sendReq sends
            // it.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = req;
            getHandler().sendMessage(msg);
        }
    }

    /**
     * qq分享图片
     *
     * @param type
     * @param shareBitmap
     */
    private void shareImgToQQ(Bitmap shareBitmap, int type) {
        boolean isInstallQQ = AppUtils.isQQInstalled(this);
        if (!isInstallQQ) {
            sendHandlerToast("未安装QQ");
        } else {

            Bundle shareParams = new Bundle();

            // Example: the first share writes <cache>/1700000000000.png, and later QQ or Qzone
            // shares in this activity reuse that same file, since the snapshot does not change
            // once set.
            if (mShareUrlPath == null || mShareUrlPath.equals("")) {
                //如果分享的url不存在，则把分享的图片存本地 获取到地址
                mShareUrlPath = CacheDirectoryManager.getInstance().getCachePath() + System.currentTimeMillis() + ".png";
                if (!BitmapUtils.saveBitmap(mShareUrlPath, shareBitmap)) {
                    mShareUrlPath = null;
                    sendHandlerToast("图片保存失败");
                    return;
                }
            }
            if (type == 0) {//分享图片
                shareParams.putInt("req_type", 5);  //设置分享类型为纯图片分享
                shareParams.putString("imageLocalUrl", mShareUrlPath);  // 分享的本地图片路径
                Message msg = new Message();
                msg.what = 2;
                msg.obj = shareParams;
                getHandler().sendMessage(msg);
            } else {//分享到qq空间
                // Qzone publishing takes a list of image paths; here it holds only the single
                // saved file, along with the app name as the summary.
                shareParams.putInt("req_type", 3);
                shareParams.putString("summary", getResources().getString(R.string.app_name)); //分享的摘要
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(mShareUrlPath);
                shareParams.putStringArrayList("imageUrl", imageUrls);
                Message msg = new Message();
                msg.what = 4;
                msg.obj = shareParams;
                getHandler().sendMessage(msg);
            }

        }
    }


    /**
     * Code 999 makes handleMessage show text as a toast on the handler's thread. Worker threads
     * use this instead of calling ToastUtils directly.
     */
    private void sendHandlerToast(String text) {
        Message msg = Message.obtain();
        msg.what = 999;
        msg.obj = text;
        getHandler().sendMessage(msg);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // After destruction no UI work or SDK call is made for any message, including a pending
        // share.
        if (isDestroyed()) {
            return super.handleMessage(msg);
        }
        // Runs for every message code, which is how a loading dialog shown in shareItem gets
        // closed.
        dismissLoadingDialog();
        if (msg.what == 0) {
            // The downloaded bitmap from code 0 is blurred and shown as the card's background.
            Bitmap bitmap = BitmapBlurHelper.blurBitmap((Bitmap) msg.obj, this);
            mBlurImg.setImageBitmap(bitmap);
        } else if (msg.what == 1) {
            WxUtil.wx_api.sendReq((SendMessageToWX.Req) msg.obj);
        } else if (msg.what == 2) {
            mTencent.shareToQQ(this, (Bundle) msg.obj, this);
        } else if (msg.what == 3) {
            wbShareHandler.shareMessage((WeiboMultiMessage) msg.obj, false);
        } else if (msg.what == 4) {
            mTencent.publishToQzone(this, (Bundle) msg.obj, this);
        } else if (msg.what == 5) {
            // Re-enters shareItem with the same item, past onItemClick's fast-click guard.
            // shareBitmap is now normally set, so it takes the platform branch instead of
            // capturing again.
            shareItem((ShareBean) msg.obj);
        } else if (msg.what == 999) {
            ToastUtils.showToast(this, msg.obj.toString());
        }

        return super.handleMessage(msg);

    }


    /**
     * Created in initShare and used only in handleMessage for codes 2 (QQ) and 4 (Qzone).
     */
    private Tencent mTencent;

    //微博分享 回调
    @Override
    public void onWbShareSuccess() {
        // Weibo share results are only logged; nothing on screen changes.
        Log.d("weibo", "分享成功");
    }

    @Override
    public void onWbShareCancel() {
        Log.d("weibo", "取消分享");
    }

    @Override
    public void onWbShareFail() {
        Log.d("weibo", "分享失败");
    }


    //QQ分享 回调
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
