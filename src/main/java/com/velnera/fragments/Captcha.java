package com.velnera.fragments;

import android.graphics.Bitmap;

/**
 * A captcha: the picture the user reads and the text that answers it.
 */
public abstract class Captcha {
    public Bitmap image;
    public String answer = "";
}
