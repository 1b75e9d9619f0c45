/*
 * Screen for filing a report: it reads a report type id, a target id and a type title from the
 * launching intent, collects a description and up to six images, and submits them through the
 * presenter. Picked images are uploaded through Oss as soon as the picker returns, and the upload
 * results are appended to list, which backs the grid adapter. The preview screen can hand back a
 * replacement list that overwrites it. The submit text view sends list's string form as one
 * comma-joined value, and the presenter's success or failure callback closes the loading dialog;
 * success also finishes the screen.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IReportContract;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.ReportTypeListBean;
import com.garberen.littletouch.oss.Oss;
import com.garberen.littletouch.oss.OssUpLoadFile;
import com.garberen.littletouch.presenter.impl.ReportPresenterImpl;
import com.garberen.littletouch.ui.adapter.ReportAddAdapter;
import com.garberen.littletouch.ui.widget.CenterTitleToolbar;
import com.garberen.littletouch.ui.widget.LargerPreViewAndDeletedActivity;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.garberen.littletouch.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.ImageUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BasePresenterActivity<IReportContract.Presenter, IReportContract.View> implements IReportContract.View {
    /**
     * Report type id from the RTID extra, 0 when the extra is absent; passed as the first argument
     * of report.
     */
    private int rtid;
    private String dstUID;
    private String title;
    private TextView textView;
    private TextView tvReportType;
    private EditText edText;
    private TextView tvNumSize;
    /**
     * Only drives the counter text and a warning toast; the submit click does not check it.
     */
    private static final int MAX_LENGTH = 100;
    /**
     * Cap on images; the add cell asks the gallery for only the remaining slots.
     */
    private static final int MAX_SELECT_NUM = 6;
    private GridView gv;
    /**
     * Uploaded files shown in the grid and joined into the submit value. The adapter holds this
     * same instance, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private List<OssUpLoadFile> list;
    /**
     * Request code for the preview screen, matched in onActivityResult.
     */
    private static final int REQUESTBIGCODE = 125;
    private ReportAddAdapter addAdapter;
    /**
     * Accumulates the deletedList extra from every preview result.
     */
    private List<OssUpLoadFile> deletedList =new ArrayList<>();

    @Override
    protected IReportContract.Presenter createPresenter() {
        return new ReportPresenterImpl();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        /** Sensors Analytics SDK 事件 */
        SensorsDataAPI.sharedInstance().trackViewScreen(this);
        SensorsDataAPIUtils.trackNewsDetail(ReportActivity.this,getResources().getString(R.string.Level_three_page),getResources().getString(R.string.report));
        // The layout must be set before any findViewById call below, or those views come back
        // null.
        setContentView(R.layout.activity_report);
        rtid = getIntent().getIntExtra("RTID", 0);
        dstUID = getIntent().getStringExtra("DstUID");
        title = getIntent().getStringExtra("title");
        tvReportType = findViewById(R.id.tv_report_type);
        edText = findViewById(R.id.ed_text);
        tvNumSize = findViewById(R.id.tv_num_size);
        gv = findViewById(R.id.gv);
        tvReportType.setText(title + "");
        setTitleBarVisibility(true);
        setTitleBarTitle("举报");
        setTitleBarLineVisibility(true);
        final CenterTitleToolbar toolbar = getToolbar();
        // The submit button is built in code and placed on the right of the toolbar.
        textView =  new TextView(this);
        textView.setText("提交");
        textView.setTextColor(Color.parseColor("#ff605e"));
        RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(ContextCompat.getColor(ReportActivity.this,R.color.color_ff605e));
        // Size is applied in raw pixels taken from the x16 dimension.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x16));
        setTitleBarLineVisibility(true);
        toolbar.addRightView(textView);
        // initListener must run after textView is created above, because it attaches the submit
        // handler to it.
        initAdapter();
        initListener();
    }
    private void initAdapter() {
        list = new ArrayList<>();
        addAdapter = new ReportAddAdapter(this, list);
        gv.setAdapter(addAdapter);
        gv.setOnItemClickListener((parent, view, position, id) -> {
            // The add cell has its own view type. Tapping it opens the gallery for the free slots,
            // e.g. with 4 images the picker allows at most 2 more.
            if (addAdapter.getItemViewType(position) == addAdapter.addViewType) {
                if(MAX_SELECT_NUM - list.size() <= 0){
                    ToastUtils.show(ReportActivity.this,"最多上传6张图片");
                }else {
                    ImageUtils.imageForGallery(ReportActivity.this,MAX_SELECT_NUM - list.size());
                }
            } else {
                // Any other cell opens the preview with the whole list and the tapped position.
                // The cast holds because list is always the ArrayList created in initAdapter.
                ArrayList<OssUpLoadFile> bigList = (ArrayList<OssUpLoadFile>) list;
                Intent intent = new Intent(ReportActivity.this, LargerPreViewAndDeletedActivity.class).putExtra("path",bigList).putExtra("current", position);
                startActivityForResult(intent,REQUESTBIGCODE);
            }
        });
        // The delete callback removes by adapter position, so positions must match list indexes.
        addAdapter.setOnItemDeletedListener(position -> {
            list.remove(position);
            addAdapter.notifyDataSetChanged();
        });
    }

    private void initListener() {
        edText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, e.g. 37 characters shows 37/100字.
                tvNumSize.setText(editable.length() + "/" + MAX_LENGTH + "字");
                // Only warns; the text is neither trimmed nor blocked from submission.
                if(editable.length() > MAX_LENGTH){
                    Toast.makeText(ReportActivity.this, "描述不能超过" + MAX_LENGTH + "字", Toast.LENGTH_SHORT).show();
                }
            }
        });
        textView.setOnClickListener(view -> {
            // The dialog cannot be cancelled by the user; it is closed by processReportuccess or
            // processReportFail.
            showLoadingDialog("", false);
            // List.toString gives a form like [a, b]; stripping brackets and spaces leaves a,b,
            // built from each OssUpLoadFile's toString. An empty list gives an empty string, and
            // spaces inside an element's own text are removed as well.
            String s = list.toString().replace("[","").replace("]","").replace(" ","");
            getPresenter().report(rtid,dstUID,edText.getText().toString()+"",s);
        });
    }

    /**
     * The contract's loading and toast hooks have empty bodies; this screen uses showLoadingDialog
     * and ToastUtils directly.
     */
    @Override
    public void showLoading(String text, boolean cancel) {

    }

    public void showLoading(int resId, boolean cancel) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String info) {

    }

    /**
     * Shows the server message and finishes, returning to the previous screen.
     */
    @Override
    public void processReportuccess(String info) {
        dismissLoadingDialog();
        ToastUtils.show(this, info);
        finish();
    }

    /**
     * The screen stays open with its text and images, so the user can submit again.
     */
    @Override
    public void processReportFail(String info) {
        dismissLoadingDialog();
        ToastUtils.show(this, info);
    }

    /**
     * The report type callbacks have empty bodies on this screen.
     */
    @Override
    public void processGetReportTypeLiseSuccess(List<ReportTypeListBean> list) {

    }

    @Override
    public void processGetReportTypeLiseFail(String info) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip both branches but still reach super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    List<OssUpLoadFile> ossUpLoadFiles = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia localMedia = selectList.get(i);
                        File file;
                            // Prefers the compressed file, then the original path when the image
                            // was not cropped, else the cropped file.
                            if (selectList.get(i).isCompressed()){
                                file = new File(selectList.get(i).getCompressPath());
                            }else if(!selectList.get(i).isCut()){
                                file = new File(selectList.get(i).getPath());
                            }else {
                                file = new File(selectList.get(i).getCutPath());
                            }
                        String pathStr = file.getAbsolutePath();
                        OssUpLoadFile ossUpLoadFile = new OssUpLoadFile();
                        ossUpLoadFile.setUrl(pathStr);
                        // Storage key is prefix, uid, a dash, current millis and file name, e.g.
                        // uid 42 at millis 1000 with a.jpg gives ddq-report/42-1000a.jpg.
                        ossUpLoadFile.setTitle("ddq-report/" + TokenManager.getInstance().getUid() + "-" + System.currentTimeMillis() + file.getName());
                        ossUpLoadFiles.add(ossUpLoadFile);
                    }
                    showLoadingDialog("正在上传图片",false);
                    // Results are appended in the callback, and the dialog, toast and grid refresh
                    // are posted to the UI thread.
                    Oss.upload(ossUpLoadFiles, (resultList, error) -> {
                        // Any successful uploads are kept even when error is also set; the error
                        // toast is shown in every case.
                        if(resultList.size()>0){
                            list.addAll(resultList);
                        }
                        runOnUiThread(()->{
                            dismissLoadingDialog();
                            ToastUtils.show(ReportActivity.this,error);
                            addAdapter.notifyDataSetChanged();
                        });
                    });
                    break;
                case REQUESTBIGCODE:
                    // The preview returns the surviving files, which replace list entirely.
                    ArrayList<OssUpLoadFile> bigFIleArrayList = (ArrayList<OssUpLoadFile>) data.getSerializableExtra("path");
                    ArrayList<OssUpLoadFile> needDeletedList = (ArrayList<OssUpLoadFile>) data.getSerializableExtra("deletedList");
                    list.clear();
                    list.addAll(bigFIleArrayList);
                    deletedList.addAll(needDeletedList);
                    addAdapter.notifyDataSetChanged();
                    break;
            }
        }
        // super runs after this screen has handled its own request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
