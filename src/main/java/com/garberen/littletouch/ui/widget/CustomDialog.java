/*
 * Builds a plain dialog in code: the Builder collects texts, flags and up to three buttons, and
 * create stacks them in one white vertical LinearLayout as title, message, tips, custom content,
 * optional divider and button row. Each text part is added only when it is not null, and each
 * button only when its setter was called. Buttons are wired in create to the dialog being built,
 * so their clicks close that dialog.
 */
package com.garberen.littletouch.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示/确认对话框：标题、消息、消息说明或自定义内容，加一组按钮
 * 按钮点击先调用监听，setDismissOnClick(true)（默认）时再关闭；无监听时只关闭
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // Removes the window title bar; this must come before setContentView, which create calls
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title, message, messageTips;
        private int messageTipsColor = Color.GRAY;
        private int messageTipsGravity = Gravity.CENTER;
        /**
         * showMessage hides the message even when one is set; vertical and showTopLine start
         * false.
         */
        private boolean showMessage = true, vertical, showTopLine, dismissOnClick = true;
        private boolean cancelable = true, canceledOnTouchOutside = true;
        private View contentView;
        private String cancelText, sureText, positiveText;
        private View.OnClickListener cancelListener, sureListener, positiveListener;
        /**
         * Set by the button setters, so a button appears even when its text and listener are null.
         */
        private boolean hasCancel, hasSure, hasPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public Builder setMessageTips(String messageTips) {
            this.messageTips = messageTips;
            return this;
        }

        public Builder setMessageTipsColor(int color) {
            this.messageTipsColor = color;
            return this;
        }

        public Builder setMessageTipsGravity(int gravity) {
            this.messageTipsGravity = gravity;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * Calling again replaces text and listener; create always orders buttons cancel, sure,
         * positive, whatever the call order.
         */
        public Builder setCancelButton(String text, View.OnClickListener listener) {
            cancelText = text;
            cancelListener = listener;
            hasCancel = true;
            return this;
        }

        public Builder setSureButton(String text, View.OnClickListener listener) {
            sureText = text;
            sureListener = listener;
            hasSure = true;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            hasPositive = true;
            return this;
        }

        /** 按钮竖排 */
        public Builder setVertical(boolean vertical) {
            this.vertical = vertical;
            return this;
        }

        /** 按钮上方的分隔线 */
        public Builder setShowTopLine(boolean showTopLine) {
            this.showTopLine = showTopLine;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Same as create.
         */
        public CustomDialog buildButtons() {
            return create();
        }

        /** 每次调用生成一个新的对话框，同一个 Builder 可重复使用 */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            // 16dp in pixels, e.g. 48 at density 3.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(pad, pad, pad, pad);
            addText(root, title, Gravity.CENTER, Color.BLACK);
            if (showMessage) {
                addText(root, message, Gravity.CENTER, Color.BLACK);
            }
            // Tips use their own gravity and color, gray and centered unless changed.
            addText(root, messageTips, messageTipsGravity, messageTipsColor);
            if (contentView != null) {
                // A view can have only one parent, so reusing the builder moves the content view
                // out of the earlier dialog and into this one.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                root.addView(contentView);
            }
            if (showTopLine) {
                View line = new View(context);
                line.setBackgroundColor(Color.LTGRAY);
                root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            // Null text falls back to 取消 for cancel and 确定 for the other two.
            if (hasCancel) addButton(dialog, buttons, cancelText != null ? cancelText : "取消", cancelListener);
            if (hasSure) addButton(dialog, buttons, sureText != null ? sureText : "确定", sureListener);
            if (hasPositive) addButton(dialog, buttons, positiveText != null ? positiveText : "确定", positiveListener);
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(root);
            // cancelable governs the back key; canceledOnTouchOutside governs taps outside the
            // window.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        private void addText(LinearLayout root, String text, int gravity, int color) {
            if (text == null) {
                return;
            }
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setGravity(gravity);
            textView.setTextColor(color);
            // Padding here is raw pixels, not dp.
            textView.setPadding(0, 8, 0, 8);
            root.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * The lambda reads the builder's dismissOnClick at click time, so changing it on the
         * builder after create also affects dialogs already built.
         */
        private void addButton(CustomDialog dialog, LinearLayout buttons, String text, View.OnClickListener listener) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 24, 0, 24);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v);
                    // With dismissOnClick false the listener must close the dialog itself; with no
                    // listener the dialog always closes.
                    if (!dismissOnClick) {
                        return;
                    }
                }
                dialog.dismiss();
            });
            // Horizontal buttons get width 0 and weight 1 so they share the row equally, e.g. two
            // buttons take half each; vertical buttons fill the width.
            buttons.addView(button, vertical
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
