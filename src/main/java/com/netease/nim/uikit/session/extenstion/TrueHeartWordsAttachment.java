/*
 * Body for a question together with its answer list and an ext string. The answers are held twice:
 * as the listAnswers list and as Gson JSON text in JSON_ANSWERS. Both the constructor and
 * parseData fill JSON_ANSWERS, and getListAnswers always rebuilds the list from that text. toJson
 * is overridden to skip empty strings and a null list, and then wraps the result in the type/data
 * envelope.
 */
package com.netease.nim.uikit.session.extenstion;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.model.NimAnswer;

import java.util.List;

public class TrueHeartWordsAttachment extends CustomAttachment {

    private final String QUESTION = "question";

    private final String QUESTION_ID = "question_id";

    private final String LISE_ANSWERS = "listAnswers";

    /**
     * Holds the Gson text of the answers. setListAnswers does not update it, so the next
     * getListAnswers call replaces a list set that way with the one decoded from this string.
     */
    private String JSON_ANSWERS ="";

    private final String EXT = "ext";

    private String question;

    private String questionId;

    private List<NimAnswer> listAnswers;

    private String ext;

    public TrueHeartWordsAttachment() {
        super(CustomAttachmentType.TrueHeartWords);
    }

    public TrueHeartWordsAttachment(String questionId, String question, List<NimAnswer> listAnswers,String ext) {
        this();
        this.questionId = questionId;
        this.question = question;
        this.listAnswers = listAnswers;
        this.ext = ext;
        this.JSON_ANSWERS = new Gson().toJson(listAnswers);
    }

    public String getExt() {
        return ext;
    }

    /**
     * Each call decodes JSON_ANSWERS with Gson and overwrites listAnswers. An empty or null string
     * yields null.
     */
    public List<NimAnswer> getListAnswers() {
        listAnswers = new Gson().fromJson(JSON_ANSWERS, new TypeToken<List<NimAnswer>>() {
        }.getType());
        return listAnswers;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionId() {
        return questionId;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(QUESTION, question);
        data.put(QUESTION_ID, questionId);
        data.put(LISE_ANSWERS, listAnswers);
        data.put(EXT, ext);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        question = data.getString(QUESTION);
        questionId = data.getString(QUESTION_ID);
        // The answers arrive as a JSON array, and getString returns that array's text for Gson to
        // decode.
        JSON_ANSWERS = data.getString(LISE_ANSWERS);
        // Must run after JSON_ANSWERS is set. It fills listAnswers, which the overridden toJson
        // reads when the message is sent again.
        getListAnswers();
        ext = data.getString(EXT);
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setListAnswers(List<NimAnswer> listAnswers) {
        this.listAnswers = listAnswers;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
    /**
     * Adds question, ext and questionId only when non-empty and the answer list only when
     * non-null, so an empty attachment yields an envelope with an empty data object.
     */
    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
            try {
                if (!TextUtils.isEmpty(question)) object.put(QUESTION, question);
                if (!TextUtils.isEmpty(ext)) object.put(EXT, ext);
                if (!TextUtils.isEmpty(questionId)) object.put(QUESTION_ID, questionId +"");
                if (listAnswers != null) object.put(LISE_ANSWERS, listAnswers);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return CustomAttachParser.packData(type, object);
    }
}
