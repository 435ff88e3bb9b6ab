/*
 * Holds four strings per subject row, with getters and setters. The mark fields are text, so any
 * sum or comparison needs the caller to parse them, and each field reads null until set.
 */
package com.velnera.model;

/**
 * One subject row of an internal exam's marks.
 */
public class MidMarksModel {

    private String intMax;
    private String subjectName;
    private String examMaxMarks;
    private String examTotalMarks;

    public String getIntMax() {
        return intMax;
    }

    public void setIntMax(String intMax) {
        this.intMax = intMax;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getExamMaxMarks() {
        return examMaxMarks;
    }

    public void setExamMaxMarks(String examMaxMarks) {
        this.examMaxMarks = examMaxMarks;
    }

    public String getExamTotalMarks() {
        return examTotalMarks;
    }

    public void setExamTotalMarks(String examTotalMarks) {
        this.examTotalMarks = examTotalMarks;
    }
}
