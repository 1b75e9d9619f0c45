/*
 * Retrofit interface that POSTs a request body to the app-version endpoint and emits the wrapped
 * AppVersionBean through an RxJava Observable.
 */
package com.garberen.littletouch.service;

import com.garberen.littletouch.model.entity.AppVersionBean;
import com.garberen.littletouch.model.entity.BaseBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AppVersionService {
	@POST("V1/App/Version")
	Observable<BaseBean<AppVersionBean>> getAppVersion(@Body RequestBody body);
}
