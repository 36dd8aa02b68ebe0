/*
 * Groups a list of questions under one type string. The list is stored and returned by reference,
 * so edits made through getQuestionDetails change this header.
 */
package com.evvalio.iit.staffrating.pojo;

import java.util.LinkedList;

public class QuestionHeader {
    String questiontype;
    LinkedList<QuestionDetails> questionDetails;

    public QuestionHeader(String questiontype, LinkedList<QuestionDetails> questionDetails) {
        this.questiontype = questiontype;
        // No copy is taken, and a null list is stored as null.
        this.questionDetails = questionDetails;
    }

    public String getQuestiontype() {
        return questiontype;
    }

    public void setQuestiontype(String questiontype) {
        this.questiontype = questiontype;
    }

    public LinkedList<QuestionDetails> getQuestionDetails() {
        return questionDetails;
    }

    public void setQuestionDetails(LinkedList<QuestionDetails> questionDetails) {
        this.questionDetails = questionDetails;
    }
}
