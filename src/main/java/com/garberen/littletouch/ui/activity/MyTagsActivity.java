/*
 * Lets the user pick up to eight interest tags from three fixed pages of eleven, and returns the
 * choice as a comma-separated result. initVariables parses the incoming selectedTags extra into a
 * set. initView sets up the pager and the back button. initData inflates the pages, paints tags
 * already in the set and draws the page dots. Each tag tap toggles that tag in the shared set.
 * Leaving through the back button or the system back key writes the set into the activity result
 * before the activity finishes.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IMyTagsContract;
import com.garberen.littletouch.presenter.impl.MyTagsPresenterImpl;
import com.garberen.littletouch.ui.adapter.TagsViewPageAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MyTagsActivity extends BasePresenterActivity<IMyTagsContract.Presenter, IMyTagsContract.View> implements
        View.OnClickListener, IMyTagsContract.View {
    /**
     * Tag texts for the first page. Each page array needs at least eleven entries, because
     * initPageView reads indices 0 to 10 into tv1 to tv11.
     */
    private String[] page1 = {"小吃货", "美妆控", "爱时尚", "摄影党", "旅行家", "写写画画", "灵魂画手", "动次打次爱音乐", "看电影",
            "游戏党", "王者农药"};
    /**
     * The two literals join into the single tag text "healthy life style".
     */
    private String[] page2 = {"萌妹子是本命", "帅大叔是本命", "挚爱小鲜肉", "二次元原住民", "工作狂", "青春期很长", "healthy life " +
            "style", "健身达人", "美好肉体", "跑步达人", "穿衣服很瘦脱衣服有肉"};
    private String[] page3 = {"不喝咖啡会死", "甜食党", "日料控", "火锅治愈一切", "没事就爱喝两杯", "love汪星人", "吸猫党", "老干部", "老夫有颗少女心", "高冷星人", "开车很快动作很帅"};
    /**
     * Indexed by page number 0 to 2 in initPageView, which loops exactly three times.
     */
    private String[][] page = {page1, page2, page3};
    private ViewPager vp;
    private LinearLayout dots_ll;
    /**
     * Page views built by initPageView. Its size also sets how many dots refreshDots draws.
     */
    private ArrayList<View> list;
    private TagsViewPageAdapter tagsViewPageAdapter;
    /**
     * Trimmed texts of the selected tags, shared by parsing, page painting, tap handling and the
     * result. It can hold tags from the extra that appear on no page; these still count toward the
     * limit of eight and are still returned.
     */
    private HashSet<String> selectedTags = new HashSet<>();

    @Override
    protected IMyTagsContract.Presenter createPresenter() {return new MyTagsPresenterImpl();}
    @Override
    protected void initVariables() {
        // The extra may separate tags with the full-width comma. That comma is turned into an
        // ASCII comma so one split handles both; for example "a，b, c" becomes "a,b, c" and yields
        // a, b and c after trimming.
        String selectedTagStr = getIntent().getStringExtra("selectedTags");
        if(!StringUtil.isEmpty(selectedTagStr)&&selectedTagStr.contains("，")){
            selectedTagStr = selectedTagStr.replace("，", ",");
        }
        // A null or empty extra leaves the set empty. A piece that trims to empty, as in "a,,b",
        // is stored as an empty string, and back skips such entries.
        if (!TextUtils.isEmpty(selectedTagStr)) {
            String[] splitArray = selectedTagStr.split(",");
            for (int i = 0; i < splitArray.length; i++) {
                selectedTags.add(splitArray[i].trim());
            }
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_tags);
        vp = (ViewPager) findViewById(R.id.vp);
        // Redraws the dots whenever a page is selected. refreshDots reads list, which initData
        // builds.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                refreshDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        dots_ll = (LinearLayout) findViewById(R.id.dots_ll);
        // Only the back button is routed to onClick. Tag taps get their own listeners in
        // initPageView.
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //向viewpager里添加view
        initPageView();
        // initPageView must run first, because both the adapter and refreshDots read list.
        tagsViewPageAdapter = new TagsViewPageAdapter(list);
        vp.setAdapter(tagsViewPageAdapter);
        // Draws the dots with page 0 highlighted, the page shown once the adapter is set.
        refreshDots(0);
    }
    /**
     * Static join point for this activity's onClick, made once when the class loads.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MyTagsActivity.java", MyTagsActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.garberen.littletouch.ui.activity.MyTagsActivity", "android.view.View", "view", "", "void"), 97);
    }

    @Override
    public void onClick(View v) {
        // Made before the switch so the finally block reports every click to the aspect, whatever
        // the view id is.
        JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
        try {
            switch (v.getId()) {
                case R.id.img_back:
                    // back sets the result before finish, so the caller gets the current
                    // selection.
                    back();
                    finish();
                    break;
            }
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity; a result set after
        // finishing would not reach the caller.
        back();
        super.onBackPressed();
    }
    /**
     * 返回时
     */
    private void back() {
        // Joins every non-empty tag with a trailing comma, then removes the last comma. For
        // example, a set holding 老干部 and 甜食党 gives "老干部,甜食党" or the reverse, since HashSet
        // iteration order is not fixed.
        StringBuffer sb = new StringBuffer();
        if (selectedTags != null) {
            Iterator<String> it = selectedTags.iterator();
            while (it.hasNext()) {
                String cur = it.next();
                if (!TextUtils.isEmpty(cur))
                    sb.append(cur).append(",");
            }
        }
        String str = sb.toString();
        // An empty selection comes back as a null extra rather than an empty string.
        if (!TextUtils.isEmpty(str))
            str = str.substring(0, str.length() - 1);
        else
            str = null;
        Intent data = new Intent();
        data.putExtra("selectedTags", str);
        // The code is RESULT_OK even when nothing is selected, so the caller must check the extra
        // for null.
        setResult(RESULT_OK, data);
    }

    /**
     * Paints a freshly inflated tag from the set. A selected tag gets view tag "true", the filled
     * background and white text; any other gets "false", the unselected background and dark text.
     * itemOnClick later reads the string tag to decide which way to toggle.
     */
    private void initItemState(TextView tv) {
        String tagItemText = tv.getText().toString().trim();
        if (selectedTags.contains(tagItemText)) {
            tv.setTag("true");
            selectedTags.add(tv.getText().toString().trim());
            tv.setBackgroundResource(R.drawable.btn_login_bg_normal);
            tv.setTextColor(getResources().getColor(R.color.color_ffffff));
        } else {
            tv.setTag("false");
            selectedTags.remove(tv.getText().toString().trim());
            tv.setBackgroundResource(R.drawable.tag_notselect);
            tv.setTextColor(getResources().getColor(R.color.color_474747));
        }
    }

    /**
     * For each of the three pages, inflates item_tags and fills its eleven TextViews from page[i].
     * It then paints each TextView from the set and gives each one its own click listener. Every
     * call makes a new list.
     */
    private void initPageView() {
        list = new ArrayList<View>();
        for (int i = 0; i < 3; i++) {
            // Inflated without a parent; the adapter places the view in the pager.
            View view = View.inflate(this, R.layout.item_tags, null);
            final TextView tv1 = (TextView) view.findViewById(R.id.tv1);
            final TextView tv2 = (TextView) view.findViewById(R.id.tv2);
            final TextView tv3 = (TextView) view.findViewById(R.id.tv3);
            final TextView tv4 = (TextView) view.findViewById(R.id.tv4);
            final TextView tv5 = (TextView) view.findViewById(R.id.tv5);
            final TextView tv6 = (TextView) view.findViewById(R.id.tv6);
            final TextView tv7 = (TextView) view.findViewById(R.id.tv7);
            final TextView tv8 = (TextView) view.findViewById(R.id.tv8);
            final TextView tv9 = (TextView) view.findViewById(R.id.tv9);
            final TextView tv10 = (TextView) view.findViewById(R.id.tv10);
            final TextView tv11 = (TextView) view.findViewById(R.id.tv11);

            String[] curStrs = page[i];

            tv1.setText(curStrs[0]);
            tv2.setText(curStrs[1]);
            tv3.setText(curStrs[2]);
            tv4.setText(curStrs[3]);
            tv5.setText(curStrs[4]);
            tv6.setText(curStrs[5]);
            tv7.setText(curStrs[6]);
            tv8.setText(curStrs[7]);
            tv9.setText(curStrs[8]);
            tv10.setText(curStrs[9]);
            tv11.setText(curStrs[10]);

            tv1.setOnClickListener(this);
            tv2.setOnClickListener(this);
            tv3.setOnClickListener(this);
            tv4.setOnClickListener(this);
            tv5.setOnClickListener(this);
            tv6.setOnClickListener(this);
            tv7.setOnClickListener(this);
            tv8.setOnClickListener(this);
            tv9.setOnClickListener(this);
            tv10.setOnClickListener(this);
            tv11.setOnClickListener(this);

            // Painting comes after setText because initItemState matches the set by the view's
            // trimmed text.
            initItemState(tv1);
            initItemState(tv2);
            initItemState(tv3);
            initItemState(tv4);
            initItemState(tv5);
            initItemState(tv6);
            initItemState(tv7);
            initItemState(tv8);
            initItemState(tv9);
            initItemState(tv10);
            initItemState(tv11);

            // The tv locals are final so each anonymous listener captures its own TextView. The
            // loop creates a new set of locals and listeners for every page.
            tv1.setOnClickListener(new View.OnClickListener() {
                // Each listener makes its own join point in its instance initializer. The listener
                // itself is passed to the aspect as this and as the target.
                private JoinPoint.StaticPart onClickJoinPoint = null;

                {
                    initJoinPoints();
                }

                private void initJoinPoints() {
                    Factory factory = new Factory("MyTagsActivity.java", getClass());
                    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com" +
                            ".garberen.littletouch.ui.activity.MyTagsActivity$2", "android.view.View", "view", "",
                            "void"), 200);
                }

                @Override
                public void onClick(View view) {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
                    try {
                        // Toggles the captured view tv1 rather than the view argument. Both refer
                        // to the same view, because this listener is attached only to tv1.
                        itemOnClick(tv1);
                    } finally {
                        // Runs even if the toggle throws, so every tag tap is reported.
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    }
                }
            });

            // Same pattern as tv1, toggling the second tag of this page.
            tv2.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart onClickJoinPoint = null;

                {
                    initJoinPoints();
                }

                private void initJoinPoints() {
                    Factory factory = new Factory("MyTagsActivity.java", getClass());
                    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com" +
                            ".garberen.littletouch.ui.activity.MyTagsActivity$3", "android.view.View", "view", "",
                            "void"), 206);
                }

                @Override
                public void onClick(View view) {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
                    try {
                        itemOnClick(tv2);
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    }
                }
            });

            // Same pattern, for the third tag of this page.
            tv3.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart onClickJoinPoint = null;

                {
                    initJoinPoints();
                }

                private void initJoinPoints() {
                    Factory factory = new Factory("MyTagsActivity.java", getClass());
                    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com" +
                            ".garberen.littletouch.ui.activity.MyTagsActivity$4", "android.view.View", "view", "",
                            "void"), 212);
                }

                @Override
                public void onClick(View view) {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
                    try {
                        itemOnClick(tv3);
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    }
                }
            });

            // Same pattern, for the fourth tag.
            tv4.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart onClickJoinPoint = null;

                {
                    initJoinPoints();
                }

                private void initJoinPoints() {
                    Factory factory = new Factory("MyTagsActivity.java", getClass());
                    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com" +
                            ".garberen.littletouch.ui.activity.MyTagsActivity$5", "android.view.View", "view", "",
                            "void"), 218);
                }

                @Override
                public void onClick(View view) {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
                    try {
                        itemOnClick(tv4);
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    }
                }
            });

            // Same pattern, for the fifth tag.
            tv5.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart onClickJoinPoint = null;

                {
                    initJoinPoints();
                }

                private void initJoinPoints() {
                    Factory factory = new Factory("MyTagsActivity.java", getClass());
                    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com" +
                            ".garberen.littletouch.ui.activity.MyTagsActivity$6", "android.view.View", "view", "",
                            "void"), 224);
                }

                @Override
                public void onClick(View view) {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
                    try {
                        itemOnClick(tv5);
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    }
                }
            });

            // Same pattern, for the sixth tag.
            tv6.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart onClickJoinPoint = null;

                {
                    initJoinPoints();
                }

                private void initJoinPoints() {
                    Factory factory = new Factory("MyTagsActivity.java", getClass());
                    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com" +
                            ".garberen.littletouch.ui.activity.MyTagsActivity$7", "android.view.View", "view", "",
                            "void"), 230);
                }

                @Override
                public void onClick(View view) {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
                    try {
                        itemOnClick(tv6);
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    }
                }
            });

            // Same pattern, for the seventh tag.
            tv7.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart onClickJoinPoint = null;

                {
                    initJoinPoints();
                }

                private void initJoinPoints() {
                    Factory factory = new Factory("MyTagsActivity.java", getClass());
                    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com" +
                            ".garberen.littletouch.ui.activity.MyTagsActivity$8", "android.view.View", "view", "",
                            "void"), 236);
                }

                @Override
                public void onClick(View view) {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
                    try {
                        itemOnClick(tv7);
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    }
                }
            });

            // Same pattern, for the eighth tag.
            tv8.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart onClickJoinPoint = null;

                {
                    initJoinPoints();
                }

                private void initJoinPoints() {
                    Factory factory = new Factory("MyTagsActivity.java", getClass());
                    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com" +
                            ".garberen.littletouch.ui.activity.MyTagsActivity$9", "android.view.View", "view", "",
                            "void"), 242);
                }

                @Override
                public void onClick(View view) {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
                    try {
                        itemOnClick(tv8);
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    }
                }
            });

            // Same pattern, for the ninth tag.
            tv9.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart onClickJoinPoint = null;

                {
                    initJoinPoints();
                }

                private void initJoinPoints() {
                    Factory factory = new Factory("MyTagsActivity.java", getClass());
                    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com" +
                            ".garberen.littletouch.ui.activity.MyTagsActivity$10", "android.view.View", "view", "",
                            "void"), 248);
                }

                @Override
                public void onClick(View view) {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
                    try {
                        itemOnClick(tv9);
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    }
                }
            });

            // Same pattern, for the tenth tag.
            tv10.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart onClickJoinPoint = null;

                {
                    initJoinPoints();
                }

                private void initJoinPoints() {
                    Factory factory = new Factory("MyTagsActivity.java", getClass());
                    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com" +
                            ".garberen.littletouch.ui.activity.MyTagsActivity$11", "android.view.View", "view", "",
                            "void"), 254);
                }

                @Override
                public void onClick(View view) {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
                    try {
                        itemOnClick(tv10);
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    }
                }
            });

            // Same pattern, for the eleventh and last tag; its curStrs[10] text is why each page
            // array needs eleven entries.
            tv11.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart onClickJoinPoint = null;

                {
                    initJoinPoints();
                }

                private void initJoinPoints() {
                    Factory factory = new Factory("MyTagsActivity.java", getClass());
                    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com" +
                            ".garberen.littletouch.ui.activity.MyTagsActivity$12", "android.view.View", "view", "",
                            "void"), 260);
                }

                @Override
                public void onClick(View view) {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
                    try {
                        itemOnClick(tv11);
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    }
                }
            });
            // Pages are added in order 0 to 2, matching the positions that ViewPager and
            // refreshDots use.
            list.add(view);
        }
    }

    /**
     * 改变单个的状态
     */
    private void itemOnClick(TextView tv) {
        // A view that was never painted has a null tag. "true".equals handles null without a check
        // and sends such a view to the select branch.
        if ("true".equals(tv.getTag())) {
            tv.setTag("false");
            selectedTags.remove(tv.getText().toString().trim());
            tv.setBackgroundResource(R.drawable.tag_notselect);
            tv.setTextColor(getResources().getColor(R.color.color_474747));
        } else {
            // Selection is capped at eight. With eight tags in the set, tapping an unselected tag
            // changes nothing, while tapping a selected one still clears it and frees a slot.
            if (selectedTags.size() < 8) {
                tv.setTag("true");
                selectedTags.add(tv.getText().toString().trim());
                tv.setBackgroundResource(R.drawable.btn_login_bg_normal);
                tv.setTextColor(getResources().getColor(R.color.color_ffffff));
            }
        }
    }

    /**
     * Rebuilds every dot from scratch on each call. The current page's dot is 2·x10 wide and x10
     * tall with the filled drawable; every other dot is an x10 square with the other drawable.
     * Each dot has a left margin of x10. With three pages and position 1, the widths are x10,
     * 2·x10 and x10.
     */
    private void refreshDots(int position) {
        dots_ll.removeAllViews();
        int dp10 = getResources().getDimensionPixelSize(R.dimen.x10);
        for (int i = 0; i < list.size(); i++) {
            ImageView iv = new ImageView(this);

            if (position == i) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp10 * 2, dp10);
                layoutParams.setMargins(dp10, 0, 0, 0);
                iv.setLayoutParams(layoutParams);
                iv.setBackgroundResource(R.drawable.btn_login_bg_normal);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp10, dp10);
                layoutParams.setMargins(dp10, 0, 0, 0);
                iv.setLayoutParams(layoutParams);
                iv.setBackgroundResource(R.drawable.btn_login_bg_pressed);
            }
            dots_ll.addView(iv);
        }
    }


    /**
     * This screen shows no toast or loading state, so these callbacks do nothing.
     */
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLoading(String msg, boolean isLoading) {

    }

    public void showLoading(int labelId, boolean isLoading) {

    }

    @Override
    public void hideLoading() {

    }
}
