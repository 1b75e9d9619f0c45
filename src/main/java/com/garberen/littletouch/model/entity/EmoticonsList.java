/*
 * Holds a count plus a list of EmoticonsBean entries in public fields, with a toString that prints
 * both.
 */
package com.garberen.littletouch.model.entity;

import com.garberen.littletouch.db.entity.EmoticonsBean;

import java.util.List;

/**
 * 表情列表 实体类
 */

public class EmoticonsList {

    /**
     * Set independently of data, so it need not equal data.size().
     */
    public int count;
    public List<EmoticonsBean> data;

    @Override
    public String toString() {
        return "EmoticonsList{" +
                "count=" + count +
                ", data=" + data +
                '}';
    }
}
