/*
 * Plain holder of eight string fields, each with a getter and setter; nothing is checked or
 * defaulted, so a field reads null until it is set.
 */
package com.velnera.model;

/**
 * One attendance mark saved on this device (DBHelper).
 */
public class AttendanceModel {

    /**
     * The id is held as text, so any leading zeros are kept exactly as given.
     */
    private String userId;
    private String userYear;
    private String userStream;
    private String userSection;
    private String userSubject;
    /**
     * Kept as text rather than a flag; this class gives its values no meaning.
     */
    private String userAvailability;
    private String userMobile;
    /**
     * Date and time are one string; no format is parsed or enforced here.
     */
    private String userDateTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserYear() {
        return userYear;
    }

    public void setUserYear(String userYear) {
        this.userYear = userYear;
    }

    public String getUserStream() {
        return userStream;
    }

    public void setUserStream(String userStream) {
        this.userStream = userStream;
    }

    public String getUserSection() {
        return userSection;
    }

    public void setUserSection(String userSection) {
        this.userSection = userSection;
    }

    public String getUserSubject() {
        return userSubject;
    }

    public void setUserSubject(String userSubject) {
        this.userSubject = userSubject;
    }

    public String getUserAvailability() {
        return userAvailability;
    }

    public void setUserAvailability(String userAvailability) {
        this.userAvailability = userAvailability;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserDateTime() {
        return userDateTime;
    }

    public void setUserDateTime(String userDateTime) {
        this.userDateTime = userDateTime;
    }
}
