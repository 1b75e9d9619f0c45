/*
 * Retrofit declarations for the chat endpoints. Each method POSTs a RequestBody built by the
 * caller and returns an RxJava Observable of a BaseBean wrapper. The set, delete and upload
 * emoticon calls yield a ResultBean, while the list calls yield emoticons, system questions or
 * themes.
 */
package com.garberen.littletouch.service;

import com.garberen.littletouch.model.entity.BaseBean;
import com.garberen.littletouch.model.entity.EmoticonsList;
import com.garberen.littletouch.model.entity.HeartWordsDataList;
import com.garberen.littletouch.model.entity.ResultBean;
import com.netease.nim.uikit.model.SystemQuestionList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ChatService {
	
	/**
	 * The leading slash makes Retrofit resolve these paths from the host root, which drops any
	 * path part of the base URL.
	 */
	@POST("/V1/User/SetEmoticon")
	Observable<BaseBean<ResultBean>> setEmoticon(@Body RequestBody request);
	
	@POST("/V1/User/DelEmoticon")
	Observable<BaseBean<ResultBean>> delEmoticon(@Body RequestBody request);
	
	@POST("/V1/User/GetEmoticons")
	Observable<BaseBean<EmoticonsList>> getEmoticons(@Body RequestBody request);
	
	@POST("/V1/User/UPEmoticon")
	Observable<BaseBean<ResultBean>> upEmoticon(@Body RequestBody request);
	
	@POST("/V1/Problem/ProblemList")
	Observable<BaseBean<SystemQuestionList>> getProblemList(@Body RequestBody request);

	@POST("/V1/Theme/ALLTETheme")
	Observable<BaseBean<HeartWordsDataList>> getThemeList(@Body RequestBody request);

}
