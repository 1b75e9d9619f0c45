// Stand-in for the NetEase IM UI kit (not served): StickerItem.
package com.netease.nim.uikit.session.emoji;

import java.io.Serializable;

/** One sticker: category, file name, label and haptic code list (e.g. "31,52"). */
public class StickerItem implements Serializable {
    private String category;
    private String name;
    private String descLabel;
    private String power;

    public StickerItem() {
    }

    public StickerItem(String category, String name, String descLabel, String power) {
        this.category = category;
        this.name = name;
        this.descLabel = descLabel;
        this.power = power;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescLabel() {
        return descLabel;
    }

    public String getPower() {
        return power;
    }
}
