/*
 * Supplies new presenters; PresenterLoader calls create whenever it holds no cached presenter.
 */
package com.garberen.littletouch.presenter;

public interface PresenterFactory<T extends IBasePresenter> {
    T create();
}
