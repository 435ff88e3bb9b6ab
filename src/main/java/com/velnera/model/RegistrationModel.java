/*
 * Holds a role and five user details as six strings with getters and setters; none is validated or
 * normalised, so each reads null until set.
 */
package com.velnera.model;

/**
 * A user registered on this device (DBHelper).
 */
public class RegistrationModel {

    private String roleName;
    private String userName;
    private String userEmailId;
    /**
     * The password is held as given and returned unchanged by getUserPassword.
     */
    private String userPassword;
    private String userMobileNumber;
    /**
     * Gender is free text; no set of values is enforced.
     */
    private String userGender;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmailId() {
        return userEmailId;
    }

    public void setUserEmailId(String userEmailId) {
        this.userEmailId = userEmailId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserMobileNumber() {
        return userMobileNumber;
    }

    public void setUserMobileNumber(String userMobileNumber) {
        this.userMobileNumber = userMobileNumber;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }
}
