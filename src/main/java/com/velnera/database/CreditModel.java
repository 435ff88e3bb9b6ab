/*
 * Holds a credits value and its semester as two plain strings, read and written through getters
 * and setters.
 */
package com.velnera.database;

public class CreditModel {
    String Credits, semester;

    public String getCredits() {
        return Credits;
    }

    public void setCredits(String credits) {
        Credits = credits;
    }

    public String getSemester() {
        return semester;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }
}
