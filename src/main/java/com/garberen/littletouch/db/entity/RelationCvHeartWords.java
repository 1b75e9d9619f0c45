/*
 * Links a question id to a conversation id, with a Long id of its own that may be left null.
 */
package com.garberen.littletouch.db.entity;

public class RelationCvHeartWords
{
    private Long id;

    private Long question_Id;

    private String conversationId;


    public RelationCvHeartWords(Long id, Long question_Id, String conversationId) {
        this.id = id;
        this.question_Id = question_Id;
        this.conversationId = conversationId;
    }
    /**
     * Leaves id null; the three-argument constructor is the one that sets it.
     */
    public RelationCvHeartWords(Long questionId, String conversationId)
    {
        question_Id = questionId;
        this.conversationId = conversationId;

    }

    public RelationCvHeartWords() {
    }
    public String getConversationId() {
        return conversationId;
    }
    public Long getId() {
        return id;
    }
    public Long getQuestion_Id() {
        return question_Id;
    }
    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
    public void setId(Long id) {
        this.id = id;
    }
    /**
     * Accepts null, as every setter here does, because all three fields are boxed or reference
     * types.
     */
    public void setQuestion_Id(Long question_Id) {
        this.question_Id = question_Id;
    }
}
