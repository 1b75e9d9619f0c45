/*
 * Contract for paging music entries for a user and token, answered as a PageDataBean of MusicBean
 * through RxSubscribe.
 */
package com.garberen.littletouch.model;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.MusicBean;
import com.garberen.littletouch.model.entity.PageDataBean;

public interface IDecompressionInteractor {
    void getMusicPage(String Uid, String Token, int PageNum, int PageSize, RxSubscribe<PageDataBean<MusicBean>> subscribe);
}
