/*
 * Wraps two libraries behind static helpers. Picker methods configure PictureSelector's gallery or
 * camera screens; the chosen media comes back to the given activity's onActivityResult under the
 * request code passed to forResult. Display methods load a URL into an ImageView through Glide,
 * with a placeholder and crop or shape transforms. The Oss image views call these display methods.
 * download fetches an image through Glide's cache on a background thread, copies it with
 * FileUtils, and shows a toast on the main thread when that works.
 */
package com.netease.nim.uikit;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;

public class ImageUtils {
    /**
     * Opens the picker for images, video and audio, with up to 9 picks, four per row, and the
     * camera tile shown. The result returns under PictureConfig.CHOOSE_REQUEST, which the caller
     * must handle. 10*60 limits listed media to 600 seconds, and recording is set to 8 seconds.
     */
    public static void imGetImageOrVideo(Activity activity){
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题样式
                .maxSelectNum(9)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .isGif(false)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(1024)// 小于1024kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .videoQuality(1)// 视频录制质量 0 or 1
                .videoMaxSecond(10*60)// 显示多少秒以内的视频or音频也可适用
                .videoMinSecond(1)// 显示多少秒以上的视频or音频也可适用
                .recordVideoSecond(8) //设置录视频时长
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Multiple-selection shortcut: passes isSignle as false, so up to maxSelectNum images can be
     * picked.
     */
    public static void imageForGallery(Activity activity, int maxSelectNum) {
        imageForGallery(activity, false, maxSelectNum);
    }
    /**
     * Images only, no compression, camera tile shown; isSignle picks SINGLE or MULTIPLE mode. The
     * result also returns under CHOOSE_REQUEST, so the request code alone cannot tell it apart
     * from the other pickers that use that code.
     */
    public static void imageForGallery(Activity activity,boolean isSignle, int maxSelectNum) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionMode(isSignle ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .maxSelectNum(maxSelectNum)
                .compress(false)
                .isCamera(true)
                .previewImage(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * The result goes to the caller's requestCode, so one activity can tell several pickers apart.
     * The cap is fixed at 1 item whatever single says, and the camera tile is always shown;
     * isCamera goes to cameraAndVideo instead. Picked images are compressed asynchronously,
     * skipping files under 100 KB.
     */
    public static void imageForGalleryAndVideo(int requestCode,Activity activity, boolean isAll, boolean single, boolean isCamera) {
        PictureSelector.create(activity).openGallery(isAll ? PictureMimeType.ofAll() : PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)//主题样式
                .maxSelectNum(1)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(single ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .compress(true)// 是否压缩
                .isGif(false)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(false)//同步true或异步false 压缩 默认同步
                .videoQuality(1)// 视频录制质量 0 or 1
                .cameraAndVideo(isCamera)
                .forResult(requestCode);
    }

    /**
     * Same as the five-argument version, except that showCamera, not a fixed true, decides whether
     * the camera tile appears.
     */
    public static void imageForGalleryAndVideo(int requestCode,Activity activity, boolean isAll, boolean single, boolean isCamera,boolean showCamera) {
        PictureSelector.create(activity).openGallery(isAll ? PictureMimeType.ofAll() : PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)//主题样式
                .maxSelectNum(1)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(single ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(showCamera)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .compress(true)// 是否压缩
                .isGif(false)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(false)//同步true或异步false 压缩 默认同步
                .videoQuality(1)// 视频录制质量 0 or 1
                .cameraAndVideo(isCamera)
                .forResult(requestCode);
    }

    /**
     * Opens the camera directly and sends the shot through a square crop with cropWH 800 by 800
     * before it returns under CHOOSE_REQUEST. Rotation is off and zoom is on.
     */
    public static void portraitForCamera(Activity activity) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)// 是否裁剪
                .withAspectRatio(1, 1)// 1比1
                .previewImage(true)// 是否可预览图片
                .hideBottomControls(false)// 裁剪显示底部工具
                .rotateEnabled(false)// 裁剪是否可旋转图片
                .showCropFrame(true)// 是否显示裁剪矩形
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .cropWH(800, 800)// 裁剪宽、高
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isCamera(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Only the crop ratio follows width and height; cropWH stays 800 by 800. For example, 4 and 3
     * give a 4:3 crop frame with the same fixed cropWH values.
     */
    public static void portraitForCamera(Activity activity,int width,int height) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)// 是否裁剪
                .withAspectRatio(width, height)// 裁剪比例
                .previewImage(true)// 是否可预览图片
                .hideBottomControls(false)// 裁剪显示底部工具
                .rotateEnabled(false)// 裁剪是否可旋转图片
                .showCropFrame(true)// 是否显示裁剪矩形
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .cropWH(800, 800)// 裁剪宽、高
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isCamera(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Gallery counterpart of portraitForCamera: exactly one image, cropped 1:1, with the camera
     * tile hidden.
     */
    public static void portraitForGallery(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)// 是否可预览图片
                .enableCrop(true)// 是否裁剪
                .withAspectRatio(1, 1)// 1比1
                .hideBottomControls(false)// 裁剪显示底部工具
                .rotateEnabled(false)// 裁剪是否可旋转图片
                .showCropFrame(true)// 是否显示裁剪矩形
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .cropWH(800, 800)// 裁剪宽、高
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isCamera(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Picks a single gallery image cropped at width:height, with the same fixed 800 by 800 cropWH
     * as the other portrait methods.
     */
    public static void portraitForGallery(Activity activity,int width,int height) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)// 是否可预览图片
                .enableCrop(true)// 是否裁剪
                .withAspectRatio(width, height)// 裁剪比例
                .hideBottomControls(false)// 裁剪显示底部工具
                .rotateEnabled(false)// 裁剪是否可旋转图片
                .showCropFrame(true)// 是否显示裁剪矩形
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .cropWH(800, 800)// 裁剪宽、高
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isCamera(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Loads url as a circle, showing the default avatar until it arrives. OssCircleImageView falls
     * back to this for URLs that are not on its host.
     */
    public static void showCircleImage(Context context, ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .circleCrop()
                .placeholder(R.drawable.nim_avatar_default);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Center-cropped load with the default avatar placeholder. The Oss image views pass
     * server-processed URLs here, so for them the shape comes from the URL and not from Glide.
     */
    public static void showNormalImage(Context context, ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.nim_avatar_default)
                .centerCrop();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * override decodes the image at exactly width by height. thumbnail(0.1f) first shows a
     * tenth-size request, about 40 by 30 for a 400 by 300 override, until the full image is ready.
     */
    public static void showConfirmImage(Context context, ImageView imageView, String url, int width, int height) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.nim_default_img)
                .override(width,height);

        Glide.with(context).load(url).thumbnail(0.1f).apply(options).into(imageView);
    }

    /**
     * Same as the three-argument version, but with a placeholder resource chosen by the caller.
     */
    public static void showNormalImage(Context context, ImageView imageView, String url,int placeholder) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .centerCrop();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void showNormalImage(Context context, ImageView imageView, String url,boolean isGray) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.nim_avatar_default)
                .centerCrop();
        // options2 is applied after options. With isGray the bitmap runs through CenterCrop and
        // then MyGrayscaleTransformation, in that order. With false, an empty RequestOptions
        // leaves the first options as they are.
        RequestOptions options2 = isGray ? RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MyGrayscaleTransformation())) : new RequestOptions();
        Glide.with(context).load(url).apply(options).apply(options2).into(imageView);
    }

    public static void showRoundImage(Context context, ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.nim_avatar_default)
                .centerCrop();
        // Center-crops first and then hands the result to GlideRoundTransform, in one
        // MultiTransformation applied after the placeholder options.
        RequestOptions options2=RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new GlideRoundTransform(context)));
        Glide.with(context).load(url).apply(options).apply(options2).into(imageView);
    }

    //下载图片
    public static void download(final Context context, final String url) {

        // Glide's get() blocks until the file is ready, so the work runs in doInBackground, off
        // the main thread. The Context is held until the task finishes.
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... params) {
                File source = null;
                try {
                    // The cached file at full original size is copied into /pixbox as its cache
                    // name + ".jpg". On any exception or a failed copy null is returned.
                    source = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    String filename = System.currentTimeMillis() + ".jpg";
                    // The File returned is Glide's cache file, not the copy; onPostExecute only
                    // uses it as a success flag.
                    if (!FileUtils.copyFile(source.getPath(), FileUtils.getDisplayPath(source.getName()) + ".jpg")) {
                        source = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing source makes onPostExecute skip the toast.
                    source = null;
                }
                return source;

            }

            // Runs on the main thread, which a Toast requires. It is shown only when the copy
            // succeeded.
            @Override
            protected void onPostExecute(File file) {
                if (file == null) {
                    return;
                }
                Toast.makeText(context, "图片已保存至pixbox/文件夹", Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

        }.execute();
    }

}
