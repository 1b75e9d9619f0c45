/*
 * Reads and writes SystemInterestedMessage rows through the application's DaoSession. Every
 * time-window query shifts the given time back by dayMillis, so each call reaches one day before
 * the passed moment. saveMessage keeps one row per fromAccount by deleting that account's rows
 * before inserting the new one. markAllRead and deleteMessage each post RefreshUnReadNumSystem(0)
 * on EventBus after changing the table.
 */
package com.garberen.littletouch.db.manager;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.db.DBHelper;
import com.garberen.littletouch.db.entity.SystemInterestedMessage;
import com.garberen.littletouch.db.gen.DaoSession;
import com.garberen.littletouch.db.gen.SystemInterestedMessageDao;
import com.netease.nim.uikit.event.EventBusBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.DbUtils;
import org.greenrobot.greendao.query.QueryBuilder;

public class SystemInterestedMessageManager {

    /**
     * Set only by markAllRead; the other methods fetch the session themselves on each call.
     */
    private static DaoSession daoSession;

    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 milliseconds, which is one day.
     */
    public static long dayMillis = 1000*60*60*24;

    /**
     * greenDAO's unique() gives null when no row matches and throws when more than one does, so it
     * relies on saveMessage keeping a single row per account.
     */
    public static SystemInterestedMessage findByFromAccount(String fromAccount){
        return DBHelper.getDaoSession(MainApplication.getInstance()).getSystemInterestedMessageDao()
                .queryBuilder()
                .where(SystemInterestedMessageDao.Properties.fromAccount.eq(fromAccount))
                .unique();
    }

    public static List<SystemInterestedMessage> listByTypeSince(int type,long timeStart){
        QueryBuilder<SystemInterestedMessage> builder = DBHelper.getDaoSession(MainApplication.getInstance()).getSystemInterestedMessageDao().queryBuilder();
        // The bound is strict, so a message timed exactly timeStart − 86,400,000 is left out.
        builder.where(SystemInterestedMessageDao.Properties.time.gt(timeStart-dayMillis));
        // The type argument is compared with the sex column, not the type column.
        builder.where(SystemInterestedMessageDao.Properties.sex.eq(type));
        return builder.orderDesc(SystemInterestedMessageDao.Properties.time).list();
    }

    public static List<SystemInterestedMessage> listSince(long time){
        QueryBuilder<SystemInterestedMessage> builder = DBHelper.getDaoSession(MainApplication.getInstance()).getSystemInterestedMessageDao().queryBuilder();
        // The bound is inclusive here, unlike listByTypeSince and countUnreadSince.
        builder.where(SystemInterestedMessageDao.Properties.time.ge(time-dayMillis));
        return builder.orderDesc(SystemInterestedMessageDao.Properties.time).list();
    }

    public static void markAllRead(){
        daoSession = DBHelper.getDaoSession(MainApplication.getInstance());
        // Clears the unread flag on every row, whatever its time.
        String sql = "UPDATE "+SystemInterestedMessageDao.TABLENAME
                +" SET "+SystemInterestedMessageDao.Properties.unread.columnName+" = 0";
        DbUtils.executeSqlStatements(daoSession.getSystemInterestedMessageDao().getDatabase(), new String[]{sql});
        EventBus.getDefault().post(new EventBusBean.RefreshUnReadNumSystem(0));
    }

    public static void saveMessage(SystemInterestedMessage message){
        List<SystemInterestedMessage> sims =
                DBHelper.getDaoSession(MainApplication.getInstance())
                        .getSystemInterestedMessageDao()
                        .queryBuilder()
                        .where(SystemInterestedMessageDao.Properties.fromAccount.eq(message.getFromAccount()))
                        .list();
        // Existence is checked by fromAccount; the stored rows for that account are replaced by
        // the new message.
        if(sims!=null && sims.size()>0){
            // The delete and the insert run as two separate transactions.
            DBHelper.getDaoSession(MainApplication.getInstance()).getSystemInterestedMessageDao().deleteInTx(sims);
            DBHelper.getDaoSession(MainApplication.getInstance()).getSystemInterestedMessageDao().insertInTx(message);
        }else{
            DBHelper.getDaoSession(MainApplication.getInstance()).getSystemInterestedMessageDao().insertInTx(message);
        }
    }

    public static void deleteOlderThan(long time){
        List<SystemInterestedMessage> sims =
                DBHelper.getDaoSession(MainApplication.getInstance())
                        .getSystemInterestedMessageDao()
                        .queryBuilder()
                        .where(SystemInterestedMessageDao.Properties.time.lt(time-dayMillis))
                        .list();
        DBHelper.getDaoSession(MainApplication.getInstance()).getSystemInterestedMessageDao().deleteInTx(sims);
    }

    public static void updateMessage(SystemInterestedMessage msg){
        // Matches the row by messageId, so msg must already carry its key.
        DBHelper.getDaoSession(MainApplication.getInstance()).getSystemInterestedMessageDao().updateInTx(msg);
    }

    public static long countUnreadSince(long timeAfter){
        QueryBuilder<SystemInterestedMessage> builder = DBHelper.getDaoSession(MainApplication.getInstance()).getSystemInterestedMessageDao().queryBuilder();
        // Only rows whose unread value is exactly 1 are counted.
        builder.where(SystemInterestedMessageDao.Properties.unread.eq(1));
        // For example, with timeAfter = T, only messages timed after T − 86,400,000 are counted.
        builder.where(SystemInterestedMessageDao.Properties.time.gt(timeAfter-dayMillis));
        long cnt = builder.count();
        return cnt;
    }

    public static void deleteMessage(SystemInterestedMessage message){
        DBHelper.getDaoSession(MainApplication.getInstance()).getSystemInterestedMessageDao().delete(message);
        // Posts an unread count of 0 whatever unread rows remain after the delete.
        EventBus.getDefault().post(new EventBusBean.RefreshUnReadNumSystem(0));
    }
}
