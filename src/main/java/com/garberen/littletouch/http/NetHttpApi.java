package com.garberen.littletouch.http;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for all service interfaces, on the server base URL of res/values/settings.xml
 * (the host root ending in "/", as the services' paths start with "V1/" or "/V1/").
 */
public class NetHttpApi {
    private static NetHttpApi instance;
    private final Retrofit retrofit;

    private NetHttpApi() {
        retrofit = new Retrofit.Builder()
                .baseUrl(MainApplication.getContext().getString(R.string.server_base_url))
                .client(new OkHttpClient())
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized NetHttpApi getInstance() {
        if (instance == null) {
            instance = new NetHttpApi();
        }
        return instance;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    public <T> T create(Class<T> service) {
        return createService(service);
    }
}
