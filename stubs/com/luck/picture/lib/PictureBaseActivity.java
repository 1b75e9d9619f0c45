// Stand-in for PictureSelector's base activity (com.luck.picture.lib fork, not served): startCrop
// opens the served uCrop, whose result comes back under UCrop.REQUEST_CROP.
package com.luck.picture.lib;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.yalantis.ucrop.UCrop;

import java.io.File;

public class PictureBaseActivity extends FragmentActivity {
    protected void startCrop(String originalPath) {
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        UCrop.of(Uri.fromFile(new File(originalPath)), Uri.fromFile(out)).start(this);
    }
}
