/*
 * Pairs a feedback window string with a list of question headers. The private no-argument
 * constructor means outside code must supply both values. The list is kept and returned by
 * reference, so changes made through either side are shared.
 */
package com.evvalio.iit.staffrating.pojo;

import java.util.LinkedList;

public class feedbackQuestionleve1 {

    String feedbackEditWindow;

    LinkedList<QuestionHeader> questioncollection;
    private feedbackQuestionleve1()
    {

    }
    public feedbackQuestionleve1(String feedbackEditWindow,LinkedList<QuestionHeader> questioncollection ) {
        this.feedbackEditWindow = feedbackEditWindow;
        // Stores the caller's list without copying it.
        this.questioncollection=questioncollection;
    }

    public String getFeedbackEditWindow() {
        return feedbackEditWindow;
    }

    public void setFeedbackEditWindow(String feedbackEditWindow) {
        this.feedbackEditWindow = feedbackEditWindow;
    }

    public LinkedList<QuestionHeader> getQuestioncollection() {
        return questioncollection;
    }

    public void setQuestioncollection(LinkedList<QuestionHeader> questioncollection) {
        this.questioncollection = questioncollection;
    }
}
