/*
 * Keeps one presenter across loader restarts. onStartLoading hands back the cached instance, or it
 * forces a load that builds a new one from the factory. onReset detaches the cached presenter and
 * drops it, so the next start builds a fresh one.
 */
package com.garberen.littletouch.presenter;

import android.content.Context;
import android.support.v4.content.Loader;
import android.util.Log;

/**
 * 通过工厂创建 Presenter，再次开始加载时直接交付已有的实例
 */

public final class PresenterLoader<T extends IBasePresenter> extends Loader {
    private static final String logTag = PresenterLoader.class.getSimpleName();
    private PresenterFactory<T> factory;
    private T presenter;

    public void deliverPresenter(T presenter){
        Log.d(logTag,"deliverResult...");
        super.deliverResult(presenter);
    }

    @Override
    public void deliverResult(Object data) {
        // Routes the framework's untyped deliverResult through deliverPresenter, with a cast to T.
        deliverPresenter((T) data);
    }

    @Override
    protected void onForceLoad() {
        Log.d(logTag,"onForceLoad...");
        // Replaces any cached presenter with a new one from the factory, so the factory must be
        // non-null here.
        presenter = factory.create();
        deliverPresenter(presenter);
    }

    @Override
    protected void onStartLoading() {
        Log.d(logTag,"onStartLoading...");
        if (presenter != null){
            // Deliver any previously loaded data immediately
            deliverPresenter(presenter);
        }else {
            forceLoad();
        }
    }

    @Override
    protected void onReset() {
        if (presenter != null){
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    protected void onStopLoading() {
        Log.d(logTag,"onStopLoading...");
    }

    /**
     * The constructor is protected, so instances come only from subclasses or from this package.
     */
    protected PresenterLoader(Context context, PresenterFactory<T> factory){
        super(context);
        this.factory = factory;
    }
}
