package com.garberen.littletouch.presenter;

import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * Presenter lifecycle: setView binds a view and detachView releases it.
 */
public interface IBasePresenter<T extends IBaseView> {
    void initialize();

    void setView(T v);

    void detachView();
}
