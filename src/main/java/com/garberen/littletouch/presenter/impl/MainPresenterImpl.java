/*
 * Presenter for the main screen's background loads: it uploads push ids, refreshes the sticker
 * list and reloads the heart-words questions. Responses are written to the local database through
 * DBHelper's DAO session, and stickers are also handed to the NIM UI kit. The view set through
 * setView is never called, and errors are swallowed in all three loads.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IMainContract;
import com.garberen.littletouch.db.DBHelper;
import com.garberen.littletouch.db.entity.Answer;
import com.garberen.littletouch.db.entity.EmoticonsBean;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IMainInteractor;
import com.garberen.littletouch.model.entity.EmoticonsList;
import com.garberen.littletouch.model.entity.HeartWordsDataList;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.ChatInteractor;
import com.garberen.littletouch.model.impl.MainInteractor;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.emoji.StickerItem;

import java.util.ArrayList;
import java.util.List;

public class MainPresenterImpl implements IMainContract.Presenter {
    /**
     * Package-private so that LoginLogSubscriber can log under this tag.
     */
    final static String TAG = MainPresenterImpl.class.getSimpleName();
    private IMainInteractor mainInteractor = new MainInteractor();
    private IMainContract.View view;
    private final ChatInteractor chatInteractor = new ChatInteractor();

    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {
    }

    @Override
    public void loadMainData() {
        // The result is ignored; nothing is stored or shown.
        mainInteractor.uploadPushIds(new RxSubscribe(MainApplication.getInstance(),false) {
            @Override
            protected void _onNext(Object o) {
                onResult((ResultBean) o);
            }

            @Override
            protected void _onError(String message) {

            }

            protected void onResult(ResultBean rb) {

            }
        });
    }

    @Override
    public void loadMainPage(int type, int need) {

        chatInteractor.getEmoticonsList(type, need, new RxSubscribe(MainApplication.getInstance(), false) {
            @Override
            protected void _onNext(Object o) {
                onEmoticonsList((EmoticonsList) o);
            }

            @Override
            protected void _onError(String message) {

            }

            protected void onEmoticonsList(EmoticonsList el) {
                List<StickerItem> items = new ArrayList<>();

                // This fixed first sticker is always added, so the UI kit gets at least one item
                // even when the response is empty.
                items.add(new StickerItem("it","it00.png","",""));
                // Only a non-empty list replaces the stored emoticons, with deleteAll followed by
                // insertInTx. A response with 3 emoticons gives 4 items. A null or empty one
                // leaves the table untouched and gives 1 item.
                if (el != null && el.data != null && el.data.size() > 0) {

                    DBHelper.getDaoSession(MainApplication.getInstance()).getEmoticonsBeanDao().deleteAll();
                    DBHelper.getDaoSession(MainApplication.getInstance()).getEmoticonsBeanDao().insertInTx(el.data);
                    for (EmoticonsBean emoticonsBean : el.data) {
                        items.add(new StickerItem("it", emoticonsBean.getIco(), emoticonsBean.getName(),emoticonsBean.getOpern()));
                    }
                }
                NimUIKit.setCustominzeNames(items);
            }
        });
    }

    @Override
    public void setView(IMainContract.View view) {
        this.view = view;
    }

    @Override
    public void refreshMainPage(int type, int need) {
        chatInteractor.getHeartWords(type, need, new RxSubscribe(MainApplication.getInstance(), false) {
            @Override
            protected void _onNext(Object o) {
                onHeartWords((HeartWordsDataList) o);
            }

            @Override
            protected void _onError(String message) {

            }

            protected void onHeartWords(HeartWordsDataList hw) {

                // Both tables are cleared before the null check, so a null response or null data
                // leaves them empty rather than stale.
                DBHelper.getDaoSession(MainApplication.getInstance()).getHeartWordsQuestionDao().deleteAll();
                DBHelper.getDaoSession(MainApplication.getInstance()).getAnswerDao().deleteAll();
                if (hw != null && hw.getData() != null) {
                    for (int i = 0; i < hw.getData().size(); i++) {
                        // Answers are stored only for questions with tcType 1, and each answer
                        // gets its question's ID as answe_ID to link the two. Two questions, the
                        // first of type 1 with 3 answers, give 3 answer rows and 2 question rows.
                        if (hw.getData().get(i).getTcType() == 1) {
                            for (int j = 0; j < hw.getData().get(i).getResult().size(); j++) {
                                Answer answer = hw.getData().get(i).getResult().get(j);
                                answer.setAnswe_ID(hw.getData().get(i).getID());
                                DBHelper.getDaoSession(MainApplication.getInstance()).getAnswerDao().insertOrReplaceInTx(answer);
                            }
                        }
                        // A plain insert is used because the table was cleared above. Every
                        // question is stored, whatever its type.
                        DBHelper.getDaoSession(MainApplication.getInstance()).getHeartWordsQuestionDao().insert(hw.getData().get(i));
                    }
                }
            }

        });
    }

}
