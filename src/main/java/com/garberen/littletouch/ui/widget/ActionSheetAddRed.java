/*
 * Shows a bottom sheet dialog over a dimmed full-window overlay: a header row, a list of checkable
 * rows and a bottom button. The constructor runs init, which applies the sheet theme, reads the
 * styled attributes and builds the overlay and row container. setTitleText and then setItems fill
 * that container, and showSheet makes it the window content and plays the slide and fade-in
 * animations. Tapping a selectable row dismisses the sheet and reports its position to the
 * MenuItemClickListener, while the bottom button and, when allowed, the overlay only dismiss it.
 */
package com.garberen.littletouch.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;

import java.util.Arrays;
import java.util.List;

public class ActionSheetAddRed extends Dialog implements View.OnClickListener {

    /**
     * The bottom button gets this id, and each selectable row at position i gets BASE_ID + i + 1,
     * so onClick gets i back by subtracting 101; for example, row 3 has id 104.
     */
    private static final int BASE_ID = 100;
    /**
     * Text of the bottom button, read only when populateItems runs, so setTitleText must be called
     * before setItems or the button shows this empty default.
     */
    private String titleText="";
    private List<String> items;
    private MenuItemClickListener menuItemClickListener;
    private View contentView;
    private View overlayView;
    private LinearLayout itemContainer;
    private Context context;
    /**
     * Starts true so the first showSheet call goes through; showSheet and dismissSheet flip it so
     * neither acts twice in a row.
     */
    private boolean dismissed = true;
    private Attributes attributes;
    /**
     * False by default, so overlay taps are ignored until setOverlayCancelable(true) is called.
     */
    private boolean overlayCancelable;
    private boolean noSelection=true;

    public ActionSheetAddRed(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.context = context;
        init();
        // The window is pinned to the bottom and given a fully transparent background, so only the
        // overlay's dim and the rows are visible.
        getWindow().setGravity(Gravity.BOTTOM);
        ColorDrawable cd=new ColorDrawable();
        cd.setAlpha(0);
        getWindow().setBackgroundDrawable(cd);
    }

    /**
     * Picks a row background by position. One item uses the single background, two use top then
     * bottom, and more use top, middle for each inner row, then bottom; with 4 items, index 0 is
     * top, 1 and 2 are middle and 3 is bottom. An empty array returns null, and so does any index
     * other than 0 or 1 in the two-item case.
     */
    private Drawable getItemBackground(String[] items, int index) {
        if (items.length == 1) {
            return attributes.otherButtonSingleBackground;
        } else if (items.length == 2) {
            switch (index) {
            case 0:
                return attributes.otherButtonTopBackground;
            case 1:
                return attributes.otherButtonBottomBackground;
            }
        } else if (items.length > 2) {
            if (index == 0) {
                return attributes.otherButtonTopBackground;
            } else if (index == items.length - 1) {
                return attributes.otherButtonBottomBackground;
            } else {
                return attributes.getMiddleItemBackground();
            }
        }

        return null;
    }

    /**
     * 初始化item
     * 
     */
    private void populateItems(int p) {

        // With an empty list nothing is added, not even the bottom button.
        if (items == null || items.size() <= 0) {
            return;
        }

        TextView tv_text;
        for (int i = 0; i < items.size(); i++) {
             // Each row is inflated without a parent, so its height comes from the layout params
             // passed to addView below, not from the item layout's root.
             View v = LayoutInflater.from(getContext()).inflate(R.layout.item_sheet_boot_dialog, null );
             TextView tv_text2=(TextView) v.findViewById(R.id.tv_text);
             View line =  v.findViewById( R.id.line);
             ImageView iv_check=(ImageView) v.findViewById(R.id.iv_check);
             v.setBackgroundDrawable(getItemBackground(items.toArray(new String[items.size()]), i));
             tv_text2.setText(items.get(i));
             tv_text2.setGravity(Gravity.CENTER);
             // Row 0 acts as a gray header with no divider, no check mark and a shorter x42
             // height; it gets no id and no click listener, so tapping it does nothing.
             if(i==0){
                line.setVisibility( View.GONE );
                iv_check.setVisibility( View.GONE );
            	tv_text2.setTextColor(Color.GRAY);
            	tv_text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize( R.dimen.x14));
            	LinearLayout.LayoutParams layoutParams = createItemLayoutParams();
                layoutParams.height=context.getResources().getDimensionPixelSize( R.dimen.x42);
                itemContainer.addView(v, layoutParams);
             }else{
            	 line.setVisibility( View.VISIBLE );
                 iv_check.setVisibility( View.VISIBLE );
            	 // Only the row whose position equals p shows the checked icon. Row 0 has no icon,
            	 // so a p of 0 or one outside the list leaves every row unchecked.
            	 if(p==i){
            		 iv_check.setImageDrawable( getContext().getResources().getDrawable( R.mipmap.system_dialog_check  ));	 
            	 }else{
            		 iv_check.setImageDrawable( getContext().getResources().getDrawable( R.mipmap.system_dialog_nomal  ));
            	 }
            	 
	            v.setId(BASE_ID + i + 1);
	            v.setOnClickListener(this);
	            tv_text2.setTextColor(attributes.otherButtonTextColor);
	            tv_text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.textSize);
	            LinearLayout.LayoutParams layoutParams = createItemLayoutParams();
                layoutParams.height=context.getResources().getDimensionPixelSize( R.dimen.x52);
	            itemContainer.addView(v, layoutParams);
             }
             
        }

        // The bottom button is appended after all rows with the BASE_ID id, which onClick treats
        // as dismiss only; its top margin separates it from the rows.
        tv_text = new TextView(context);
        tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.textSize);
        tv_text.setId(BASE_ID);
        tv_text.setBackgroundDrawable(attributes.cancelButtonBackground);
        tv_text.setText(titleText);
        tv_text.setTextColor(attributes.cancelButtonTextColor);
        tv_text.setGravity(Gravity.CENTER);
        tv_text.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = createItemLayoutParams();
        layoutParams.height=context.getResources().getDimensionPixelSize( R.dimen.x52);
        layoutParams.topMargin = attributes.cancelButtonMarginTop;
        itemContainer.addView(tv_text, layoutParams);
        
        // The container background and padding come from the theme attributes, or else from the
        // Attributes defaults of transparent and x20.
        itemContainer.setBackgroundDrawable(attributes.background);
        itemContainer.setPadding(attributes.padding, attributes.padding, attributes.padding,
                attributes.padding);
    }

    private Animation createSlideInAnimation() {

        // Starts one full own height below its resting place (a relative y of 1 down to 0) and
        // slides up over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(300);
        
        return translateAnimation;

    }

    private Animation createFadeInAnimation() {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);

        return alphaAnimation;

    }

    private Animation createSlideOutAnimation() {

        // Mirror of the slide-in: moves down by the view's own height, and fillAfter keeps the
        // view at the end position once the animation stops.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);

        return translateAnimation;

    }

    private Animation createFadeOutAnimation() {

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);

        return alphaAnimation;

    }

    private View createContentView() {

        FrameLayout contentView = new FrameLayout(context);
        FrameLayout.LayoutParams contentViewLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        contentViewLayoutParams.gravity = Gravity.BOTTOM;
        contentView.setLayoutParams(contentViewLayoutParams);

        overlayView = new View(context);
        ViewGroup.LayoutParams overlayViewLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlayView.setLayoutParams(overlayViewLayoutParams);
        // The overlay is black at alpha 136 of 255, and its id 10 lets onClick tell overlay taps
        // apart from the rows and the bottom button.
        overlayView.setBackgroundColor(Color.argb(136, 0, 0, 0));
        overlayView.setId(10);
        overlayView.setOnClickListener(this);

        itemContainer = new LinearLayout(context);
        FrameLayout.LayoutParams itemContainerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        itemContainerLayoutParams.gravity = Gravity.BOTTOM;
        itemContainer.setLayoutParams(itemContainerLayoutParams);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        // The overlay is added first so the row container is drawn on top of it and gets touches
        // inside its own bounds before the overlay does.
        contentView.addView(overlayView);
        contentView.addView(itemContainer);
        return contentView;

    }

    private void startExitAnimation() {

        itemContainer.startAnimation(createSlideOutAnimation());
        overlayView.startAnimation(createFadeOutAnimation());

    }

    private Attributes loadAttributes() {

        // Starts from the defaults set in Attributes and overrides each value only where the
        // theme's actionSheetStyle supplies one, reading the ActionSheet styleable at indexes 0 to
        // 11; for example, a theme without index 6 leaves the bottom button text white.
        Attributes attrs = new Attributes(context);
        TypedArray ta = context.getTheme().obtainStyledAttributes(null,
                R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
        Drawable background = ta.getDrawable(0);
        if (background != null) {
            attrs.background = background;
        }

        Drawable cancelButtonBackground = ta.getDrawable(1);
        if (cancelButtonBackground != null) {
            attrs.cancelButtonBackground = cancelButtonBackground;
        }

        Drawable otherButtonTopBackground = ta.getDrawable(2);
        if (otherButtonTopBackground != null) {
            attrs.otherButtonTopBackground = otherButtonTopBackground;
        }

        Drawable otherButtonMiddleBackground = ta.getDrawable(3);
        if (otherButtonMiddleBackground != null) {
            attrs.otherButtonMiddleBackground = otherButtonMiddleBackground;
        }

        Drawable otherButtonBottomBackground = ta.getDrawable(4);
        if (otherButtonBottomBackground != null) {
            attrs.otherButtonBottomBackground = otherButtonBottomBackground;
        }

        Drawable otherButtonSingleBackground = ta.getDrawable(5);
        if (otherButtonSingleBackground != null) {
            attrs.otherButtonSingleBackground = otherButtonSingleBackground;
        }

        attrs.cancelButtonTextColor = ta.getColor(6, attrs.cancelButtonTextColor);
        attrs.otherButtonTextColor = ta.getColor(7, attrs.otherButtonTextColor);

        // These dimensions are truncated to whole pixels, while textSize uses
        // getDimensionPixelSize so it can be applied with COMPLEX_UNIT_PX.
        attrs.padding = (int) ta.getDimension(8, attrs.padding);
        attrs.otherButtonSpacing = (int) ta.getDimension(9, attrs.otherButtonSpacing);
        attrs.cancelButtonMarginTop = (int) ta.getDimension(10, attrs.cancelButtonMarginTop);

        attrs.textSize = ta.getDimensionPixelSize(11, (int) attrs.textSize);

        ta.recycle();
        return attrs;
    }
    /**
     * Styling for the sheet: the constructor sets defaults, and loadAttributes replaces them with
     * any values the theme supplies.
     */
    private class Attributes {

        public Attributes(Context context) {
            this.context = context;
            background = new ColorDrawable(Color.TRANSPARENT);
            cancelButtonBackground = new ColorDrawable(Color.BLACK);
            // The four row backgrounds start out as one shared transparent ColorDrawable object.
            otherButtonTopBackground = otherButtonMiddleBackground = otherButtonBottomBackground = otherButtonSingleBackground = new ColorDrawable(Color.TRANSPARENT);
            cancelButtonTextColor = Color.WHITE;
            otherButtonTextColor = Color.BLACK;
            padding = context.getResources().getDimensionPixelSize(R.dimen.x20);
            otherButtonSpacing = context.getResources().getDimensionPixelSize(R.dimen.x1);
            cancelButtonMarginTop = context.getResources().getDimensionPixelSize(R.dimen.x10);
            textSize = context.getResources().getDimensionPixelSize(R.dimen.x16);
        }

        private Drawable background;

        private Drawable cancelButtonBackground;

        private Drawable otherButtonTopBackground;

        private Drawable otherButtonMiddleBackground;

        private Drawable otherButtonBottomBackground;

        private Drawable otherButtonSingleBackground;

        private int cancelButtonTextColor;

        private int otherButtonTextColor;

        private int padding;
        private int otherButtonSpacing;

        private int cancelButtonMarginTop;

        private float textSize;
        private Context context;

        public Drawable getMiddleItemBackground() {
            // A StateListDrawable is reloaded from the theme and stored on each call, so each
            // middle row gets its own instance instead of several views sharing one. Any other
            // drawable is returned unchanged.
            if (otherButtonMiddleBackground instanceof StateListDrawable) {
                TypedArray ta = context.getTheme().obtainStyledAttributes(null,
                        R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
                otherButtonMiddleBackground = ta.getDrawable(3);
                ta.recycle();
            }

            return otherButtonMiddleBackground;
        }

    }

    /**
     * Fills the sheet and marks row p as checked, while null or empty input leaves it unchanged.
     * The bottom button text is taken at this point, so call setTitleText first.
     */
    public ActionSheetAddRed setItems(int p, String... items) {
        if (items != null && items.length != 0) {
            this.items = Arrays.asList(items);
            populateItems(p);
        }

        return this;
    }


    public ActionSheetAddRed setOnMenuItemClickListener(
            MenuItemClickListener listener) {
        this.menuItemClickListener = listener;
        return this;
    }


    public ActionSheetAddRed setTitleText(String title) {
        this.titleText=title;
        return this;
    }

    public ActionSheetAddRed setOverlayCancelable(boolean cancelable) {
        this.overlayCancelable = cancelable;
        return this;

    }

    public void init() {
    	
    	// The theme is set on the caller's context before loadAttributes reads actionSheetStyle
    	// from it, so it has to come before that call.
    	context.setTheme( com.garberen.littletouch.R.style.ActionSheetStyleIOS7);
    	//判断输入法显示，如果输入法显示，关闭输入法
    	InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    	// The context is cast to Activity here, so it must be one whenever the input method
    	// reports active.
    	if (inputMethodManager.isActive()) { 
    	 	View currentFocus = ((Activity) context).getCurrentFocus();
    	   	if (currentFocus != null) {
    	    	inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    	   	}
    	 }
    	
        // Attributes must exist before populateItems runs, because rows read their colors, sizes
        // and backgrounds from them.
        attributes=loadAttributes();
        contentView = createContentView();

    }

    public LinearLayout.LayoutParams createItemLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void showSheet() {
        // The content view is set only after show() has created the window, and the flag stops a
        // repeat call from restarting the animations while the sheet is shown.
        if (dismissed) {
            show();
            getWindow().setContentView(contentView);
            overlayView.startAnimation(createFadeInAnimation());
            itemContainer.startAnimation(createSlideInAnimation());
            dismissed = false;
        }

    }

    /**
     * The back key closes the sheet through dismissSheet, so it can be shown again.
     */
    @Override
    public void cancel() {
        dismissSheet();
    }

    public void dismissSheet() {
        if (!dismissed) {
            dismiss();
            startExitAnimation();
            dismissed = true;
        }
    }

    @Override
    public void onClick(View v) {

        // Overlay taps are dropped entirely, without dismissing, unless setOverlayCancelable(true)
        // was called.
        if (v.getId() == 10 && !overlayCancelable) {
            return;
        }

        // Every other tap dismisses the sheet first; after that, the bottom button and the overlay
        // stop without notifying the listener.
        dismissSheet();

        if (v.getId() == BASE_ID || v.getId() == 10) {
            return;
        }

        if (menuItemClickListener != null) {
            // The position is the id minus BASE_ID minus 1, which matches the index in the items
            // list. For example, id 102 reports 1, the first selectable row, since row 0 is the
            // header.
            menuItemClickListener.onItemClick(v.getId() - BASE_ID - 1);

        }
        noSelection=false;

    }

    /**
     * Receives the index of the tapped row in the list passed to setItems, counting the header as
     * 0.
     */
    public static interface MenuItemClickListener {
        public void onItemClick(int itemPosition);
    }

}
