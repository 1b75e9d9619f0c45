/*
 * Reads the bundled city code asset into CityBean objects, sorts them by pinyin initial and
 * delivers the list through RxJava. requestCities wraps loadCities in an Observable that reads the
 * file on the io scheduler. It emits the one sorted list and then onCompleted on the Android main
 * thread.
 */
package com.garberen.littletouch.model.impl;

import android.content.res.AssetManager;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.model.ICitysInterfactor;
import com.garberen.littletouch.model.entity.CityBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 加载城市库
 */
public class CitysInterfactor implements ICitysInterfactor {

    /**
     * Each call rereads and reparses the whole asset, and the result is never cached.
     */
    private List<CityBean> loadCities() {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;

        AssetManager assetManager = MainApplication.getContext().getAssets();

        List<CityBean> cityList = new ArrayList<>();
        try {
            inputStream = assetManager
                    .open("BaiduMap_cityCode_1102.txt");
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");

            reader = new BufferedReader(inputStreamReader);

            // 每行格式：城市编码,城市名,拼音首字母
            String line ;
            // Every line must have at least three comma-separated fields, or data[2] throws, and
            // only IOException is caught here.
            while ((line = reader.readLine()) != null) {
                String[] data = line.split(",");
                CityBean city = new CityBean();
                city.setPinYinFirst(data[2]);
                city.setCityName(data[1]);
                city.setCityCode(data[0]);
                cityList.add(city);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        // Collections.sort is stable and compareToIgnoreCase treats "b" and "B" as equal, so
        // cities sharing an initial keep their file order.
        Collections.sort(cityList, new Comparator<CityBean>() {

            @Override
            public int compare(CityBean lhs, CityBean rhs) {
                return lhs.getPinYinFirst().compareToIgnoreCase(rhs.getPinYinFirst());
            }
        });
        return cityList;
    }

    public void requestCities(Subscriber subscriber) {
        // onNext is called once with the whole list. Because loadCities handles IOException
        // itself, such a failure never reaches the subscriber.
        Observable.create((Observable.OnSubscribe<List<CityBean>>) subscriber1 -> {
                  subscriber1.onNext(loadCities());
                  subscriber1.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
