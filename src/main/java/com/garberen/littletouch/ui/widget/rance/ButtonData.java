/*
 * Holds the look and state of one button: its texts, icon drawable, color, radius, and enabled and
 * selected flags. Instances come only from create, which loads the icon from a resource id. create
 * also stores the context in a static field, which setPresetIcon later uses to load one of six
 * preset icons. clone copies every field, and the copy shares the same texts array and icon
 * drawable with the original.
 */
package com.garberen.littletouch.ui.widget.rance;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.garberen.littletouch.R;

public class ButtonData implements Cloneable{
    private String[] texts;//文字
    private Drawable icon;//图标
    private int color = Color.WHITE;//按钮颜色
    private float radius;//按钮半径
    private boolean enabled;//是否可用
    private boolean selected = false;//按钮是否被按下
    int[] normalIcons = {
            R.mipmap.icon_customize1,
            R.mipmap.icon_customize2,
            R.mipmap.icon_customize3,
            R.mipmap.icon_customize4,
            R.mipmap.icon_customize5,
            R.mipmap.icon_customize6 };

    int[] pressedIcons = {
            R.mipmap.icon_customize1_press,
            R.mipmap.icon_customize2_press,
            R.mipmap.icon_customize3_press,
            R.mipmap.icon_customize4_press,
            R.mipmap.icon_customize5_press,
            R.mipmap.icon_customize6_press };
    private ButtonData(boolean e1){
        enabled = e1;
    }

    /**
     * This field is shared by all instances and overwritten by each create call, so setPresetIcon
     * depends on create having run at least once.
     */
    private static Context appContext;

    public static ButtonData create(Context cxt,int r , float e1){
        ButtonData data = new ButtonData(true);
        ButtonData t = data;
        t.enabled = true;
        t.radius = e1;
        t.setIconResource(cxt, r);
        appContext = cxt;

        return t;
    }

    public void setRadius(float p1){
        radius = p1;
    }

    public float getRadius(){
        return radius;
    }

    public void setColor(int p1){color = p1;}

    public int getColor2(){return color;}

    /**
     * p1 is 1-based, so values 1 to 6 pick from the arrays. Type 0 loads the normal icon, type 1
     * the pressed one, and any other type leaves the icon unchanged.
     */
    public void setPresetIcon(int p1,int type){
        if(type == 0)
            setIcon(appContext.getResources().getDrawable(normalIcons[p1-1]));
        else if(type == 1)
            setIcon(appContext.getResources().getDrawable(pressedIcons[p1-1]));
    }

    public void setIconResource(Context p1,int p2){
        icon = p1.getResources().getDrawable(p2);
    }

    public void setIcon(Drawable p1){
        icon = p1;
    }

    public void setSelected(boolean p1){
        selected = p1;
    }

    public void setTexts(String[] p1){
        texts = p1;
    }

    public boolean isSelected(){
        return selected;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public String[] getTexts(){
        return texts;
    }

    public Drawable getIcon(){
        return icon;
    }

    public void setColorResource(Context p1,int p2){
        color = p1.getResources().getColor(p2);
    }

    public void setEnabled(boolean p1){
        enabled = p1;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone already copies each field shallowly; the setters below assign the same
        // values again.
        ButtonData obj = (ButtonData)super.clone();
        obj.setEnabled(enabled);
        obj.setColor(color);
        obj.setSelected(selected);
        obj.setIcon(icon);
        obj.setRadius(radius);
        obj.setTexts(texts);
        return obj;
    }
}
