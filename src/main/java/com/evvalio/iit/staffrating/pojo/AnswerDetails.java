package com.evvalio.iit.staffrating.pojo;

/**
 * The answer given to one question, kept in AppController.resultHm under its question ref.
 */
public class AnswerDetails {

    String questionsref;
    String answer;
    String localquestionId;

    public AnswerDetails(String questionsref, String answer, String localquestionId) {
        this.questionsref = questionsref;
        this.answer = answer;
        this.localquestionId = localquestionId;
    }

    public String getAnswer() {
        return answer;
    }

    public String getLocalquestionId() {
        return localquestionId;
    }
}
