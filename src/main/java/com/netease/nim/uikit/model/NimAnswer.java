/*
 * Wraps one answer string that both Jackson, through the field annotation, and fastjson, through
 * the getter annotation, map to the JSON key "Text".
 */
package com.netease.nim.uikit.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonProperty;

public class NimAnswer {

    @JsonProperty("Text")
    private String Text;




    public NimAnswer(String text) {
        Text = text;
    }

    @JSONField(name = "Text")
    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
}
