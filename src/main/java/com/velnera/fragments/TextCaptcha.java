/*
 * Picks each answer character with SecureRandom and draws it on a bitmap 80 pixels high and 40
 * pixels wide per character; a length of 5 gives a 200 by 80 picture.
 */
package com.velnera.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;

/**
 * A captcha of random characters drawn on a light picture.
 */
public class TextCaptcha extends Captcha {

    public enum TextOptions {
        NUMBERS_AND_LETTERS
    }

    private static final String CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";

    public TextCaptcha(int length, TextOptions options) {
        SecureRandom random = new SecureRandom();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        answer = text.toString();
        image = Bitmap.createBitmap(40 * length, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.rgb(236, 239, 241));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        paint.setColor(Color.rgb(26, 77, 143));
        for (int i = 0; i < length; i++) {
            // Character i starts at x = 10 + 40 i with its baseline at a random 50 to 69, so the
            // characters sit at uneven heights.
            canvas.drawText(answer.substring(i, i + 1), 10 + 40 * i, 50 + random.nextInt(20), paint);
        }
    }
}
