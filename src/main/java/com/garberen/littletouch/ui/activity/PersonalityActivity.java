/*
 * Edits the user's signature. It pre-fills the field from the "oldPersonality" extra and keeps a
 * counter of the trimmed length up to date through a TextWatcher. On save it sends the trimmed new
 * text and the old one to the presenter. A success callback sets a flag and closes the screen, so
 * back() returns RESULT_OK with a "personality" extra. The back arrow and system back also pass
 * through back(), which sets a result only after a confirmed upload.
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
import com.garberen.littletouch.contract.IPersonalityContract;
import com.garberen.littletouch.presenter.impl.PersonalityPresenterImpl;

/**
 * 个性签名
 */
public class PersonalityActivity extends BasePresenterActivity<IPersonalityContract.Presenter, IPersonalityContract.View>
        implements View.OnClickListener, IPersonalityContract.View {

    private TextView word_limit;
    private EditText new_personality_et;
    private TextWatcher textWatcher;
    /**
     * Comes from the launching intent; null or empty means there is no signature yet and a hint is
     * shown instead.
     */
    private String oldPersonality = null;
    /**
     * Cleared at each save and set only by the success callback, so back() reports only an upload
     * confirmed after the latest save.
     */
    private boolean uploadPersonalitySuccess = false;
    /**
     * Holds the trimmed text of the last save, so the returned extra matches exactly what was
     * uploaded.
     */
    private String newPersonality = null;

    @Override
    protected IPersonalityContract.Presenter createPresenter() {
        return new PersonalityPresenterImpl();
    }

    @Override
    protected void initVariables() {
        oldPersonality = getIntent().getStringExtra("oldPersonality");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_personality);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        new_personality_et = findViewById(R.id.new_personality_et);
        word_limit = findViewById(R.id.word_limit);
        new_personality_et.addTextChangedListener(getWatcher());
        // With no old signature the counter starts at 0; otherwise it starts at the trimmed
        // length, so "  hi " shows 2.
        if (TextUtils.isEmpty(oldPersonality)) {
            new_personality_et.setHint(R.string.hint_personality);
            String limit = getResources().getString(R.string.word_limit, "0");
            word_limit.setText(limit);
        } else {
            // setText fires the watcher added above, and the next line then sets the same
            // trimmed count again.
            new_personality_et.setText(oldPersonality);
            String limit = getResources().getString(R.string.word_limit, "" + oldPersonality.trim().length());
            word_limit.setText(limit);
        }
    }

    @Override
    protected void initData() {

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

    /**
     * Counts characters after trimming, so surrounding spaces are not counted. Text made only of
     * spaces trims to empty and takes the "0" branch.
     */
    private void dealAfterTextChanged(Editable s) {
        String tempStr = s.toString().trim();
        if (!TextUtils.isEmpty(tempStr)) {
            String limit = getResources().getString(R.string.word_limit, "" + tempStr.length());
            word_limit.setText(limit);
        }else{
            String limit = getResources().getString(R.string.word_limit, "0");
            word_limit.setText(limit);
        }
    }

    @Override
    public void showLoading(String msg, boolean mPullDown) {

    }

    public void showLoading(int resId, boolean mPullDown) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // back() must run before finish() so the result is already set when the activity
                // closes.
                back();
                finish();
                break;
            case R.id.save:
                save();
                break;
        }
    }

    /**
     * Without a confirmed upload no result is set, so the caller receives RESULT_CANCELED and no
     * "personality" extra.
     */
    private void back() {
        if (uploadPersonalitySuccess) {
            Intent intent = new Intent();
            intent.putExtra("personality", newPersonality);
            setResult(RESULT_OK, intent);
        }
    }

    private void save() {
        // Cleared first so an earlier success cannot make back() return text whose upload has not
        // yet been confirmed.
        uploadPersonalitySuccess = false;
        newPersonality = new_personality_et.getText().toString().trim();
        getPresenter().uploadPersonality(newPersonality, oldPersonality);
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void uploadNewPersonalitySuccess(String string) {
        // The flag must be set before back(), or no result would be returned.
        uploadPersonalitySuccess = true;
        back();
        finish();
    }

    @Override
    public void uploadNewPersonalityFailed(String message) {
        // Shows the fixed "上传失败" text when the message is null or empty, and the message itself
        // otherwise.
        if (TextUtils.isEmpty(message))
            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // back() runs before super.onBackPressed() so the result is set before the activity
        // finishes.
        back();
        super.onBackPressed();
    }
}
