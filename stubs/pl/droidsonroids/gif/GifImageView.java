// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif): the served AAR decodes in
// libpl_droidsonroids_gif.so, Android native code the JVM can't load, so it is left out of the pom.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

/** An ImageView that shows a GIF file's first frame (not animated), or nothing when there is no such file. */
public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        Bitmap frame = uri == null || !new File(uri.getPath()).isFile() ? null : BitmapFactory.decodeFile(uri.getPath());
        setImageDrawable(frame == null ? null : new BitmapDrawable(getResources(), frame));
    }
}
