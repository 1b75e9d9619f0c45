/*
 * Builds a dialog from one inflated layout that shows either an avatar panel or a text panel above
 * either one or two round buttons. A Builder creates the dialog and attaches the layout in its
 * constructor, then collects texts, listeners and flags through chained setters. build() hides
 * every container, reveals the ones the chosen type needs, fills them and applies the cancel
 * settings. Button handlers are installed during build but read the Builder's listener and
 * dismissOnClick fields when clicked, so setters called after build still change click behaviour.
 * The dialog's own getters look up views inside that same layout.
 */
package com.garberen.littletouch.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.imageloader.app.ImageLoaderApi;

/**
 * 圆型按钮通用对话框
 * 只提供四种样式，
 * <p>
 * 圆型单个按钮
 * 圆型两个按钮
 * 一个文本单个按钮
 * 一个文本两个按钮
 * <p>
 * 默认取消事件为取消dialog窗口
 * 默认同意事件为取消dialog窗口
 * <p>
 * 使用方法：
 * {@link Builder}
 */
public class CircleBtnDialog extends Dialog {

    /**
     * Takes a theme resource; the Builder passes its own dialog style here.
     */
    public CircleBtnDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Finds the sender label inside the content the Builder attached, so it resolves only on a
     * dialog whose content includes that layout.
     */
    public TextView getSenderText() {
        return (TextView) findViewById(R.id.tv_sender_text);
    }

    /**
     * Looks up the tips line in the same attached layout; build shows it only for type 3.
     */
    public TextView getMessageTips() {
        return (TextView) findViewById(R.id.message_tips);
    }

    @NonNull
    @Override
    public Bundle onSaveInstanceState() {
        return null;
    }

    /**
     * Dialog构造器
     */
    public static class Builder {

        /**
         * Selects the layout variant in build(); the default 5 matches no case, so build leaves
         * all four containers hidden and the dialog shows neither content nor buttons.
         */
        private int type = 5;

        /**
         * Used by build to hand the avatar request to the image loader.
         */
        private Context context;
        /**
         * Created once in the constructor; build returns this same instance every time, and the
         * click handlers dismiss it. Package visibility lets the listener classes in this package
         * reach it.
         */
        CircleBtnDialog dialog;
        /**
         * Inflated once without a parent; every lookup in build and the show methods searches this
         * view.
         */
        private View contentView;

        private boolean defaultFlag = true;
        /**
         * Read on each click, not at build time: when true, a button that has its own listener
         * also dismisses after calling it, while buttons without a listener dismiss regardless.
         */
        boolean dismissOnClick = true;
        /**
         * A null value makes showTwoButtons fall back to its default confirm label.
         */
        private String sureText;
        /**
         * A null value makes showTwoButtons fall back to its default refuse label.
         */
        private String cancelText;
        /**
         * A null value makes showSingleButton fall back to its default cancel label.
         */
        private String singleCancelText;
        private String message;
        private String messageTips;
        private String senderText;
        private String connectTips;
        /**
         * Only checked when deviceType is "2": 1 picks the man shape, any other value, including
         * the default 0, picks the women shape.
         */
        private int gender;
        /**
         * Must be set before build for types 1 and 2, because build calls equals on it; "2" and
         * "1" pick backgrounds, and any other string clears the background.
         */
        private String deviceType;
        /**
         * Passed to the image loader with the default head icon given for both image arguments.
         */
        private String avatarUrl;
        /**
         * 不为空时覆盖message的内容
         */
        private String extraMessage;

        /**
         * 是否可以使用返回键取消弹出框
         */
        private boolean cancelable = true;

        /**
         * Handler for the two-button confirm control; null means a tap only dismisses.
         */
        View.OnClickListener sureListener;
        /**
         * Handler for the two-button cancel control; null means a tap only dismisses.
         */
        View.OnClickListener cancelListener;
        /**
         * Handler for the single button; null means a tap only dismisses.
         */
        View.OnClickListener singleCancelListener;
        /**
         * 点击弹出框外面取消弹出框
         */
        private boolean canceledOnTouchOutside = false;

        /**
         * Creating the dialog and attaching the layout here lets the dialog's getters find views
         * even before build, though nothing is filled until build runs.
         */
        public Builder(final Context context) {
            this.context = context;
            dialog = new CircleBtnDialog(context, R.style.ConnectSettingDialog);
            // Inflating with a null root leaves the view's own layout parameters unused, which is
            // why explicit parameters are passed when it is attached.
            contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.circle_dialog_layout, null);
            // Full width and content height; FILL_PARENT is the older name of MATCH_PARENT.
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Switches to the two-button row, labels it and wires both buttons; build calls it for
         * types 2 and 4.
         */
        private void showTwoButtons() {
            contentView.findViewById(R.id.ll_single_btn_container)
                .setVisibility(View.GONE);
            contentView.findViewById(R.id.ll_two_btn_container)
                .setVisibility(View.VISIBLE);
            // A null text falls back to the fixed default label; any non-null string is used as
            // given.
            if (cancelText != null) {
                ((TextView) contentView.findViewById(R.id.tv_circle_cancel_text)).setText(cancelText);
            } else {
                ((TextView) contentView.findViewById(R.id.tv_circle_cancel_text)).setText("拒绝");
            }
            if (sureText != null) {
                ((TextView) contentView.findViewById(R.id.tv_circle_sure_text)).setText(sureText);
            } else {
                ((TextView) contentView.findViewById(R.id.tv_circle_sure_text)).setText("同意");
            }

            // The handler reads cancelListener and dismissOnClick at click time. Example: with a
            // listener set and setDismissOnClick(false), a tap runs the listener and the dialog
            // stays open; with no listener it closes whatever the flag says.
            contentView.findViewById(R.id.iv_circle_two_btn_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                            if (dismissOnClick) {
                                dialog.dismiss();
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            // Same dismiss rule as the cancel button, using sureListener.
            contentView.findViewById(R.id.iv_circle_two_btn_sure)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sureListener != null) {
                            sureListener.onClick(v);
                            if (dismissOnClick) {
                                dialog.dismiss();
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        }

        /**
         * Single-button counterpart used by build for types 1 and 3; it hides the two-button row
         * so only one row is visible afterwards.
         */
        private void showSingleButton() {
            contentView.findViewById(R.id.ll_single_btn_container)
                .setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.ll_two_btn_container)
                .setVisibility(View.GONE);
            if (singleCancelText != null) {
                ((TextView) contentView.findViewById(R.id.tv_circle_single_cancel_text)).setText(singleCancelText);
            } else {
                ((TextView) contentView.findViewById(R.id.tv_circle_single_cancel_text)).setText("取消");
            }
            // Dismiss rule matches the two-button handlers, using singleCancelListener.
            contentView.findViewById(R.id.iv_circle_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (singleCancelListener != null) {
                            singleCancelListener.onClick(v);
                            if (dismissOnClick) {
                                dialog.dismiss();
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        /**
         * Sets the label and handler for the only button in types 1 and 3.
         */
        public Builder setSingleCancelButton(String text, View.OnClickListener listener) {
            this.singleCancelText = text;
            this.singleCancelListener = listener;
            return this;
        }

        /**
         * 点击事件是否调用dismiss关闭dialog
         */
        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        /**
         * Can be called again: every container is hidden first, so a second build with another
         * type does not leave the earlier layout showing, and the button handlers are set again.
         */
        public CircleBtnDialog build() {
            contentView.findViewById(R.id.ll_only_text_content).setVisibility(View.GONE);
            contentView.findViewById(R.id.ll_img_content).setVisibility(View.GONE);
            contentView.findViewById(R.id.ll_single_btn_container).setVisibility(View.GONE);
            contentView.findViewById(R.id.ll_two_btn_container).setVisibility(View.GONE);
            switch (type) {
                case 1:
                    // 圆型单个按钮
                    contentView.findViewById(R.id.ll_img_content).setVisibility(View.VISIBLE);
                    showSingleButton();
                    // Three background choices: "2" with gender 1 gives the man shape, "2" with
                    // any other gender the women shape, "1" the none shape, and any other string
                    // removes the background.
                    if (deviceType.equals("2")) {
                        if (gender == 1) {
                            contentView.findViewById(R.id.ll_friend_top).setBackgroundResource(R.drawable.circle_man_device_shape);
                        } else {
                            contentView.findViewById(R.id.ll_friend_top).setBackgroundResource(R.drawable.circle_women_device_shape);
                        }
                    } else if (deviceType.equals("1")) {
                        contentView.findViewById(R.id.ll_friend_top).setBackgroundResource(R.drawable.circle_none_device_shape);
                    } else {
                        contentView.findViewById(R.id.ll_friend_top).setBackground(null);
                    }
                    ImageLoaderApi.loadImage(avatarUrl,
                        R.mipmap.head_portrait_default_icon, R.mipmap.head_portrait_default_icon, ((ImageView) contentView.findViewById(R.id.civ_friend_item_head)), context);
                    ((TextView) contentView.findViewById(R.id.tv_connect_tips)).setText(connectTips);
                    // Type 1 shows the sender line and type 2 hides it, so the same label view
                    // serves both.
                    contentView.findViewById(R.id.tv_sender_text).setVisibility(View.VISIBLE);
                    ((TextView) contentView.findViewById(R.id.tv_sender_text))
                        .setText(senderText);
                    break;
                case 2:
                    // 圆型两个按钮
                    contentView.findViewById(R.id.ll_img_content).setVisibility(View.VISIBLE);
                    // Type 2 differs from type 1 only in the button row and in hiding the sender
                    // line.
                    showTwoButtons();
                    if (deviceType.equals("2")) {
                        if (gender == 1) {
                            contentView.findViewById(R.id.ll_friend_top).setBackgroundResource(R.drawable.circle_man_device_shape);
                        } else {
                            contentView.findViewById(R.id.ll_friend_top).setBackgroundResource(R.drawable.circle_women_device_shape);
                        }
                    } else if (deviceType.equals("1")) {
                        contentView.findViewById(R.id.ll_friend_top).setBackgroundResource(R.drawable.circle_none_device_shape);
                    } else {
                        contentView.findViewById(R.id.ll_friend_top).setBackground(null);
                    }
                    ImageLoaderApi.loadImage(avatarUrl,
                        R.mipmap.head_portrait_default_icon, R.mipmap.head_portrait_default_icon, ((ImageView) contentView.findViewById(R.id.civ_friend_item_head)), context);
                    ((TextView) contentView.findViewById(R.id.tv_connect_tips)).setText(connectTips);
                    contentView.findViewById(R.id.tv_sender_text).setVisibility(View.GONE);
                    break;
                case 3:
                    // 一个文本单个按钮
                    contentView.findViewById(R.id.ll_only_text_content).setVisibility(View.VISIBLE);
                    // Type 3 fills the message and shows the tips line below it.
                    showSingleButton();
                    ((TextView) contentView.findViewById(R.id.message)).setText(message);
                    ((TextView) contentView.findViewById(R.id.message_tips)).setVisibility(View.VISIBLE);
                    ((TextView) contentView.findViewById(R.id.message_tips))
                        .setText(messageTips);
                    break;
                case 4:
                    // 一个文本两个按钮
                    contentView.findViewById(R.id.ll_only_text_content).setVisibility(View.VISIBLE);
                    // Type 4 fills the message, hides the tips line and uses both buttons.
                    showTwoButtons();
                    ((TextView) contentView.findViewById(R.id.message)).setText(message);
                    ((TextView) contentView.findViewById(R.id.message_tips)).setVisibility(View.GONE);
                    break;
                default:
            }
            // Runs after the switch, so a non-null extraMessage replaces whatever message types 3
            // and 4 wrote.
            if (null != extraMessage) {
                ((TextView) contentView.findViewById(R.id.message)).setText(extraMessage);
            }

            dialog.setContentView(contentView);
            // These two flags are copied only here, so their setters must be called before build
            // to take effect.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            return dialog;
        }

        /**
         * Must be called before build; values outside 1 to 4 produce an empty dialog.
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Text for the tips line of the avatar layouts, types 1 and 2.
         */
        public Builder setConnectTips(String connecTips) {
            this.connectTips = connecTips;
            return this;
        }

        /**
         * Label and handler for the confirm button of types 2 and 4; a null label shows the
         * default.
         */
        public Builder setSureButton(String text, View.OnClickListener listener) {
            this.sureText = text;
            this.sureListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setAvatarUrl(String avatar) {
            this.avatarUrl = avatar;
            return this;
        }

        /**
         * Label and handler for the cancel button of types 2 and 4; a null label shows the
         * default.
         */
        public Builder setCancelButton(String text, View.OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Shown only in type 1.
         */
        public Builder setSenderText(String senderText) {
            this.senderText = senderText;
            return this;
        }

        /**
         * Used by types 3 and 4; extraMessage takes precedence when it is non-null.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Shown only in type 3, since type 4 hides the tips line.
         */
        public Builder setMessageTips(String messageTips) {
            this.messageTips = messageTips;
            return this;
        }

    }
}
