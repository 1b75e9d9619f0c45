/*
 * Checks that greenDAO data persists across sessions. One session from DaoMaster.createDevSession
 * writes answers, a question, a friend and a contact to 42ddq.db. A second session on the same
 * file name reads them back. The test also changes a row with raw SQL through the first session,
 * refreshes the entity in the second, and then closes both databases.
 */
package com.garberen.littletouch.db.gen;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garberen.littletouch.db.entity.Answer;
import com.garberen.littletouch.db.entity.FriendInfo;
import com.garberen.littletouch.db.entity.HeartWordsQuestion;
import com.garberen.littletouch.db.entity.MailList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Rows written through one session are read back from the per-user database file by a new one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoMasterTest {

    @Test
    public void rowsSurviveANewSessionOnTheSameFile() {
        Application app = RuntimeEnvironment.getApplication();
        // Config swaps in a plain Application, so the app's own Application class does not run
        // here.
        DaoSession first = DaoMaster.createDevSession(app, "42ddq.db");
        // Both answers are written in one transaction. insertOrReplace means a row with an
        // existing key is replaced rather than duplicated.
        first.getAnswerDao().insertOrReplaceInTx(new Answer(7L, 1L, "是"), new Answer(8L, 1L, "否"));
        first.getHeartWordsQuestionDao().insert(new HeartWordsQuestion(1L, "你喜欢猫吗", 1));
        first.getFriendInfoDao().insertOrReplaceInTx(new FriendInfo(null, "u1", "小明", 1, "", 3.5f, false, 1, "1", 120f, "明", "x"));
        // The contact is stored with a null Uid, which the isNull query further down relies on to
        // find it.
        first.getMailListDao().insert(new MailList("13800138000", null, null, null, null, "妈妈", 0));

        DaoSession second = DaoMaster.createDevSession(app, "42ddq.db");
        List<HeartWordsQuestion> questions = second.getHeartWordsQuestionDao().loadAll();
        assertEquals("你喜欢猫吗", questions.get(0).getSubject());
        // The assertion expects both Answer rows, each built with 1L, in the question's result
        // list.
        assertEquals(2, questions.get(0).getResult().size());
        FriendInfo friend = second.getFriendInfoDao().queryBuilder()
                .where(FriendInfoDao.Properties.Uid.eq("u1")).unique();
        // FriendInfo takes spacing as 120f but reads it back as the long 120.
        assertEquals(Arrays.asList("小明", 120L), Arrays.asList(friend.getNickName(), friend.getSpacing()));
        // A refresh after the row changed reads the new spacing as well.
        first.getDatabase().execSQL("UPDATE FRIEND_INFO SET SPACING = ? WHERE UID = ?", new Object[]{1440, "u1"});
        // refresh reloads the entity's columns by its key, so the object picks up 1440 written
        // outside the DAO.
        second.getFriendInfoDao().refresh(friend);
        assertEquals(1440L, friend.getSpacing());
        assertEquals("妈妈", second.getMailListDao().queryBuilder()
                .where(MailListDao.Properties.Uid.isNull()).list().get(0).getPhoneName());
        // Counts questions whose Id is not 1. Zero shows that only the one inserted question is
        // present.
        assertEquals(0, second.getHeartWordsQuestionDao().queryBuilder()
                .where(HeartWordsQuestionDao.Properties.Id.notIn(Arrays.asList(1L))).count());
        // Both handles are closed so the file is not left open after the test.
        first.getDatabase().close();
        second.getDatabase().close();
    }
}
