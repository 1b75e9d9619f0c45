/*
 * View contract for showing and hiding a loading dialog with a hint.
 */
package com.garberen.littletouch.ui.viewinterface;

public interface IBaseDialogView {
    void showLoading(String hint, boolean cancelbykey);

    void hideLoading();
}
