/*
 * ImageView that loads a rounded-rectangle image. For URLs on the object-storage host it checks
 * for, it appends query parameters so the server fills an h by w box and rounds its corners with
 * r, then loads that with a center crop through ImageUtils. Any other URL, including null or
 * empty, gets only a plain center crop.
 */
package com.netease.nim.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class OssRoundImageView extends ImageView{
    public OssRoundImageView(Context context) {
        super(context);
    }

    public OssRoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OssRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrl(Context context,String url,int h,int w,int r){
        if (!TextUtils.isEmpty(url)&&url.contains("http://oss.pixbox.example")){
            url=url.trim();
            // For example, h 100, w 200 and r 10 append
            // ?x-oss-process=image/resize,m_fill,h_100,w_200/rounded-corners,r_+10/format,png. In
            // the fallback branch h, w and r are ignored.
            ImageUtils.showNormalImage(context,this,url+"?x-oss-process=image/resize,m_fill,h_"+h+",w_"+w+"/rounded-corners,r_+"+r+"/format,png");
        }else {
            ImageUtils.showNormalImage(context,this,url);
        }
    }
    /**
     * Same branching, with the caller's placeholder used on both paths.
     */
    public void setImageUrl(Context context,String url,int h,int w,int r,int placeholder){
        if (!TextUtils.isEmpty(url)&&url.contains("http://oss.pixbox.example")){
            url=url.trim();
            ImageUtils.showNormalImage(context,this,url+"?x-oss-process=image/resize,m_fill,h_"+h+",w_"+w+"/rounded-corners,r_+"+r+"/format,png",placeholder);
        }else {
            ImageUtils.showNormalImage(context,this,url,placeholder);
        }
    }

}
