/*
 * First-run guide that shows three fixed image pages in a ViewPager, with a row of dot indicators
 * kept in step with the selected page. The pages, the dots and the adapter all read the same
 * images list, so the dot count always equals the page count. The finish button opens the login
 * screen when no token is stored and the main screen otherwise, then closes the guide. On creation
 * the app's current versionCode is saved under "current_version" in preferences.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garberen.littletouch.R;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.BannerModel;
import com.garberen.littletouch.util.FormatUtil;
import com.garberen.littletouch.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private ViewPager view_pager;
    private LinearLayout mViewDotContain;
    private Button mBtn;
    /**
     * Filled in onActivityCreate before initdot and the adapter read it, so both see three
     * entries.
     */
    private List<BannerModel> images = new ArrayList<>();
    /**
     * One ImageView per page, in page order, so a dot's index is the page position it marks.
     */
    List<ImageView> dots = new ArrayList<>();
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    private void initdot() {
        //设置间距.
        int top = getResources().getDimensionPixelSize(R.dimen.x5);
        int test = getResources().getDimensionPixelSize(R.dimen.x8);
        for (int i = 0; i < images.size(); i++) {
            ImageView dotImageView = new ImageView(this);
            // The first dot starts selected, matching setCurrentItem(0) on the pager.
            if (i == 0) {
                dotImageView.setImageResource(R.mipmap.guide_dot_selected);
            } else {
                dotImageView.setImageResource(R.mipmap.guide_dot);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(test, test);
            layoutParams.setMargins(top, 0, top, top);
            mViewDotContain.addView(dotImageView, layoutParams);


            dots.add(dotImageView);

        }
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
        view_pager = findViewById(R.id.view_pager);

        mViewDotContain = findViewById(R.id.ll_dot);
        mBtn = findViewById(R.id.guide_btn);
        // The third argument is the page's drawable id, which the adapter later reads back through
        // getType().
        images.add(new BannerModel(getResources().getString(R.string.guide_page1), "", R.mipmap.guide_page1, ""));
        images.add(new BannerModel(getResources().getString(R.string.guide_page2), "", R.mipmap.guide_page2, ""));
        images.add(new BannerModel(getResources().getString(R.string.guide_page3), "", R.mipmap.guide_page3, ""));
        initdot();
        view_pager.setAdapter(new GuidePageAdapter(this, images));
        view_pager.setCurrentItem(0);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.size(); i++) {
                    ImageView imageView = dots.get(i);
                    // The modulo keeps the lookup inside the dot list; with three pages, positions
                    // 0 to 2 map straight to dots 0 to 2.
                    if (i == position % dots.size()) {
                        imageView.setImageResource(R.mipmap.guide_dot_selected);
                    } else {
                        imageView.setImageResource(R.mipmap.guide_dot);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored token sends the user to login, any token goes straight to the
                // main screen; the guide finishes either way so back does not return to it.
                if (FormatUtil.isEmpty(TokenManager.getInstance().getToken())) {
                    LoginActivity.actionStart(GuideActivity.this);
                } else {
                    MainActivity.actionStart(GuideActivity.this);
                }
                finish();
            }

        });
        try {
            // NameNotFoundException cannot normally occur for the app's own package name; if it
            // does, the version is not saved.
            int versionCode = getPackageManager().getPackageInfo(getPackageName(),0).versionCode;
            PreferencesUtils.putInt(this, "current_version",versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    class GuidePageAdapter extends PagerAdapter {
        /**
         * Only the two-argument constructor sets this list; the no-argument one leaves it null.
         */
        private List<BannerModel> images;
        private Context mContext;

        public GuidePageAdapter() {
            super();
        }

        public GuidePageAdapter(Context context, List<BannerModel> images) {
            super();
            this.mContext = context;
            this.images = images;
        }


        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // Works because instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem when the pager drops the page.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(mContext, R.layout.guide_viewpager_item, null);
            ImageView imageView = view.findViewById(R.id.iv_viewpeger_img);
            // getType() is used as a drawable resource id here, so each BannerModel must carry a
            // valid image id in that field.
            imageView.setImageResource(images.get(position).getType());
            container.addView(view);
            return view;
        }

    }
}
