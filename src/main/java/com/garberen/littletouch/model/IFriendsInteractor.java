/*
 * Contract for paging a user's friends filtered by a Condition string, answered as a PageDataBean
 * of Friends.
 */
package com.garberen.littletouch.model;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.Friends;
import com.garberen.littletouch.model.entity.PageDataBean;

public interface IFriendsInteractor {
    void getFriendsPage(String Uid,String Token,String Condition, int PageNum, int PageSize, RxSubscribe<PageDataBean<Friends>> subscribe);
}
