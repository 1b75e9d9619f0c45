/*
 * Applies the usual thread switch to any Observable. Subscription and unsubscription run on the io
 * scheduler, and items are delivered on the Android main thread.
 */
package com.garberen.littletouch.http;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 处理线程调度
 */

final class IoMainTransformer<T> implements Observable.Transformer<T, T> {
    @Override
    public Observable<T> call(Observable<T> tObservable) {
        return tObservable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//线程切换
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }
}
