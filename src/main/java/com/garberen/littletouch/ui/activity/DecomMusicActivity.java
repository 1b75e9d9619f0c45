/*
 * Sets up a screen bound to the decompression presenter contract. It inflates the music layout and
 * builds a DecompressionPresenterImpl. Every view callback from the contract has an empty body,
 * including the music list results, the toast and both showLoading overloads, so presenter
 * responses change nothing on screen.
 */
package com.garberen.littletouch.ui.activity;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IDecompressionContract;
import com.garberen.littletouch.model.entity.MusicBean;

import java.util.List;

public class DecomMusicActivity extends BasePresenterActivity<IDecompressionContract.Presenter, IDecompressionContract.View> implements IDecompressionContract.View {

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_decom_music);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected IDecompressionContract.Presenter createPresenter() {
        // Built with its fully qualified name because the presenter implementation package is not
        // imported in this file.
        return new com.garberen.littletouch.presenter.impl.DecompressionPresenterImpl();
    }

    @Override
    public void processMusicListFail() {

    }

    @Override
    public void processMusicListSuccess(List<MusicBean> list) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showLoading(String message, boolean cancelable) {

    }

    public void showLoading(int messageResId, boolean cancelable) {

    }

    @Override
    public void hideLoading() {

    }
}
