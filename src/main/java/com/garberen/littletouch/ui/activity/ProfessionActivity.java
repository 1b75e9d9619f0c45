/*
 * Shows a fixed list of industry labels in a RecyclerView and passes the label reported through
 * onItemClick to the presenter to upload. When the presenter reports success through
 * uploadProfessionSuccess, the chosen label goes back to the caller as the "industry" extra with
 * RESULT_OK, and the screen closes.
 */
package com.garberen.littletouch.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IProfessionContract;
import com.garberen.littletouch.presenter.impl.ProfessionPresenterImpl;
import com.garberen.littletouch.ui.adapter.ProfessionAdapter;

public class ProfessionActivity extends BasePresenterActivity<IProfessionContract.Presenter, IProfessionContract.View> implements View.OnClickListener, IProfessionContract.View {

    private String[] strList;
    private RecyclerView rc;
    private ProfessionAdapter professionAdapter;

    @Override
    protected IProfessionContract.Presenter createPresenter() {
        return new ProfessionPresenterImpl();
    }

    @Override
    protected void initVariables() {
        // Eleven labels; the adapter is built from this array in initView, so it must be filled
        // before initView runs.
        strList = new String[]{
                "学生", "文化/艺术", "影视/艺术", "金融", "医药/健康", "工业/制造业", "IT/互联网/通信", "媒体/公关", "零售", "教育/科研", "其他"
        };
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_industry);
        findViewById(R.id.img_back).setOnClickListener(this);

        professionAdapter = new ProfessionAdapter(this, strList);
        rc = (RecyclerView) findViewById(R.id.rc);
        rc.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rc.setAdapter(professionAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void uploadProfessionSuccess(String profession) {
        Intent data = new Intent();
        // Callers read the result under the key "industry", not "profession".
        data.putExtra("industry", profession);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemClick(String profession) {
        // No result is set here; the caller gets one only after the presenter answers through
        // uploadProfessionSuccess.
        getPresenter().uploadProfession(profession);
    }

    //以下为MVP模式打印加载动画

    @Override
    public void showLoading(String title, boolean show) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {

    }

    public void showLoading(int code, boolean show) {

    }
}
