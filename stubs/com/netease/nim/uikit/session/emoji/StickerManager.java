// Stand-in for the NetEase IM UI kit (not served): StickerManager.
package com.netease.nim.uikit.session.emoji;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sticker sets. Official sets "ajmd" (01-22) and "touchTwo" (01-18) are app assets under
 * sticker/<category>/; the custom category "it" lists the pictures under sticker/it/ (it00, the add
 * item, and it01-it12) that own stickers are made from. The own stickers are the list the app last
 * gave NimUIKit.setCustominzeNames.
 */
public class StickerManager {
    private static final StickerManager instance = new StickerManager();
    private List<StickerItem> custom = new ArrayList<>();

    public static StickerManager getInstance() {
        return instance;
    }

    public void setCustominzeStickers(List<StickerItem> items) {
        custom = items == null ? new ArrayList<StickerItem>() : new ArrayList<>(items);
    }

    public List<StickerItem> getCustominzeStickers() {
        return custom;
    }

    public List<StickerCategory> getCategoriesFromCustominze() {
        StickerCategory pictures = official("it", 12);
        pictures.getStickers().add(0, new StickerItem("it", "it00.png", "", ""));
        return Arrays.asList(pictures);
    }

    public List<StickerCategory> getCategories() {
        return Arrays.asList(official("ajmd", 22), official("touchTwo", 18));
    }

    private static StickerCategory official(String category, int count) {
        List<StickerItem> items = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            items.add(new StickerItem(category, String.format("%s%02d.png", category, i), "", ""));
        }
        return new StickerCategory(category, items);
    }

    public String getStickerUri(String category, String name) {
        if (name != null && (name.contains("://") || name.startsWith("/"))) {
            return name;
        }
        // A name without an extension, as own stickers store theirs, is the picture's .png.
        return "file:///android_asset/sticker/" + category + "/" + name + (name != null && name.lastIndexOf('.') <= 0 ? ".png" : "");
    }

    /** The animated form: the same sticker with a .gif extension (chartlets come without one). */
    public String getGifStickerUri(String category, String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return getStickerUri(category, (dot > 0 ? name.substring(0, dot) : name) + ".gif");
    }
}
