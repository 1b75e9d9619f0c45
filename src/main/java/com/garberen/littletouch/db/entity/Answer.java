/*
 * Plain data holder for an answer: a Long ID, a Long Answe_ID and a text string, with an all-field
 * constructor and an empty one.
 */
package com.garberen.littletouch.db.entity;

public class Answer {
    //答案ID
    private Long ID;

    private Long Answe_ID;

    /**
     * Assigns all three fields as given with no null checks; the empty constructor leaves them all
     * null.
     */
    public Answer(Long ID, Long answe_ID, String text) {
        this.ID = ID;
        Answe_ID = answe_ID;
        Text = text;
    }

    public Answer() {
    }

    public Long getAnswe_ID() {
        return this.Answe_ID;
    }

    public void setAnswe_ID(Long Answe_ID) {
        this.Answe_ID = Answe_ID;
    }

    public Long getID() {
        return this.ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getText() {
        return this.Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

    //答案描述
    private String Text;



}
