/*
 * ImageView that loads a round avatar. For URLs on the object-storage host it checks for, it
 * appends image-processing query parameters so the server resizes the image and cuts the circle;
 * that result is loaded with a plain center crop through ImageUtils. Any other URL, including null
 * or empty, falls back to Glide's client-side circle crop.
 */
package com.netease.nim.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class OssCircleImageView extends ImageView{
    public OssCircleImageView(Context context) {
        super(context);
    }

    public OssCircleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OssCircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * url is trimmed only after the host check. dp is used as given, not converted to pixels, and
     * the radius is dp/2 with integer division: dp 80 gives w_80 and r_40, and dp 81 also gives
     * r_40.
     */
    public void setImageUrl(Context context,String url,int dp){
        if (!TextUtils.isEmpty(url)&&url.contains("http://oss.pixbox.example")){
            url=url.trim();
            ImageUtils.showNormalImage(context,this,url+"?x-oss-process=image/resize,w_"+dp+",limit_0,image/circle,r_"+dp/2+"/format,png");
        }else {
            ImageUtils.showCircleImage(context,this,url);
        }
    }
    /**
     * isGray only reaches the server-processed branch; other URLs get the same plain circle crop
     * as the three-argument version.
     */
    public void setImageUrl(Context context,String url,int dp,boolean isGray){
        if (!TextUtils.isEmpty(url)&&url.contains("http://oss.pixbox.example")){
            url=url.trim();
            ImageUtils.showNormalImage(context,this,url+"?x-oss-process=image/resize,w_"+dp+",limit_0,image/circle,r_"+dp/2+"/format,png",isGray);
        }else {
            ImageUtils.showCircleImage(context,this,url);
        }
    }
}
