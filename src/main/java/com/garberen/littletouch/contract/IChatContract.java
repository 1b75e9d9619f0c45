/*
 * Covers chat-side requests: loading and sending system questions, and loading, adding and
 * deleting stickers. Each load, add and delete has a success and a failure callback on the View,
 * but sending a question has none.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.model.entity.EmoticonsList;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;
import com.netease.nim.uikit.model.SystemQuestionList;

public interface IChatContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {
        //获取系统建议列表
        void processGetSystenQuestionSuccess(SystemQuestionList questionList);

        void processSystenQuestionFail(String errormsg);

        void processGetStickerSuccess(EmoticonsList stickerList);

        void processGetStickerFail(String errormsg);

        void processAddStickerSuccess();

        void processAddStickerFail(String errormsg);

        void processDeletedStickerSuccess();
        void processDeletedStickerFail(String errormsg);
    }

    interface Presenter extends IBasePresenter<View> {

        void loadSystemQuestions();

        /**
         * Takes a question, its answer and recentId as three strings; no View callback is declared
         * for it.
         */
        void sendSystemQuestion(String question,String answer,String recentId);
        //获取动画表情贴图
        void loadStickerPage(int page,int pageSize);

        /**
         * Takes the sticker id as a boxed Long, as addSticker does.
         */
        void deleteSticker(Long id);

        void addSticker(Long id,String name,String file,String type);
    }

}
