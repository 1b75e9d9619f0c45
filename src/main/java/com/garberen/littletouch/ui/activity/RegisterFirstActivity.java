/*
 * Collects nickname, birthday and gender for a new account and forwards them to
 * RegisterDataActivity, together with the sign-up details this screen was launched with. Each of
 * the three launch methods tags the intent with an income type, and onClick uses that tag to pick
 * the matching RegisterDataActivity launch, so the tag travels through both screens and finally
 * selects the register call. The birthday field starts at the date eighteen years ago, which is
 * also the latest date given to the picker. The screen listens on EventBus from initView until
 * onDestroy and closes itself when a matching event arrives.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.ui.widget.datapicker.CustomDatePicker;
import com.garberen.littletouch.util.EditInputUtil;
import com.garberen.littletouch.util.EventBusUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterFirstActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup mGenderGroup;
    private EditText mNickName;
    private TextView mBirthday;
    private CustomDatePicker customDatePicker1;
    private RadioButton mSelectedGender;
    private Button mIntoDiandian;

    /**
     * Extra keys; the only income types written here are 'other', 'myapp' and 'verifyLogin'.
     */
    private static final String INTENT_OPENID_KEY = "openid";
    private static final String INTENT_ACCOUNTTYPE_KEY = "account_type";
    private static final String INTENT_INCOME_TYPE_KEY = "income_type";
    private static final String INTENT_PHONE_KEY = "phoneNum";
    private static final String INTENT_PASSWORD_KEY = "password";
    private static final String INTENT_UID_KEY = "uid";

    /**
     * Launch tagged 'other', carrying openid and account type but no phone or password.
     */
    public static void actionStart(Context context, String openId, int account_type) {
        Intent intent = new Intent(context, RegisterFirstActivity.class);
        intent.putExtra(INTENT_OPENID_KEY, openId);
        intent.putExtra(INTENT_ACCOUNTTYPE_KEY, account_type);
        intent.putExtra(INTENT_INCOME_TYPE_KEY, "other");
        context.startActivity(intent);
    }

    public static void actionStart(Context context, String phoneNum, String password) {
        Intent intent = new Intent(context, RegisterFirstActivity.class);
        intent.putExtra(INTENT_PHONE_KEY, phoneNum);
        intent.putExtra(INTENT_PASSWORD_KEY, password);
        intent.putExtra(INTENT_INCOME_TYPE_KEY, "myapp");
        context.startActivity(intent);
    }

    /**
     * Launch tagged 'verifyLogin', carrying phone, account type and uid but no password.
     */
    public static void actionStartForVerifyLogin(Context context, String phoneNum, int account_type, String uid) {
        Intent intent = new Intent(context, RegisterFirstActivity.class);
        intent.putExtra(INTENT_PHONE_KEY, phoneNum);
        intent.putExtra(INTENT_ACCOUNTTYPE_KEY, account_type);
        intent.putExtra(INTENT_UID_KEY, uid);
        intent.putExtra(INTENT_INCOME_TYPE_KEY, "verifyLogin");
        context.startActivity(intent);
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_first);
        initView();
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so onEvent can close the screen for as
        // long as it exists.
        EventBusUtils.register(this);
        setTitleBarVisibility(true);
        setTitleBarTitle(R.string.personinfo);
        mBirthday = (TextView) findViewById(R.id.tv_register_birthday);
        mNickName = (EditText) findViewById(R.id.et_register_nickname);
        mGenderGroup = (RadioGroup) findViewById(R.id.group);
        mIntoDiandian = (Button) findViewById(R.id.btn_into_diandian);
        mBirthday.setOnClickListener(this);
        mIntoDiandian.setOnClickListener(this);
        // Limits nickname input through the shared helper with a limit of 16.
        EditInputUtil.setMaxLengthNoSpace(mNickName, 16);

        initDatePicker();
    }


    /**
     * Computes the date eighteen years before now with the deprecated Date.setYear and formats it
     * as yyyy-MM-dd HH:mm. The field shows only the part before the space, so a value shaped like
     * yyyy-MM-dd HH:mm keeps its yyyy-MM-dd half. The same full string is passed as the picker's
     * upper bound, with 1900-01-01 00:00 as the lower bound. Picked values are cut at the space in
     * the same way.
     */
    private void initDatePicker() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date date = new Date();
        date.setYear(date.getYear() - 18);
        String now = formatter.format(date);
        mBirthday.setText(now.split(" ")[0]);
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mBirthday.setText(time.split(" ")[0]);
            }
        }, "1900-01-01 00:00", now, R.style.time_dialog);// 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker1.setCanShowAnimation(false);// 设置是否需要显示动画功能，没有必要请关闭，可提升性能
        customDatePicker1.setCanShowPreciseTime(false);// 不显示时和分
    }

    /**
     * Maps the checked radio button to a gender code: none checked gives -1, the text '男' gives 1,
     * and any other text gives 2; because it matches on the label, changing the button text in the
     * layout changes the code.
     */
    private int selectRadioBtn() {
        mSelectedGender = (RadioButton) findViewById(mGenderGroup.getCheckedRadioButtonId());
        if (mSelectedGender == null)
            return -1;
        else if (mSelectedGender.getText().toString().equals("男"))
            return 1;
        else
            return 2;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_into_diandian:
                // Checks run in order and only the first failure shows a tip; the birthday check
                // fails only if the field was emptied, since initDatePicker fills it.
                if (mNickName.getText().toString().trim().length() == 0)
                    showTopErrorTips("您还没有输入昵称");
                else if (mBirthday.getText().toString().trim().length() == 0)
                    showTopErrorTips("您还没有选择生日");
                else if (selectRadioBtn() == -1)
                    showTopErrorTips("您还没有选择性别");
                else {
                    // The income type from the launch intent selects the RegisterDataActivity
                    // overload; 'myapp' and any other value fall through to the phone and password
                    // overload, and a missing account type defaults to 1.
                    if (getIntent().getStringExtra(INTENT_INCOME_TYPE_KEY).equals("other"))
                        RegisterDataActivity.actionStart(this,
                                getIntent().getStringExtra(INTENT_OPENID_KEY),
                                getIntent().getIntExtra(INTENT_ACCOUNTTYPE_KEY, 1),
                                getIntent().getStringExtra(INTENT_INCOME_TYPE_KEY),
                                mNickName.getText().toString().trim(),
                                mBirthday.getText().toString().trim(),
                                selectRadioBtn()
                        );
                    else if (getIntent().getStringExtra(INTENT_INCOME_TYPE_KEY).equals("verifyLogin"))
                        RegisterDataActivity.actionStart(this,
                                getIntent().getStringExtra(INTENT_PHONE_KEY),
                                getIntent().getStringExtra(INTENT_INCOME_TYPE_KEY),
                                mNickName.getText().toString().trim(),
                                mBirthday.getText().toString().trim(),
                                selectRadioBtn(),
                                getIntent().getIntExtra(INTENT_ACCOUNTTYPE_KEY, 1),
                                getIntent().getStringExtra(INTENT_UID_KEY));
                    else
                        RegisterDataActivity.actionStart(this,
                                getIntent().getStringExtra(INTENT_PHONE_KEY),
                                getIntent().getStringExtra(INTENT_PASSWORD_KEY),
                                getIntent().getStringExtra(INTENT_INCOME_TYPE_KEY),
                                mNickName.getText().toString().trim(),
                                mBirthday.getText().toString().trim(),
                                selectRadioBtn()
                        );

                }

                break;
            case R.id.tv_register_birthday:
                // Passes the currently shown date string to the picker.
                customDatePicker1.show(mBirthday.getText().toString());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Only operationType 93 closes the screen; any other event is ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean event) {
        //收到对应事件时结束本界面
        if (93 == event.operationType) {
            finish();
        }
    }
}
