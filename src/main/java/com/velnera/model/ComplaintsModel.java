/*
 * Holds a complaint's category name, e-mail and text as three strings with getters and setters;
 * nothing is validated, so each reads null until set.
 */
package com.velnera.model;

/**
 * A complaint saved on this device (DBHelper).
 */
public class ComplaintsModel {

    private String catName;
    private String email;
    private String complaint;

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }
}
