// Stand-in for the SensorsData runtime aspect (SensorsAnalyticsSDK-Runtime, not served): proceeds
// the fragment's join point and hands it to the served SDK's auto-track helper.
package com.sensorsdata.analytics.android.runtime;

import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public class FragmentAspectj {
    private static final FragmentAspectj INSTANCE = new FragmentAspectj();

    public static FragmentAspectj aspectOf() { return INSTANCE; }

    /** Runs onCreateView (args: inflater, container, savedInstanceState) and returns its view. */
    public Object fragmentOnCreateViewMethod(ProceedingJoinPoint joinPoint) {
        Object view;
        try {
            view = joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
        Object[] args = joinPoint.getArgs();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(joinPoint.getTarget(), (View) view,
                args.length > 2 ? (Bundle) args[2] : null);
        return view;
    }

    public void onResumeMethod(JoinPoint joinPoint) {
        SensorsDataAutoTrackHelper.trackFragmentResume(joinPoint.getTarget());
    }

    public void setUserVisibleHintMethod(JoinPoint joinPoint) {
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(joinPoint.getTarget(), (Boolean) joinPoint.getArgs()[0]);
    }

    public void onHiddenChangedMethod(JoinPoint joinPoint) {
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(joinPoint.getTarget(), (Boolean) joinPoint.getArgs()[0]);
    }
}
