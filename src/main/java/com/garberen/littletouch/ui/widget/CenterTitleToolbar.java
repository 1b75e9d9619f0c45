/*
 * A Toolbar that shows its title in a TextView from an inflated layout instead of Toolbar's own
 * title, and adds a container for views on the right. Each constructor clears the built-in title
 * and inflates the layout, and the title setters then write to that TextView.
 */
package com.garberen.littletouch.ui.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;

/**
 * 标题居中的工具栏
 */
public class CenterTitleToolbar extends Toolbar {
    private TextView titleView;
    private LinearLayout rightContainer;

    public CenterTitleToolbar(Context context) {
        //取消使用android.support.v7.widget.Toolbar内置的标题栏
        super(context);
        // The super call sets Toolbar's own title; the override below would go to titleView, which
        // is still null at this point.
        super.setTitle("");
        initTitleView(context);
    }

    public CenterTitleToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        super.setTitle("");
        initTitleView(context);
    }

    public CenterTitleToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setTitle("");
        initTitleView(context);
    }

    private void initTitleView(Context context) {
        inflate(context, R.layout.activity_toolbar_title, this);
        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        rightContainer = (LinearLayout)findViewById(R.id.linear_right_container);
    }

    /**
     * Works only after construction, once initTitleView has found the container.
     */
    public void addRightView(View view) {
        rightContainer.addView(view);
    }

    @Override
    @Deprecated
    public boolean isTitleTruncated() {
        // Always reports false, since the built-in title is kept empty.
        return false;
    }

    @Override
    public void setTitle(@StringRes int title) {
        // Zero or negative ids are ignored, leaving the current title text unchanged.
        if (title > 0) {
            titleView.setText(title);
        }
    }

    public void setTitle(SpannableStringBuilder spannableStringBuilder) {
        titleView.setText(spannableStringBuilder);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The superclass constructor may call this before titleView exists.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitleTextAppearance(Context context, @StyleRes int resId) {
        // Non-positive style ids are ignored, and the appearance is applied to the centered
        // TextView only.
        if (resId > 0) {
            titleView.setTextAppearance(context, resId);
        }
    }

    @Override
    public void setTitleTextColor(@ColorInt int color) {
        // Every color is applied once titleView exists.
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }
}
