/*
 * Holds seven strings per subject row (ids, subject name, exam month and year, grade, credits and
 * status), each with a getter and setter and null until set.
 */
package com.velnera.model;

/**
 * One subject row of a semester's overall marks.
 */
public class OverallMarksModel {

    private String subId;
    private String examCode;
    private String subName;
    private String monthYear;
    private String grade;
    /**
     * Credits are text; a caller totalling them must parse each one.
     */
    private String credits;
    /**
     * Status is free text; this class attaches no pass or fail meaning to it.
     */
    private String status;

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getExamCode() {
        return examCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getMonthYear() {
        return monthYear;
    }

    public void setMonthYear(String monthYear) {
        this.monthYear = monthYear;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
