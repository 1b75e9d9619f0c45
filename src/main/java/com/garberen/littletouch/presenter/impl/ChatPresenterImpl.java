/*
 * Backs chat actions with ChatInteractor: it loads the system question list and a page of
 * stickers, and it adds, deletes or sends entries. Each request builds an RxSubscribe whose
 * _onNext casts the reply to the expected type and whose _onError forwards the message to the
 * view. Adding a sticker and sending a system question both report through
 * processAddStickerSuccess and processAddStickerFail.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IChatContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.EmoticonsList;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.ChatInteractor;
import com.netease.nim.uikit.model.SystemQuestionList;

public class ChatPresenterImpl implements IChatContract.Presenter {
    private IChatContract.View view;
    /**
     * The interactor is final and set once in the constructor, so every request uses the same one.
     */
    private final ChatInteractor chatInteractor;

    public ChatPresenterImpl() {
        this.chatInteractor = new ChatInteractor();
    }

    @Override
    public void initialize() {

    }

    @Override
    public void setView(IChatContract.View v) {
        view = v;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void loadSystemQuestions() {
        chatInteractor.getSystemQuestions(new RxSubscribe(MainApplication.getInstance(),false) {
            @Override
            protected void _onError(String message) {
                view.processSystenQuestionFail(message);
            }

            @Override
            protected void _onNext(Object obj) {
                // The question list is forwarded unchanged, null included.
                handleSystemQuestions((SystemQuestionList)obj);
            }

            protected void handleSystemQuestions( SystemQuestionList data){
                view.processGetSystenQuestionSuccess(data);
            }
        });
    }

    @Override
    public void loadStickerPage( int pageNO, int pageSize) {
        // pageNO and pageSize go straight to getEmoticonsList, with no range check here.
        chatInteractor.getEmoticonsList(pageNO, pageSize, new RxSubscribe(MainApplication.getInstance(),false) {
            @Override
            protected void _onError(String message) {
                view.processGetStickerFail(message);
            }

            @Override
            protected void _onNext(Object obj) {
                handleStickers((EmoticonsList)obj);
            }

            protected void handleStickers(EmoticonsList data){
                view.processGetStickerSuccess(data);
            }
        });
    }

    @Override
    public void deleteSticker(Long id) {
        // A sticker is deleted by id through the interactor's deleteSession.
        chatInteractor.deleteSession(id, new RxSubscribe(MainApplication.getInstance(),false) {
            @Override
            protected void _onError(String message) {
                view.processDeletedStickerFail(message);
            }

            @Override
            protected void _onNext(Object obj) {
                handleResult((ResultBean)obj);
            }

            protected void handleResult(ResultBean result){
                // result is read directly. A false result gives the fixed message 删除失败, while a
                // request error passes on the interactor's message.
                if(result.isResult()){
                    view.processDeletedStickerSuccess();
                }else{
                    view.processDeletedStickerFail("删除失败");
                }
            }

        });
    }

    @Override
    public void addSticker(Long gid, String text, String msg,String tag) {
        // gid, text, msg and tag are passed to updateSession in that order.
        chatInteractor.updateSession(gid, text, msg, tag,new RxSubscribe(MainApplication.getInstance(),false) {
            @Override
            protected void _onError(String message) {
                view.processAddStickerFail(message);
            }

            @Override
            protected void _onNext(Object obj) {
                handleResult((ResultBean)obj);
            }

            protected void handleResult(ResultBean result){
                // Follows the same rule as delete: isResult() true means the sticker was added,
                // and false gives 添加失败.
                if(result.isResult()){
                    view.processAddStickerSuccess();
                }else{
                    view.processAddStickerFail("添加失败");
                }
            }
        });
    }

    @Override
    public void sendSystemQuestion(String text, String targetUid, String content) {
        // Creates a session from text, targetUid and content. Its outcome goes through the
        // sticker-add callbacks, including 添加失败 on a false result.
        chatInteractor.createSession(text, targetUid, content, new RxSubscribe(MainApplication.getInstance(),false) {
            @Override
            protected void _onError(String message) {
                view.processAddStickerFail(message);
            }

            @Override
            protected void _onNext(Object obj) {
                handleResult((ResultBean)obj);
            }

            protected void handleResult(ResultBean result){
                if(result.isResult()){
                    view.processAddStickerSuccess();
                }else{
                    view.processAddStickerFail("添加失败");
                }
            }
        });
    }
}
