/*
 * Question-list message body. The whole SystemQuestionList goes under one "data" key inside the
 * envelope's data object: fastjson serializes it in packData and binds it back to the class in
 * parseData.
 */
package com.netease.nim.uikit.session.extenstion;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.model.QuestionBean;
import com.netease.nim.uikit.model.SystemQuestionList;

import java.util.List;

/**
 * 自定义消息体
 */
public class QuesstionListAttachment extends CustomAttachment {

    private SystemQuestionList list;

    private final String KEY = "data";

    public QuesstionListAttachment() {
        super(CustomAttachmentType.System_Question_List);
    }

    public QuesstionListAttachment(SystemQuestionList list) {
        this();
        this.list = list;
    }

    public List<QuestionBean> getQuestionList() {
        // Returns null when no list was set or parsed.
        return list != null ? list.getData() : null;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY, list);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Converts the nested object to SystemQuestionList; an absent key leaves list null.
        list = data.getObject(KEY, SystemQuestionList.class);
    }
}
