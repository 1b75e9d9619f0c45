/*
 * Shows a web page, given by URL, in a WebView inside a screen with a title bar. The intent can
 * also carry a title, an image URL and an integer type. The actionStart overloads build the
 * launching Intent. onActivityCreate reads those extras, records analytics, configures the WebView
 * through initSettings, and adds either a buy button or a share icon depending on URL and type
 * before loading the page. Lifecycle callbacks forward pause, resume and destroy to the WebView,
 * onStart and onStop pair product-page view timing through mViewTimeEnded, and the back key walks
 * WebView history first.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garberen.littletouch.R;
import com.garberen.littletouch.ui.widget.CenterTitleToolbar;
import com.garberen.littletouch.util.FormatUtil;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.garberen.littletouch.util.ShareApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * 常用WebView页
 */

public class CommonWebViewActivity extends BaseActivity {

    /**
     * Extra keys shared by the actionStart overloads and the reads in onActivityCreate; the "type"
     * extra is written and read with a literal key instead of a constant.
     */
    private static final String INTENT_TAG_WEB_URL = "url";
    private static final String INTENT_TAG_TITLE = "title";
    private static final String INTENT_TAG_IMAGE_URL = "imageUrl";
    private WebView mWebview;
    /**
     * Filled on a background thread by the share click and read afterwards on the UI thread. It
     * stays null when no image URL was passed or the first load fails, and it keeps the last
     * loaded bitmap across later clicks.
     */
    Bitmap myBitmap = null;
    private TextView mBugBtn;
    private String mTitle;
    /**
     * Read with default 0. Value 1 selects the first analytics label (any other value selects the
     * second), 2 shows the buy button and 3 adds the share icon.
     */
    private int type;
    /**
     * Set by onStop after it ends product-page view timing, so that onStart knows to restart it.
     * It is false on the first start because onActivityCreate has already started the timing.
     */
    private boolean mViewTimeEnded;

    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(INTENT_TAG_WEB_URL, url);
        context.startActivity(intent);
    }

    /**
     * The type chooses the extra UI in onActivityCreate: 2 shows the buy button and 3 adds the
     * share icon.
     */
    public static void actionStart(Context context, String url,int type) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(INTENT_TAG_WEB_URL, url);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * The imageUrl becomes the share thumbnail, and the title is appended to the share text and
     * changes the title-bar handling in onReceivedTitle.
     */
    public static void actionStart(Context context, String imageUrl, String url, String title,int type) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(INTENT_TAG_IMAGE_URL, imageUrl);
        intent.putExtra(INTENT_TAG_WEB_URL, url);
        intent.putExtra(INTENT_TAG_TITLE, title);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * Runs after mWebview is found and before loadUrl in onActivityCreate, so these settings and
     * the chrome client apply from the first page.
     */
    private void initSettings() {
        mWebview.requestFocus(View.FOCUS_DOWN);
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes each load ignore cached content even though app cache is enabled
        // above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // 1024 * 1024 * 10 = 10,485,760 bytes (10 MiB).
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
        webSettings.setDatabaseEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBlockNetworkImage(false);
        webSettings.setSavePassword(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);

        mWebview.setWebChromeClient(new WebChromeClient() {

            // Left empty, so load progress is not shown anywhere.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            // Returns an empty frame the size of its parent as the view shown while video is
            // loading.
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(CommonWebViewActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // When no title extra was passed, the page title is used, with app_name as the
                // fallback when that title is empty (e.g. mTitle null and title "" gives
                // app_name). When a title extra exists, the bar shows the fixed literal and not
                // the extra itself.
                setTitleBarTitle(TextUtils.isEmpty(mTitle) ? (FormatUtil.isEmpty((CharSequence) title) ? getString(R.string.app_name) : title) : "示例应用");
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location only to the site of the page this screen was opened with; other
                // sites reached through links are refused. The false argument means the grant is
                // not remembered, so this prompt fires again next time.
                String host = Uri.parse(getIntent().getStringExtra(INTENT_TAG_WEB_URL)).getHost();
                callback.invoke(origin, host != null && origin != null && host.equals(Uri.parse(origin).getHost()), false);
            }
        });
    }

    /**
     * Compares against the running SDK; e.g. on API 23, isCompatibleApiLevel(21) returns true and
     * isCompatibleApiLevel(26) returns false.
     */
    public static boolean isCompatibleApiLevel(int apiLevel) {
        return android.os.Build.VERSION.SDK_INT >= apiLevel;
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_web_view);
        setTitleBarVisibility(true);
        mWebview = (WebView) findViewById(R.id.wb_common);
        mBugBtn = (TextView) findViewById(R.id.tv_bug_btn);
        // This client changes behaviour only for SSL errors; every other callback defers to
        // WebViewClient.
        mWebview.setWebViewClient(new webViewClient());
        type = getIntent().getIntExtra("type",0);
        mTitle = getIntent().getStringExtra("title");
        SensorsDataAPI.sharedInstance(this).trackViewScreen(this);
        // The literal is on the left, so a missing URL extra does not throw here. The product page
        // starts view-time tracking (true), labelled by whether type is 1.
        if("https://share.app.example/h5/product.html".equals(getIntent().getStringExtra(INTENT_TAG_WEB_URL))){
            SensorsDataAPIUtils.trackProductViewTime(this,type == 1 ? "我的设备" : "对话框中点击表情包",true);
        }else if("https://share.app.example/h5/questions.html".equals(getIntent().getStringExtra(INTENT_TAG_WEB_URL))){
            SensorsDataAPIUtils.trackNewsDetail(this,"Level_three_page","问答");
        }
        initSettings();
        // The product URL or type 2 shows the buy button. The type 3 branch runs only when neither
        // holds, so the product URL with type 3 gets the buy button and no share icon.
        if (getIntent().getStringExtra(INTENT_TAG_WEB_URL).equals("https://share.app.example/h5/product.html") || type == 2) {//商品页显示购买按钮
            mBugBtn.setVisibility(View.VISIBLE);
            mBugBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records a screen view and a buy click, then hands a fixed shop URL to
                    // whichever app handles ACTION_VIEW.
                    SensorsDataAPI.sharedInstance().trackViewScreen(CommonWebViewActivity.this);
                    SensorsDataAPIUtils.trackBuyClick(type == 1 ? "我的设备" : "对话框中点击表情包");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("http://mall.example/index-shop.html");
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
        } else if (type ==3) {//获取分享链接的情形
            CenterTitleToolbar mToolbar = getToolbar();
            final ImageView shareIV = new ImageView(this);
            setTitleBarLineVisibility(true);
            shareIV.setImageDrawable(getResources().getDrawable(R.mipmap.icon_share_web));
            mToolbar.addRightView(shareIV);
            mBugBtn.setVisibility(View.GONE);
            // Glide's blocking get cannot run on the main thread, so each click starts a new
            // thread. The share call is posted back to the UI thread afterwards.
            shareIV.setOnClickListener(v -> new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_TAG_IMAGE_URL))) {
                            // submit(100, 100) requests the bitmap at 100×100 pixels for the share
                            // thumbnail.
                            myBitmap = Glide.with(CommonWebViewActivity.this)
                                    .asBitmap()
                                    .load(getIntent().getStringExtra(INTENT_TAG_IMAGE_URL))
                                    .submit(100, 100)
                                    .get();
                        }
                    } catch (Exception e) {
                        // A load failure is only printed. The share still proceeds with whatever
                        // myBitmap already holds.
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The "" + mTitle concatenation turns a missing title into the text
                            // "null".
                            ShareApi.getInstance().share(CommonWebViewActivity.this, myBitmap, getIntent().getStringExtra(INTENT_TAG_WEB_URL), getIntent().getStringExtra(INTENT_TAG_IMAGE_URL),
                                    "示例应用", "" + mTitle);
                        }
                    });
                }
            }).start());
        } else {
            mBugBtn.setVisibility(View.GONE);
        }
        // Loads last, after the client, settings and buttons are in place.
        mWebview.loadUrl(getIntent().getStringExtra(INTENT_TAG_WEB_URL));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history, and the key is consumed. Only when there is no
        // history does the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skips the call if mWebview has not been assigned in onActivityCreate yet.
        if (mWebview != null) {
            mWebview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebview != null) {
            // The view is hidden, then its resources are released. mWebview must not be used after
            // this.
            mWebview.setVisibility(View.GONE);
            mWebview.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebview != null) {
            mWebview.onResume();
        }
    }

    /**
     * Default error handling is kept; only SSL errors get custom behaviour.
     */
    class webViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels that load, with no prompt to proceed.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default returns false, so the WebView itself loads every link in place.
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the measurement again when the page returns after onStop ended it.
        if (mViewTimeEnded) {
            mViewTimeEnded = false;
            // mViewTimeEnded is set only by onStop for the product URL, so this restart runs only
            // for that page.
            SensorsDataAPIUtils.trackProductViewTime(this,type == 1 ? "我的设备" : "对话框中点击表情包",true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the measurement started in onActivityCreate (or onStart) for the same URL.
        if("https://share.app.example/h5/product.html".equals(getIntent().getStringExtra(INTENT_TAG_WEB_URL))){
            // false ends the timing started with true in onActivityCreate or onStart.
            SensorsDataAPIUtils.trackProductViewTime(this,type == 1 ? "我的设备" : "对话框中点击表情包",false);
            mViewTimeEnded = true;
        }
    }
}
