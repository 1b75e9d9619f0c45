/*
 * Password field with an eye icon at the right end; a tap released over the icon flips between
 * hidden and visible text and keeps the cursor position.
 */
package com.garberen.littletouch.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 密码输入框，点击右侧眼睛图标切换明文/密文
 */
public class VisibleEditText extends AppCompatEditText {
    private final Drawable eyeDrawable;
    private boolean visible;

    public VisibleEditText(Context context) {
        this(context, null);
    }

    public VisibleEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        eyeDrawable = getResources().getDrawable(android.R.drawable.ic_menu_view);
        // The icon is sized to the text size, and the left, top and bottom compound drawables
        // already set are kept.
        eyeDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], eyeDrawable, drawables[3]);
        // Starts hidden, since visible defaults to false.
        applyVisibility();
    }

    private void applyVisibility() {
        // Changing the input type can move the cursor, so the old end position is restored; a
        // missing selection (-1) becomes 0.
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        setSelection(Math.max(selection, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On release only, the hit zone is everything right of the icon's left edge, which is the
        // width minus the right padding minus the icon width. The event is consumed and not passed
        // on.
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - eyeDrawable.getBounds().width()) {
            visible = !visible;
            applyVisibility();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
