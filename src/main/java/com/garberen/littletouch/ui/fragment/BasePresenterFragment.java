/*
 * Fragment base that creates a presenter of type P during onCreate, attaches this fragment to it
 * as view V, and detaches it in onDestroy; subclasses implement createPresenter and put their
 * setup in onFragmentReady.
 */
package com.garberen.littletouch.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.presenter.PresenterFactory;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

public abstract class BasePresenterFragment<P extends IBasePresenter<V>, V extends IBaseView>
        extends BasePermissionFragment {

    private static final String TAG = BasePresenterFragment.class.getSimpleName();

    private P presenter;

    /**
     * Override to supply presenters another way; the default factory calls createPresenter each
     * time create is invoked.
     */
    protected PresenterFactory<P> createPresenterFactory() {
        return new PresenterFactory<P>() {
            @Override
            public P create() {
                return createPresenter();
            }
        };
    }

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    protected V getViewInterface() {
        return (V) this;
    }

    protected P getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where onFragmentCreate never assigned a presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Called from BaseFragment.onCreate. The presenter is created and attached before
     * onFragmentReady, so getPresenter is usable from there on. createPresenter must not return
     * null, or setView fails.
     */
    @Override
    protected void onFragmentCreate(@Nullable Bundle savedInstanceState) {
        presenter = createPresenterFactory().create();
        presenter.setView(getViewInterface());
        onFragmentReady(savedInstanceState);
    }

    protected void onFragmentReady(@Nullable Bundle savedInstanceState) {

    }

}
