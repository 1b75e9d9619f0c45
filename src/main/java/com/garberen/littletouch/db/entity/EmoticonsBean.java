/*
 * Carries one emoticon entry and lets it pass between Android components as a Parcel.
 * writeToParcel and the Parcel constructor handle the same ten values in the same order: a
 * presence byte and the ID, then RID, UID, Ico, Name, Opern, Index, CreateDate, UpdateDate and a
 * byte for isSelect. CREATOR rebuilds single objects and arrays from a Parcel.
 */
package com.garberen.littletouch.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EmoticonsBean implements Parcelable {
    //表情ID
    private Long ID;
    //表情后台ID
    private int RID;

    //用户UID
    private String UID;
    //表情模板图片
    private String Ico;
    //表情名称
    private String Name;
    private String Opern;
    //位置
    private int Index;
    //创建时间
    private String CreateDate;
    //更新时间
    private String UpdateDate;

    //是否选择
    private boolean isSelect;



    /**
     * Must read in exactly the order writeToParcel writes; a field added to one side but not the
     * other shifts every later read.
     */
    protected EmoticonsBean(Parcel in) {
        // A 0 marker byte means the ID was written as null; any other byte means a long follows.
        if (in.readByte() == 0) {
            ID = null;
        } else {
            ID = in.readLong();
        }
        RID = in.readInt();
        UID = in.readString();
        Ico = in.readString();
        Name = in.readString();
        Opern = in.readString();
        Index = in.readInt();
        CreateDate = in.readString();
        UpdateDate = in.readString();
        // Any nonzero byte reads back as true.
        isSelect = in.readByte() != 0;
    }

    /**
     * Android reads this static field to turn a Parcel back into an EmoticonsBean or into an array
     * of them.
     */
    public static final Creator<EmoticonsBean> CREATOR = new Creator<EmoticonsBean>() {
        @Override
        public EmoticonsBean createFromParcel(Parcel in) {
            return new EmoticonsBean(in);
        }

        @Override
        public EmoticonsBean[] newArray(int size) {
            return new EmoticonsBean[size];
        }
    };

    public EmoticonsBean(Long ID, int RID, String UID, String ico, String name, String opern, int index, String createDate, String updateDate, boolean isSelect) {
        this.ID = ID;
        this.RID = RID;
        this.UID = UID;
        Ico = ico;
        Name = name;
        Opern = opern;
        Index = index;
        CreateDate = createDate;
        UpdateDate = updateDate;
        this.isSelect = isSelect;
    }

    public EmoticonsBean() {
    }

    public String getCreateDate() {
        return this.CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public Long getID() {
        return this.ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getIco() {
        return this.Ico;
    }

    public void setIco(String Ico) {
        this.Ico = Ico;
    }

    public int getIndex() {
        return this.Index;
    }

    public void setIndex(int Index) {
        this.Index = Index;
    }

    public boolean getIsSelect() {
        return this.isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getOpern() {
        return this.Opern;
    }

    public void setOpern(String Opern) {
        this.Opern = Opern;
    }

    public int getRID() {
        return this.RID;
    }

    public void setRID(int RID) {
        this.RID = RID;
    }

    public String getUID() {
        return this.UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getUpdateDate() {
        return this.UpdateDate;
    }

    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The marker byte comes first because writeLong takes a primitive, and unboxing a null
        // Long would throw NullPointerException.
        if (ID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(ID);
        }
        dest.writeInt(RID);
        dest.writeString(UID);
        dest.writeString(Ico);
        dest.writeString(Name);
        dest.writeString(Opern);
        dest.writeInt(Index);
        dest.writeString(CreateDate);
        dest.writeString(UpdateDate);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }
}
