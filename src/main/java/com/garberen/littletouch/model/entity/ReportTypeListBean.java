/*
 * Holds one report-reason record: an id, a title, a description, a deleted flag and three
 * timestamps. The timestamps are kept as the text shown in the sample above and are not parsed
 * here, so any date arithmetic must parse them first.
 */
package com.garberen.littletouch.model.entity;

public class ReportTypeListBean {
    /**
     * "CreateDate": "2016-11-28 17:26:05.000",
     "DeletedDate": "1753-01-01 00:00:00.000",
     "Describe": "",
     "ID": 1,
     "IfDeleted": 0,
     "Title": "不实内容",
     "UpdateDate": "1753-01-01 00:00:00.000"
     */
    private String CreateDate;
    /**
     * DeletedDate, like CreateDate and UpdateDate, is plain text, so comparing two dates as
     * Strings only orders them correctly while they share the sample's fixed-width layout.
     */
    private String DeletedDate;
    private String Describe;
    private int ID;
    /**
     * IfDeleted is an int, and the sample shows 0. Callers must compare the number themselves,
     * because no boolean view is offered.
     */
    private int IfDeleted;
    private String Title;
    private String UpdateDate;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getDeletedDate() {
        return DeletedDate;
    }

    public void setDeletedDate(String deletedDate) {
        DeletedDate = deletedDate;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getIfDeleted() {
        return IfDeleted;
    }

    public void setIfDeleted(int ifDeleted) {
        IfDeleted = ifDeleted;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }
}
