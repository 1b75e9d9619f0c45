/*
 * Screen where the signed-in user edits a profile: avatar, four media slots that each take a photo
 * or a video, a voice clip, nickname, birthday, tags, personality, usual address and profession.
 * initData asks the presenter to load the profile, and showUserInfo, part of the view contract,
 * fills the views and keeps the bean in mUserInfoBean. Each edit starts another screen with its
 * own request code. onActivityResult routes on that code and updates the label, the in-memory bean
 * and the cached login object in TokenManager, and some edits also ask the presenter to save. When
 * the screen is destroyed, the profile is reported to the analytics helper and the cached login
 * values are pushed to the IM user service.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IUserInfoContract;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.MediaBean;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.model.entity.UserInfoBean;
import com.garberen.littletouch.presenter.impl.UserInfoPresenterImpl;
import com.garberen.littletouch.ui.widget.ActionSheet;
import com.garberen.littletouch.ui.widget.crop.UCrop;
import com.garberen.littletouch.ui.widget.datapicker.CustomDatePicker;
import com.garberen.littletouch.util.AppUtils;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.garberen.littletouch.util.ConstellationUtil;
import com.garberen.littletouch.util.DateFormatUtils;
import com.garberen.littletouch.util.FormatUtil;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.MainAppFileProvider;
import com.garberen.littletouch.util.NoFastClickUtils;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.DateUtils;
import com.netease.nim.uikit.ImageUtils;
import com.netease.nim.uikit.OssRoundImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as both the contract's view and the click listener for every row and slot, so one onClick
 * switch covers every tap, and the presenter is reached only through getPresenter().
 */
public class UserInfoActivity extends BasePresenterActivity<IUserInfoContract.Presenter, IUserInfoContract.View> implements View.OnClickListener, IUserInfoContract.View {
    /**
     * Used only by the IM update log in onDestroy; the other log calls pass literal tags.
     */
    private static final String TAG = UserInfoActivity.class.getSimpleName();

    /**
     * Avatar view. The avatar is slot 0 in every index scheme on this screen: crop index, preview
     * position and the index field of a returned media entry.
     */
    private OssRoundImageView bigImage;
    private LinearLayout nickname, birthday, tags, personality, usual_address, from, profession;
    /**
     * tv_gender is only displayed, because no case in onClick edits gender.
     */
    private TextView nickname_tv, birthday_tv, tags_tv, usual_address_tv, from_tv, profession_tv, personality_tv, tv_gender;
    /**
     * Last result list from the gallery picker. Every picker branch reuses it and reads only its
     * first element.
     */
    private List<LocalMedia> photos;
    /**
     * Avatar pick request. Its result always goes to the square crop with index 0, and only images
     * are accepted.
     */
    private static final int REQUEST_CODE = 17;
    /**
     * Request codes 18 to 21 pick media for slots 1 to 4. Each result is cropped if it is an image
     * or trimmed if it is a video, using the matching slot number.
     */
    private static final int REQUEST_CODE_SMALL1 = 18;
    private static final int REQUEST_CODE_SMALL2 = 19;
    private static final int REQUEST_CODE_SMALL3 = 20;
    private static final int REQUEST_CODE_SMALL4 = 21;
    /**
     * Request codes 22 to 25 start the nickname, profession and two city screens, whose results
     * are read from the extras named in onActivityResult.
     */
    private static final int REQUEST_CODE_NICKNAME = 22;
    private static final int REQUEST_CODE_INDUSTRY = 23;
    private static final int REQUEST_CODE_USUAL_ADDRESS = 24;
    private static final int REQUEST_CODE_FROM = 25;
    /**
     * Thumbnails for slots 1 to 4, placed by the index field of each media entry rather than by
     * its list position.
     */
    private OssRoundImageView small1, small2, small3, small4;
    /**
     * Single Intent reused by the tags, address, from and profession launches in onClick; each tap
     * overwrites it.
     */
    private Intent intent;
    /**
     * Created by initDatePicker from initData and shown by the birthday row.
     */
    private CustomDatePicker  customDatePicker;
    /**
     * Request codes 32 to 36 are for the tags screen, the voice recorder, the custom camera
     * result, the personality screen and the media preview editor.
     */
    private static final int REQUESST_CODE_TAGS = 32;
    private static final int REQUESST_CODE_AUDIO = 33;
    /**
     * Its branch loads a local file into the avatar or a slot with caching turned off.
     */
    private static final int REQUEST_CODE_CUSCAMERA = 34;
    private static final int REQUEST_CODE_PERSONALITY = 35;
    private static final int EDIT_HEADPICTURE_MEDIA = 36;
    /**
     * Duration labels under the four slots, blank for images, plus the two labels of the voice
     * row. Text in voice_tv_right is also what makes changeVoiceDialog offer delete.
     */
    private TextView samll1_time, samll2_time, samll3_time, samll4_time, voice_tv_left, voice_tv_right;
    /**
     * Profile as last loaded, with edits from this screen mirrored into it so later taps (preview,
     * tags, birthday) see the new values. It stays null until showUserInfo receives a non-null
     * bean, and most paths that need it do nothing while it is null.
     */
    public UserInfoBean mUserInfoBean;
    /**
     * Preview list last sent to the media editor: the avatar first, then the media list.
     */
    private ArrayList<MediaBean> list;
    /**
     * URL and length of the recorded voice, taken from the loaded profile. The URL is handed to
     * the recorder when the voice is edited.
     */
    private String voiceURL;
    private int voiceLg;

    /**
     * 头像点击弹框，编辑
     */
    private void changeBigImgDialog() {
        // One-item sheet. Choosing edit opens the gallery under REQUEST_CODE, and that result
        // reaches cropPhoto with index 0.
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setTitle("取消");
        actionSheet.setItems(new String[]{"编辑"});
        actionSheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int which) {
                // Sheet item positions are zero-based, so which + 1 turns the first item into case
                // 1.
                switch (which + 1) {
                    case 1:  ///编辑
                        ImageUtils.imageForGalleryAndVideo(REQUEST_CODE,UserInfoActivity.this,false,true,false);
                        break;
                    default:
                        break;
                }
            }
        });
        // Touching outside the sheet dismisses it.
        actionSheet.setMaskCancelable(true);
        actionSheet.showSheet();
    }

    /**
     * 小图片点击弹框，编辑，删除
     */
    private void changeSmallImgsDialog(int index, final int currentIndex) {
        // index is the request code used to start the picker, and currentIndex is the slot number
        // 1 to 4.
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setTitle("取消");
        //判断当前的列表里有没有这个索引，如果有就显示删除，如果没有就不显示删除
        boolean currentIndexIsExist = false;
        // Delete is offered only when the loaded media list already has an entry whose index field
        // equals the slot. An absent or empty list leaves the flag false, so the sheet shows edit
        // only.
        if (mUserInfoBean != null && mUserInfoBean.getMediaList() != null && mUserInfoBean.getMediaList().size() > 0) {
            for (int i = 0; i < mUserInfoBean.getMediaList().size(); i++) {
                if (currentIndex == mUserInfoBean.getMediaList().get(i).getIndex()) {
                    currentIndexIsExist = true;
                    break;
                }
            }
        }
        if (currentIndexIsExist) {
            actionSheet.setItems(new String[]{"编辑", "删除"});
        } else {
            actionSheet.setItems(new String[]{"编辑"});
        }
        actionSheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int which) {
                switch (which + 1) {
                    case 1:  ///编辑
                        // The picker starts with the caller's request code, so its result lands in
                        // the matching REQUEST_CODE_SMALL branch.
                        ImageUtils.imageForGalleryAndVideo(index,UserInfoActivity.this,true,true,true);
                        break;
                    case 2:  ///删除
                        // The presenter deletes by slot number, not by list position.
                        getPresenter().delMedia(currentIndex);
                        break;
                    default:
                        break;
                }
            }
        });
        actionSheet.setMaskCancelable(true);
        actionSheet.showSheet();
    }

    /**
     * 点击录音弹框，编辑，删除（决定是否删除由右边文字是否存在来决定）
     */
    private void changeVoiceDialog() {
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setTitle("取消");
        // Delete appears only when the right label has text, and voiceUI writes text there only
        // for a length above zero. For example, length 12 shows 12'' and both items, while length
        // 0 clears the label and leaves edit only.
        if (voice_tv_right.getText() != null && !voice_tv_right.getText().toString().equals("")) {
            actionSheet.setItems(new String[]{"编辑", "删除"});
        } else {
            actionSheet.setItems(new String[]{"编辑"});
        }
        actionSheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int which) {
                switch (which + 1) {
                    case 1:  ///编辑
                        Intent intent = new Intent(UserInfoActivity.this, RecordAudioActivity.class);
                        // Passes the label text, such as 12'' with its quote marks, rather than
                        // the numeric voiceLg field.
                        intent.putExtra("voiceLg",voice_tv_right.getText().toString().trim());
                        intent.putExtra("voiceURL",voiceURL);
                        // The recorder's answer returns under REQUESST_CODE_AUDIO, which updates
                        // only the length label.
                        startActivityForResult(intent, REQUESST_CODE_AUDIO);
                        break;
                    case 2:  ///删除
                        // When the presenter reports success, delVoiceSuccess resets the row
                        // through voiceUI(0).
                        getPresenter().delVoice();
                        break;
                    default:
                        break;
                }
            }
        });
        actionSheet.setMaskCancelable(true);
        actionSheet.showSheet();
    }

    /**
     * 从相册进入到裁剪
     *
     * @param imagePath
     */
    private void cropPhoto(String imagePath, int currentIndex) {
        Uri destinationUri;
        Uri sourceUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A random UUID prefix gives each crop its own output file in the image cache, so
            // repeated crops write to separate files.
            destinationUri = MainAppFileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider",
                    new File(CacheDirectoryManager.getInstance().getImageCacheDir(), UUID.randomUUID().toString() + "cropImage.jpeg"));
            sourceUri = MainAppFileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider",new File(imagePath));
        } else {
            destinationUri = Uri.fromFile(new File(CacheDirectoryManager.getInstance().getImageCacheDir(), UUID.randomUUID().toString() + "cropImage.jpeg"));
            sourceUri = Uri.fromFile(new File(imagePath));
        }
        // currentIndex travels with the crop request. The UCrop.REQUEST_CROP branch reads a
        // "currentIndex" extra to choose between the avatar (0) and slots 1 to 4.
        UCrop uCrop = UCrop.of(sourceUri, destinationUri, currentIndex)
                .withActivityClass(CropPhotoActivity.class);
        // Square 1:1 crop for both the avatar and the slot images; the result returns under
        // UCrop.REQUEST_CROP.
        uCrop.withAspectRatio(1.0f, 1.0f)
                .start(this);//start cropping activity for result
    }
    /**
     * 从相册进入到视频裁剪
     *
     */
    private void cropVedio(String vdeoPath,int currentIndex){
        // onActivityResult treats request code 1 as this trimmer's result and reads the slot from
        // its "currentIndex" extra.
        TrimmerActivity.go(this,vdeoPath,currentIndex);

    }

    /**
     * Updates the label and the loaded bean at once, then asks the presenter to save. The save
     * request is sent even when no bean is loaded.
     */
    private void dealSelectedTags(String selectedTags) {
        tags_tv.setText(selectedTags);
        if (mUserInfoBean != null) {
            mUserInfoBean.setLabels(selectedTags);
        }
        getPresenter().upNewTags(selectedTags);
    }


    @Override
    protected IUserInfoContract.Presenter createPresenter() {
        return new UserInfoPresenterImpl();
    }

    @Override
    protected void initVariables() {

    }

    /**
     * The date picker is built before loading starts. The loading dialog is shown with an empty
     * message, and showUserInfo dismisses it.
     */
    @Override
    protected void initData() {
        initDatePicker();
        showLoading("", false);
        getPresenter().loadUserInfo();
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_info);
        setTitleBarVisibility(true);
        setTitleBarTitle("编辑个人信息");
        // The preview action is a plain TextView added to the right side of the toolbar, and the
        // divider under the title bar is hidden.
        TextView toolbarTextView = new TextView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        toolbarTextView.setLayoutParams(layoutParams);
        toolbarTextView.setTextColor(ContextCompat.getColor(this, R.color.color_ff605e));
        // getDimensionPixelSize already returns pixels, so the size is set as COMPLEX_UNIT_PX to
        // avoid scaling it twice.
        toolbarTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x16));
        toolbarTextView.setText("预览");
        getToolbar().addRightView(toolbarTextView);
        setTitleBarLineVisibility(false);
        toolbarTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview screen with no extras.
                startActivity(new Intent(UserInfoActivity.this, PreviewActivity.class));
            }
        });
        bigImage = (OssRoundImageView) findViewById(R.id.bigImage);
        voice_tv_right = (TextView) findViewById(R.id.tv_voice_right);
        voice_tv_left = (TextView) findViewById(R.id.voice_tv_left);
        nickname = (LinearLayout) findViewById(R.id.nickname);
        birthday = (LinearLayout) findViewById(R.id.birthday);
        tags = (LinearLayout) findViewById(R.id.tags);
        personality = (LinearLayout) findViewById(R.id.personality);
        usual_address = (LinearLayout) findViewById(R.id.usual_address);
        from = (LinearLayout) findViewById(R.id.from);
        profession = (LinearLayout) findViewById(R.id.profession);
        // Only the voice row container gets a listener. Its two labels are kept for voiceUI and
        // changeVoiceDialog.
        findViewById(R.id.voice).setOnClickListener(this);
        nickname_tv = (TextView) findViewById(R.id.nickname_tv);
        birthday_tv = (TextView) findViewById(R.id.birthday_tv);
        tags_tv = (TextView) findViewById(R.id.tags_tv);
        usual_address_tv = (TextView) findViewById(R.id.usual_address_tv);
        from_tv = (TextView) findViewById(R.id.from_tv);
        profession_tv = (TextView) findViewById(R.id.profession_tv);
        personality_tv = (TextView) findViewById(R.id.personality_tv);
        tv_gender = (TextView) findViewById(R.id.tv_gender);

        small1 = (OssRoundImageView) findViewById(R.id.small1);
        small2 = (OssRoundImageView) findViewById(R.id.small2);
        small3 = (OssRoundImageView) findViewById(R.id.small3);
        small4 = (OssRoundImageView) findViewById(R.id.small4);
        samll1_time = (TextView) findViewById(R.id.samll1_time);
        samll2_time = (TextView) findViewById(R.id.samll2_time);
        samll3_time = (TextView) findViewById(R.id.samll3_time);
        samll4_time = (TextView) findViewById(R.id.samll4_time);


        //大图的点击事件
        bigImage.setOnClickListener(this);
        //小图的点击事件
        small1.setOnClickListener(this);
        small2.setOnClickListener(this);
        small3.setOnClickListener(this);
        small4.setOnClickListener(this);


        // Rows and slots all share onClick, which switches on the view id.
        nickname.setOnClickListener(this);
        birthday.setOnClickListener(this);
        tags.setOnClickListener(this);
        usual_address.setOnClickListener(this);
        profession.setOnClickListener(this);
        personality.setOnClickListener(this);


    }




    private void initDatePicker() {

        // 获取当前时间
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // 最大值:当前时间往前18年
        int i = Integer.parseInt(now.substring(0, 4));
        // The first four characters of the formatted time are the year. The upper bound keeps
        // month, day and time and moves the year back 18, so text of the form YYYY-MM-DD HH:mm
        // becomes (YYYY-18)-MM-DD HH:mm and later birthdays can't be picked.
        int year = i - 18;
        String now0 = year + now.substring(4);
        Log.d("UserInfoActivity", "生日：" + now0);
        // 最小值:
        String begin = "1880-01-01 00:00";
        // 最大值:
        String end = now0;
        // The picker is bounded by the fixed begin text and the computed end, and its callback
        // returns text whose part before the first space is the date.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Keeps only the yyyy-MM-dd part. The presenter saves it, and upNewBirthDaySucess
                // then updates the labels and cached data.
                String newBirthDay = time.split(" ")[0];
                getPresenter().upNewBirthDay(newBirthDay);
            }
        }, begin, end,R.style.ActionSheetDialogStyle);
        // Day precision only, with no wrap-around scrolling of the columns.
        customDatePicker.setCanShowPreciseTime(false);
        customDatePicker.setIsLoop(false);
    }

    /**
     * Parses with the given pattern in the default locale and time zone. If parsing fails it
     * prints the trace and returns the current time, because date starts as new Date().
     */
    public long getStringToDate(String dateString, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Epoch milliseconds, the form in which the bean and the login object store the birthday.
        return date.getTime();
    }

    /**
     * Inverse of getStringToDate. It formats epoch milliseconds with the pattern in the default
     * time zone and is used to seed the birthday picker.
     */
    public String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests are told apart only by requestCode. resultCode is checked only for
        // EDIT_HEADPICTURE_MEDIA, and the other branches guard on data or on the picked list
        // instead.
        switch (requestCode) {
            case REQUEST_CODE:   //当是大图编辑返回结果来的时候
                photos = PictureSelector.obtainMultipleResult(data);
                // An empty or null pick list leaves everything unchanged, and only the first item
                // is used.
                if (null != photos && photos.size() > 0) {
                    int pictureType = PictureMimeType.isPictureType(photos.get(0).getPictureType());
                    // Only images go on to the crop; a video picked for the avatar is ignored.
                    if (pictureType == PictureConfig.TYPE_IMAGE) {
                        String path = photos.get(0).getPath();
                        cropPhoto(path, 0);
                    }
                }
                break;
            case REQUEST_CODE_NICKNAME:
                // Nothing changes unless the nickname screen returned a non-empty "new_nickname"
                // extra.
                if (data != null) {
                    String newNickname = data.getStringExtra("new_nickname");
                    if (!TextUtils.isEmpty(newNickname)) {
                        // Whitespace is removed only for display. The unmodified value is what
                        // gets saved to the login object and sent to the IM service.
                        nickname_tv.setText(FormatUtil.removeWhitespace(newNickname));
                        //同步昵称到网易云
                        RegisterRequestBean loginObject = TokenManager.getInstance().getLoginObject();
                        loginObject.setNickname(newNickname);
                        TokenManager.getInstance().saveLogin(loginObject);
                        Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
                        fields.put(UserInfoFieldEnum.Name, newNickname);
                        // Pushes the new name to the IM user profile at once. Any result code
                        // other than 200 makes it send the same fields once more without a
                        // callback, so there is no further retry.
                        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
                            @Override
                            public void onResult(int i, Void aVoid, Throwable throwable) {
                                LogUtil.logDebug("DeviceOrder", "updateUserInfo======" + i);
                                if (i != 200) {
                                    NIMClient.getService(UserService.class).updateUserInfo(fields);
                                }
                            }
                        });
                        // The login object is then written again through setLoginObject with the
                        // same nickname.
                        if (TokenManager.getInstance().getLoginObject() != null) {
                            RegisterRequestBean registerRequestBean = TokenManager.getInstance().getLoginObject();
                            registerRequestBean.setNickname(newNickname);
                            TokenManager.getInstance().setLoginObject(registerRequestBean);
                        }
                    }
                }
                break;
            case REQUEST_CODE_INDUSTRY:
                if (data != null) {
                    // Profession, usual address and home city follow one pattern: a non-empty
                    // extra updates the label and the matching login field, while an empty or
                    // missing one changes nothing. Both city results use the extra name "address"
                    // and differ only by request code.
                    String newIndustry = data.getStringExtra("industry");
                    if (!TextUtils.isEmpty(newIndustry)) {
                        profession_tv.setText(newIndustry);
                        if (TokenManager.getInstance().getLoginObject() != null) {
                            RegisterRequestBean registerRequestBean = TokenManager.getInstance().getLoginObject();
                            registerRequestBean.setProfession(newIndustry);
                            TokenManager.getInstance().setLoginObject(registerRequestBean);
                        }
                    }
                }
                break;
            case REQUEST_CODE_USUAL_ADDRESS:
                if (data != null) {
                    String newUsualAddress = data.getStringExtra("address");
                    if (!TextUtils.isEmpty(newUsualAddress)) {
                        usual_address_tv.setText(newUsualAddress);
                        if (TokenManager.getInstance().getLoginObject() != null) {
                            RegisterRequestBean registerRequestBean = TokenManager.getInstance().getLoginObject();
                            // The usual address is stored as the purlieu field.
                            registerRequestBean.setPurlieu(newUsualAddress);
                            TokenManager.getInstance().setLoginObject(registerRequestBean);
                        }
                    }

                }
                break;
            case REQUEST_CODE_FROM:
                if (data != null) {
                    String newFrom = data.getStringExtra("address");
                    if (!TextUtils.isEmpty(newFrom)) {
                        from_tv.setText(newFrom);
                        if (TokenManager.getInstance().getLoginObject() != null) {
                            RegisterRequestBean registerRequestBean = TokenManager.getInstance().getLoginObject();
                            // The "from" result is stored as the city field.
                            registerRequestBean.setCity(newFrom);
                            TokenManager.getInstance().setLoginObject(registerRequestBean);
                        }
                    }

                }
                break;
            // Slots 1 to 4 repeat the same branch with their own number. An image goes to the
            // square crop, a video to the trimmer, and any other type is dropped.
            case REQUEST_CODE_SMALL1:
                photos = PictureSelector.obtainMultipleResult(data);
                if (null != photos && photos.size() > 0) {
                    int pictureType = PictureMimeType.isPictureType(photos.get(0).getPictureType());
                    LocalMedia localMedia = photos.get(0);
                    if (pictureType == PictureConfig.TYPE_IMAGE) {
                        cropPhoto(localMedia.getPath(), 1);
                    } else if (pictureType == PictureConfig.TYPE_VIDEO) {
                        cropVedio(localMedia.getPath(), 1);
                    }
                }
                break;
            case REQUEST_CODE_SMALL2:
                photos = PictureSelector.obtainMultipleResult(data);
                if (null != photos && photos.size() > 0) {
                    int pictureType = PictureMimeType.isPictureType(photos.get(0).getPictureType());
                    LocalMedia localMedia = photos.get(0);
                    if (pictureType == PictureConfig.TYPE_IMAGE) {
                        cropPhoto(localMedia.getPath(), 2);
                    } else if (pictureType == PictureConfig.TYPE_VIDEO) {
                        cropVedio(localMedia.getPath(), 2);
                    }
                }
                break;
            case REQUEST_CODE_SMALL3:
                photos = PictureSelector.obtainMultipleResult(data);
                if (null != photos && photos.size() > 0) {
                    int pictureType = PictureMimeType.isPictureType(photos.get(0).getPictureType());
                    LocalMedia localMedia = photos.get(0);
                    if (pictureType == PictureConfig.TYPE_IMAGE) {
                        cropPhoto(localMedia.getPath(), 3);
                    } else if (pictureType == PictureConfig.TYPE_VIDEO) {
                        cropVedio(localMedia.getPath(), 3);
                    }
                }
                break;
            case REQUEST_CODE_SMALL4:
                photos = PictureSelector.obtainMultipleResult(data);
                if (null != photos && photos.size() > 0) {
                    int pictureType = PictureMimeType.isPictureType(photos.get(0).getPictureType());
                    LocalMedia localMedia = photos.get(0);
                    if (pictureType == PictureConfig.TYPE_IMAGE) {
                        cropPhoto(localMedia.getPath(), 4);
                    } else if (pictureType == PictureConfig.TYPE_VIDEO) {
                        cropVedio(localMedia.getPath(), 4);
                    }
                }
                break;
            case UCrop.REQUEST_CROP:   //当是大图、小图裁剪返回结果来的时候
                // currentIndex defaults to -1 and uploadRes to 0, so a missing extra matches no
                // slot and counts as a failed upload.
                if (data != null) {
                    int currentIndex = data.getIntExtra("currentIndex", -1);
                    int uploadRes = data.getIntExtra("uploadRes", 0);
                    // A missing output URI returns from onActivityResult at this point, so
                    // super.onActivityResult is not reached for this result.
                    final Uri resultUri = UCrop.getOutput(data);
                    // "retomePath" holds the URL that is shown in the slot and stored in the media
                    // entry.
                    String cropURL = data.getStringExtra("retomePath");
                    if (null == resultUri) {
                        Log.d("UserInfoActivity", "上传图片失败");
                        return;
                    }
                    String croppedFileName = resultUri.getLastPathSegment();
                    // The local cache path is built only for the log line at the end of this
                    // branch.
                    String imagePath = CacheDirectoryManager.getInstance().getImageCacheDir() + croppedFileName;
                    // Only uploadRes equal to 1 updates anything; any other value only logs.
                    if (1 == uploadRes){
                        // Index 0 is the avatar. Its URL goes into the cached login object when
                        // both that object and the extra exist, and also into the loaded bean and
                        // the big image.
                        if (currentIndex == 0) {
                            if(TokenManager.getInstance().getLoginObject() != null){
                                if(data.getStringExtra("retomePath") != null){
                                    RegisterRequestBean loginObject = TokenManager.getInstance().getLoginObject();
                                    loginObject.setImageURL(data.getStringExtra("retomePath"));
                                    TokenManager.getInstance().setLoginObject(loginObject);
                                }
                            }
                            mUserInfoBean.setImageURL(data.getStringExtra("retomePath"));
                            bigImage.setImageUrl(UserInfoActivity.this, cropURL, getResources().getDimensionPixelSize(R.dimen.y150), getResources().getDimensionPixelSize(R.dimen.x150), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                        } else if (currentIndex == 1) {
                            // Slots show the new image and clear the duration label, because an
                            // image has no length.
                            small1.setImageUrl(UserInfoActivity.this, cropURL, getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            samll1_time.setText(null);
                        } else if (currentIndex == 2) {
                            small2.setImageUrl(UserInfoActivity.this, cropURL, getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            samll2_time.setText(null);
                        } else if (currentIndex == 3) {
                            small3.setImageUrl(UserInfoActivity.this, cropURL, getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            samll3_time.setText(null);
                        } else if (currentIndex == 4) {
                            small4.setImageUrl(UserInfoActivity.this, cropURL, getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            samll4_time.setText(null);
                        }
                        // Slot images are merged into the loaded media list as type 2 entries. The
                        // avatar stays only in imageURL and is never added to the list.
                        if(currentIndex !=0 ){
                            MediaBean mediaBean = new MediaBean();
                            mediaBean.setResourcesType(2);
                            mediaBean.setIndex(currentIndex);
                            mediaBean.setResourcesUrl(cropURL);
                            initUserInfo(mediaBean);
                        }
                    }else {
                        Log.d("UserInfoActivity", "上传图片失败");
                    }
                    Log.d("UserInfoActivity","图片 path="+imagePath+";"+"currentIndex="+currentIndex);
                }
                break;
            // Result of the video trimmer: the slot number, the upload flag, the clip length as
            // text and two URLs.
            case 1:   //视频裁剪上传返回结果
                if (data != null ){
                    String path = data.getStringExtra("path");
                    String streamURL = data.getStringExtra("streamURL");
                    int currentIndex = data.getIntExtra("currentIndex", -1);
                    int uploadRes = data.getIntExtra("uploadRes", 0);
                    String ResourcesLg = data.getStringExtra("ResourcesLg");
                    if( uploadRes == 1){
                        if( currentIndex == 1){
                            small1.setImageUrl(UserInfoActivity.this, path, getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            // A length under 10 gets a leading zero, so "7" shows 00:07 and "15"
                            // shows 00:15. An empty length leaves the label blank.
                            samll1_time.setText(TextUtils.isEmpty(ResourcesLg) ? null : (Integer.valueOf(ResourcesLg) > 9 ? "00:" + ResourcesLg : "00:0" + ResourcesLg));
                        }else if ( currentIndex == 2 ){
                            small2.setImageUrl(UserInfoActivity.this, path, getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            samll2_time.setText(TextUtils.isEmpty(ResourcesLg) ? null : (Integer.valueOf(ResourcesLg) > 9 ? "00:" + ResourcesLg : "00:0" + ResourcesLg));
                        }else if ( currentIndex == 3 ){
                            small3.setImageUrl(UserInfoActivity.this, path, getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            samll3_time.setText(TextUtils.isEmpty(ResourcesLg) ? null : (Integer.valueOf(ResourcesLg) > 9 ? "00:" + ResourcesLg : "00:0" + ResourcesLg));
                        }else if ( currentIndex == 4 ){
                            small4.setImageUrl(UserInfoActivity.this, path, getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            samll4_time.setText(TextUtils.isEmpty(ResourcesLg) ? null : (Integer.valueOf(ResourcesLg) > 9 ? "00:" + ResourcesLg : "00:0" + ResourcesLg));
                        }
                        // Type 1 marks a video entry. The "streamURL" extra is stored as
                        // resourcesUrl, and the "path" extra, the one just shown, is stored as
                        // streamURL. streamURL is the field that showUserInfo and dealShowMedia
                        // display for type 1, so the same thumbnail reappears later.
                        MediaBean mediaBean = new MediaBean();
                        mediaBean.setResourcesType(1);
                        mediaBean.setIndex(currentIndex);
                        mediaBean.setResourcesUrl(streamURL);
                        mediaBean.setStreamURL(path);
                        // An empty length is stored as 0, which later shows as a blank label.
                        mediaBean.setResourcesLg(TextUtils.isEmpty(ResourcesLg) ? 0 : Integer.valueOf(ResourcesLg));
                        initUserInfo(mediaBean);
                    }else {
                        // A failed upload only shows a toast, and the slot keeps its old content.
                        Toast.makeText(MainApplication.getContext(),"上传视频失败",Toast.LENGTH_SHORT).show();
                    }
                    // The log runs on both outcomes, which makes the slot number and path visible
                    // when an upload fails.
                    Log.d("Liu","视频 path="+path+";"+"currentIndex="+currentIndex);
                }
                break;
            case REQUESST_CODE_TAGS:  //从标签返回
                if (data != null) {
                    // The tags string is applied through dealSelectedTags and then copied to the
                    // cached login object. A null extra reaches both as null.
                    String newIndustry = data.getStringExtra("selectedTags");
                    Log.d("Liu","tags 来 "+newIndustry);
                    dealSelectedTags(newIndustry);
                    if (TokenManager.getInstance().getLoginObject() != null) {
                        RegisterRequestBean registerRequestBean = TokenManager.getInstance().getLoginObject();
                        registerRequestBean.setLabels(newIndustry);
                        TokenManager.getInstance().setLoginObject(registerRequestBean);
                    }
                }
                break;
            case REQUESST_CODE_AUDIO:
                if (data != null) {
                    // Only the displayed length changes here; voiceURL keeps the value from the
                    // last profile load.
                    String newAudioTime = data.getStringExtra("newAudioTime");
                    if (!TextUtils.isEmpty(newAudioTime)){
                        // Shown as the number followed by two quote marks, so 12 becomes 12''.
                        voice_tv_right.setText(newAudioTime + "''");
                        voice_tv_left.setGravity(Gravity.LEFT);
                    }
                }
                break;
            case REQUEST_CODE_CUSCAMERA:   //当是更换大图，小图裁剪返回结果来的时候
                if (data != null) {
                    // Result of the custom camera: a local file path, the slot index (0 for the
                    // avatar) and an optional length.
                    String path = data.getStringExtra("path");
                    int index = data.getIntExtra("index", -1);
                    String lg = data.getStringExtra("ResourcesLg");
                    if(index==0){
                        // Memory and disk caching are both off, so a new file written to a path
                        // loaded earlier is read again instead of being served from cache.
                        // thumbnail(0.1f) shows a tenth-size version while the full image loads.
                        Glide.with(this)
                                .load(new File(path)) // 加载新图片
                                .thumbnail(0.1f)
                                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(bigImage);
                    }else if (index == 1) {
                        Glide.with(this)
                                .load(new File(path)) // 加载新图片
                                .thumbnail(0.1f)
                                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(small1);
                        // Same length formatting as the video branch, and a blank label when no
                        // length is given.
                        samll1_time.setText(TextUtils.isEmpty(lg) ? null : (Integer.valueOf(lg) > 9 ? "00:" + lg : "00:0" + lg));

                    } else if ( index == 2) {
                        Glide.with(this)
                                .load(new File(path)) // 加载新图片
                                .thumbnail(0.1f)
                                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(small2);
                        samll2_time.setText(TextUtils.isEmpty(lg) ? null : (Integer.valueOf(lg) > 9 ? "00:" + lg : "00:0" + lg));

                    } else if ( index == 3) {
                        Glide.with(this)
                                .load(new File(path)) // 加载新图片
                                .thumbnail(0.1f)
                                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(small3);
                        samll3_time.setText(TextUtils.isEmpty(lg) ? null : (Integer.valueOf(lg) > 9 ? "00:" + lg : "00:0" + lg));

                    } else if ( index == 4) {
                        Glide.with(this)
                                .load(new File(path)) // 加载新图片
                                .thumbnail(0.1f)
                                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(small4);
                        samll4_time.setText(TextUtils.isEmpty(lg) ? null : (Integer.valueOf(lg) > 9 ? "00:" + lg : "00:0" + lg));
                    }
                    // Slots 1 to 4 are merged into the media list as type 2 with the local path as
                    // URL. Index 0 changes only the big image and is saved neither to the bean nor
                    // to the login object.
                    if( index != 0 ){
                        MediaBean mediaBean = new MediaBean();
                        mediaBean.setResourcesType(2);
                        mediaBean.setIndex(index);
                        mediaBean.setResourcesUrl(path);
                        initUserInfo(mediaBean);
                    }
                }
                break;
            case REQUEST_CODE_PERSONALITY:  //从性格返回
                if (data != null) {
                    // Unlike the other text results there is no empty check: whatever the extra
                    // holds, even null, goes to the label and to the login object.
                    String newIndustry = data.getStringExtra("personality");
                    personality_tv.setText(newIndustry);
                    if (TokenManager.getInstance().getLoginObject() != null) {
                        RegisterRequestBean registerRequestBean = TokenManager.getInstance().getLoginObject();
                        registerRequestBean.setPersonality(newIndustry);
                        TokenManager.getInstance().setLoginObject(registerRequestBean);
                    }
                }
                break;
            case EDIT_HEADPICTURE_MEDIA:  //返回媒体列表
                // The media editor returns its edited list under the same "path" key that
                // startPreViewPicture used to send it.
                if (resultCode == RESULT_OK) {
                    ArrayList<MediaBean> list = (ArrayList<MediaBean>) data.getSerializableExtra("path");
                    dealShowMedia(list);
                }
                break;
            default:
                break;
        }
        // Runs after every branch except the early return in the crop branch.
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * 判断列表里是否已存在该索引，存在则覆盖，不存在则添加并排序
     */
    private void initUserInfo(MediaBean o) {
        // Without a loaded bean the entry is dropped, because the media list lives only in
        // mUserInfoBean.
        if (mUserInfoBean != null) {
            if (mUserInfoBean.getMediaList() != null && mUserInfoBean.getMediaList().size() > 0) {
                boolean idExit = false;
                for (int i = 0; i < mUserInfoBean.getMediaList().size(); i++) {
                    if (mUserInfoBean.getMediaList().get(i).getIndex() == o.getIndex()) {
                        // Replacing keeps the entry's position, so no sort is needed on this path.
                        mUserInfoBean.getMediaList().set(i,o);
                        idExit = true;
                        break;
                    }
                }
                if(!idExit){
                    mUserInfoBean.getMediaList().add(o);
                    // System properties are process-wide, so this setting is not limited to the
                    // sort below.
                    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                    Collections.sort(mUserInfoBean.getMediaList(), new Comparator<MediaBean>() {
                        @Override
                        public int compare(MediaBean o1, MediaBean o2) {
                            // Indexes are compared as strings. For the single-digit slots 1 to 4
                            // this gives the same order as comparing numbers: entries 3, 1 and 4
                            // sort to 1, 3, 4.
                            return (o1.getIndex() + "").compareTo(o2.getIndex() + "");
                        }
                    });
                }
            } else {
                // A null or empty list is replaced by a new one-element list rather than appended
                // to.
                List<MediaBean> list = new ArrayList<MediaBean>();
                list.add(o);
                mUserInfoBean.setMediaList(list);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // When isFastClick reports true, the tap is dropped before any dialog or screen starts.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.bigImage:
                // The avatar opens the media preview at position 0, but only after the profile has
                // loaded.
                startPreViewPicture(0);
                break;
            case R.id.small1:
                // A filled slot opens the preview and an empty one opens the picker. The preview
                // position is the list position plus one because startPreViewPicture puts the
                // avatar first. With entries for slots 1 and 3, tapping slot 3 finds the entry at
                // i = 1 and opens position 2.
                if (mUserInfoBean != null && mUserInfoBean.getMediaList() != null && mUserInfoBean.getMediaList().size() > 0) {
                    for (int i = 0; i < mUserInfoBean.getMediaList().size(); i++) {
                        if (1 == mUserInfoBean.getMediaList().get(i).getIndex()) {
                            int position = i + 1;
                            startPreViewPicture(position);
                            return;
                        }
                    }
                    // Reached when the list has entries but none for this slot.
                    ImageUtils.imageForGalleryAndVideo(REQUEST_CODE_SMALL1,this,true,true,true);
                }else {
                    ImageUtils.imageForGalleryAndVideo(REQUEST_CODE_SMALL1,this,true,true,true);
                }
                break;
            case R.id.small2: // //选择 2 号媒体
                if (mUserInfoBean != null && mUserInfoBean.getMediaList() != null && mUserInfoBean.getMediaList().size() > 0) {
                    for (int i = 0; i < mUserInfoBean.getMediaList().size(); i++) {
                        if (2 == mUserInfoBean.getMediaList().get(i).getIndex()) {
                            int position = i + 1;
                            startPreViewPicture(position);
                            return;
                        }
                    }
                    ImageUtils.imageForGalleryAndVideo(REQUEST_CODE_SMALL2,this,true,true,true);
                } else {
                    ImageUtils.imageForGalleryAndVideo(REQUEST_CODE_SMALL2,this,true,true,true);
                }
                break;
            case R.id.small3: // //选择 3 号媒体
                if (mUserInfoBean != null && mUserInfoBean.getMediaList() != null && mUserInfoBean.getMediaList().size() > 0) {
                    for (int i = 0; i < mUserInfoBean.getMediaList().size(); i++) {
                        if (3 == mUserInfoBean.getMediaList().get(i).getIndex()) {
                            int position = i + 1;
                            startPreViewPicture(position);
                            return;
                        }
                    }
                    ImageUtils.imageForGalleryAndVideo(REQUEST_CODE_SMALL3,this,true,true,true);
                } else {
                    ImageUtils.imageForGalleryAndVideo(REQUEST_CODE_SMALL3,this,true,true,true);
                }
                break;
            case R.id.small4: // //选择 4 号媒体
                if (mUserInfoBean != null && mUserInfoBean.getMediaList() != null && mUserInfoBean.getMediaList().size() > 0) {
                    for (int i = 0; i < mUserInfoBean.getMediaList().size(); i++) {
                        if (4 == mUserInfoBean.getMediaList().get(i).getIndex()) {
                            int position = i + 1;
                            startPreViewPicture(position);
                            return;
                        }
                    }
                    ImageUtils.imageForGalleryAndVideo(REQUEST_CODE_SMALL4,this,true,true,true);
                } else {
                    ImageUtils.imageForGalleryAndVideo(REQUEST_CODE_SMALL4,this,true,true,true);
                }
                break;
            // The img_back and img_help cases run only for views that have this listener set.
            case R.id.img_back:
                finish();

                break;
            case R.id.img_help:

                startActivity(new Intent(UserInfoActivity.this, PreviewActivity.class));
                break;
            case R.id.voice:
                changeVoiceDialog();
                break;
            case R.id.nickname: //昵称
                // The current label text is passed as the starting value.
                String nickName = nickname_tv.getText().toString();
                Intent nickNameintent = new Intent(UserInfoActivity.this, ChangeNickNameActivity.class);
                nickNameintent.putExtra("userName", nickName);
                startActivityForResult(nickNameintent, REQUEST_CODE_NICKNAME);
                break;
            case R.id.birthday: //生日
                if (mUserInfoBean != null) {
                    // Opens at the stored birthday, converted from epoch milliseconds to
                    // yyyy-MM-dd. Before the profile loads, it opens at the picker's lower bound.
                    customDatePicker.show(getDateToString(mUserInfoBean.getBirthday(), "yyyy-MM-dd"));
                } else {
                    customDatePicker.show("1880-01-01");
                }
                break;
            case R.id.tags: //爱好
                intent = new Intent(UserInfoActivity.this, MyTagsActivity.class);
                String selectedTags = tags_tv.getText().toString().trim();
                // The tags screen receives the bean's labels rather than the label text, so the
                // default placeholder that showUserInfo puts in tags_tv is never sent.
                if(mUserInfoBean == null ){
                    intent.putExtra("selectedTags","");
                }else {
                    intent.putExtra("selectedTags",mUserInfoBean.getLabels());
                }
                startActivityForResult(intent,REQUESST_CODE_TAGS);
                break;
            case R.id.usual_address:
                intent = new Intent(UserInfoActivity.this, SelectCityActivity.class);
                // Both city rows use the same picker and are told apart by the SOURCE extra and
                // the request code.
                intent.putExtra(SelectCityActivity.SOURCE, "usual_address");
                startActivityForResult(intent, REQUEST_CODE_USUAL_ADDRESS);
                break;
            case R.id.from:
                intent = new Intent(UserInfoActivity.this, SelectCityActivity.class);
                intent.putExtra(SelectCityActivity.SOURCE, "from");
                startActivityForResult(intent, REQUEST_CODE_FROM);
                break;
            case R.id.profession:
                intent = new Intent(UserInfoActivity.this, ProfessionActivity.class);
                startActivityForResult(intent, REQUEST_CODE_INDUSTRY);

                break;
            case R.id.personality: //性格
                // Passes the current label text, which may be the default placeholder string set
                // by showUserInfo.
                Intent putExtra = new Intent(UserInfoActivity.this, PersonalityActivity.class).putExtra("oldPersonality", personality_tv.getText().toString().trim());
                startActivityForResult(putExtra, REQUEST_CODE_PERSONALITY);
                break;
            default:
                break;
        }
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {
        // The loading dialog from initData is dismissed even for a null bean. In that case nothing
        // else changes and mUserInfoBean stays null.
        dismissLoadingDialog();
        if (userInfoBean != null) {
            mUserInfoBean = userInfoBean;
            voiceURL = userInfoBean.getVoiceURL();
            // The voice row is set from the length alone. A length above zero shows N'' and
            // enables delete in changeVoiceDialog.
            voiceLg = userInfoBean.getVoiceLg();
            voiceUI(voiceLg);
            String s = userInfoBean.getNickname();
            // An empty nickname leaves the label as it was.
            if(!TextUtils.isEmpty(s)){
                nickname_tv.setText(s);
            }
            // This one date string feeds both the birthday label and the constellation shown in
            // from_tv.
            String birthday = DateFormatUtils.formatDate(userInfoBean.getBirthday(), "yyyy-MM-dd");
            birthday_tv.setText(birthday);
            // Gender 1 shows the male label, and any other value shows the female one.
            tv_gender.setText(mUserInfoBean.getGender() == 1 ? "男" : "女" );
            String tags = userInfoBean.getLabels().trim();
            // Empty tags, address, profession or personality show a default string resource
            // instead.
            tags_tv.setText(TextUtils.isEmpty(tags) ? getResources().getString(R.string.default_tags) : tags);
            String address = userInfoBean.getPurlieu();
            usual_address_tv.setText(TextUtils.isEmpty(address) ? getResources().getString(R.string.default_address) : address);
            // from_tv gets the constellation derived from the birthday, not a city, and
            // upNewBirthDaySucess refreshes it the same way.
            String constellation = ConstellationUtil.getConstellation(birthday);
            from_tv.setText(constellation);
            String profession = userInfoBean.getProfession();
            profession_tv.setText(TextUtils.isEmpty(profession) ? getResources().getString(R.string.default_profession) : profession);
            String personality = userInfoBean.getPersonality();
            personality_tv.setText(TextUtils.isEmpty(personality) ? getResources().getString(R.string.default_persionality) : personality);
            bigImage.setImageUrl(this,userInfoBean.getImageURL(), getResources().getDimensionPixelSize(R.dimen.y150), getResources().getDimensionPixelSize(R.dimen.x150), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
            List<MediaBean> mediaList = userInfoBean.getMediaList();
            // Each entry is placed by its index field, not its list position. Null entries and
            // indexes outside 1 to 4 are skipped.
            if (mediaList != null) {
                for (int i = 0; i < mediaList.size(); i++) {
                    MediaBean mediaBean = mediaList.get(i);
                    if (mediaBean != null) {
                        int index = mediaBean.getIndex();
                        int resourcesType = mediaBean.getResourcesType();
                        String resourcesUrl = mediaBean.getResourcesUrl();
                        String streamURL = mediaBean.getStreamURL();
                        int resourcesLg = mediaBean.getResourcesLg();
                        if (1 == index) {
                            // Type 1 entries show streamURL and type 2 entries show resourcesUrl.
                            // Any other type leaves the image as it is but still sets the duration
                            // label.
                            if (resourcesType == 1) {
                                small1.setImageUrl(this,streamURL, getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            } else if ( resourcesType == 2) {
                                small1.setImageUrl(this,resourcesUrl, getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            }
                            // A length of zero or less leaves the label empty, 5 shows 00:05 and
                            // 30 shows 00:30.
                            samll1_time.setText(resourcesLg <= 0 ? "" : (resourcesLg > 9 ? "00:" + resourcesLg : "00:0" + resourcesLg));
                        } else if (2 == index) {
                            if (resourcesType == 1) {
                                small2.setImageUrl(this,streamURL, getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            } else if ( resourcesType == 2){
                                small2.setImageUrl(this,resourcesUrl, getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            }
                            samll2_time.setText(resourcesLg <= 0 ? "" : (resourcesLg > 9 ? "00:" + resourcesLg : "00:0" + resourcesLg));
                        } else if (3 == index) {
                            if (resourcesType == 1) {
                                small3.setImageUrl(this,streamURL, getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            } else if ( resourcesType == 2){
                                small3.setImageUrl(this,resourcesUrl, getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            }
                            samll3_time.setText(resourcesLg <= 0 ? "" : (resourcesLg > 9 ? "00:" + resourcesLg : "00:0" + resourcesLg));
                        } else if ((4 == index)) {
                            if (resourcesType == 1) {
                                small4.setImageUrl(this,streamURL, getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            } else if( resourcesType == 2){
                                small4.setImageUrl(this,resourcesUrl, getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            }
                            samll4_time.setText(resourcesLg <= 0 ? "" : (resourcesLg > 9 ? "00:" + resourcesLg : "00:0" + resourcesLg));
                        }
                    }

                }
            }
        }
    }

    /**
     * This overload, which takes a resource id, does nothing; only the String version shows the
     * dialog.
     */
    public void showLoading(int pathId, boolean isModal) {

    }

    @Override
    public void showLoading(String msg, boolean isModal) {
        showLoadingDialog(msg, isModal);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String msg) {

    }


    @Override
    public void upNewBirthDaySucess(String birthday) {
        birthday_tv.setText(birthday);
        // The constellation is recomputed so from_tv stays in step with the new date.
        from_tv.setText(ConstellationUtil.getConstellation(birthday));

        if(mUserInfoBean !=null){
            // The bean stores the birthday as epoch milliseconds parsed from yyyy-MM-dd in the
            // default time zone.
            mUserInfoBean.setBirthday(getStringToDate(birthday, "yyyy-MM-dd"));
            if (TokenManager.getInstance().getLoginObject() != null) {
                RegisterRequestBean registerRequestBean = TokenManager.getInstance().getLoginObject();
                registerRequestBean.setBirthday(getStringToDate(birthday, "yyyy-MM-dd"));
                // Age is the current calendar year minus the first four characters of the birthday
                // text, so month and day play no part.
                int endYear = Integer.parseInt(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
                int birthYear = Integer.parseInt(birthday.substring(0,4));
                registerRequestBean.setAge(endYear-birthYear);
                TokenManager.getInstance().setLoginObject(registerRequestBean);
            }
        }
    }

    @Override
    public void delMediaSuccess(int currentIndex) {
    }

    @Override
    public void delMeiaFailed(String message) {

    }

    //删除音频
    @Override
    public void delVoiceSuccess() {
        // Length 0 centres the left label and clears the right one, which also takes the delete
        // item out of changeVoiceDialog.
        voiceUI(0);
    }

    @Override
    public void delVoiceFailed() {

    }

    private void dealShowMedia(ArrayList<MediaBean> list) {
        // Rebuilds all four slots from the edited list. Each slot is first reset to the empty
        // placeholder with a blank length, so a slot missing from the list ends up empty.
        small1.setImageDrawable(getResources().getDrawable(R.mipmap.edit_persion_media));
        small2.setImageDrawable(getResources().getDrawable(R.mipmap.edit_persion_media));
        small3.setImageDrawable(getResources().getDrawable(R.mipmap.edit_persion_media));
        small4.setImageDrawable(getResources().getDrawable(R.mipmap.edit_persion_media));
        samll1_time.setText("");
        samll2_time.setText("");
        samll3_time.setText("");
        samll4_time.setText("");
        Iterator<MediaBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            MediaBean next = iterator.next();
            if(next != null){
                switch (next.getIndex()) {
                    // Index 0 is the avatar. Its URL is written to the cached login object, the
                    // loaded bean and the big image.
                    case 0:
                        if(TokenManager.getInstance().getLoginObject() != null){
                            RegisterRequestBean loginObject = TokenManager.getInstance().getLoginObject();
                            loginObject.setImageURL(next.getResourcesUrl());
                            TokenManager.getInstance().setLoginObject(loginObject);
                        }
                        if(mUserInfoBean != null){
                            mUserInfoBean.setImageURL(next.getResourcesUrl());
                        }
                        bigImage.setImageUrl(this, next.getResourcesUrl(), getResources().getDimensionPixelSize(R.dimen.y150), getResources().getDimensionPixelSize(R.dimen.x150), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                        break;
                    case 1:
                        // Type 1 shows streamURL together with its length. Every other type is
                        // treated as an image, showing resourcesUrl with no length.
                        if (next.getResourcesType() == 1) {
                            small1.setImageUrl(this, next.getStreamURL(), getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            samll1_time.setText(next.getResourcesLg() == 0 ? "" : (Integer.valueOf(next.getResourcesLg()) > 9 ? "00:" + next.getResourcesLg() : "00:0" + next.getResourcesLg()));
                        } else {
                            small1.setImageUrl(this, next.getResourcesUrl(), getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            samll1_time.setText("");
                        }
                        break;
                    case 2:
                        if (next.getResourcesType() == 1) {
                            small2.setImageUrl(this, next.getStreamURL(), getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            samll2_time.setText(next.getResourcesLg() == 0 ? "" : (Integer.valueOf(next.getResourcesLg()) > 9 ? "00:" + next.getResourcesLg() : "00:0" + next.getResourcesLg()));
                        } else {
                            small2.setImageUrl(this, next.getResourcesUrl(), getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            samll2_time.setText("");
                        }
                        break;
                    case 3:
                        if (next.getResourcesType() == 1) {
                            small3.setImageUrl(this, next.getStreamURL(), getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            samll3_time.setText(next.getResourcesLg() == 0 ? "" : (Integer.valueOf(next.getResourcesLg()) > 9 ? "00:" + next.getResourcesLg() : "00:0" + next.getResourcesLg()));
                        } else {
                            small3.setImageUrl(this, next.getResourcesUrl(), getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            samll3_time.setText("");
                        }
                        break;
                    case 4:
                        if (next.getResourcesType() == 1) {
                            small4.setImageUrl(this, next.getStreamURL(), getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            samll4_time.setText(next.getResourcesLg() == 0 ? "" : (Integer.valueOf(next.getResourcesLg()) > 9 ? "00:" + next.getResourcesLg() : "00:0" + next.getResourcesLg()));
                        } else {
                            small4.setImageUrl(this, next.getResourcesUrl(), getResources().getDimensionPixelSize(R.dimen.y92), getResources().getDimensionPixelSize(R.dimen.x92), getResources().getDimensionPixelSize(R.dimen.x10), R.mipmap.edit_photo);
                            samll4_time.setText("");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Element 0 is removed and the rest becomes the bean's media list. startPreViewPicture
        // sends the avatar at position 0, so this keeps the avatar out of the list, as
        // initUserInfo also does.
        if (list != null && list.size() >0 ) {
            list.remove(0);
            if (mUserInfoBean != null ) {
                mUserInfoBean.setMediaList(list);
            }
        }
    }

    private void voiceUI(int voiceLg){
        // Above zero, the left label aligns left and the right label shows the length, so 8 gives
        // 8''. Otherwise the left label is centred and the right one cleared.
        if (voiceLg > 0) {
            voice_tv_left.setGravity(Gravity.LEFT);
            voice_tv_right.setText(voiceLg + "''");
        } else {
            voice_tv_left.setGravity(Gravity.CENTER);
            voice_tv_right.setText(null);
        }
    }

    private void startPreViewPicture(int position) {
        // Does nothing before the profile has loaded.
        if(mUserInfoBean!= null){
            list = new ArrayList<>();
            // The avatar entry, built from imageURL, goes first, so preview position 0 is the
            // avatar and the slot entries start at position 1.
            list.add(new MediaBean(2, mUserInfoBean.getImageURL(),0));  //头像
            if (mUserInfoBean.getMediaList() != null) {
                list.addAll(mUserInfoBean.getMediaList());  //小图列表
            }
            Intent intent1 = new Intent(UserInfoActivity.this,EditMediaPreViewActivity.class);
            // The list is sent under "path", and the edited list comes back under the same key in
            // the EDIT_HEADPICTURE_MEDIA branch.
            intent1.putExtra("path",list);
            intent1.putExtra("current",position);
            startActivityForResult(intent1, EDIT_HEADPICTURE_MEDIA);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mUserInfoBean != null){
            // The birth year and a month-day text are derived from the stored epoch birthday for
            // the analytics profile. Gender 1 maps to the male labels and anything else to the
            // female ones.
            String year = DateUtils.getYearTime(mUserInfoBean.getBirthday(),"yyyy");
            String birthDay = DateUtils.getTime(mUserInfoBean.getBirthday(),"M月d日");
            SensorsDataAPIUtils.trackUserProfile(this,
                    mUserInfoBean.getSeqid(),
                    TokenManager.getInstance().getUid(),
                    mUserInfoBean.getAge(),
                    mUserInfoBean.getGender()==1 ?"男":"女",
                    Integer.parseInt(year),
                    birthDay,
                    mUserInfoBean.getPurlieu(),
                    mUserInfoBean.getPhone(),
                    mUserInfoBean.getLabels(),
                    mUserInfoBean.getGender()==1 ?"男形象1":"女形象1",
                    mUserInfoBean.getLikeCount(),
                    AppUtils.getChannel(),
                    "");
        }

        // The cached login object, which the edits on this screen kept current, supplies the IM
        // profile push: name, avatar, birthday as yyyy-MM-dd, gender and phone.
        if(TokenManager.getInstance().getLoginObject() != null){
            Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
            fields.put(UserInfoFieldEnum.Name, TokenManager.getInstance().getLoginObject().getNickname());
            fields.put(UserInfoFieldEnum.AVATAR, TokenManager.getInstance().getLoginObject().getImageURL());
            fields.put(UserInfoFieldEnum.BIRTHDAY, DateFormatUtils.formatDate(TokenManager.getInstance().getLoginObject().getBirthday(), "yyyy-MM-dd"));
            fields.put(UserInfoFieldEnum.GENDER, TokenManager.getInstance().getLoginObject().getGender());
            fields.put(UserInfoFieldEnum.MOBILE, TokenManager.getInstance().getLoginObject().getPhone());
            // As with the nickname, a result code other than 200 sends the fields once more
            // without a callback.
            NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
                @Override
                public void onResult(int i, Void aVoid, Throwable throwable) {
                    LogUtil.logDebug(TAG, "updateUserInfo----->onResult====>i====" + i);
                    if (i != 200) {
                        NIMClient.getService(UserService.class).updateUserInfo(fields);
                    }
                }
            });

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
