/*
 * An empty Activity subclass with no behaviour beyond the platform Activity.
 */
package com.luck.picture.lib;

import android.app.Activity;

public class VideoActivity extends Activity{

}
