/*
 * Lets the user edit their own nickname and returns the saved value to the caller. initView fills
 * the field from the "userName" extra, cut to 12 characters. A TextWatcher keeps a character-count
 * label matching the trimmed text. Tapping save hands the trimmed text to the presenter. When the
 * presenter calls changeNickNameSuccess, the new name is returned under "new_nickname" with
 * RESULT_OK and the screen closes.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IChangeNickNameContract;
import com.garberen.littletouch.presenter.impl.ChangeNickNamePresenterImpl;

/**
 * 昵称修改
 *
 */
public class ChangeNickNameActivity extends BasePresenterActivity<IChangeNickNameContract.Presenter, IChangeNickNameContract.View>
        implements View.OnClickListener, IChangeNickNameContract.View {

    private TextView save;
    private EditText newNickname;
    private TextView nickNameLimit;
    /**
     * Holds the trimmed text from the most recent save tap.
     */
    private String nickNameNew;

    @Override
    protected void initVariables() {

    }

    @Override
    protected IChangeNickNameContract.Presenter createPresenter() {
        return new ChangeNickNamePresenterImpl();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_nick_name);
        save = (TextView) findViewById(R.id.save);
        newNickname = (EditText) findViewById(R.id.new_nickname);
        nickNameLimit = (TextView) findViewById(R.id.tv_nick_name_limit);
        findViewById(R.id.img_back).setOnClickListener(this);
        // May be null or empty, and both are handled below by showing the hint and a count of "0".
        String nickname = getIntent().getStringExtra("userName");
        // The watcher is attached before setText below, so the prefilled name also updates the
        // count label.
        newNickname.addTextChangedListener(getWatcher());
        save.setOnClickListener(this);
        newNickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //禁止软键盘的 回车键
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Returning true consumes Enter from a hardware or IME key event, so the field
                    // never gets a newline. Other editor actions return false and keep their
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        if (TextUtils.isEmpty(nickname)) {
            newNickname.setHint(R.string.register_nickname);
            nickNameLimit.setText(getResources().getString(R.string.nick_name_limit, "0"));
        } else {
            if (nickname.length() > 12) {
                // A 15-character name keeps only its first 12 characters, and the label shows 12.
                nickname = nickname.substring(0, 12);
            }
            newNickname.setText(nickname);
            nickNameLimit.setText(getResources().getString(R.string.nick_name_limit, "" + nickname.length()));
            // Puts the cursor after the last character so the user can append or delete straight
            // away.
            newNickname.setSelection(nickname.length());
        }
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
        // The count uses the trimmed text, so "  ab " shows 2 and all-blank input shows 0.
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
                // The trimmed text goes to the presenter as is. An empty or unchanged name is not
                // filtered here.
                nickNameNew = newNickname.getText().toString().trim();
                getPresenter().changeNickName(nickNameNew);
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

    }


    @Override
    public void changeNickNameSuccess(String newNickName) {
        // Returns the name the presenter reports, not the text read from the field.
        Intent intent = new Intent();
        intent.putExtra("new_nickname", newNickName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
