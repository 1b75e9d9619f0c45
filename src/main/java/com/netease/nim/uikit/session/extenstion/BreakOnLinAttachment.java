/*
 * Custom message body for an online-session event that carries a duration string and an online
 * type code. packData writes them under "time" and "online_type", and parseData reads them back
 * from the envelope's data object. getLastMsg builds preview text from an action code and does not
 * use the stored fields.
 */
package com.netease.nim.uikit.session.extenstion;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

/**
 * 联机消息自定义消息体
 */
public class BreakOnLinAttachment extends CustomAttachment {
    private final String KEY_TIME = "time";
    private final String KEY_TYPE = "online_type";
    private int onLineType;
    private String duration = "0";

    public BreakOnLinAttachment() {
        super(CustomAttachmentType.BreakOnLine);
    }

    public BreakOnLinAttachment(String duration, int onLineType) {
        this();
        this.duration = duration;
        this.onLineType = onLineType;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Uses its duration argument rather than the field, and treats a null or empty argument as
     * "0". Only action 12 parses the duration, so a non-numeric value there throws
     * NumberFormatException. Action 15 calls equals on form, so form must be non-null. Any code
     * not listed here returns an empty string.
     */
    public String getLastMsg(String form, int customAction, String duration) {
        String duration_show = "0";
        if(!TextUtils.isEmpty(duration))  duration_show = duration;
        String msg ="";
        if(customAction == 12){
            msg ="本次联机时间"+ TimeUtil.getElapseTimeForShow(Integer.parseInt(duration_show));
        }else if(customAction == 14){
            msg ="已拒绝联机";
        }else if(customAction == 61){
            msg ="对方已拒绝联机";
        }else if(customAction == 15 ){
            msg = form.equals(NimUIKit.getAccount()) ? "已取消联机" : "对方已取消联机";
        }else if(customAction == 17 ){
            msg ="对方未接联机";
        }else if( customAction == 18){
            msg="已取消联机";
        }

        return msg;
    }

    public int getOnLineType() {
        return onLineType;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_TIME, duration);
        data.put(KEY_TYPE, onLineType);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing "online_type" key gives null, and unboxing it into the int throws;
        // CustomAttachParser catches that and returns null. A missing "time" key only sets
        // duration to null.
        onLineType = data.getInteger(KEY_TYPE);
        duration = data.getString(KEY_TIME);
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setOnLineType(int onLineType) {
        this.onLineType = onLineType;
    }
}
