/*
 * Contract for sending one feedback entry with an email, text and a resources string, answered by
 * a ResultBean.
 */
package com.garberen.littletouch.model;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.ResultBean;

public interface IFeedBackInteractor {
    void submitFeedback(String token,String uid,String Email,String Content,String FeedbackResources,RxSubscribe<ResultBean> subscribe);
}
