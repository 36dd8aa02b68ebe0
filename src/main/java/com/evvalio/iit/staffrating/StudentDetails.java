/*
 * Holds one answer record: staff id, student id, answer text and question id, set together by the
 * constructor or one at a time through setters.
 */
package com.evvalio.iit.staffrating;

public class StudentDetails {

    int staffId;
    int studentId;
    String answ;
    int questionid;

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getAnsw() {
        return answ;
    }

    public void setAnsw(String answ) {
        this.answ = answ;
    }

    public int getQuestionid() {
        return questionid;
    }

    public void setQuestionid(int questionid) {
        this.questionid = questionid;
    }

    /**
     * Takes the four values in field order. No no-argument constructor is declared, so every
     * instance is built with all four.
     */
    public StudentDetails(int staffId, int studentId, String answ , int questionid) {
        this.staffId = staffId;
        this.studentId = studentId;
        this.answ = answ;
        this.questionid = questionid;
    }
}
