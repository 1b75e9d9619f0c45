package com.garberen.littletouch.db.entity;

import com.garberen.littletouch.db.gen.AnswerDao;
import com.garberen.littletouch.db.gen.DaoSession;

import java.util.List;

/**
 * 真心话问题。Gson fills Result from the server; a question loaded from the database loads its
 * answers (Answer.Answe_ID == ID) on the first getResult().
 */
public class HeartWordsQuestion {
    private Long ID;
    private String Subject;
    private int TcType;
    private List<Answer> Result;

    private transient DaoSession daoSession;

    public HeartWordsQuestion(Long ID, String Subject, int TcType) {
        this.ID = ID;
        this.Subject = Subject;
        this.TcType = TcType;
    }

    public HeartWordsQuestion() {
    }

    public Long getID() {
        return this.ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getSubject() {
        return this.Subject;
    }

    public void setSubject(String Subject) {
        this.Subject = Subject;
    }

    public int getTcType() {
        return this.TcType;
    }

    public void setTcType(int TcType) {
        this.TcType = TcType;
    }

    /** Not attached to a session (parsed by Gson): the answers parsed with it, possibly null. */
    public List<Answer> getResult() {
        if (Result == null && daoSession != null) {
            AnswerDao targetDao = daoSession.getAnswerDao();
            List<Answer> ResultNew = targetDao._queryHeartWordsQuestion_Result(ID);
            synchronized (this) {
                if (Result == null) {
                    Result = ResultNew;
                }
            }
        }
        return Result;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
