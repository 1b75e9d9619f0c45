/*
 * Holds the local file paths of the link animation GIFs under the app's files directory.
 */
package com.garberen.littletouch.util;

import com.garberen.littletouch.application.MainApplication;

public class Constant {

    /** 联机动画 gif 的本地路径（由 DownLoadGifServices 下载） */
    public static class GifPath {
        /**
         * Evaluated when GifPath is first touched, so the context from MainApplication must exist
         * by then. The paths are only built, not created or checked.
         */
        private static final String DIR = MainApplication.getContext().getFilesDir() + "/gif/";
        public static final String connectBoyGif = DIR + "connect_boy.gif";
        public static final String connectGirlBlue2Gif = DIR + "connect_girl_blue_2.gif";
        public static final String connectGirlRed2Gif = DIR + "connect_girl_red_2.gif";
    }
}
