/*
 * Base subscriber for network calls. Subclasses implement _onNext and _onError, and this class
 * turns failures into user-facing messages and manages a loading ProgressDialog. onStart either
 * stops the call when there is no network or shows the dialog when showDialog is true. onCompleted
 * and onError dismiss and drop the dialog, and onError also posts EventBus code 52 and asks the
 * top BaseActivity to hide its own loading dialog.
 */
package com.garberen.littletouch.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.ui.activity.BaseActivity;
import com.garberen.littletouch.util.AppUtils;
import com.garberen.littletouch.util.CommonUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * 应用需要的Subscriber
 */
public abstract class RxSubscribe<T> extends Subscriber<T> {

    private ProgressDialog mDialog;
    private Context mContext;
    /**
     * The default true is always overwritten by the constructor.
     */
    private boolean mShowDialog = true;

    public RxSubscribe(Context context, boolean showDialog) {
        this.mContext = context;
        this.mShowDialog = showDialog;
    }

    /**
     * 异常处理
     */
    protected abstract void _onError(String errorMessage);

    /**
     * 请求成功
     *
     * @param response 服务器返回的数据
     */
    protected abstract void _onNext(T response);

    /**
     * onCompleted
     */
    @Override
    public void onCompleted() {
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
        if (null != mDialog && mShowDialog) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    /**
     * onError
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();

        // The network check comes before the exception type. An error with a null or empty message
        // and no matching type produces no _onError call at all.
        if (!CommonUtil.isNetworkAvailable(mContext)) {
            _onError("网络不可用");
        } else if (e instanceof SocketTimeoutException || (e instanceof ConnectException)) {
            _onError("请求超时,请稍后再试...");
        } else if ((e instanceof HttpException)) {
            _onError("服务器异常，请稍后再试...");
        } else if (e.getMessage()!=null && !e.getMessage().equals("")) {
            _onError(e.getMessage());
        }
        dismissLoading();
        if (null != mDialog && mShowDialog) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    @Override
    public void onNext(T response) {
        _onNext(response);
    }

    @Override
    public void onStart() {
        // Unsubscribes before the request runs, reports the failure and shows the top-bar tip. No
        // ProgressDialog is created on this path.
        if (!CommonUtil.isNetworkAvailable(mContext)) {//无网络
                if (!this.isUnsubscribed()) {
                    this.unsubscribe();
                }
                _onError("网络不可用");
                dismissLoading();
                showNoNetWorkConnected();
        } else if (mDialog == null && mShowDialog) {
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage("正在加载中...");
            mDialog.show();
        }
    }

    private void dismissLoading() {
        //关闭等待框
        EventBus.getDefault().post(new EventBusBean(52,null));
        //关闭等待框
        Activity activity = AppUtils.getTopActivity2();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.dismissLoadingDialog();
        }
    }

    private void showNoNetWorkConnected() {
        Activity activity = AppUtils.getTopActivity2();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.showTopErrorTips("网络异常,请重试");
        }
    }
}
