/*
 * Holds a path, a display title and an int state for one local path entry.
 */
package com.garberen.littletouch.model.entity;

/**
 * 本地路径实体类
 */
public class FilePathBean {
    private String Path;//路径
    private String Title;//名称
    /**
     * Neither constructor sets this, so it stays 0 until setState is called.
     */
    private int state;

    /**
     * Leaves every field null or 0 for the setters to fill.
     */
    public FilePathBean() {

    }

    public FilePathBean( String Path, String Title) {
        this.Path = Path;
        this.Title = Title;
    }


    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
