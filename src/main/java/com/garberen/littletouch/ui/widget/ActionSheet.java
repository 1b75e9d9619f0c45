/*
 * Bottom-anchored dialog that shows a vertical list of option rows above a cancel row, over a
 * dimming mask that fills the window. Construction reads styling from the actionSheetStyle theme
 * attribute into an Attributes holder and builds the mask and the row container. setItems or
 * setSpannableItems then append one TextView per option plus the cancel row, so setTitle must come
 * first for the cancel text to appear. Views are told apart by id: the mask is 10, cancel is 100
 * and option i is 101 + i, which onClick maps back to an index for the MenuItemClickListener. The
 * showing flag makes showSheet and dismissSheet each act once per cycle, and clicks are also
 * reported to an analytics aspect.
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
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * iOS 7风格的 ActionSheet,支持SpannableStringBuilder
 */

public class ActionSheet extends Dialog implements View.OnClickListener {

    /**
     * Must be an Activity whenever the soft keyboard is active, because initialize casts it to
     * read the focused view.
     */
    private Context context;
    /**
     * 菜单选项点击事件
     */
    private MenuItemClickListener itemClickListener;

    /**
     * Vertical LinearLayout pinned to the bottom; it holds the option rows and then the cancel
     * row, in the order they are added.
     */
    private LinearLayout itemContainer;

    /**
     * Root FrameLayout built once in the constructor and set as the window content on every
     * showSheet.
     */
    private View contentView;

    /**
     * 遮罩层View
     */

    private View maskView;

    /**
     * 为true时表示ActionSheet当前未显示,可以显示
     */
    private boolean showing = true;

    /**
     * 点击列表项后置为false
     */
    private boolean itemSelected = true;

    /**
     * 取消按钮的文字
     */
    private String title = "";

    /**
     * 列表项集合数据
     */
    private List<String> items;

    /**
     * Styling read once in initialize; both row builders read it at the moment rows are added.
     */
    private Attributes attributes;



    /**
     * 菜单项点击回调
     *
     * @see #setItemClickListener(MenuItemClickListener)
     */
    public interface MenuItemClickListener {
        /**
         * which is the zero-based option index; the cancel row and the mask never trigger this
         * call.
         */
        public void onItemClick(int which);
    }

    /**
     * 点击遮罩层时,ActionSheet是否可以被取消,默认不可取消
     */
    private boolean maskCancelable;

    /**
     * 指定取消按钮的文字
     *
     * @param title 文字内容
     * @return 当前的ActionSheet实例,方便链式调用
     */
    public ActionSheet setTitle(String title) {
        // The title is read only when rows are built, so call this before setItems or
        // setSpannableItems.
        this.title = title;
        return this;
    }

    /**
     * 设置ActionSheet的菜单项点击监听器
     *
     * @param itemClickListener 菜单项点击监听器
     * @return 当前的ActionSheet实例,方便链式调用
     */
    public ActionSheet setItemClickListener(MenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * 点击遮罩层时,ActionSheet是否可以被取消,默认不可取消
     *
     * @param cancelable 遮罩层是否可取消
     * @return 当前的ActionSheet实例,方便链式调用
     */
    public ActionSheet setMaskCancelable(boolean cancelable) {
        this.maskCancelable = cancelable;
        return this;
    }

    /**
     * 设置ActionSheet的列表项数据
     *
     * @param builders 列表项数据
     * @return 当前的ActionSheet实例,方便链式调用
     */
    public ActionSheet setSpannableItems(SpannableStringBuilder... builders) {
        // A null or empty argument adds nothing, not even the cancel row. Each call appends new
        // rows after those already in the container. The builders are not stored in items.
        if (builders != null && builders.length != 0)
            addSpannableItems(Arrays.asList(builders));
        return this;
    }

    /**
     * 设置ActionSheet的列表项数据
     *
     * @param titles 列表项数据
     * @return 当前的ActionSheet实例,方便链式调用
     */
    public ActionSheet setItems(String... titles) {
        if (titles != null && titles.length != 0){
            // Only setItems fills items; the new titles replace the list, and addItems appends
            // their rows and another cancel row.
            this.items = Arrays.asList(titles);
            addItems();
        }
        return this;
    }

    /**
     * 构造ActionSheet
     *
     * @param context 上下文对象
     */
    public ActionSheet(Context context) {
        // The full-screen no-title theme lets the root view fill the window. Bottom gravity and a
        // fully transparent window background leave only the mask and the rows visible.
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.context = context;
        initialize();
        getWindow().setGravity(Gravity.BOTTOM);
        Drawable drawable = new ColorDrawable();
        drawable.setAlpha(0);
        getWindow().setBackgroundDrawable(drawable);
    }

    public void initialize() {
        // The style is applied to the passed context before loadAttributes reads actionSheetStyle
        // from that theme, so this step must stay first.
        context.setTheme(R.style.ActionSheetStyleIOS7);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard from whichever view holds focus; with no focused view the call is
        // skipped.
        if (imm.isActive()) {
            View view = ((Activity) context).getCurrentFocus();
            if(view!=null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        attributes = loadAttributes();
        contentView = createContentView();
    }

    /**
     * Starts from the Attributes defaults and overrides each value the style sets. Index n maps to
     * the field it fills: 0 is the container, 1 cancel, 2 first, 3 middle, 4 last and 5 single
     * backgrounds, 6 and 7 the cancel and item text colors, 8 padding, 9 item margin, 10 cancel
     * margin and 11 text size.
     */
    private Attributes loadAttributes() {
        Attributes attributes = new Attributes(context);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet,
                R.attr.actionSheetStyle, 0);
        // A missing drawable reads as null, so the default is kept.
        Drawable container = typedArray.getDrawable(0);
        if (container != null) {
            attributes.containerBackground = container;
        }
        Drawable cancelButtonBackground = typedArray
                .getDrawable(1);
        if (cancelButtonBackground != null) {
            attributes.cancelBackground = cancelButtonBackground;
        }
        Drawable topButtonBackground = typedArray
                .getDrawable(2);
        if (topButtonBackground != null) {
            attributes.firstItemBackground = topButtonBackground;
        }
        Drawable otherButtonTopBackground = typedArray
                .getDrawable(3);
        if (otherButtonTopBackground != null) {
            attributes.middleItemBackground = otherButtonTopBackground;
        }
        Drawable otherButtonBottomBackground = typedArray
                .getDrawable(4);
        if (otherButtonBottomBackground != null) {
            attributes.lastItemBackground = otherButtonBottomBackground;
        }
        Drawable otherButtonSingleBackground = typedArray
                .getDrawable(5);
        if (otherButtonSingleBackground != null) {
            attributes.singleItemBackground = otherButtonSingleBackground;
        }
        attributes.cancelTextColor = typedArray.getColor(6,
                attributes.cancelTextColor);
        attributes.itemTextColor = typedArray.getColor(7,
                attributes.itemTextColor);
        // getDimension gives a float that the cast truncates, so 10.7 px becomes 10. The text size
        // below is read directly as whole pixels.
        attributes.contentPadding = (int) typedArray.getDimension(
                8, attributes.contentPadding);
        attributes.itemMargin = (int) typedArray.getDimension(
                9, attributes.itemMargin);
        attributes.cancelMargin = (int) typedArray.getDimension(
                10, attributes.cancelMargin);
        attributes.textSize = typedArray.getDimensionPixelSize(
                11, (int) attributes.textSize);
        // The TypedArray is recycled here and must not be read after this point.
        typedArray.recycle();
        return attributes;
    }

    private View createContentView() {
        FrameLayout viewGroup = new FrameLayout(context);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(-1, -1);
        rootParams.gravity = Gravity.BOTTOM;
        viewGroup.setLayoutParams(rootParams);

        maskView = new View(context);
        maskView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Black at alpha 136 of 255, about 53% opaque, over the whole window.
        maskView.setBackgroundColor(Color.argb(136, 0, 0, 0));
        // Id 10 lets onClick tell a mask tap from a row tap.
        maskView.setId(10);
        maskView.setOnClickListener(this);
        itemContainer = new LinearLayout(context);
        FrameLayout.LayoutParams containerParmas = new FrameLayout.LayoutParams(-1, -2);
        containerParmas.gravity = Gravity.BOTTOM;
        itemContainer.setLayoutParams(containerParmas);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        // The mask is added first so the row container draws on top of it.
        viewGroup.addView(maskView);
        viewGroup.addView(itemContainer);
        return viewGroup;
    }

    /**
     * 为每一个列表项设置点击监听器,并添加至ActionSheet中
     */
    private void addSpannableItems(List<SpannableStringBuilder> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                TextView textView = new TextView(context);
                // Ids start at 101, so the third row gets 103, which onClick turns back into index
                // 2.
                textView.setId(100 + i + 1);
                textView.setOnClickListener(this);
                // A lone spannable row takes firstItemBackground, because index 0 is checked
                // before the last index; addItems gives a lone row singleItemBackground instead.
                if (i == 0) {
                    textView.setBackgroundDrawable(attributes.firstItemBackground);
                } else if (i == items.size() - 1) {
                    textView.setBackgroundDrawable(attributes.lastItemBackground);
                } else {
                    textView.setBackgroundDrawable(attributes.middleItemBackground);
                }
                textView.setText(items.get(i));
                textView.setTextColor(attributes.itemTextColor);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.textSize);

                LinearLayout.LayoutParams itemParmas = createItemLayoutParams();
                // Every row gets the fixed height R.dimen.x52, replacing the wrap_content height
                // from createItemLayoutParams.
                itemParmas.height = context.getResources().getDimensionPixelSize(R.dimen.x52);
                // Only rows after the first get itemMargin above them.
                if (i > 0) {
                    itemParmas.topMargin = attributes.itemMargin;
                    itemContainer.addView(textView, itemParmas);
                } else {
                    itemContainer.addView(textView, itemParmas);
                }
            }
        }

        // The cancel row is built after the options so it sits last, separated from them by
        // cancelMargin. It uses title as it stands at this moment.
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.textSize);
        textView.setId(100);
        textView.setBackgroundDrawable(attributes.cancelBackground);
        textView.setText(title);
        textView.setTextColor(attributes.cancelTextColor);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(this);
        LinearLayout.LayoutParams itemParmas = createItemLayoutParams();
        itemParmas.height = context.getResources().getDimensionPixelSize(R.dimen.x52);
        itemParmas.topMargin = attributes.cancelMargin;
        itemContainer.addView(textView, itemParmas);
        // Container background and padding are set again on each call.
        itemContainer.setBackgroundDrawable(attributes.containerBackground);
        itemContainer.setPadding(attributes.contentPadding, attributes.contentPadding,
                attributes.contentPadding, attributes.contentPadding);
    }

    /**
     * 为每一个列表项设置点击监听器,并添加至ActionSheet中
     */
    private void addItems() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                TextView textView = new TextView(context);
                textView.setId(100 + i + 1);
                textView.setOnClickListener(this);
                // getItemBackground chooses the drawable by row count and position; the list is
                // copied into a new array for each row.
                textView.setBackgroundDrawable(getItemBackground(items.toArray(new String[items.size()]), i));
                textView.setText(items.get(i));
                textView.setTextColor(attributes.itemTextColor);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.textSize);

                LinearLayout.LayoutParams itemParmas = createItemLayoutParams();
                itemParmas.height = context.getResources().getDimensionPixelSize(R.dimen.x52);
                if (i > 0) {
                    itemParmas.topMargin = attributes.itemMargin;
                    itemContainer.addView(textView, itemParmas);
                } else {
                    itemContainer.addView(textView, itemParmas);
                }
            }
        }

        // The cancel row, id 100, is built the same way as in addSpannableItems.
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.textSize);
        textView.setId(100);
        textView.setBackgroundDrawable(attributes.cancelBackground);
        textView.setText(title);
        textView.setTextColor(attributes.cancelTextColor);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(this);
        LinearLayout.LayoutParams itemParmas = createItemLayoutParams();
        itemParmas.height = context.getResources().getDimensionPixelSize(R.dimen.x52);
        itemParmas.topMargin = attributes.cancelMargin;
        itemContainer.addView(textView, itemParmas);
        itemContainer.setBackgroundDrawable(attributes.containerBackground);
        itemContainer.setPadding(attributes.contentPadding, attributes.contentPadding,
                attributes.contentPadding, attributes.contentPadding);

    }

    /**
     * 根据列表项位置及所处区域获取项背景
     *
     * @param items    所有列表项
     * @param position 指定列表项位置
     * @return 制定列表项背景
     */
    private Drawable getItemBackground(String[] items, int position) {
        // With four items, position 0 gets the first background, 3 the last, and 1 and 2 the
        // middle one through getMiddleItemBackground. An empty array returns null.
        Drawable otherItemBackground = null;
        if (items.length == 1) {
            otherItemBackground = attributes.singleItemBackground;
        } else if (items.length == 2) {
            switch (position) {
                case 0:
                    otherItemBackground = attributes.firstItemBackground;
                    break;
                case 1:
                    otherItemBackground = attributes.lastItemBackground;
                    break;
            }
        } else if (items.length > 2) {
            otherItemBackground = position == 0 ? attributes.firstItemBackground
                    : position == items.length - 1 ? attributes.lastItemBackground : attributes
                    .getMiddleItemBackground();
        }
        return otherItemBackground;
    }

    /**
     * 获取每一个列表项的布局
     *
     * @return 列表项布局
     */
    public LinearLayout.LayoutParams createItemLayoutParams() {
        // Full width with wrap_content height; callers override the height.
        return new LinearLayout.LayoutParams(-1, -2);
    }

    // Animation
    private Animation createSlideInAnimation() {
        // Y goes from 1 to 0 in units of the view's own height, so the view rises from one height
        // below into place over DEFAULT_TIME.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(DEFAULT_TIME);
        return translateAnimation;
    }

    private Animation createFadeInAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(DEFAULT_TIME);
        return alphaAnimation;
    }

    private Animation createSlideOutAnimation() {
        // Y goes from 0 to 1, sliding the view down by its own height; fillAfter keeps it there
        // once the animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        translateAnimation.setDuration(DEFAULT_TIME);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    private Animation createFadeOutAnimation() {
        // fillAfter keeps the mask transparent after the fade ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(DEFAULT_TIME);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    /**
     * Duration in milliseconds shared by all four animations.
     */
    private static final long DEFAULT_TIME = 300;

    /**
     * 维护ActionSheet各项属性的内部类
     */
    private class Attributes {

        /**
         * 上下文对象
         */
        private Context context;
        /**
         * ActionSheet背景
         */
        private Drawable containerBackground;
        /**
         * 取消项背景
         */
        private Drawable cancelBackground;
        /**
         * 第一项背景
         */
        private Drawable firstItemBackground;
        /**
         * 中间项背景
         */
        private Drawable middleItemBackground;
        /**
         * 最后一项背景
         */
        private Drawable lastItemBackground;
        /**
         * 当列表只有一项时的背景
         */
        private Drawable singleItemBackground;

        private int cancelTextColor;

        private int itemTextColor;

        private int contentPadding;

        private int itemMargin;

        private int cancelMargin;

        private float textSize;

        /**
         * Defaults used when the theme leaves an attribute unset: transparent container and rows,
         * a black cancel row with white text, black item text, and sizes from dimension resources.
         */
        public Attributes(Context context) {
            this.context = context;
            containerBackground = new ColorDrawable(Color.TRANSPARENT);
            cancelBackground = new ColorDrawable(Color.BLACK);
            // All four item backgrounds start as one shared ColorDrawable instance.
            firstItemBackground = middleItemBackground = lastItemBackground = singleItemBackground = new ColorDrawable(
                    Color.TRANSPARENT);
            cancelTextColor = Color.WHITE;
            itemTextColor = Color.BLACK;
            contentPadding = context.getResources().getDimensionPixelSize(R.dimen.x20);
            itemMargin = context.getResources().getDimensionPixelSize(R.dimen.x1);
            cancelMargin = context.getResources().getDimensionPixelSize(R.dimen.x10);
            textSize = context.getResources().getDimensionPixelSize(R.dimen.x16);
        }

        /**
         * 中间项背景为StateListDrawable时,从主题中重新读取一份
         *
         * @return 中间项背景
         */
        public Drawable getMiddleItemBackground() {
            // A StateListDrawable is read again from the theme and stored back, so each call hands
            // out a new instance. This keeps several middle rows from sharing one stateful
            // drawable. Any other drawable is returned unchanged.
            if (this.middleItemBackground instanceof StateListDrawable) {
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(null,
                        R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
                middleItemBackground = typedArray
                        .getDrawable(3);
                typedArray.recycle();
            }
            return middleItemBackground;
        }

    }

    /**
     * The view is found by position + 100, so position 1 is the first option and 0 is the cancel
     * row. color is a color resource id resolved through ContextCompat. Nothing happens unless
     * setItems has filled items.
     */
    public void setItemTextColor(int position,int color){
        if(items!=null && items.size()>0 && position <= items.size()) {
            ((TextView) itemContainer.findViewById(position+100)).setTextColor(ContextCompat.getColor(context,color));
        }

    }

    /**
     * While showing is true the sheet is hidden. show() runs first and then the window content is
     * set, on every call. Clearing the flag blocks repeat shows until dismissSheet runs.
     */
    public void showSheet() {
        if (showing) {
            show();
            this.getWindow().setContentView(contentView);
            // Entrance animations start on each show.
            maskView.startAnimation(createFadeInAnimation());
            itemContainer.startAnimation(createSlideInAnimation());
            showing = false;
        }
    }

    /**
     * The back key closes the sheet through dismissSheet, so it can be shown again.
     */
    @Override
    public void cancel() {
        dismissSheet();
    }

    /**
     * 关闭ActionSheet
     */
    public void dismissSheet() {
        // Acts only while the sheet is shown. dismiss() comes before the exit animations, and the
        // flag is reset so showSheet works again.
        if (!showing) {
            dismiss();
            startDismissAnimation();
            showing = true;
        }
    }

    private void startDismissAnimation() {
        itemContainer.startAnimation(createSlideOutAnimation());
        maskView.startAnimation(createFadeOutAnimation());
    }

    @Override
    public void onClick(View v) {
        // The join point is made before any handling so the finally block reports every click,
        // including the early return for a mask tap.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        try {
            // A mask tap dismisses only when maskCancelable is true; otherwise the sheet stays
            // open.
            if (v.getId() == 10) {
                if (maskCancelable) {

                } else {
                    return;
                }
            }
            // Every other click dismisses first, so the listener runs after the sheet is closed.
            dismissSheet();

            // Cancel (100) and mask (10) dismiss without a callback; an option id maps back to its
            // index, so 101 becomes 0.
            if (v.getId() != 100 && v.getId() != 10) {
                if (itemClickListener != null) {
                    this.itemClickListener.onItemClick(v.getId() - 100 - 1);
                }
                itemSelected = false;
            }
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
        }
    }

    /**
     * Assigned by the static block below, which runs after this declaration during class
     * initialization.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    private static void initClickJoinPoint() {
        Factory factory = new Factory("ActionSheet.java", ActionSheet.class);
        // Describes ActionSheet.onClick(View) for the analytics aspect.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.garberen.littletouch.ui.widget.ActionSheet",
                "android.view.View", "v", "", "void"), 387);
    }

    static {
        initClickJoinPoint();
    }

}
