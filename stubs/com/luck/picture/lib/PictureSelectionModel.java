// Stand-in for PictureSelector (com.luck.picture.lib fork, not served): the option chain. The
// options travel as extras of the picker request; forResult starts the system picker or camera.
package com.luck.picture.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private final boolean camera;
    private final Bundle options = new Bundle();

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    /**
     * Most options only ride along as string extras, which the system picker or camera ignores;
     * the library applies them in its own picker screen.
     */
    private PictureSelectionModel put(String key, Object v) {
        options.putString(key, String.valueOf(v));
        return this;
    }

    public PictureSelectionModel theme(int v) { return put("theme", v); }
    public PictureSelectionModel maxSelectNum(int v) { options.putInt("maxSelectNum", v); return this; }
    public PictureSelectionModel imageSpanCount(int v) { return put("imageSpanCount", v); }
    public PictureSelectionModel selectionMode(int v) { options.putInt("selectionMode", v); return this; }
    public PictureSelectionModel previewImage(boolean v) { return put("previewImage", v); }
    public PictureSelectionModel previewVideo(boolean v) { return put("previewVideo", v); }
    public PictureSelectionModel enablePreviewAudio(boolean v) { return put("enablePreviewAudio", v); }
    public PictureSelectionModel isCamera(boolean v) { return put("isCamera", v); }
    public PictureSelectionModel isZoomAnim(boolean v) { return put("isZoomAnim", v); }
    public PictureSelectionModel sizeMultiplier(float v) { return put("sizeMultiplier", v); }
    public PictureSelectionModel setOutputCameraPath(String v) { return put("outputCameraPath", v); }
    public PictureSelectionModel enableCrop(boolean v) { return put("enableCrop", v); }
    public PictureSelectionModel compress(boolean v) { return put("compress", v); }
    public PictureSelectionModel isGif(boolean v) { return put("isGif", v); }
    public PictureSelectionModel openClickSound(boolean v) { return put("openClickSound", v); }
    public PictureSelectionModel previewEggs(boolean v) { return put("previewEggs", v); }
    public PictureSelectionModel minimumCompressSize(int v) { return put("minimumCompressSize", v); }
    public PictureSelectionModel synOrAsy(boolean v) { return put("synOrAsy", v); }
    public PictureSelectionModel videoQuality(int v) { options.putInt(MediaStore.EXTRA_VIDEO_QUALITY, v); return this; }
    public PictureSelectionModel videoMaxSecond(int v) { return put("videoMaxSecond", v); }
    public PictureSelectionModel videoMinSecond(int v) { return put("videoMinSecond", v); }
    public PictureSelectionModel recordVideoSecond(int v) { options.putInt(MediaStore.EXTRA_DURATION_LIMIT, v); return this; }
    public PictureSelectionModel cameraAndVideo(boolean v) { return put("cameraAndVideo", v); }
    public PictureSelectionModel withAspectRatio(int x, int y) { return put("aspectRatio", x + ":" + y); }
    public PictureSelectionModel hideBottomControls(boolean v) { return put("hideBottomControls", v); }
    public PictureSelectionModel rotateEnabled(boolean v) { return put("rotateEnabled", v); }
    public PictureSelectionModel showCropFrame(boolean v) { return put("showCropFrame", v); }
    public PictureSelectionModel showCropGrid(boolean v) { return put("showCropGrid", v); }
    public PictureSelectionModel cropWH(int w, int h) { return put("cropWH", w + "x" + h); }
    public PictureSelectionModel scaleEnabled(boolean v) { return put("scaleEnabled", v); }

    /**
     * A camera request always asks for a still photo. In gallery mode maxSelectNum sets no cap:
     * with selectionMode it only decides whether the system picker allows many items. The library
     * instead opens its own picker activity and enforces the count.
     */
    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            File file = new File(selector.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
            PictureSelector.cameraPath = file.getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
            if (mimeType == PictureMimeType.ofImage()) {
                intent.setType("image/*");
            } else {
                intent.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.getInt("selectionMode", PictureConfig.MULTIPLE) == PictureConfig.MULTIPLE
                    && options.getInt("maxSelectNum", 9) > 1);
        }
        selector.activity.startActivityForResult(intent.putExtras(options), requestCode);
    }
}
