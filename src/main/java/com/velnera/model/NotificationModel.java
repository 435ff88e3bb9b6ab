/*
 * Holds a notification's id, subject, narration and modification date as four strings with getters
 * and setters; the date is kept as text and never parsed here.
 */
package com.velnera.model;

/**
 * One notification row.
 */
public class NotificationModel {

    private String notiId;
    private String notiSubject;
    private String notiNarration;
    private String modiDate;

    public String getNotiId() {
        return notiId;
    }

    public void setNotiId(String notiId) {
        this.notiId = notiId;
    }

    public String getNotiSubject() {
        return notiSubject;
    }

    public void setNotiSubject(String notiSubject) {
        this.notiSubject = notiSubject;
    }

    public String getNotiNarration() {
        return notiNarration;
    }

    public void setNotiNarration(String notiNarration) {
        this.notiNarration = notiNarration;
    }

    public String getModiDate() {
        return modiDate;
    }

    public void setModiDate(String modiDate) {
        this.modiDate = modiDate;
    }
}
