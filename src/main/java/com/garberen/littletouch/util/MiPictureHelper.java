/*
 * Resolves a picked image Uri to a file path. file Uris give their path directly. Document Uris
 * with a colon in their id map either to a path under external storage or to a MediaStore image
 * row. Anything else is queried as is for its DATA column.
 */
package com.garberen.littletouch.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册返回的 Uri 转成文件路径（file://、文档 Uri、媒体库 Uri，含小米相册）
 */
public class MiPictureHelper {

    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String selection = null;
        String[] args = null;
        // A document id such as "primary:DCIM/a.jpg" splits into ["primary", "DCIM/a.jpg"], and
        // the part after the colon is what gets used.
        if (DocumentsContract.isDocumentUri(context, uri) && DocumentsContract.getDocumentId(uri).contains(":")) {
            String[] id = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                return Environment.getExternalStorageDirectory() + "/" + id[1];
            }
            // Other document providers are looked up by image _ID. For example, id "image:42"
            // queries EXTERNAL_CONTENT_URI with _ID=42.
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Images.Media._ID + "=?";
            args = new String[]{id[1]};
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null)) {
            // Returns null when there is no cursor or no row. try-with-resources closes the cursor
            // in either case.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
