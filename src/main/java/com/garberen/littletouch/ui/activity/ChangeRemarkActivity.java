/*
 * Edits the remark (alias) shown for one friend, identified by the "DstUID" extra. initView fills
 * the field from "OldRemark", cut to 12 characters. A watcher shows the trimmed length. On save,
 * unchanged text just closes the screen. Otherwise the presenter's changeRemark runs first, and on
 * its success updateFriendAllas writes the alias to the NIM friend service. Only after that call
 * succeeds does the screen post a friends-refresh event, hide the keyboard and return "new_remark"
 * with RESULT_OK. Failures at either step show a toast.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IChangeRemarkContract;
import com.garberen.littletouch.presenter.impl.ChangeRemarkPresenterImpl;
import com.garberen.littletouch.util.ToastUtils;
import com.netease.nim.uikit.event.EventBusBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑备注
 *
 */
public class ChangeRemarkActivity extends BasePresenterActivity<IChangeRemarkContract.Presenter, IChangeRemarkContract.View> implements View.OnClickListener,
        IChangeRemarkContract.View {

    private TextView save;
    private EditText mRemark;
    private TextView nickNameLimit;
    /**
     * Trimmed text read at save time. The result intent returns this value.
     */
    private String nickNameNew;
    /**
     * The original remark after truncation, or null when no "OldRemark" extra was sent. The save
     * check compares against it.
     */
    private String remark;

    @Override
    protected void initVariables() {

    }

    @Override
    protected IChangeRemarkContract.Presenter createPresenter() {
        return new ChangeRemarkPresenterImpl();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_remark);
        save = (TextView) findViewById(R.id.save);
        mRemark = (EditText) findViewById(R.id.et_new_remark);
        nickNameLimit = (TextView) findViewById(R.id.tv_nick_name_limit);
        mRemark.addTextChangedListener(getWatcher());
        findViewById(R.id.img_back).setOnClickListener(this);
        if (getIntent().getStringExtra("OldRemark") != null) {
            remark = getIntent().getStringExtra("OldRemark");
            // An old remark longer than 12 characters is cut down to its first 12.
            if (remark.length() > 12) {
                remark = remark.substring(0, 12);
            }
            mRemark.setText(remark);
        }
        // The selection is set even when nothing was prefilled. It then becomes 0.
        mRemark.setSelection(mRemark.getText().length());
        save.setOnClickListener(this);
    }

    @NonNull
    private TextWatcher getWatcher() {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                dealAfterTextChanged(s);
            }
        };
    }

    private void dealAfterTextChanged(Editable s) {
        String oriStr = s.toString().trim();
        if (!TextUtils.isEmpty(oriStr)) {
            nickNameLimit.setText(getResources().getString(R.string.nick_name_limit, "" + oriStr.length()));
        } else {
            nickNameLimit.setText(getResources().getString(R.string.nick_name_limit, "0"));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.save:
                // Reads the same EditText as mRemark by looking it up again by id.
                nickNameNew = ((EditText) findViewById(R.id.et_new_remark)).getText().toString().trim();
                // remark is untrimmed and nickNameNew is trimmed. An original "Tom " saved as is
                // compares "Tom" with "Tom " and still sends a request. With no original remark,
                // equals(null) is false, so even empty input is sent.
                if (nickNameNew.equals(remark)) {
                    finish();
                    return;
                }
                // The same "DstUID" extra is read again in updateFriendAllas, so both steps target
                // the same friend.
                getPresenter().changeRemark(getIntent().getStringExtra("DstUID"), nickNameNew);
                break;
        }
    }

    @Override
    public void showLoading(String msg, boolean showCancelButton) {

    }

    public void showLoading(int resId, boolean showCancelButton) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }


    @Override
    public void changeRemarkSuccess(String remark) {
        // Runs only after the presenter's change succeeds. The result is returned only after this
        // second update also succeeds.
        updateFriendAllas(remark);
    }

    @Override
    public void changeRemarkFail(String msg) {
        showToast(msg);
    }

    // 更新好友备注
    private void updateFriendAllas(String nick) {
        RequestCallbackWrapper wrapper = new RequestCallbackWrapper() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {
                if (code == ResponseCode.RES_SUCCESS) {
                    // Posted before finishing so subscribers can reload the friend list with the
                    // new alias.
                    EventBus.getDefault().post(new EventBusBean.RefresshFriendsChange());
                    showKeyboard(false);
                    Intent intent = new Intent();
                    // Returns nickNameNew, the text read at save time, not the nick passed to this
                    // method.
                    intent.putExtra("new_remark", nickNameNew);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (code == ResponseCode.RES_ETIMEOUT) {
                    Toast.makeText(ChangeRemarkActivity.this, "网络异常请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    // Shows the exception message when there is one, otherwise the numeric
                    // response code.
                    Toast.makeText(ChangeRemarkActivity.this, exception != null ? exception.getMessage() : String.valueOf(code), Toast.LENGTH_SHORT).show();

                }
            }
        };
        // Only the ALIAS field is included in the update sent for this friend.
        Map<FriendFieldEnum, Object> fields = new HashMap<>();
        fields.put(FriendFieldEnum.ALIAS, nick);
        NIMClient.getService(FriendService.class)
                .updateFriendFields(getIntent().getStringExtra("DstUID"), fields)
                .setCallback(wrapper);
    }
}
