/*
 * Hosts the two pages of the assistant screen in a ViewPager linked to a ViewPagerIndicator. The
 * system notification page comes first and the question page second. View creation passes through
 * the FragmentAspectj analytics aspect: onCreateView packs its arguments into a closure and hands
 * it to the aspect. Running the closure calls createViewBody, which inflates the layout, finds the
 * pager and indicator, and builds the pages.
 */
package com.garberen.littletouch.ui.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.ui.fragment.BaseFragment;
import com.garberen.littletouch.ui.widget.ViewPagerIndicator;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DianMainHelperFragment extends BaseFragment {
    /**
     * Built once when the class loads, and reused by every join point that onCreateView creates.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;
    private View contentView;
    private ViewPagerIndicator indicatorHelper;
    private ViewPager viewPager;

    static {
        initStaticParts();
    }

    // Join point describing onCreateView for the analytics aspect
    private static void initStaticParts() {
        Factory factory = new Factory("DianMainHelperFragment.java", DianMainHelperFragment.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.garberen.littletouch.ui.im.DianMainHelperFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 41);
    }

    /**
     * viewPager and indicatorHelper must be assigned before initView runs, because it uses both.
     * The layout is inflated with the application context and no parent, and the inflater and
     * container arguments are left unused.
     */
    static final View createViewBody(DianMainHelperFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.contentView = View.inflate(MainApplication.getContext(), R.layout.fragment_main_helper, null);
        fragment.indicatorHelper = (ViewPagerIndicator) fragment.contentView.findViewById(R.id.indicator_helper);
        fragment.viewPager = (ViewPager) fragment.contentView.findViewById(R.id.viewpager);
        fragment.initView();
        return fragment.contentView;
    }

    // View creation runs through the analytics aspect
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        FragmentAspectj aspectj = FragmentAspectj.aspectOf();
        Object[] args = {this, inflater, container, savedInstanceState, joinPoint};
        // The aspect receives the closure linked to the join point. Running it leads to
        // createViewBody, and whatever the aspect returns is cast to View.
        return (View) aspectj.fragmentOnCreateViewMethod(new DianMainHelperFragmentCreateViewClosure(args)
                .linkClosureAndJoinPoint(69648));
    }

    private void initView() {
        List<Fragment> fragmentList = new ArrayList<>();

        Bundle arge = null;

        // Each page gets its own Bundle with its session account and type System. Page 0 shows the
        // notification session, and page 1 shows the helper session that DianHelperActivity fills.
        DianSystemNotificationFragment msgFragment = new DianSystemNotificationFragment();
        arge = new Bundle();
        arge.putString("account", DianHelperActivity.SYSTEM_NOTIFICATION_ID);
        arge.putSerializable("type", SessionTypeEnum.System);
        msgFragment.setArguments(arge);
        fragmentList.add(msgFragment);

        DianQuestionFragment msgFragment3 = new DianQuestionFragment();
        arge = new Bundle();
        arge.putString("account", DianHelperActivity.SYSTEM_HELPER_ID);
        arge.putSerializable("type", SessionTypeEnum.System);
        msgFragment3.setArguments(arge);
        fragmentList.add(msgFragment3);

        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than the activity.
        BasePagerAdapter adapter = new BasePagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // The indicator starts on page 0, the notification page.
        indicatorHelper.setViewPager(viewPager, 0);
        indicatorHelper.setItemClickEvent();
    }

    @Override
    protected void onFragmentCreate(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Serves pages from a fixed list, so getItem hands back the same instance for a position
     * instead of creating one. position must lie between 0 and size minus one.
     */
    class BasePagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentList = null;

        public BasePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
