/*
 * Holds one skin item: an id, a name, clothes and image locations, a type, a gender and an
 * ordering index. Each accessor reads or writes its field directly.
 */
package com.garberen.littletouch.model.entity;

public class SkinBean {
    /**
     * "ID":1,
     * "Name":"脸",
     * "ClothesURL",
     * "ImageURL",
     * "Type":1,
     * "Gender":1,
     * "Index":1
     */

    private int ID;
    private String Name;
    private String ClothesURL;
    private String ImageURL;
    private int Type;
    private int Gender;
    /**
     * Index is only stored here; nothing in this class sorts by it or keeps it unique across
     * items.
     */
    private int Index;

    /**
     * The accessors are in alphabetical order rather than field order; order has no effect on how
     * they behave.
     */
    public String getClothesURL() {
        return ClothesURL;
    }

    public void setClothesURL(String clothesURL) {
        ClothesURL = clothesURL;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

}
