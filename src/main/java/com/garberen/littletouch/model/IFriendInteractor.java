/*
 * Contract mixing two calls that return lists directly, account ids and their NimUserInfo records,
 * with a sorted friend list request answered through RxSubscribe.
 */
package com.garberen.littletouch.model;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.MyFriendsList;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import java.util.List;

public interface IFriendInteractor {
    List<String> getFriendAccounts2();

    List<NimUserInfo> getFriendUserInfos(List<String> accounts);

    void getFriends(int sort,String Uid,String Token,RxSubscribe<MyFriendsList> subscribe);
}
