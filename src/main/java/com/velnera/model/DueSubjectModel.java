/*
 * Two plain string fields with getters and setters; the semester is text, not a number, and each
 * field reads null until set.
 */
package com.velnera.model;

/**
 * One subject not yet passed, with its semester.
 */
public class DueSubjectModel {

    private String semester;
    private String subject;

    public String getSemester() {
        return semester;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
