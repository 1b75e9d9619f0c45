/*
 * Contract for chat-screen requests: emoticon and heart-word pages, system questions, and
 * creating, updating and deleting sessions. Each result goes to the given RxSubscribe rather than
 * being returned.
 */
package com.garberen.littletouch.model;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.EmoticonsList;
import com.garberen.littletouch.model.entity.HeartWordsDataList;
import com.garberen.littletouch.model.entity.ResultBean;
import com.netease.nim.uikit.model.SystemQuestionList;

public interface IChatInteractor {
    void getEmoticonsList(int pageNum,int pageSize,RxSubscribe<EmoticonsList> subscribe);

    void getSystemQuestions(RxSubscribe<SystemQuestionList> subscribe);

    void deleteSession(Long sid, RxSubscribe<ResultBean> subscribe);

    void updateSession(Long sid,String ico,String name,String opern,RxSubscribe<ResultBean> subscribe);

    /**
     * Takes the same fields as updateSession but no sid.
     */
    void createSession(String ico,String name,String opern,RxSubscribe<ResultBean> subscribe);

    void getHeartWords(int pageNum, int pageSize, RxSubscribe<HeartWordsDataList> subscribe);
}
