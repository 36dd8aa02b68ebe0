/*
 * Plain holder for one course, with its details as strings and a list of faculty entries. The
 * constructor sets every string field but not the list, which starts empty from its initializer.
 * Callers fill the list through the live reference from getFacultyDetails, or swap it out with
 * setFacultyDetails.
 */
package com.evvalio.iit.staffrating.pojo;

import java.util.LinkedList;

public class CourseDetails {

    /**
     * Set by the constructor's last argument even though it is declared first.
     */
    String courseno;

    public String getCourseno() {
        return courseno;
    }

    public void setCourseno(String courseno) {
        this.courseno = courseno;
    }

    String courseid;
    String coursename;
    String courseslot;
    String coursetype;
    String classetype;
    String subjecttype;
    String coursefeedbackwindow;
    String Period;

    /**
     * Starts empty rather than null, so callers can add faculty right after construction; it only
     * becomes null if null is passed to setFacultyDetails.
     */
    LinkedList<FacultyDetails> facultyDetails= new LinkedList<FacultyDetails>();

    /**
     * All nine arguments are Strings, and the order differs from the field order, with period and
     * courseno last. Swapping two arguments still compiles and silently stores values in the wrong
     * fields.
     */
    public CourseDetails(String courseid, String coursename, String courseslot, String coursetype, String classetype, String subjecttype, String coursefeedbackwindow, String period, String courseno) {
        this.courseid = courseid;
        this.coursename = coursename;
        this.courseslot = courseslot;
        this.coursetype = coursetype;
        this.classetype = classetype;
        this.subjecttype = subjecttype;
        this.coursefeedbackwindow = coursefeedbackwindow;
        this.Period=period;
        this.courseno=courseno;
    }

    public String getPeriod() {
        return Period;
    }

    public void setPeriod(String period) {
        Period = period;
    }

    public String getCoursefeedbackwindow() {
        return coursefeedbackwindow;
    }

    public void setCoursefeedbackwindow(String coursefeedbackwindow) {
        this.coursefeedbackwindow = coursefeedbackwindow;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getCourseslot() {
        return courseslot;
    }

    public void setCourseslot(String courseslot) {
        this.courseslot = courseslot;
    }

    public String getCoursetype() {
        return coursetype;
    }

    public void setCoursetype(String coursetype) {
        this.coursetype = coursetype;
    }

    public String getClassetype() {
        return classetype;
    }

    public void setClassetype(String classetype) {
        this.classetype = classetype;
    }

    public String getSubjecttype() {
        return subjecttype;
    }

    public void setSubjecttype(String subjecttype) {
        this.subjecttype = subjecttype;
    }

    /**
     * Returns the list itself, not a copy, so adding to it changes this course.
     */
    public LinkedList<FacultyDetails> getFacultyDetails() {
        return facultyDetails;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it show up here.
     */
    public void setFacultyDetails(LinkedList<FacultyDetails> facultyDetails) {
        this.facultyDetails = facultyDetails;
    }
}
