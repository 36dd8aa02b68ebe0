/*
 * Plain holder for one staff member: string details, an optional list of question numbers and an
 * answer map keyed by Integer. Neither constructor sets the answer map, and the five-argument
 * constructor also leaves questionnum unset. Both stay null until their setters are called, so
 * readers must check for null.
 */
package com.evvalio.iit.staffrating.pojo;

import java.util.HashMap;
import java.util.List;

public class StaffDetails {

    String staffId;
    String staffName;
    String staffHandelSub;
    String subjectId;
    String staffgender;
    List<Integer> questionnum;
    /**
     * Null after either constructor; only setQuesAnsHm gives it a value.
     */
    HashMap<Integer, AnswerDetails> quesAnsHm;


    /**
     * Six-argument form, which stores the question-number list by reference.
     */
    public StaffDetails(String staffId, String staffName, String staffHandelSub, String subjectId, String staffgender, List<Integer> questionnum) {
        this.staffId = staffId;
        this.staffName = staffName;
        this.staffHandelSub = staffHandelSub;
        this.subjectId = subjectId;
        this.staffgender = staffgender;
        this.questionnum = questionnum;
    }

    /**
     * Five-argument form, which leaves questionnum null.
     */
    public StaffDetails(String staffId, String staffName, String staffHandelSub, String subjectId, String staffgender) {
        this.staffId = staffId;
        this.staffName = staffName;
        this.staffHandelSub = staffHandelSub;
        this.subjectId = subjectId;
        this.staffgender = staffgender;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffHandelSub() {
        return staffHandelSub;
    }

    public void setStaffHandelSub(String staffHandelSub) {
        this.staffHandelSub = staffHandelSub;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getStaffgender() {
        return staffgender;
    }

    public void setStaffgender(String staffgender) {
        this.staffgender = staffgender;
    }

    /**
     * Returns null for objects built with the five-argument constructor or never given a list.
     */
    public List<Integer> getQuestionnum() {
        return questionnum;
    }

    public void setQuestionnum(List<Integer> questionnum) {
        this.questionnum = questionnum;
    }

    /**
     * Returns the stored map itself, or null if setQuesAnsHm was never called.
     */
    public HashMap<Integer, AnswerDetails> getQuesAnsHm() {
        return quesAnsHm;
    }

    public void setQuesAnsHm(HashMap<Integer, AnswerDetails> quesAnsHm) {
        this.quesAnsHm = quesAnsHm;
    }
}
