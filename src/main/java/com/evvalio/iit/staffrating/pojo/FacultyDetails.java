/*
 * Plain holder for one faculty entry with four string fields, all set by the only constructor and
 * reachable through getters and setters. Because there is no no-argument constructor, every
 * instance starts with all four values supplied, even if some are null.
 */
package com.evvalio.iit.staffrating.pojo;

public class FacultyDetails {

   String facultyname;
   String employeeid;
   String Feedbackstatus;
   String Facultycode;

    public String getFacultycode() {
        return Facultycode;
    }

    public void setFacultycode(String facultycode) {
        Facultycode = facultycode;
    }

    /**
     * Argument order is name, employee id, status and code. All four are Strings, so a swapped
     * pair compiles without error.
     */
    public FacultyDetails(String facultyname, String employeeid, String feedbackstatus, String facultycode) {
        this.facultyname = facultyname;
        this.employeeid = employeeid;
        Feedbackstatus = feedbackstatus;
        this.Facultycode = facultycode;

    }

    public String getFacultyname() {
        return facultyname;
    }

    public void setFacultyname(String facultyname) {
        this.facultyname = facultyname;
    }

    public String getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }

    public String getFeedbackstatus() {
        return Feedbackstatus;
    }

    public void setFeedbackstatus(String feedbackstatus) {
        Feedbackstatus = feedbackstatus;
    }
}
