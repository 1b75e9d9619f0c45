/*
 * A LinearLayout that inflates a loading-and-error layout into itself and switches between an
 * animated loading state, a tappable error state and being hidden. Each constructor runs initView,
 * which finds the child views, takes the icon's background as an AnimationDrawable and starts out
 * hidden through setStatue(4). Tapping the error area calls the registered OnRefreshListener and
 * then switches back to loading. For that reason, setRefrechListener has to be called before the
 * error state can be tapped.
 */
package com.garberen.littletouch.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;

/**
 * 页面加载的控件
 */

public class LoadingView extends LinearLayout implements View.OnClickListener {

    private ImageView icon;
    private LinearLayout loadingLayout;
    private RelativeLayout errorLayout;
    private AnimationDrawable animation;
    private OnRefreshListener refreshListener;
    private View rootView;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because this is the parent, the inflated views become children of this view, and the
        // returned root is this view itself.
        rootView = inflater.inflate(R.layout.loading_layout, this);
        icon = (ImageView) rootView.findViewById(R.id.iv_loading);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_error);
        // The icon's background in the layout has to be an animation drawable, or this cast fails.
        animation = (AnimationDrawable) icon.getBackground();
        TextView errorTxt = (TextView) rootView.findViewById(R.id.tv_error);
        // The hint string is parsed as HTML, so markup in the resource shows as styled text.
        errorTxt.setText(Html.fromHtml(getResources().getString(R.string.click_to_refresh)));
        errorLayout.setOnClickListener(this);
        setStatue(4);
    }

    @Override
    public void onClick(View v) {
        refreshListener.onRefresh();
        // The view goes back to the loading state right after the refresh request.
        setStatue(0);
    }

    public void setRefrechListener(OnRefreshListener refrechListener) {
        this.refreshListener = refrechListener;
    }

    /**
     * @param statue 0->加载中
     *               1->隐藏布局
     *               2->显示错误布局
     *               3->显示错误布局
     *               其他->隐藏布局
     */
    public void setStatue(int statue) {
        // Every state first makes the whole view visible. States other than 0, 2 and 3 then hide
        // it again, so 1 and any other value, such as the 4 used at startup, act the same.
        setVisibility(View.VISIBLE);
        try {
            if (statue == 0) {
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                animation.start();
            } else if (statue == 1) {
                animation.stop();
                setVisibility(View.GONE);
            } else if (statue == 2) {
                animation.stop();
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            } else if (statue == 3) {
                animation.stop();
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            } else {
                animation.stop();
                setVisibility(View.GONE);
            }
        } catch (java.lang.OutOfMemoryError e) {
        }
    }

}
