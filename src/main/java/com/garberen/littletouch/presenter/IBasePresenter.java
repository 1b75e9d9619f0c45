package com.garberen.littletouch.presenter;

import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * Presenter lifecycle: attachView binds a view and detachView releases it.
 */
public interface IBasePresenter<T extends IBaseView> {
    void initialize();

    void attachView(T v);

    void detachView();
}
