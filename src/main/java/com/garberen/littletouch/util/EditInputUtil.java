/*
 * Sets a length limit on an EditText, optionally adding a filter that strips spaces.
 */
package com.garberen.littletouch.util;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * 输入框长度限制
 */
public class EditInputUtil {

    public static void setMaxLength(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** 限制长度并且不能输入空格 */
    public static void setMaxLengthNoSpace(EditText editText, int maxLength) {
        // Returning null keeps the input as typed. Otherwise the text without spaces replaces it,
        // so pasting "a b" inserts "ab".
        InputFilter noSpace = (source, start, end, dest, dstart, dend) ->
                source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
        // Filters run in array order, so spaces are gone before the length filter counts
        // characters. setFilters also replaces any filters set earlier.
        editText.setFilters(new InputFilter[]{noSpace, new InputFilter.LengthFilter(maxLength)});
    }
}
