/*
 * Lets the user choose one of two outfits for a character shown as an animated GIF, with the
 * options depending on the "Gender" extra. initVariables reads gender and asks the presenter for
 * the current skin, which comes back through getCurrentSkinSuccess. A thumbnail click calls
 * uploadSkin, which comes back through uploadSkinSuccess, and for gender 2 both callbacks
 * highlight the matching thumbnail via setIvSelectedState. The thumbnails sit in a bottom sheet
 * whose top bar toggles it, with the state callback swapping the arrow icon, and a question button
 * opens a help dialog.
 */
package com.garberen.littletouch.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.ICoverContract;
import com.garberen.littletouch.model.entity.SkinDataBean;
import com.garberen.littletouch.presenter.impl.CoverPresenterImpl;
import com.garberen.littletouch.util.Constant;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as its own presenter view and as the click listener for every clickable view registered
 * in initView.
 */
public class CoverActivity extends BasePresenterActivity<ICoverContract.Presenter, ICoverContract.View> implements View.OnClickListener, ICoverContract.View {

    private BottomSheetBehavior behavior;
    private RelativeLayout mBottomContainer;
    private RelativeLayout mBottomContainerTop;
    private ImageView mArrow;
     private GifImageView gif;
     private ImageView iv0;
    private ImageView iv1;
    /**
     * Set to -1 when the extra is absent. Only 2 offers both outfits, and 1 additionally gets
     * special handling in getCurrentSkinSuccess.
     */
    private int gender;
    private final static String TAG = CoverActivity.class.getSimpleName();

    @Override
    protected ICoverContract.Presenter createPresenter() {
        return new CoverPresenterImpl();
    }

    @Override
    protected void initVariables() {
        gender = getIntent().getIntExtra("Gender", -1);
        getPresenter().loadCurrentSkin();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cover);

        findViewById(R.id.question).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        mBottomContainer = findViewById(R.id.ll_detail_bottom_contain);
        behavior = BottomSheetBehavior.from(mBottomContainer);
        mBottomContainerTop = findViewById(R.id.rl_top);
        mBottomContainerTop.setOnClickListener(this);
        mArrow = findViewById(R.id.iv_arrow);
        gif = findViewById(R.id.gif);
        iv0 = findViewById(R.id.iv0);
        iv1 = findViewById(R.id.iv1);
        iv0.setOnClickListener(this);
        iv1.setOnClickListener(this);

        // Any gender other than 2, including a missing -1, shows the boy thumbnail and GIF with
        // the second thumbnail hidden.
        if(gender != 2){
            iv0.setImageResource(R.mipmap.clothes_boy );
            gif.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectBoyGif)));
            iv1.setVisibility(View.GONE);
        }else{
            iv1.setVisibility(View.VISIBLE);
        }

        setBehaviorListener();
    }

    private void setBehaviorListener() {
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                String state = "null";
                // The numbers match BottomSheetBehavior's constants: 1 dragging, 2 settling, 3
                // expanded, 4 collapsed, 5 hidden. Only expanded and collapsed change the arrow;
                // the others are only logged.
                switch (newState) {
                    case 1:
                        state = "STATE_DRAGGING";
                        break;
                    case 2:
                        state = "STATE_SETTLING";
                        break;
                    case 3:
                        state = "STATE_EXPANDED";
                        mArrow.setImageResource(R.mipmap.xingxiang_down);
                        break;
                    case 4:
                        state = "STATE_COLLAPSED";
                        mArrow.setImageResource(R.mipmap.xingxiang_up);
                        break;
                    case 5:
                        state = "STATE_HIDDEN";
                        break;
                    default:
                        break;
                }
                LogUtil.logDebug(TAG, state);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * These view callbacks are empty, so presenter messages and loading states produce no UI here.
     */
    @Override
    public void showToast(String tip) {

    }

    @Override
    public void showLoading(String msg, boolean cancel) {

    }

    public void showLoading(int msgId, boolean cancel) {

    }

    @Override
    public void hideLoading() {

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
            case R.id.question:
                showDialog();
                break;
            case R.id.rl_top:
                // Only the collapsed state expands; any other state, such as expanded or
                // mid-settle, collapses.
                if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                else
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.iv0:
                // For gender 2 the red GIF is shown at once, before the upload answers. For other
                // genders the GIF is left as it is and only analytics are recorded.
                if (gender == 2) {
                    gif.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlRed2Gif)));
                    SensorsDataAPI.sharedInstance().trackViewScreen(CoverActivity.this);
                    SensorsDataAPIUtils.trackSkinDress(this,"女：装扮1");
                }else{
                    SensorsDataAPI.sharedInstance().trackViewScreen(CoverActivity.this);
                    SensorsDataAPIUtils.trackSkinDress(this,"男：装扮1");
                }
                // The thumbnail highlight changes only when the presenter calls uploadSkinSuccess.
                // uploadSkinFailed does nothing, so the shown GIF may stay on the new choice.
                getPresenter().uploadSkin(0);
                break;
            case R.id.iv1:
                if (gender == 2) {
                    SensorsDataAPI.sharedInstance().trackViewScreen(CoverActivity.this);
                    SensorsDataAPIUtils.trackSkinDress(this,"女：装扮2");
                }else{
                    SensorsDataAPI.sharedInstance().trackViewScreen(CoverActivity.this);
                    SensorsDataAPIUtils.trackSkinDress(this,"男：装扮2");
                }
                // Applies the blue GIF whatever the gender; initView makes iv1 visible only for
                // gender 2.
                gif.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlBlue2Gif)));
                getPresenter().uploadSkin(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void downClothesSuccess(SkinDataBean bean) {
    }

    @Override
    public void getCurrentSkinSuccess(int currentSkin) {
        // Gender 1 shows the boy GIF and clears iv0's border regardless of currentSkin. Gender -1
        // or other values change nothing here.
        if(gender == 1){
            gif.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectBoyGif)));
            iv0.setBackground(null);
        }else if(gender == 2){
             setIvSelectedState(currentSkin);
        }
    }

    @Override
    public void uploadSkinSuccess(int currentSkin) {
        if(gender == 2){
            setIvSelectedState(currentSkin);
        }
    }

    @Override
    public void uploadSkinFailed() {

    }

    /**
     * Index 0 and 1 match the values passed to uploadSkin. Any other value leaves the GIF and
     * borders unchanged.
     */
    private void setIvSelectedState(int currentSkin) {
        if(currentSkin == 0){
            gif.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlRed2Gif)));
            iv0.setBackground(getResources().getDrawable(R.drawable.red_border));
            iv1.setBackground(null);
        } else if(currentSkin == 1){
            gif.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlBlue2Gif)));
            iv0.setBackground(null);
            iv1.setBackground(getResources().getDrawable(R.drawable.red_border));
        }
    }
    private void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cover, null);
        TextView textView = view.findViewById(R.id.msg);
        // Two placeholder characters are prefixed and painted transparent by the span over 0–2, so
        // the message's first line appears indented by two characters.
        String str = "缩进" + textView.getText().toString().trim();
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan red = new ForegroundColorSpan(Color.TRANSPARENT);
        builder.setSpan(red, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Set after show, this stops back presses and outside taps from closing the dialog,
        // leaving the OK button as the only way to dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        view.findViewById(R.id.ok).setOnClickListener(view1 -> dialog.dismiss());
    }

}
