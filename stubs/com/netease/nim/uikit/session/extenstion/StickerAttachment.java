// Stand-in for the NetEase IM UI kit (not served): StickerAttachment.
package com.netease.nim.uikit.session.extenstion;

import com.alibaba.fastjson.JSONObject;

/** A sticker message: its category (catalog) and sticker name without extension (chartlet). */
public class StickerAttachment extends CustomAttachment {
    private String catalog;
    private String chartlet;

    public StickerAttachment() {
        super(CustomAttachmentType.Sticker);
    }

    public StickerAttachment(String catalog, String chartlet) {
        this();
        this.catalog = catalog;
        int dot = chartlet == null ? -1 : chartlet.lastIndexOf('.');
        this.chartlet = dot > 0 ? chartlet.substring(0, dot) : chartlet;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("catalog", catalog);
        data.put("chartlet", chartlet);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        catalog = data.getString("catalog");
        chartlet = data.getString("chartlet");
    }
}
