/*
 * Factory methods that fill CustomDialog and CircleBtnDialog builders with fixed Chinese labels
 * and the caller's listeners. CustomDialog covers tips and two-button confirmations.
 * CircleBtnDialog covers calling and linking, each factory passing its own setType value from 1 to
 * 4, and each building with setCancelable(false). None of the methods shows the dialog; callers
 * must.
 */
package com.garberen.littletouch.util;

import android.content.Context;
import android.view.View;

import com.garberen.littletouch.ui.widget.CircleBtnDialog;
import com.garberen.littletouch.ui.widget.CustomDialog;

/**
 * 常用对话框
 */
public class CommonDialogUtil {

    /** 单按钮提示框 */
    public static CustomDialog createTipDialog(Context context, View.OnClickListener listener, String buttonText, String message) {
        // This single-button form finishes with create(); the two-button forms use buildButtons().
        return new CustomDialog.Builder(context).setSureButton(buttonText, listener).setMessage(message).create();
    }

    /** 取消 / 确定两个按钮的对话框 */
    public static CustomDialog createDialog(Context context, View.OnClickListener sureListener, View.OnClickListener cancelListener,
                                            String cancelText, String sureText, String message) {
        // Labels pair with listeners as cancelText with cancelListener and sureText with
        // sureListener, even though the sure listener comes first in the parameters.
        return new CustomDialog.Builder(context).setCancelButton(cancelText, cancelListener)
                .setPositiveButton(sureText, sureListener).setMessage(message).buildButtons();
    }

    public static CustomDialog createConfirmDialog(Context context, View.OnClickListener sureListener, View.OnClickListener cancelListener,
                                                   String cancelText, String sureText, String message) {
        // Builds the same dialog as createDialog, with every argument passed through in the same
        // order.
        return createDialog(context, sureListener, cancelListener, cancelText, sureText, message);
    }

    /** 带标题的两个按钮对话框 */
    public static CustomDialog createChoiceDialog(Context context, View.OnClickListener sureListener, View.OnClickListener cancelListener,
                                                  String cancelText, String sureText, String title, String message) {
        return new CustomDialog.Builder(context).setTitle(title).setCancelButton(cancelText, cancelListener)
                .setPositiveButton(sureText, sureListener).setMessage(message).buildButtons();
    }

    /** 语音呼叫对方时的等待框，调用方用 getMessageTips() 显示倒计时 */
    public static CircleBtnDialog createCallDialog(Context context, View.OnClickListener cancelListener) {
        // setType(3) carries only message text and tips. Unlike types 1 and 2, it sets no avatar,
        // gender or device type.
        return new CircleBtnDialog.Builder(context).setType(3).setMessage("正在呼叫对方...")
                .setMessageTips("建议使用耳机或免提").setSingleCancelButton("取消", cancelListener)
                .setCancelable(false).build();
    }

    /** 收到联机邀请：拒绝 / 同意 */
    public static CircleBtnDialog createCallDialog(Context context, View.OnClickListener rejectListener, View.OnClickListener acceptListener,
                                                   String avatarUrl, int gender, String userName, String deviceType) {
        // Shares its name with the one-listener overload but builds the type 2 incoming
        // invitation. The inviter's name is put in front of the fixed tip text.
        return new CircleBtnDialog.Builder(context).setType(2).setAvatarUrl(avatarUrl).setGender(gender).setDeviceType(deviceType)
                .setConnectTips(userName + " 邀请你联机").setCancelButton("拒绝", rejectListener)
                .setSureButton("同意", acceptListener).setCancelable(false).build();
    }

    /** 发出联机邀请后等待对方同意，调用方用 getSenderText() 显示倒计时 */
    public static CircleBtnDialog createInviteDialog(Context context, View.OnClickListener cancelListener, String avatarUrl,
                                                     int gender, String deviceType) {
        // Type 1 shows the other side's avatar, gender and device type with one cancel button.
        return new CircleBtnDialog.Builder(context).setType(1).setAvatarUrl(avatarUrl).setGender(gender).setDeviceType(deviceType)
                .setConnectTips("等待对方同意联机...").setSingleCancelButton("取消", cancelListener)
                .setCancelable(false).build();
    }

    /** 收到语音通话：拒绝 / 同意 */
    public static CircleBtnDialog createVoiceCallDialog(Context context, View.OnClickListener rejectListener,
                                                        View.OnClickListener acceptListener, String userName) {
        // Type 4 sets only a message naming the caller, plus reject and accept buttons.
        return new CircleBtnDialog.Builder(context).setType(4).setMessage(userName + " 邀请你语音通话")
                .setCancelButton("拒绝", rejectListener).setSureButton("同意", acceptListener).setCancelable(false).build();
    }
}
