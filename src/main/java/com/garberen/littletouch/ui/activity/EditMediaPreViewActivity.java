/*
 * Full-screen pager that previews and edits a list of MediaBean items passed in through the "path"
 * extra, starting at the "current" position. The settings button opens an ActionSheet whose choice
 * either picks a replacement from the gallery or deletes the current item on the server. Picked
 * images go through UCrop and picked videos through TrimmerActivity, and onActivityResult writes
 * the uploaded result back into the list at mCurrentItem before rebuilding the adapter. Back or
 * the back icon returns the edited list to the caller with RESULT_OK, and every page change,
 * deletion or pause stops video playback.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.MediaBean;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.UserInfoInteractor;
import com.garberen.littletouch.ui.widget.ActionSheet;
import com.garberen.littletouch.ui.widget.crop.UCrop;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.garberen.littletouch.util.HackyViewPager;
import com.garberen.littletouch.util.LargerPageAdapter;
import com.garberen.littletouch.util.MainAppFileProvider;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.ImageUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EditMediaPreViewActivity extends AppCompatActivity implements ActionSheet.MenuItemClickListener{
    private ImageView ivBlack;
    private TextView tvTitle;
    private ImageView ivDeleted;//删除
    private HackyViewPager viewPager;
    private LargerPageAdapter mPageAdapter;
    private int mCurrentItem = 0;
    /**
     * Shared by the adapter, the title and every result handler, and replaced in place by list.set
     * or list.remove, so mCurrentItem must stay a valid position in it.
     */
    private ArrayList<MediaBean> list;   //ResourcePath 地址
    private List<LocalMedia> photos;
    /**
     * Used when the current item's getIndex() is 0; the crop for it is always started with index
     * 0, which REQUEST_CROP later treats as the slot that also updates the login profile image.
     */
    private static final int USER_HEAD_REQUEST_CODE = 2;
    /**
     * Used for any other item, where an image is cropped and a video is trimmed, both carrying the
     * item's getIndex().
     */
    private static final int USER_MEDIA_REQUEST_CODE = 3;
    ArrayList<MediaBean> deletedList = new ArrayList<>();//要删除的资源

    private void black() {//向上一级传值 刷新页面
        // The whole list, edits included, goes back under the same "path" key it arrived with, so
        // the caller can read it the way it wrote it.
        Intent intent = new Intent();
        intent.putExtra("path", list);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Writes the crop output to a new file in the cache directory, named with a random UUID, so
     * repeated crops never overwrite each other; currentIndex travels with the crop request and
     * comes back as the "currentIndex" extra read in the REQUEST_CROP case.
     */
    private void cropPhoto(String path, int currentIndex) {
        final Uri uri;
        final  Uri sourceUri;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            //通过FileProvider创建一个content类型的Uri
            uri = MainAppFileProvider.getUriForFile(this,getApplicationContext().getPackageName()+".provider",new File(CacheDirectoryManager.getInstance().getCachePath(),UUID.randomUUID().toString()+"cropImage.jpeg"));
            sourceUri = MainAppFileProvider.getUriForFile(this,getApplicationContext().getPackageName()+".provider",new File(path));
        }else {
            uri = Uri.fromFile(new File(CacheDirectoryManager.getInstance().getCachePath(), UUID.randomUUID().toString() + "cropImage.jpeg"));
            sourceUri = Uri.fromFile(new File(path));
        }
        UCrop.of(sourceUri, uri,currentIndex)
                .withActivityClass(CropPhotoActivity.class)//自定义
                .withAspectRatio(1f, 1f)
                .start(EditMediaPreViewActivity.this);
    }

    /**
     *  初始化数据
     */

    private void initAdapter() {
        // A new adapter is built on every list change and the pager jumps back to mCurrentItem, so
        // callers set mCurrentItem before calling this.
        mPageAdapter = new LargerPageAdapter(this, list);
        viewPager.setAdapter(mPageAdapter);
        viewPager.setCurrentItem(mCurrentItem);
    }

    /**
     *  initListener
     */
    private void initListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mCurrentItem = i;
                // Page numbers are zero-based, so selecting page 2 of 5 shows "3/5".
                tvTitle.setText(i + 1 + "/" + list.size());//刷新标题
                JCVideoPlayer.releaseAllVideos();//滑到新的页面 立刻停掉视频播放
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //删除按钮
        ivDeleted.setOnClickListener(v -> {
            ActionSheet actionSheet = new ActionSheet(this);
            actionSheet.setTitle("取消");
            // The item with getIndex() 0 can only be replaced; the "删除" entry is offered for other
            // items only, and its position 1 matches case 1 in onItemClick.
            if(list.get(mCurrentItem).getIndex()==0){
                actionSheet.setItems(new String[] { "从手机相册选择"});
            }else{
                actionSheet.setItems(new String[] { "从手机相册选择","删除"});
            }

            actionSheet.setItemClickListener(this);
            actionSheet.setMaskCancelable(true);
            actionSheet.showSheet();
        });
        ivBlack.setOnClickListener(v -> black());
    }

    /**
     * 初始化布局
     */
    protected void initView() {
        setContentView(R.layout.activity_larger_perview);
        list = new ArrayList<>();
        // Requires the launching intent to carry a "path" ArrayList of MediaBean; the freshly
        // created list on the line above is replaced by it.
        mCurrentItem = getIntent().getIntExtra("current", 0);
        list = (ArrayList<MediaBean>) getIntent().getSerializableExtra("path");
        ivBlack = (ImageView) findViewById(R.id.iv_black);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivDeleted = (ImageView) findViewById(R.id.iv_deleted);
        viewPager = (HackyViewPager) findViewById(R.id.preview_pager);
        RelativeLayout rl_title_bg=findViewById(R.id.rl_title_bg);

        rl_title_bg.setBackground(getResources().getDrawable(R.drawable.edit_head_title));

        // Same one-based title as in onPageSelected, for example current 0 with 4 items shows
        // "1/4".
        tvTitle.setText(mCurrentItem + 1 + "/" + list.size());//刷新标题
        ivDeleted.setImageDrawable(getResources().getDrawable(R.mipmap.edit_head_picture_setting));//刷新显示按钮
        initAdapter();
        initListener();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; each case acts only on whether data and its extras are
        // present.
        switch (requestCode) {
            //接收从本地视频array转视频适配后的视频
            case 1:
                if (data != null) {
                    String path = data.getStringExtra("path");
                    // currentIndex defaults to -1 and uploadRes to 0, so a result without these
                    // extras is handled as a failed upload.
                    int currentIndex = data.getIntExtra("currentIndex", -1);
                    int uploadRes = data.getIntExtra("uploadRes", 0);
                    String resourceID = data.getStringExtra("ResourcesLg");//成功是资源Id 失败时是失败原因
                    String fileSteam = data.getStringExtra("streamURL");
                    // resourceID is parsed as an integer only here, on success, because on failure
                    // the same extra holds a failure message rather than a number.
                    if (1 == uploadRes) {//资源上传成功
                        // The uploaded video replaces the item at mCurrentItem, not at
                        // currentIndex, so the user must still be on the same page when the result
                        // arrives.
                        list.set(mCurrentItem,new MediaBean(1,fileSteam,Integer.valueOf(resourceID).intValue(),path,currentIndex));
                        initAdapter();
                    } else {
                        Toast.makeText(MainApplication.getContext(), "上传视频失败", Toast.LENGTH_SHORT).show();
                    }

                    Log.d("MediaPreview", "视频 path=" + path + ";currentIndex=" + currentIndex);
                }
                break;
            //解析相册中选入图片 mCurrentItem
            case USER_HEAD_REQUEST_CODE:
                photos = PictureSelector.obtainMultipleResult(data);
                if (photos != null && photos.size() > 0) {
                    // Only an image is accepted here; anything else picked for this slot is
                    // dropped without feedback.
                    int pictureType = PictureMimeType.isPictureType(photos.get(0).getPictureType());
                    if (1 == pictureType) {
                        cropPhoto(photos.get(0).getPath(), 0);
                    }
                }
                break;
                case USER_MEDIA_REQUEST_CODE://视频变更回调
                    photos = PictureSelector.obtainMultipleResult(data);
                    if (photos != null && photos.size() > 0) {
                        int pictureType = PictureMimeType.isPictureType(photos.get(0).getPictureType());
                        LocalMedia pictureBean = photos.get(0);
                        // Picture type 1 goes to cropping and type 2 to TrimmerActivity; other
                        // types are ignored.
                        if (1 == pictureType) {
                            cropPhoto(pictureBean.getPath(), list.get(mCurrentItem).getIndex());
                        } else  if (2 == pictureType){
                            TrimmerActivity.go(this,pictureBean.getPath(), list.get(mCurrentItem).getIndex());
                        }
                    }
                    break;
            //接收本地头像裁剪 更换头像
            case UCrop.REQUEST_CROP:
                if (data != null) {
                    int currentIndex = data.getIntExtra("currentIndex", -1);
                    int uploadRes = data.getIntExtra("uploadRes", 0);
                    // A null output URI means no cropped image came back, so the method returns
                    // early and the super call at its end is skipped for this result.
                    final Uri resultUri = UCrop.getOutput(data);
                    String retomePath = data.getStringExtra("retomePath");
                    if (resultUri == null) {
                        Log.d("UserInfoActivity", "上传图片失败");
                        return;
                    } else {
                        String path = CacheDirectoryManager.getInstance().getCachePath() + resultUri.getLastPathSegment();
                        if (1 == uploadRes) {
                            // currentIndex 0 marks the crop started from USER_HEAD_REQUEST_CODE,
                            // so the cached login object gets the new image URL and slot 0 of the
                            // list is replaced regardless of the page being shown.
                            if (currentIndex == 0) {//头像上传成功时才替换
                                // The login object is re-read and stored back through TokenManager
                                // so the new image URL replaces the cached one; the check skips
                                // this when no login is cached or no remote path was returned.
                                if (TokenManager.getInstance().getLoginObject() != null && !TextUtils.isEmpty(retomePath)) {//避免重启和未登录的空闲
                                    RegisterRequestBean loginInfo = TokenManager.getInstance().getLoginObject();
                                    loginInfo.setImageURL(retomePath);
                                    TokenManager.getInstance().setLoginObject(loginInfo);
                                }
                                list.set(0, new MediaBean(2, retomePath, 0));
                                initAdapter();
                            } else {
                                // Other items keep their own currentIndex but are placed at the
                                // currently shown position.
                                list.set(mCurrentItem,new MediaBean(2,retomePath, currentIndex ));
                                initAdapter();
                            }
                        } else {

                            Log.d("UserInfoActivity", "上传图片失败");
                        }
                        Log.d("UserInfoActivity", "图片 path=" + path + ";currentIndex=" + currentIndex);
                    }

                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
       // Back behaves like the back icon: the list is returned as a result instead of the activity
       // only closing.
       black();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onItemClick(int itemPosition) {
        switch (itemPosition){
            case 0://从相册选取
                // Same getIndex() test as in the action sheet, so the request code chosen here
                // decides which branch of onActivityResult handles the pick.
                if(list.get(mCurrentItem).getIndex()==0){
                    ImageUtils.imageForGalleryAndVideo(USER_HEAD_REQUEST_CODE, this, false, true, false);
                }else{
                    ImageUtils.imageForGalleryAndVideo(USER_MEDIA_REQUEST_CODE, this, true, true, true);

                }
                break;
            case 1:
                // Stops playback first, since the video being shown may be the one about to be
                // removed.
                JCVideoPlayer.releaseAllVideos();
                UserInfoInteractor interactor =   new UserInfoInteractor();
                final MediaBean deletingBean = list.get(mCurrentItem);
                interactor.deleteMedia(deletingBean.getIndex(), TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken(), new RxSubscribe<ResultBean>(MainApplication.getContext(),false) {
                    @Override
                    protected void _onNext(ResultBean result) {
                        // The position is looked up again when the server answers, because the
                        // list may have been rebuilt while the request was in flight; a result of
                        // -1 means the item is gone and nothing changes.
                        int deletedPos = list.indexOf(deletingBean);
                        if(result.isResult() && deletedPos >= 0){
                            list.remove(deletedPos);
                            // The view moves to the previous item, for example deleting position 3
                            // of 6 shows position 2 with the title "3/5".
                            mCurrentItem=deletedPos-1;
                            initAdapter();
                            tvTitle.setText(mCurrentItem+1 + "/" + mPageAdapter.getCount());//刷新标题
                        }
                    }

                    @Override
                    protected void _onError(String message) {

                    }

                });

                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the activity stops any playing video so it does not keep playing in the
        // background.
        JCVideoPlayer.releaseAllVideos();
    }
}
