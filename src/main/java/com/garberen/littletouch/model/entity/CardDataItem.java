/*
 * Four public mutable fields with no accessors; callers read and write them directly.
 */
package com.garberen.littletouch.model.entity;

public class CardDataItem {
    public int likeNum;
    public String userName;
    public String imagePath;
    public int imageNum;
}
