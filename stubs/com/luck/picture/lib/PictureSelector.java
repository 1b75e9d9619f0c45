// Stand-in for PictureSelector (com.luck.picture.lib fork, not served): the picking is handed to
// the system picker or camera; obtainMultipleResult turns its answer into the picked media.
// Picked files come back as they are (no compression or crop by the picker).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    static Context appContext;
    /** File the camera was asked to write, for a camera result that carries no Uri. */
    static String cameraPath;
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) { return new PictureSelector(activity); }

    public PictureSelectionModel openGallery(int mimeType) { return new PictureSelectionModel(this, mimeType, false); }

    public PictureSelectionModel openCamera(int mimeType) { return new PictureSelectionModel(this, mimeType, true); }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (cameraPath != null) {
            uris.add(Uri.fromFile(new java.io.File(cameraPath)));
            cameraPath = null;
        }
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            String path = uri.getPath();
            String mime = null;
            if ("content".equals(uri.getScheme())) {
                mime = appContext.getContentResolver().getType(uri);
                try (Cursor c = appContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                    if (c != null && c.moveToFirst()) path = c.getString(0);
                }
            }
            if (mime == null) {
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase());
            }
            result.add(new LocalMedia(path, mime == null ? "image/jpeg" : mime));
        }
        return result;
    }
}
