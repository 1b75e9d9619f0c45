/*
 * Contract for a voice-recording screen: the Presenter's uploadVoice takes a recording's url and
 * its duration as a double, and the View learns the outcome only as a boolean through
 * uploadVoiceRes.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

public interface IRecordAudioContract {
    interface View extends IBaseDialogView, IBaseToastView, IBaseView {
        void uploadVoiceRes(boolean res);
    }

    interface Presenter extends IBasePresenter<View> {
        void uploadVoice(String url, double duration);
    }
}
