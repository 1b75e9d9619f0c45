/*
 * Lets the user edit a remark for the user id passed in the "dstuid" intent extra. A save click
 * with non-blank text keeps the trimmed text in newRemark and hands it to the presenter. When the
 * presenter reports success through processSuccess, the screen returns that text to its caller and
 * closes. newRemark must be set before the presenter call because processSuccess reads it back.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IModifyRemarksContract;
import com.garberen.littletouch.presenter.impl.ModifyRemarkPresenterImpl;
import com.garberen.littletouch.util.ToastUtils;

public class ModifyRemarksActivity extends BasePresenterActivity<IModifyRemarksContract.Presenter, IModifyRemarksContract.View> implements View.OnClickListener, IModifyRemarksContract.View {
    private EditText mRemark;
    private static final String INTENT_TAG_DSTUID = "dstuid";

    @Override
    public void showLoading(String s, boolean b) {

    }

    public void showLoading(int i, boolean b) {

    }

    @Override
    public void processSuccess() {
        // The caller reads the saved remark from the "new_remark" extra after a RESULT_OK result.
        // The value is the field captured at click time, not a fresh read of the EditText.
        Intent intent = new Intent();
        intent.putExtra("new_remark", newRemark);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void processFail() {

    }

    @Override
    public void showToast(String s) {

    }

    @Override
    protected IModifyRemarksContract.Presenter createPresenter() {
        return new ModifyRemarkPresenterImpl();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_modify_remarks);
        mRemark = (EditText) findViewById(R.id.et_remark);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save:
                // Whitespace-only input is rejected with a toast and sends no request: "   " trims
                // to length 0. Text like " a " is sent as "a".
                if (mRemark.getText().toString().trim().length() == 0) {
                    ToastUtils.showToast(this, "不能为空");
                } else {
                    newRemark = mRemark.getText().toString().trim();
                    getPresenter().modifyRemarks(getIntent().getStringExtra("dstuid"), mRemark.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Carries the trimmed remark from the save click to processSuccess. It stays null if save was
     * never pressed with valid text.
     */
    private String newRemark;
}
