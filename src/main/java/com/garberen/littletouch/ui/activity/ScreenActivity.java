/*
 * Lets the user edit a ScreenBean filter covering gender, displayed media type, device presence,
 * age range and distance, then hands it back by posting an EventBus event when the screen
 * finishes. The bean arrives as a serializable intent extra. initView binds the controls, attaches
 * the listeners and then fills the controls from the bean, and each listener writes its choice
 * straight back into that same bean while logging an analytics button event. After the first
 * layout pass, the three radio groups space their buttons through computed left margins, and
 * finish reports the final filter to analytics before posting it.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.model.entity.ScreenBean;
import com.garberen.littletouch.ui.widget.RangeSeekBar;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.greenrobot.eventbus.EventBus;

public class ScreenActivity extends BaseActivity {

    /**
     * 放置筛选条件的intent字段key
     */
    private static final String INTENT_TAG_SCREEN = "screen";

    /**
     * The filter being edited; every listener mutates it in place and finish posts it, so it has
     * to be non-null from onActivityCreate on.
     */
    private ScreenBean mScreen;

    /** 显示类型单选按钮组 */
    private RadioGroup mShowTypeGroup;

    /**视频单选按钮*/
    private RadioButton mShowTypeVideoRadio;

    /**全部单选按钮*/
    private RadioButton mShowTypeAllRadio;

    /**语音单选按钮*/
    private RadioButton mShowTypeAudioRadio;

    /**年龄*/
    private TextView mAge;

    /**距离*/
    private TextView mDistance;

    /**性别选择*/
    private RadioGroup mGenderGroup;

    /**男/女全部单选按钮*/
    private RadioButton mGenderAllRadio;

    /**男*/
    private RadioButton mGenderManRadio;

    /**女*/
    private RadioButton mGenderWomenRadio;

    /**设备选择*/
    private RadioGroup mDeviceGroup;

    /**设备所有*/
    private RadioButton mDeviceAllRadio;

    /**设备有*/
    private RadioButton mDeviceGotRadio;

    /**设备无*/
    private RadioButton mDeviceNoGotRadio;

    /**年龄选择滑动条*/
    private RangeSeekBar mAgeSeekBar;

    /**距离选择滑动条*/
    private SeekBar mDistanceSeekBar;

    /**
     * The bean travels as a Serializable extra under INTENT_TAG_SCREEN, which onActivityCreate
     * reads back; starting this activity without that extra leaves mScreen null.
     */
    public static void actionStart(Context context,ScreenBean bean){
        Intent intent = new Intent(context,ScreenActivity.class);
        intent.putExtra(INTENT_TAG_SCREEN,bean);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_screen);
        setTitleBarVisibility(true);
        setTitleBarTitle("筛选");
        // Must be read before initView, because initView ends by calling initData, which reads
        // mScreen.
        mScreen = (ScreenBean) getIntent().getSerializableExtra(INTENT_TAG_SCREEN);
        initView();
        setShowTypeItemMargin();
        //神策后台埋点
        SensorsDataAPI.sharedInstance().trackViewScreen(this);
        SensorsDataAPIUtils.trackNewsDetail(this, getResources().getString(R.string.Level_two_page), getResources().getString(R.string.shaixuan));
    }

    /**
     * 初始化筛选数据
     */
    private void initData() {
        mAgeSeekBar.setValue(mScreen.getMinAge(),mScreen.getMaxAge());
        // An age maximum of exactly 35 is shown with a trailing "+", as in "18-35+".
        mAge.setText(mScreen.getMinAge() + "-" + mScreen.getMaxAge() + (mScreen.getMaxAge() == 35?"+":""));
        // Distance is stored in meters but shown and slid in whole kilometers, so 25000 becomes
        // "25km" and progress 25; integer division drops any remainder, and exactly 100 km gets a
        // trailing "+".
        mDistance.setText(mScreen.getDistance() / 1000 + "km" + (mScreen.getDistance() / 1000 == 100?"+":""));
        mDistanceSeekBar.setProgress(Integer.valueOf(mScreen.getDistance() / 1000));
        // Gender 4 is resolved here to the opposite of the logged-in user's gender: a user with
        // gender 1 gets 2, and any other user gets 1. The bean itself is updated, so finish
        // reports the resolved value.
        if (mScreen.getGender() == 4){
            mScreen.setGender(TokenManager.getInstance().getLoginObject().getGender() == 1 ? 2 : 1);
        }

        // Any gender other than 3 or 1 selects the women button.
        if (mScreen.getGender() == 3) {
            mGenderAllRadio.setChecked(true);
        }else if (mScreen.getGender() == 1){
            mGenderManRadio.setChecked(true);
        }else {
            mGenderWomenRadio.setChecked(true);
        }

        // Media codes map 0 to all, 1 to video and 4 to audio; any other value leaves the group as
        // the layout set it.
        if (mScreen.getIncludeMedia() == 1){
            mShowTypeVideoRadio.setChecked(true);
        }else if(mScreen.getIncludeMedia() == 4){
            mShowTypeAudioRadio.setChecked(true);
        }else if(mScreen.getIncludeMedia() == 0){
            mShowTypeAllRadio.setChecked(true);
        }

        // Device code 0 is all and 1 is present, and every other value falls to the absent button,
        // which matches the 2 that the listener writes.
        if (mScreen.getDeviceSun() == 0) {
            mDeviceAllRadio.setChecked(true);
        }else if (mScreen.getDeviceSun() == 1){
            mDeviceGotRadio.setChecked(true);
        }else {
            mDeviceNoGotRadio.setChecked(true);
        }

    }

    /** 初始化事件监听 */
    private void initListener() {
        mShowTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each branch compares against one button id, so at most one runs per change; the
                // codes written here are the ones initData reads back.
                if (checkedId == mShowTypeAllRadio.getId()) {
                    mScreen.setIncludeMedia(0);
                    SensorsDataAPIUtils.setButtonPropertiesNoView(ScreenActivity.this, "展示全部", "Level_two_page", "展示全部");
                }
                if (checkedId == mShowTypeVideoRadio.getId()){
                    mScreen.setIncludeMedia(1);
                    SensorsDataAPIUtils.setButtonPropertiesNoView(ScreenActivity.this, "视频", "Level_two_page", "视频");
                }
                if (checkedId == mShowTypeAudioRadio.getId()){
                    mScreen.setIncludeMedia(4);
                    SensorsDataAPIUtils.setButtonPropertiesNoView(ScreenActivity.this, "语音", "Level_two_page", "语音");
                }
            }
        });

        mGenderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public  void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == mGenderAllRadio.getId()) {
                    mScreen.setGender(3);
                    SensorsDataAPIUtils.setButtonPropertiesNoView(ScreenActivity.this, "性别全部", "Level_two_page", "性别全部");
                }
                if (checkedId == mGenderManRadio.getId()){
                    mScreen.setGender(1);
                    SensorsDataAPIUtils.setButtonPropertiesNoView(ScreenActivity.this, "男性", "Level_two_page", "男性");
                }
                if (checkedId == mGenderWomenRadio.getId()){
                    mScreen.setGender(2);
                    SensorsDataAPIUtils.setButtonPropertiesNoView(ScreenActivity.this, "女性", "Level_two_page", "女性");
                }
            }
        });

        mDeviceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == mDeviceAllRadio.getId()) {
                    mScreen.setDeviceSun(0);
                    SensorsDataAPIUtils.setButtonPropertiesNoView(ScreenActivity.this, "设备全部", "Level_two_page", "设备全部");
                }
                if (checkedId == mDeviceGotRadio.getId()){
                    mScreen.setDeviceSun(1);
                    SensorsDataAPIUtils.setButtonPropertiesNoView(ScreenActivity.this, "有", "Level_two_page", "有");
                }
                if (checkedId == mDeviceNoGotRadio.getId()){
                    mScreen.setDeviceSun(2);
                    SensorsDataAPIUtils.setButtonPropertiesNoView(ScreenActivity.this, "无", "Level_two_page", "无");
                }
            }
        });

        // The slider reports floats that are truncated to int for both the label and the bean; a
        // maximum of exactly 35 is shown as "35+", mirroring initData.
        mAgeSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max) {
                SensorsDataAPIUtils.setButtonPropertiesNoView(ScreenActivity.this, "年龄段", "Level_two_page", "年龄段");
                if(max == 35.0f) {
                    mAge.setText((int) min + "-35+");
                }else{
                    mAge.setText((int) min + "-" + (int) max);
                }
                mScreen.setMinAge((int) min);
                mScreen.setMaxAge((int) max);
            }
        });

        mDistanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SensorsDataAPIUtils.setButtonPropertiesNoView(ScreenActivity.this, "距离", "Level_two_page", "距离");
                // Progress is in whole kilometers. Progress 0 shows "≤1km" and stores 1000 meters
                // rather than 0, 30 stores 30000, and 100 shows "100km+".
                if(progress == 100) {
                    mDistance.setText(progress + "km+");
                }else if(progress == 0){
                    mDistance.setText("≤1km");
                }else{
                    mDistance.setText(progress + "km");
                }
                if(progress == 0){
                    mScreen.setDistance(1000);
                }else{
                    mScreen.setDistance(progress * 1000);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** 初始化界面 */
    private void initView() {
        mShowTypeGroup = (RadioGroup) findViewById(R.id.rg_showtype_group);
        mShowTypeVideoRadio = (RadioButton) findViewById(R.id.rb_showtype_video);
        mShowTypeAllRadio = (RadioButton) findViewById(R.id.rb_showtype_all);
        mShowTypeAudioRadio = (RadioButton) findViewById(R.id.rb_showtype_audio);

        mAge = (TextView) findViewById(R.id.tv_screen_age);
        mDistance = (TextView) findViewById(R.id.tv_screen_distance);

        mGenderGroup = (RadioGroup) findViewById(R.id.rg_gender_group);
        mGenderAllRadio = (RadioButton) findViewById(R.id.rb_gender_all);
        mGenderManRadio = (RadioButton) findViewById(R.id.rb_gender_man);
        mGenderWomenRadio = (RadioButton) findViewById(R.id.rb_gender_woman);

        mDeviceGroup = (RadioGroup) findViewById(R.id.rg_device_group);
        mDeviceAllRadio = (RadioButton) findViewById(R.id.rb_device_all);
        mDeviceGotRadio = (RadioButton) findViewById(R.id.rb_device_got);
        mDeviceNoGotRadio = (RadioButton) findViewById(R.id.rb_device_no_got);

        mAgeSeekBar = (RangeSeekBar) findViewById(R.id.rsb_age);
        mDistanceSeekBar = (SeekBar) findViewById(R.id.seekbar);
        // Listeners are attached before initData fills the controls, so selections made there in
        // code can pass through the same listeners as user input, writing the same codes back and
        // logging button events.
        initListener();
        //填充数据
        initData();
    }

    /**
     * Only views whose layout params carry margins are changed, and any other view is left as it
     * is; requestLayout makes the new margin take effect.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /** 设置显示类型item控件的定位 */
    private void setShowTypeItemMargin(){
        // Spreads three buttons across the group by splitting the leftover width into two equal
        // gaps before the second and third buttons. This assumes all three share the measured
        // button's width: a group of 900 with buttons of 200 gives (900-600)/2 = 150. Each listener
        // removes itself after its pass, as setMargins requests another layout.
        mShowTypeGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int margin = (mShowTypeGroup.getWidth() - mShowTypeVideoRadio.getWidth() * 3)/2;
                setMargins(mShowTypeVideoRadio,margin,0,0,0);
                setMargins(mShowTypeAudioRadio,margin,0,0,0);
                mShowTypeGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mGenderGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gender row uses the same spacing rule, measured from the man button's width.
                int margin = (mGenderGroup.getWidth() - mGenderManRadio.getWidth() * 3)/2;
                setMargins(mGenderManRadio,margin,0,0,0);
                setMargins(mGenderWomenRadio,margin,0,0,0);
                mGenderGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mDeviceGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The device row does the same, measured from the present button's width.
                int margin = (mDeviceGroup.getWidth() - mDeviceGotRadio.getWidth() * 3)/2;
                setMargins(mDeviceGotRadio,margin,0,0,0);
                setMargins(mDeviceNoGotRadio,margin,0,0,0);
                mDeviceGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        SensorsDataAPI.sharedInstance().trackViewScreen(this);
        // Analytics labels decode gender 1 and 2 and media 1, 4 and 2, and every other code is
        // reported as all; age is sent as "min--max" and distance in meters.
        SensorsDataAPIUtils.trackNewsFilter(this, mScreen.getGender() == 1?"男":mScreen.getGender()==2?"女":"全部",mScreen.getMinAge()+"--"+mScreen.getMaxAge(),
                mScreen.getDistance(),mScreen.getIncludeMedia()==1?"视频":mScreen.getIncludeMedia()==4?"语音":mScreen.getIncludeMedia()==2?"图片":"全部");
        // The filter is posted under event code 71 before super.finish, so subscribers receive the
        // edited bean as this screen closes.
        EventBus.getDefault().post(new EventBusBean<>(71,mScreen));
        super.finish();
    }
}
