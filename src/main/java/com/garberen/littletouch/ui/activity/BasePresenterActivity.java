/*
 * Presenter layer on top of the permission activity: onActivityCreate builds a presenter through a
 * factory, attaches this activity as its view and then runs the subclass's initVariables, initView
 * and initData in that order. onDestroy detaches the view from the presenter.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.presenter.PresenterFactory;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

public abstract class BasePresenterActivity<P extends IBasePresenter<V>, V extends IBaseView> extends BasePermissionActivity {
    private static final String TAG = BasePresenterActivity.class.getSimpleName();

    private P mPresenter;

    protected abstract P createPresenter();

    protected P getPresenter() {
        return mPresenter;
    }

    /**
     * Default factory calls createPresenter; overriding this changes how the presenter is built.
     */
    protected PresenterFactory<P> getPresenterFactory() {
        return new PresenterFactory<P>() {
            @Override
            public P create() {
                return BasePresenterActivity.this.createPresenter();
            }
        };
    }

    /**
     * Unchecked cast: the subclass must itself implement V, or the presenter's view will fail when
     * it is used.
     */
    protected V getPresenterView() {
        //noinspection unchecked
        return (V) this;
    }

    protected abstract void initData();

    protected abstract void initVariables();

    protected abstract void initView();

    @Override
    protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = getPresenterFactory().create();
        mPresenter.setView(getPresenterView());
        // When the activity is restored from saved state, the launch intent is replaced with an
        // empty one, so the init methods no longer see the original extras.
        if (savedInstanceState!=null){
            setIntent(new Intent());
        }
        onPresenterCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached only after the superclass has unregistered from the event bus
        // and finished destroying.
        super.onDestroy();
        if ((mPresenter != null)) {
            mPresenter.detachView();
        }
    }


    protected void onPresenterCreate(@Nullable Bundle savedInstanceState) {
        initVariables();
        initView();
        initData();
    }


}
