/*
 * Tracks which heart-words questions have been used in each conversation, through
 * RelationCvHeartWords rows that pair a conversationId with a question id.
 * listQuestionsForConversation offers the questions not yet paired with the conversation, and
 * falls back to the full question list once none remain. saveHeartWords records a use, and when
 * the pair is already stored or this use completes the set, it clears the conversation's pairs
 * first and posts LoadTrueHeartList on EventBus. hasHeartWords checks whether one conversation and
 * question pair exists.
 */
package com.garberen.littletouch.db.manager;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.db.DBHelper;
import com.garberen.littletouch.db.entity.HeartWordsQuestion;
import com.garberen.littletouch.db.entity.RelationCvHeartWords;
import com.garberen.littletouch.db.gen.HeartWordsQuestionDao;
import com.garberen.littletouch.db.gen.RelationCvHeartWordsDao;
import com.netease.nim.uikit.event.EventBusBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class HeartWordsManager {
    public static List<HeartWordsQuestion> listQuestionsForConversation(String conversationId){
        List<HeartWordsQuestion> heartWordsQuestions;
        List<RelationCvHeartWords> relationCvHeartWordsList = DBHelper.getDaoSession(MainApplication.getInstance()).getRelationCvHeartWordsDao().queryBuilder().where(RelationCvHeartWordsDao.Properties.ConversationId.eq(conversationId)).list();
        if(relationCvHeartWordsList != null && relationCvHeartWordsList.size() >0){
            List<Long> ids = new ArrayList<>();
            for(int i = 0;i<relationCvHeartWordsList.size();i++){
                // Gathers the ids of questions already used in this conversation, so they can be
                // excluded below.
                ids.add(relationCvHeartWordsList.get(i).getQuestion_Id());
            }
            // Returns the questions whose Id is not among the used ones.
            heartWordsQuestions = DBHelper.getDaoSession(MainApplication.getInstance()).getHeartWordsQuestionDao().queryBuilder().where(HeartWordsQuestionDao.Properties.Id.notIn(ids)).list();
            // When every question is already used, the full list is returned instead. For example,
            // with 5 questions all paired, notIn finds nothing and loadAll gives all 5, so the
            // result is empty only when the question table is empty.
            if(heartWordsQuestions == null || heartWordsQuestions.size() <=0){
                heartWordsQuestions = DBHelper.getDaoSession(MainApplication.getInstance()).getHeartWordsQuestionDao().loadAll();
            }
        }else {
            heartWordsQuestions = DBHelper.getDaoSession(MainApplication.getInstance()).getHeartWordsQuestionDao().loadAll();
        }
        return heartWordsQuestions;
    }

    public static void saveHeartWords(RelationCvHeartWords relationCvHeartWords){
        QueryBuilder<RelationCvHeartWords> qb = DBHelper.getDaoSession(MainApplication.getInstance()).getRelationCvHeartWordsDao().queryBuilder();
        // Looks for an existing row with this exact conversation and question pair.
        List<RelationCvHeartWords> relationCvHeartWordsList = qb.where(
                qb.and(RelationCvHeartWordsDao.Properties.ConversationId.eq(relationCvHeartWords.getConversationId()),
                        RelationCvHeartWordsDao.Properties.QuestionId.eq(relationCvHeartWords.getQuestion_Id()))
                ).list();
        // Counts the pairs stored so far for this conversation, before the new one is added.
        long questionNum = DBHelper.getDaoSession(MainApplication.getInstance()).getRelationCvHeartWordsDao().queryBuilder().where(RelationCvHeartWordsDao.Properties.ConversationId.eq(relationCvHeartWords.getConversationId())).count();
        long allQuestionNum = DBHelper.getDaoSession(MainApplication.getInstance()).getHeartWordsQuestionDao().count();
        // Resets when the pair already exists, or when adding it would cover every question. For
        // example, with 10 questions and 9 pairs stored, 9 + 1 >= 10, so the 9 rows are deleted
        // and only the new one stays.
        if((relationCvHeartWordsList != null && relationCvHeartWordsList.size() >0) || (questionNum+1)>=allQuestionNum){
            List<RelationCvHeartWords> relationCvHeartWordsList1 = DBHelper.getDaoSession(MainApplication.getInstance()).getRelationCvHeartWordsDao().queryBuilder().where(RelationCvHeartWordsDao.Properties.ConversationId.eq(relationCvHeartWords.getConversationId())).list();
            // The delete runs before the insert so the new pair survives the reset and becomes the
            // first entry of a new round.
            DBHelper.getDaoSession(MainApplication.getInstance()).getRelationCvHeartWordsDao().deleteInTx(relationCvHeartWordsList1);
            DBHelper.getDaoSession(MainApplication.getInstance()).getRelationCvHeartWordsDao().insert(relationCvHeartWords);
            // Posted only on the reset path, not after a plain insert.
            EventBus.getDefault().post(new EventBusBean.LoadTrueHeartList());
        }
        else {
            // Neither reset condition holds, so the pair is added alongside the existing ones.
            DBHelper.getDaoSession(MainApplication.getInstance()).getRelationCvHeartWordsDao().insert(relationCvHeartWords);
        }

    }

    public static boolean hasHeartWords(String conversationId,Long questionId){
        QueryBuilder<RelationCvHeartWords> qb = DBHelper.getDaoSession(MainApplication.getInstance()).getRelationCvHeartWordsDao().queryBuilder();
        List<RelationCvHeartWords> relationCvHeartWordsList = qb.where(
                qb.and(RelationCvHeartWordsDao.Properties.ConversationId.eq(conversationId),
                        RelationCvHeartWordsDao.Properties.QuestionId.eq(questionId))
        ).list();
        // True when at least one row matches both conversationId and questionId.
        return (relationCvHeartWordsList != null && relationCvHeartWordsList.size() >0);
    }


}
