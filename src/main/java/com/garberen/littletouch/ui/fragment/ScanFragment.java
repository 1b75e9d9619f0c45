/*
 * Hosts a QR-code scanner screen. It embeds a capture fragment and sends each decoded text,
 * whether from the camera or from a picked gallery image, through handleScanResult. When decoding
 * fails or the content is not recognised, it shows an error overlay with a retry action. Share
 * links that carry a uid open a personal-info screen and finish the activity, and other http or
 * https text opens a web view. Results are acted on only while setScanning(true) is in effect; the
 * torch state lives in the static lightOn flag, and a light sensor callback shows the torch button
 * in dim light.
 */
package com.garberen.littletouch.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IMyQRCodeContract;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.presenter.impl.MyQRCodePresenterImpl;
import com.garberen.littletouch.ui.activity.CommonWebViewActivity;
import com.garberen.littletouch.ui.activity.PersonalInfoActivity;
import com.garberen.littletouch.util.LightSensorInterace;
import com.garberen.littletouch.util.LightSensorManager;
import com.garberen.littletouch.util.NLog;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.garberen.littletouch.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.ImageUtils;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ScanFragment extends BasePresenterFragment implements View.OnClickListener, IMyQRCodeContract.View, LightSensorInterace {


    /**
     * Static, so the torch state is shared by every ScanFragment instance; both click handlers and
     * onLightChanged read and flip it.
     */
    public static boolean lightOn = false;

    private View rootView;

    private CaptureFragment captureFragment;

    /**
     * Gate for handleScanResult: decoded text is ignored until setScanning(true) sets this, and
     * setScanning(false) clears it again.
     */
    private boolean scanActive = false;

    /**
     * These three are assigned only in the delayed runnable in initViews, so they stay null until
     * that runnable finds the capture fragment's view.
     */
    private LinearLayout lightingLayout;
    private TextView lightingText;
    private ImageView lightingIcon;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The join point describes this call; the closure carries it plus the raw arguments, and
        // the closure's run is what reaches createScanView.
        JoinPoint point = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        FragmentAspectj aspectj = FragmentAspectj.aspectOf();
        Object[] args = {this, inflater, container, savedInstanceState, point};
        // The view returned is whatever FragmentAspectj.fragmentOnCreateViewMethod hands back for
        // the linked closure.
        return (View) aspectj.fragmentOnCreateViewMethod(new ScanFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static, with the fragment passed explicitly, because it is called from the closure rather
     * than on this; it inflates the layout, installs the capture fragment, logs analytics and
     * binds the controls.
     */
    static final View createScanView(ScanFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint point) {

        // Inflated with the application context and no parent, so no container's layout parameters
        // are applied to the root.
        fragment.rootView = View.inflate(MainApplication.getContext(), R.layout.activity_scan, null);

        fragment.captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(fragment.captureFragment, R.layout.my_camera);

        // analyzeCallback is a field initializer, so it already exists when this runs even though
        // it is declared further down.
        fragment.captureFragment.setAnalyzeCallback(fragment.analyzeCallback);
        // Uses the activity's fragment manager, so fl_my_container is resolved in the activity's
        // view hierarchy. Because commit() is asynchronous, the capture fragment's own view does
        // not exist yet when this method returns.
        fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, fragment.captureFragment).commit();

        SensorsDataAPI.sharedInstance().trackViewScreen(fragment);
        SensorsDataAPIUtils.trackNewsDetail(fragment.getActivity(), fragment.getResources().getString(R.string.Level_three_page), fragment.getResources().getString(R.string.scan));

        fragment.initViews(fragment.rootView);
        return fragment.rootView;
    }

    private void initViews(View rootView) {
        LinearLayout linear1 = (LinearLayout) rootView.findViewById(R.id.linear1);

        // Toggles the torch and flips lightOn but, unlike the ll_lighting case in onClick, leaves
        // the lighting icon and text unchanged.
        linear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(linearClickJoinPoint, this, this, v);
                // The finally block makes the click aspect run even if the torch call throws.
                try {
                    if (!lightOn) {
                        CodeUtils.isLightEnable(true);
                        lightOn = true;
                    } else {
                        CodeUtils.isLightEnable(false);
                        lightOn = false;
                    }
                } finally {
                    ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                }
            }
        });

        // 延时后再绑定扫描界面中的控件
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                View captureView=captureFragment.getView();
                if(captureView!=null){
                    captureView.findViewById(R.id.img_back).setOnClickListener(ScanFragment.this);
                    captureView.findViewById(R.id.album).setOnClickListener(ScanFragment.this);

                    // The lighting controls are read from rootView, not from the capture view,
                    // even though this branch runs only when the capture view is present.
                    lightingLayout= (LinearLayout) rootView.findViewById(R.id.ll_lighting);
                    lightingLayout.setOnClickListener(ScanFragment.this);
                    lightingText= (TextView) rootView.findViewById(R.id.tv_lighting);
                    lightingIcon= (ImageView) rootView.findViewById(R.id.img_dt);

                    //添加传感器监听
                    LightSensorManager.getInstance().setListener(ScanFragment.this);
                }

            }
        }, 2000);
    }

    /**
     * Decodes a QR code from an image file path. An empty or null path shows a toast and returns
     * without decoding; on success the text goes to handleScanResult like a camera result, and on
     * failure the overlay shows the qr_error text.
     */
    private void showNeverAskMessage(String imgUri){

        if (TextUtils.isEmpty(imgUri)) {
            Toast.makeText(getContext(), "图片路径为空", Toast.LENGTH_SHORT).show();
            return;
        }
        CodeUtils.analyzeBitmap(imgUri, new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                handleScanResult(result);
            }

            @Override
            public void onAnalyzeFailed() {
                Toast.makeText(getContext(), "从图片中获取二维码信息失败", Toast.LENGTH_SHORT).show();
                showErrorView(getResources().getString(R.string.qr_error));
            }
        });
    }

    private void hideErrorView() {
        if (rootView != null) {
            rootView.findViewById(R.id.v_scan_error_bg).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv1).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.tv2).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Routes decoded text by content: share links with a uid open the profile screen, http or
     * https text opens the web view, and anything else is shown as a toast plus the error overlay.
     * Nothing happens when scanning is inactive or the text is empty.
     */
    private void handleScanResult(String result) {
        NLog.error("打印", "index=" + scanActive);
        if (scanActive) {
            if (!TextUtils.isEmpty(result)) {
                // The match is case-insensitive because the text is lower-cased first, but the
                // substring is taken from the original text, so the uid keeps its case.
                if (result.toLowerCase().contains("share.app.example/share.html?uid=")) {
                    // The question mark is always found here because the matched marker itself
                    // contains one.
                    int sIndex = result.indexOf("?");
                    // Example: "…share.html?uid=42" gives info "uid=42", parts {"uid","42"} and
                    // uid "42"; the uid ends at the next '&'.
                    String info = result.substring(sIndex + 1);
                    // Example: info "uid=" splits into just {"uid"} because trailing empty strings
                    // are dropped, so uid is "" and the error branch runs. For "uid=&x=1",
                    // parts[1] is "&x", whose part before '&' is also "".
                    String[] parts = info.split("=");
                    String uid = parts.length > 1 ? parts[1].split("&")[0] : "";
                    if (!TextUtils.isEmpty(uid)) {
                        openPersonalInfo(uid);
                    } else {
                        Toast.makeText(getContext(), "二维码信息错误", Toast.LENGTH_SHORT).show();
                        showErrorView(getResources().getString(R.string.qr_error));
                    }
                } else if (result.toLowerCase().startsWith("http:") || result.toLowerCase().startsWith("https:")) {
                    CommonWebViewActivity.actionStart(getContext(), result);
                } else {
                    Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
                    showErrorView(getResources().getString(R.string.qr_error));
                }
            }
        }
    }

    /**
     * Finishing the activity removes the scanner, so returning from the profile screen does not
     * come back here.
     */
    private void openPersonalInfo(String uid) {
        PersonalInfoActivity.actionStart(getContext(), uid);
        getActivity().finish();
    }

    /**
     * Callback for camera decoding. Unlike the gallery path, a failure shows only the not_find_qr
     * overlay and no toast.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            handleScanResult(result);
        }

        @Override
        public void onAnalyzeFailed() {
            showErrorView(getResources().getString(R.string.not_find_qr));
        }
    };

    /**
     * Unlike hideErrorView, this does not check rootView, so it needs the view to have been
     * created. Each call sets a new retry listener in place of the previous one.
     */
    private void showErrorView(String errorTips) {
        rootView.findViewById(R.id.v_scan_error_bg).setVisibility(View.VISIBLE);
        TextView tv1 = (TextView) rootView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) rootView.findViewById(R.id.tv2);

        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JoinPoint point = Factory.makeJP(retryClickJoinPoint, this, this, view);
                try {
                    hideErrorView();
                    // Sends restart_preview to the capture fragment's handler, the same message
                    // setScanning sends, so scanning resumes after the overlay is hidden.
                    Message.obtain(captureFragment.getHandler(), R.id.restart_preview).sendToTarget();
                } finally {
                    ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                }
            }
        });
        tv1.setText(errorTips);
        tv1.setVisibility(View.VISIBLE);
        tv2.setVisibility(View.VISIBLE);
    }

    /**
     * Declared with "= null" before the static block, so these initializers run first and
     * initJoinPoints then fills the fields. With the static block placed above them, the nulls
     * would overwrite its results.
     */
    private static JoinPoint.StaticPart onCreateViewJoinPoint = null;
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    private static JoinPoint.StaticPart linearClickJoinPoint = null;
    private static JoinPoint.StaticPart retryClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static signatures that makeJP uses in onCreateView and the three click handlers;
     * it runs once, at class initialisation.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ScanFragment.java", ScanFragment.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.garberen.littletouch.ui.fragment.ScanFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 60);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.garberen.littletouch.ui.fragment.ScanFragment", "android.view.View", "view", "", "void"), 233);
        linearClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.garberen.littletouch.ui.fragment.ScanFragment$1", "android.view.View", "v", "", "void"), 102);
        retryClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.garberen.littletouch.ui.fragment.ScanFragment$5", "android.view.View", "view", "", "void"), 213);
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createQrPresenter();
    }

    protected IMyQRCodeContract.Presenter createQrPresenter() {
        return new MyQRCodePresenterImpl();
    }

    @Override
    public void showLoading(String msg, boolean cancelable) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String message) {

    }

    /**
     * 添加传感器监听回调
     * 根据光强阈值检测状态改变
     */
    @Override
    public void onLightChanged(float light) {

        if (!lightOn) {
            if (light < 50) {
                lightingLayout.setVisibility(View.VISIBLE);

            } else {
                lightingLayout.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 单选图片
     */
    public void onPictureResult(Intent data) {
        if (data != null) {
            List<LocalMedia> selectList =  PictureSelector.obtainMultipleResult(data);
            if(selectList!=null && selectList.size()>0){
                int pictureType = PictureMimeType.isPictureType(selectList.get(0).getPictureType());
                if(pictureType == 1){
                    showNeverAskMessage(selectList.get(0).getPath());
                }
            }
        }
    }

    /**
     * The gate is set before the camera is touched, so results are accepted or dropped from this
     * point even when captureFragment is still null.
     */
    public void setScanning(boolean scanning) {
        this.scanActive = scanning;

        if (captureFragment != null) {
            if (scanning) {
                // Without camera permission the preview is not restarted, and a toast asks for
                // camera and album access instead.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Message.obtain(captureFragment.getHandler(), R.id.restart_preview).sendToTarget();
                    } catch (Exception ex) {
                        ToastUtils.show(getActivity(), "请打开拍照和相册访问权限");
                    }
                } else {
                    ToastUtils.show(getActivity(), "请打开拍照和相册访问权限");
                }
            } else {
                // Stopping only hides the error overlay; the preview itself is not paused here.
                this.hideErrorView();
            }
        }
    }


    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);

        try {
            switch (v.getId()) {
                case R.id.img_back:
                    getActivity().finish();
                    break;
                case R.id.ll_lighting:
                    // lightingIcon and lightingText are assigned in the same runnable that
                    // registers this listener, so they are set whenever this case runs.
                    if (!lightOn) {
                        CodeUtils.isLightEnable(true);
                        lightingIcon.setImageResource(R.mipmap.ddq_sdtg);
                        lightingText.setText("点击关闭");
                        lightOn = true;
                    } else {
                        CodeUtils.isLightEnable(false);
                        lightingIcon.setImageResource(R.drawable.ddq_sdt);
                        lightingText.setText("点击照亮");
                        lightOn = false;
                    }
                    break;
                case R.id.album:
                    ImageUtils.imageForGalleryAndVideo(1,
                            getActivity(),false,true,false,false);
                    break;
                default:
                    break;
            }

        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
        }
    }
}
