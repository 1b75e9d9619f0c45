/*
 * Retrofit interface that POSTs a request body to the relation-list endpoint and emits a wrapped
 * MyFriendsList through an RxJava Observable. The path starts at the host root.
 */
package com.garberen.littletouch.service;

import com.garberen.littletouch.model.entity.BaseBean;
import com.garberen.littletouch.model.entity.MyFriendsList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FriendInfoService {

	@POST("/V1/Relations/RelationList")
	Observable<BaseBean<MyFriendsList>> getRelationList(@Body RequestBody body);

}
