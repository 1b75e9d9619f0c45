/*
 * Retrofit declarations for the device and contact endpoints. Each one is a POST with a
 * RequestBody built by the caller, and its result arrives as an RxJava Observable of BaseBean.
 * Calls that change state (unbinding, online status, bond name, position, query setting) return a
 * ResultBean, while lookups return typed data. The paths have no leading slash, so Retrofit
 * resolves them against the full base URL, including its path.
 */
package com.garberen.littletouch.service;

import com.garberen.littletouch.db.entity.MailList;
import com.garberen.littletouch.model.entity.AddFriendResultBean;
import com.garberen.littletouch.model.entity.BaseBean;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.DeviceVersion;
import com.garberen.littletouch.model.entity.PositionOpenBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.phone.PhoneJurisdiction;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface DeviceService {
	@POST("V1/Device/GetAll")
	Observable<BaseBean<List<DeviceBinding>>> getAllDevices(@Body RequestBody body);

	@POST("V1/Device/Unbond")
	Observable<BaseBean<ResultBean>> unbond(@Body RequestBody body);

	@POST("V1/Device/SetOnlineStat")
	Observable<BaseBean<ResultBean>> setOnlineStatus(@Body RequestBody body);

	@POST("V1/Device/SetBondNane")
	Observable<BaseBean<ResultBean>> setBondName(@Body RequestBody body);

	/**
	 * This path is lower-case, unlike the others, and Retrofit sends it exactly as written.
	 */
	@POST("V1/deviceversion/getdv")
	Observable<BaseBean<DeviceVersion>> getDeviceVersion(@Body RequestBody body);

	@POST("V1/Device/SetPosition")
	Observable<BaseBean<ResultBean>> setPosition(@Body RequestBody body);

	@POST("V1/Device/GetPosition")
	Observable<BaseBean<PositionOpenBean>> getPosition(@Body RequestBody body);

	@POST("V1/Location/GetPhoneUser")
	Observable<BaseBean<List<MailList>>> getPhoneUsers(@Body RequestBody body);

	@POST("V1/User/GetQuery")
	Observable<BaseBean<PhoneJurisdiction>> getQuery(@Body RequestBody body);

	/**
	 * Adding a friend returns an AddFriendResultBean rather than the plain ResultBean used by the
	 * other calls that change state.
	 */
	@POST("V1/Relations/AddFriend")
	Observable<BaseBean<AddFriendResultBean>> addFriend(@Body RequestBody body);

	@POST("V1/User/SetQuery")
	Observable<BaseBean<ResultBean>> setQuery(@Body RequestBody body);
}
