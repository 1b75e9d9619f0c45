// Stand-in for PictureSelector (com.luck.picture.lib fork, not served): media kinds.
package com.luck.picture.lib.config;

import android.media.MediaMetadataRetriever;

public final class PictureMimeType {
    public static int ofAll() { return 0; }

    public static int ofImage() { return 1; }

    /** 1 image, 2 video, 3 audio, from a MIME type such as "video/mp4". */
    public static int isPictureType(String mime) {
        if (mime != null && mime.startsWith("video")) return PictureConfig.TYPE_VIDEO;
        if (mime != null && mime.startsWith("audio")) return 3;
        return PictureConfig.TYPE_IMAGE;
    }

    /** Duration of a local media file in ms, 0 when it can't be read. */
    public static int getLocalVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try { retriever.release(); } catch (Exception ignored) { }
        }
    }
}
