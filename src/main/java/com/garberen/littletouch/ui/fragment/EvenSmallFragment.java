/*
 * Screen for choosing a virtual character, where two images start VirtualGirlActivity with the
 * chosen role and the bound device's state. On resume, if VirtualGirlActivity.Sex already holds a
 * role, that activity starts straight away with it; otherwise a music control broadcast is sent
 * while music is playing. View creation is handed to FragmentAspectj as an around closure that
 * calls back into doCreateView. onResume, onHiddenChanged and onClick each report a join point to
 * the analytics aspects in a finally block.
 */
package com.garberen.littletouch.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.service.MusicService;
import com.garberen.littletouch.unity3d.VirtualGirlActivity;
import com.garberen.littletouch.util.NLog;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 选择虚拟角色并进入 VirtualGirlActivity
 */
public class EvenSmallFragment extends BaseFragment implements View.OnClickListener
{

    // 神策埋点切点
    private static JoinPoint.StaticPart onResumePart = null;
    /**
     * Static parts are built once in initJoinPoints and combined with the instance and arguments
     * at each call.
     */
    private static JoinPoint.StaticPart onCreateViewPart = null;
    private static JoinPoint.StaticPart onHiddenChangedPart = null;
    private static JoinPoint.StaticPart onClickPart = null;

    /**
     * Set in doCreateView with this fragment as click listener; onClick tells the two images apart
     * by view id.
     */
    private ImageView boyImageView;


    private ImageView girlImageView;

    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("EvenSmallFragment.java", EvenSmallFragment.class);
        onResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.garberen.littletouch.ui.fragment.EvenSmallFragment", "", "", "",
                        "void"), 35);
        onCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.garberen.littletouch.ui.fragment.EvenSmallFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 59);
        onHiddenChangedPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onHiddenChanged", "com.garberen.littletouch.ui.fragment.EvenSmallFragment", "boolean",
                        "hidden", "", "void"), 69);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.garberen.littletouch.ui.fragment.EvenSmallFragment",
                        "android.view.View", "v", "", "void"), 76);
    }

    @Override
    public void onResume()
    {
        // Built before super.onResume so that the report in finally covers the whole method,
        // including startActivity.
        JoinPoint joinPoint = Factory.makeJP(onResumePart, this, this);
        try
        {
            super.onResume();
            NLog.error("打印状态",VirtualGirlActivity.Sex);
            // trim drops whitespace, so a Sex holding only spaces counts as no role and leads to
            // the broadcast.
            if (VirtualGirlActivity.Sex.trim().length() > 0 ){//已有角色时直接跳转，否则发送音乐控制广播
                Intent intent = new Intent(getContext(), VirtualGirlActivity.class);
                // Passes the stored role under the same arg1 key that onClick uses.
                intent.putExtra("arg1", VirtualGirlActivity.Sex);
                startActivity(intent);
            }else{
                sendMusicControlBroadcast();
            }
            NLog.error("打印","启动");
        }
        finally
        {
            FragmentAspectj.aspectOf().onResumeMethod(joinPoint);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        JoinPoint joinPoint = Factory.makeJP(onHiddenChangedPart, this, this, Conversions.booleanObject(hidden));
        try
        {
            super.onHiddenChanged(hidden);
            // The device indicator is only turned back on when the fragment becomes visible;
            // hiding does not turn it off here.
            if(!hidden)
            {
                setDeviceVisibility(true);
            }
        }
        finally
        {
            FragmentAspectj.aspectOf().onHiddenChangedMethod(joinPoint);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        JoinPoint joinPoint = Factory.makeJP(onCreateViewPart, this, this, new Object[]{inflater, container, savedInstanceState});
        FragmentAspectj aspectj = FragmentAspectj.aspectOf();
        Object[] args = {this, inflater, container, savedInstanceState, joinPoint};
        // The aspect's return value is cast to View; when the closure runs it calls doCreateView,
        // which builds the actual view.
        return (View) aspectj.fragmentOnCreateViewMethod(new EvenSmallFragment$AjcClosure1(args)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Static and given the fragment explicitly so the closure can call it with unpacked state; it
     * writes the fragment's two image fields.
     */
    static final View doCreateView(EvenSmallFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint)
    {
        // Inflated with the application context and no parent, so layout parameters declared on
        // the layout's root element are not applied.
        View view = View.inflate(MainApplication.getContext(), R.layout.fragment_evensmall, null);
        fragment.boyImageView = (ImageView) view.findViewById(R.id.img_nan);
        fragment.boyImageView.setOnClickListener(fragment);
        fragment.girlImageView = (ImageView) view.findViewById(R.id.img_nv);
        fragment.girlImageView.setOnClickListener(fragment);
        // Shows the device indicator every time the view is built, not only through
        // onHiddenChanged.
        fragment.setDeviceVisibility(true);
        return view;
    }


    @Override
    public void onClick(View v)
    {
        JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
        try
        {
            Intent intent = new Intent(getContext(), VirtualGirlActivity.class);
            // Both cases fill arg1 with a role (girl1 or boy1) and always add method
            // deviceConnected; only value depends on the bound device.
            switch(v.getId())
            {
                case R.id.img_nv:
                    // Records a screen view for this fragment and the chosen role with the
                    // analytics helper before launching.
                    SensorsDataAPI.sharedInstance().trackViewScreen(this);
                    SensorsDataAPIUtils.trackCoupleRoleChoice(MainApplication.getInstance(), "爱丽丝");//神策数据埋点
                    intent.putExtra("arg1", "girl1");
                    // With a bound device, product type 0001 sends F and any other type sends M;
                    // with no binding value is N.
                    if(DeviceOrder.deviceBinding != null)
                    {
                        intent.putExtra("method","deviceConnected");//手机是否已连接设备
                        if("0001".equals(DeviceOrder.deviceBinding.getProductType()))
                        {
                            intent.putExtra("value", "F");
                        }
                        else {
                            intent.putExtra("value", "M");
                        }
                    }else{
                        intent.putExtra("method","deviceConnected");//手机是否已连接设备
                        intent.putExtra("value", "N");
                    }
                    break;
                case R.id.img_nan:
                    SensorsDataAPI.sharedInstance().trackViewScreen(this);
                    SensorsDataAPIUtils.trackCoupleRoleChoice(MainApplication.getInstance(), "威廉");//神策数据埋点
                    intent.putExtra("arg1", "boy1");
                    if(DeviceOrder.deviceBinding != null)
                    {
                        intent.putExtra("method","deviceConnected");//手机是否已连接设备
                        if("0001".equals(DeviceOrder.deviceBinding.getProductType()))
                        {
                            intent.putExtra("value", "F");
                        }
                        else {
                            intent.putExtra("value", "M");
                        }
                    }else{
                        intent.putExtra("method","deviceConnected");//手机是否已连接设备
                        intent.putExtra("value", "N");
                    }
                    break;
            }
            startActivity(intent);
        }
        finally
        {
            // Reports the click to the click aspect after startActivity, even if it throws.
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
        }
    }


    /**
     * Required by BaseFragment but left empty: all setup happens in doCreateView.
     */
    @Override
    protected void onFragmentCreate(@Nullable Bundle savedInstanceState)
    {

    }

    private void sendMusicControlBroadcast()
    {
        // Nothing is sent while no music is playing.
        if(MusicService.isPlaying())
        {
            Intent intent = new Intent();
            intent.setAction("com.garberen.littletouch.MUSICSERVICE_ACTION");
            intent.putExtra("control", 293);
            // Sent through the host activity, so the fragment must be attached when onResume
            // reaches this.
            this.getActivity().sendBroadcast(intent);
        }

    }
}
