/*
 * Queries and writes FriendInfo rows through the session returned by
 * DBHelper.getDaoSession(MainApplication.getInstance()), which every method fetches afresh.
 * listFriends and searchFriends pick an ordering from sortType 1 to 4, and searchFriends also
 * keeps only rows whose Alias or NickName contains keyWord. A sortType outside 1 to 4 runs no
 * query, so both methods return null. Saves use insert-or-replace, so a friend whose key already
 * exists is overwritten rather than duplicated.
 */
package com.garberen.littletouch.db.manager;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.db.DBHelper;
import com.garberen.littletouch.db.entity.FriendInfo;
import com.garberen.littletouch.db.gen.FriendInfoDao;

import java.util.List;

public class FriendsListManager {

    public static List<FriendInfo> listFriends(int sortType){
        List<FriendInfo> friendInfoList = null;
        // Sort 1 puts higher OnLineState values first, then breaks ties by Spacing, Distance and
        // FirstLetter ascending.
        if(sortType == 1){
            friendInfoList = DBHelper
                    .getDaoSession(MainApplication.getInstance()).getFriendInfoDao().queryBuilder()
                    .orderDesc(FriendInfoDao.Properties.OnLineState)
                    .orderAsc(FriendInfoDao.Properties.Spacing)
                    .orderAsc(FriendInfoDao.Properties.Distance)
                    .orderAsc(FriendInfoDao.Properties.FirstLetter)
                    .list();
        }else if(sortType == 2){
            // Sort 2 orders by Spacing first, with Distance and then FirstLetter as tie-breakers.
            friendInfoList = DBHelper
                    .getDaoSession(MainApplication.getInstance()).getFriendInfoDao().queryBuilder()
                    .orderAsc(FriendInfoDao.Properties.Spacing)
                    .orderAsc(FriendInfoDao.Properties.Distance)
                    .orderAsc(FriendInfoDao.Properties.FirstLetter)
                    .list();
        }else if(sortType == 3){
            // Sort 3 swaps the first two keys of sort 2, so Distance leads and Spacing breaks
            // ties.
            friendInfoList = DBHelper
                    .getDaoSession(MainApplication.getInstance()).getFriendInfoDao().queryBuilder()
                    .orderAsc(FriendInfoDao.Properties.Distance)
                    .orderAsc(FriendInfoDao.Properties.Spacing)
                    .orderAsc(FriendInfoDao.Properties.FirstLetter)
                    .list();
        }else if(sortType == 4){
            // Sort 4 orders by FirstLetter alone.
            friendInfoList = DBHelper
                    .getDaoSession(MainApplication.getInstance()).getFriendInfoDao().queryBuilder()
                    .orderAsc(FriendInfoDao.Properties.FirstLetter)
                    .list();
        }

        // Still null when sortType is not 1 to 4, so callers must check for null before using the
        // list.
        return friendInfoList;
    }

    public static List<FriendInfo> searchFriends(int sortType ,String keyWord){
        List<FriendInfo> friendInfoList = null;
        if(sortType == 1){
            // A row matches when either Alias or NickName contains keyWord anywhere. Any % or _ in
            // keyWord acts as a LIKE wildcard. In this branch Spacing is sorted descending, unlike
            // sort 1 in listFriends.
            friendInfoList = DBHelper.getDaoSession(MainApplication.getInstance()).getFriendInfoDao().queryBuilder().whereOr(FriendInfoDao.Properties.Alias.like("%" + keyWord + "%"),FriendInfoDao.Properties.NickName.like("%" + keyWord + "%"))
                    .orderDesc(FriendInfoDao.Properties.OnLineState)
                    .orderDesc(FriendInfoDao.Properties.Spacing)
                    .orderAsc(FriendInfoDao.Properties.Distance)
                    .orderAsc(FriendInfoDao.Properties.FirstLetter)
                    .list();
        }else if(sortType == 2){
            // Same ordering as sort 2 in listFriends, applied to the filtered rows.
            friendInfoList = DBHelper.getDaoSession(MainApplication.getInstance()).getFriendInfoDao().queryBuilder().whereOr(FriendInfoDao.Properties.Alias.like("%" + keyWord + "%"),FriendInfoDao.Properties.NickName.like("%" + keyWord + "%"))
                    .orderAsc(FriendInfoDao.Properties.Spacing)
                    .orderAsc(FriendInfoDao.Properties.Distance)
                    .orderAsc(FriendInfoDao.Properties.FirstLetter)
                    .list();
        }else if(sortType == 3){
            friendInfoList = DBHelper.getDaoSession(MainApplication.getInstance()).getFriendInfoDao().queryBuilder().whereOr(FriendInfoDao.Properties.Alias.like("%" + keyWord + "%"),FriendInfoDao.Properties.NickName.like("%" + keyWord + "%"))
                    .orderAsc(FriendInfoDao.Properties.Distance)
                    .orderAsc(FriendInfoDao.Properties.Spacing)
                    .orderAsc(FriendInfoDao.Properties.FirstLetter)
                    .list();
        }else if(sortType == 4){
            friendInfoList = DBHelper.getDaoSession(MainApplication.getInstance()).getFriendInfoDao().queryBuilder().whereOr(FriendInfoDao.Properties.Alias.like("%" + keyWord + "%"),FriendInfoDao.Properties.NickName.like("%" + keyWord + "%"))
                    .orderAsc(FriendInfoDao.Properties.FirstLetter)
                    .list();
        }

        return friendInfoList;
    }

    /**
     * Removes every FriendInfo row, whatever its online state or sort values.
     */
    public static void deleteAllFriends(){
        DBHelper.getDaoSession(MainApplication.getInstance()).getFriendInfoDao().deleteAll();
    }

    public static void saveFriend(FriendInfo friendInfo){
        // Wraps the single insert-or-replace in a transaction.
        DBHelper.getDaoSession(MainApplication.getInstance()).getFriendInfoDao().insertOrReplaceInTx(friendInfo);
    }

    public static void deleteFriend(String uid){
        // Collects every row with this Uid, so duplicates sharing one uid are all deleted
        // together.
        List<FriendInfo> friendInfoList = DBHelper.getDaoSession(MainApplication.getInstance()).getFriendInfoDao().queryBuilder().where(FriendInfoDao.Properties.Uid.eq(uid)).list();
        DBHelper.getDaoSession(MainApplication.getInstance()).getFriendInfoDao().deleteInTx(friendInfoList);
    }

    public static void saveFriends(List<FriendInfo> friendInfoList){
        // Writes the whole list in one transaction, replacing rows whose keys already exist.
        DBHelper.getDaoSession(MainApplication.getInstance()).getFriendInfoDao().insertOrReplaceInTx(friendInfoList);
    }

    /**
     * 查找好友
     */
    public static FriendInfo findFriend(String uid){
        List<FriendInfo> friendInfos = null;
        FriendInfoDao friendInfoDao = DBHelper.getDaoSession(MainApplication.getInstance()).getFriendInfoDao();
        try {
            // If the query throws IllegalArgumentException, the trace is printed and friendInfos
            // stays null, so the method returns null.
            friendInfos = friendInfoDao.queryBuilder()
                    .where(FriendInfoDao.Properties.Uid.eq(uid)).list();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        // When several rows share the uid, the first row returned by the query is used, and when
        // none match the result is null.
        if(friendInfos != null && friendInfos.size()>0){
            return friendInfos.get(0);
        }else {
            return null;
        }
    }

}
