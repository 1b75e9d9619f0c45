/*
 * Retrofit interface that POSTs feedback as a request body and emits the server's ResultBean,
 * wrapped in BaseBean, as an RxJava Observable.
 */
package com.garberen.littletouch.service;

import com.garberen.littletouch.model.entity.BaseBean;
import com.garberen.littletouch.model.entity.ResultBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FeedBackService {

	@POST("V1/Feedback/setFeedback")
	Observable<BaseBean<ResultBean>> setFeedback(@Body RequestBody body);

}
