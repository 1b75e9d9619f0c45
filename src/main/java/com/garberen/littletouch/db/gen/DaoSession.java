/*
 * Builds one DAO of each of the seven types for a database. Each DAO gets its own copy of the
 * master's DaoConfig, set up with the identity scope chosen for the session. Each DAO is also
 * registered under its entity class, so the base session's generic calls that take an entity
 * object find the right DAO. The getters return these same instances for the life of the session.
 * An attached HeartWordsQuestion keeps this session and reaches AnswerDao through getAnswerDao to
 * load its answers.
 */
package com.garberen.littletouch.db.gen;

import com.garberen.littletouch.db.entity.Answer;
import com.garberen.littletouch.db.entity.EmoticonsBean;
import com.garberen.littletouch.db.entity.FriendInfo;
import com.garberen.littletouch.db.entity.HeartWordsQuestion;
import com.garberen.littletouch.db.entity.MailList;
import com.garberen.littletouch.db.entity.RelationCvHeartWords;
import com.garberen.littletouch.db.entity.SystemInterestedMessage;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * One session per database; holds one DAO per entity, each with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final FriendInfoDao friendInfoDao;
    private final MailListDao mailListDao;
    private final EmoticonsBeanDao emoticonsBeanDao;
    /**
     * This DAO also keeps a reference to the session itself, which it hands to each question it
     * attaches.
     */
    private final HeartWordsQuestionDao heartWordsQuestionDao;
    private final AnswerDao answerDao;
    private final RelationCvHeartWordsDao relationCvHeartWordsDao;
    private final SystemInterestedMessageDao systemInterestedMessageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database that all seven DAOs below run their statements on.
        super(db);

        friendInfoDao = new FriendInfoDao(config(daoConfigMap, FriendInfoDao.class, type), this);
        mailListDao = new MailListDao(config(daoConfigMap, MailListDao.class, type), this);
        emoticonsBeanDao = new EmoticonsBeanDao(config(daoConfigMap, EmoticonsBeanDao.class, type), this);
        heartWordsQuestionDao = new HeartWordsQuestionDao(config(daoConfigMap, HeartWordsQuestionDao.class, type), this);
        answerDao = new AnswerDao(config(daoConfigMap, AnswerDao.class, type), this);
        relationCvHeartWordsDao = new RelationCvHeartWordsDao(config(daoConfigMap, RelationCvHeartWordsDao.class, type), this);
        systemInterestedMessageDao = new SystemInterestedMessageDao(config(daoConfigMap, SystemInterestedMessageDao.class, type), this);

        // These mappings let AbstractDaoSession route calls such as insert(entity) or
        // delete(entity) to the DAO registered for that entity's class.
        registerDao(FriendInfo.class, friendInfoDao);
        registerDao(MailList.class, mailListDao);
        registerDao(EmoticonsBean.class, emoticonsBeanDao);
        registerDao(HeartWordsQuestion.class, heartWordsQuestionDao);
        registerDao(Answer.class, answerDao);
        registerDao(RelationCvHeartWords.class, relationCvHeartWordsDao);
        registerDao(SystemInterestedMessage.class, systemInterestedMessageDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning keeps this session's identity scope apart from other sessions made by the same
        // DaoMaster. If the DAO class was never registered with DaoMaster, get returns null and
        // clone throws NullPointerException.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // This sets up the scope of the given type on the copied config only.
        config.initIdentityScope(type);
        return config;
    }

    public FriendInfoDao getFriendInfoDao() {
        return friendInfoDao;
    }

    public MailListDao getMailListDao() {
        return mailListDao;
    }

    public EmoticonsBeanDao getEmoticonsBeanDao() {
        return emoticonsBeanDao;
    }

    public HeartWordsQuestionDao getHeartWordsQuestionDao() {
        return heartWordsQuestionDao;
    }

    public AnswerDao getAnswerDao() {
        return answerDao;
    }

    public RelationCvHeartWordsDao getRelationCvHeartWordsDao() {
        return relationCvHeartWordsDao;
    }

    public SystemInterestedMessageDao getSystemInterestedMessageDao() {
        return systemInterestedMessageDao;
    }

}
