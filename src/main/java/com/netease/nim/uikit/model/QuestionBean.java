/*
 * Plain data holder for one question and answer record, with a getter and a setter for each field
 * and no validation, so any value, null strings included, is stored as given. SystemQuestionList
 * carries a list of these, and RefreshSystemHelperMsgList carries one through EventBus.
 */
package com.netease.nim.uikit.model;

public class QuestionBean {

    /**
     * ID and the other int fields stay 0 until set, and toString prints that 0 like any other
     * value.
     */
    private int ID;
    private String Subject;
    private int AnswerType;
    private String AnswerUrl;
    private String AnswerTitle;


    private String AnswerContent;
    private int AnswerLg;



    /**
     * Dates stay as strings; this class neither parses nor checks their format.
     */
    private String CreateDate;
    private String UpdateDate;
    /**
     * Kept as a raw int; this class gives none of its values a meaning.
     */
    private int IfDeleted;
    private String DeletedDate;
    private String ResourcesUrl;

    public String getAnswerContent() {
        return AnswerContent;
    }

    public int getAnswerLg() {
        return AnswerLg;
    }

    public String getAnswerTitle() {
        return AnswerTitle;
    }

    public int getAnswerType() {
        return AnswerType;
    }

    public String getAnswerUrl() {
        return AnswerUrl;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getDeletedDate() {
        return DeletedDate;
    }

    public int getID() {
        return ID;
    }

    public int getIfDeleted() {
        return IfDeleted;
    }

    public String getResourcesUrl() {
        return ResourcesUrl;
    }

    public String getSubject() {
        return Subject;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setAnswerContent(String AnswerContent) {
        this.AnswerContent = AnswerContent;
    }

    public void setAnswerLg(int AnswerLg) {
        this.AnswerLg = AnswerLg;
    }

    public void setAnswerTitle(String AnswerTitle) {
        this.AnswerTitle = AnswerTitle;
    }

    public void setAnswerType(int AnswerType) {
        this.AnswerType = AnswerType;
    }

    public void setAnswerUrl(String AnswerUrl) {
        this.AnswerUrl = AnswerUrl;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public void setDeletedDate(String DeletedDate) {
        this.DeletedDate = DeletedDate;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIfDeleted(int IfDeleted) {
        this.IfDeleted = IfDeleted;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment still targets the
     * field.
     */
    public void setResourcesUrl(String resourcesUrl) {
        ResourcesUrl = resourcesUrl;
    }

    public void setSubject(String Subject) {
        this.Subject = Subject;
    }

    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }
    /**
     * Lists fields in declaration order with string values in single quotes, so a null string
     * prints as 'null'. ResourcesUrl is the one field it leaves out.
     */
    @Override
    public String toString() {
        return "QuestionBean{" +
                "ID=" + ID +
                ", Subject='" + Subject + '\'' +
                ", AnswerType=" + AnswerType +
                ", AnswerUrl='" + AnswerUrl + '\'' +
                ", AnswerTitle='" + AnswerTitle + '\'' +
                ", AnswerContent='" + AnswerContent + '\'' +
                ", AnswerLg=" + AnswerLg +
                ", CreateDate='" + CreateDate + '\'' +
                ", UpdateDate='" + UpdateDate + '\'' +
                ", IfDeleted=" + IfDeleted +
                ", DeletedDate='" + DeletedDate + '\'' +
                '}';
    }
}
