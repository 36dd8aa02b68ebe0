/*
 * Plain holder for one question: its reference, its text, its option type, its answer and a local
 * id, all as strings. Only the five-argument constructor is public, and any field can be changed
 * afterwards through its setter.
 */
package com.evvalio.iit.staffrating.pojo;

public class QuestionDetails {

    String questionsref;
    String questions;
    String optiontype;
    /**
     * The answer can be filled in later through setAns, after the question has been built.
     */
    String ans;
    String localqid;

    public String getLocalqid() {
        return localqid;
    }

    public void setLocalqid(String localqid) {
        this.localqid = localqid;
    }

    /**
     * Private, so code outside this class cannot create an empty question.
     */
    private QuestionDetails() {
    }

    /**
     * Five String arguments in a fixed order ending with localqid; mixing up two of them still
     * compiles.
     */
    public QuestionDetails(String questionsref, String questions, String optiontype, String ans, String localqid) {
        this.questionsref = questionsref;
        this.questions = questions;
        this.optiontype = optiontype;
        this.ans = ans;
        this.localqid = localqid;
    }

    public String getQuestionsref() {
        return questionsref;
    }

    public void setQuestionsref(String questionsref) {
        this.questionsref = questionsref;
    }

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public String getOptiontype() {
        return optiontype;
    }

    public void setOptiontype(String optiontype) {
        this.optiontype = optiontype;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }
}
