/*
 * Retrofit interface with one call that POSTs a request body to the music endpoint and emits a
 * paged MusicBean result wrapped in BaseBean.
 */
package com.garberen.littletouch.service;

import com.garberen.littletouch.model.entity.BaseBean;
import com.garberen.littletouch.model.entity.MusicBean;
import com.garberen.littletouch.model.entity.PageDataBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface DecomService
{
	@POST("V1/Music/GetAllMusic")
	Observable<BaseBean<PageDataBean<MusicBean>>> getAllMusic(@Body RequestBody body);
}
