/*
 * Draws a captcha. The fluent setters choose the alphabet, length, background and noise lines, and
 * into() picks the bitmap size. Each draw first makes a fresh random code, keeps it in code, then
 * paints it. getCode returns that kept text, so it matches only the last bitmap, and a later
 * into() replaces it.
 */
package com.tormenia.baselib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import java.util.Random;

/**
 * 图形验证码：draws a random code with noise lines into a bitmap; getCode gives the text drawn.
 */
public class RxCaptcha {

    public enum TYPE {
        /** digits only */
        NUMBER,
        /** letters only */
        LETTER,
        /** digits and letters */
        CHARS
    }

    private static final String DIGITS = "0123456789";
    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int DEFAULT_WIDTH = 240;
    private static final int DEFAULT_HEIGHT = 90;

    private final Random random = new Random();
    private TYPE type = TYPE.CHARS;
    private int backColor = Color.WHITE;
    private int codeLength = 4;
    private int lineNumber = 2;
    private String code = "";

    /**
     * Static factory holder: Companion.build() gives a new captcha with the defaults below (CHARS,
     * white, 4 characters, 2 lines).
     */
    public static final class Companion {
        private Companion() {
        }

        public static RxCaptcha build() {
            return new RxCaptcha();
        }
    }

    public RxCaptcha type(TYPE type) {
        this.type = type;
        return this;
    }

    /** The background colour; a value without alpha is taken as opaque. */
    public RxCaptcha backColor(int color) {
        // A top byte of zero means no alpha was given, so 0xff is forced in: 0x00ff0000 becomes
        // opaque red 0xffff0000, and 0 becomes opaque black.
        this.backColor = (color >>> 24) == 0 ? (0xff000000 | color) : color;
        return this;
    }

    public RxCaptcha codeLength(int length) {
        // At least one character is always drawn, so a length of 0 or less gives 1.
        this.codeLength = Math.max(1, length);
        return this;
    }

    public RxCaptcha lineNumber(int number) {
        this.lineNumber = Math.max(0, number);
        return this;
    }

    /** The text of the last code drawn. */
    public String getCode() {
        return code;
    }

    /** Draws a new code (sized to the view when it is laid out) and shows it in the view. */
    public Bitmap into(ImageView imageView) {
        // A view that is not laid out yet reports width 0, so the 240 by 90 default is used.
        int width = imageView != null && imageView.getWidth() > 0 ? imageView.getWidth() : DEFAULT_WIDTH;
        int height = imageView != null && imageView.getHeight() > 0 ? imageView.getHeight() : DEFAULT_HEIGHT;
        Bitmap bitmap = createBitmap(width, height);
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        return bitmap;
    }

    private Bitmap createBitmap(int width, int height) {
        code = createCode();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(height * 0.6f);
        // Splits the width into length+1 slots. With width 240 and 4 characters, step is 48, so
        // character i starts at 48*(i+0.5) plus 0..15 px of jitter, e.g. 24..39 for the first.
        float step = (float) width / (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            paint.setTextSkewX((random.nextInt(11) - 5) / 10f);
            // A step under 3 would give a bound of 0, which nextInt rejects, so the bound is kept
            // at 1 or more.
            float x = step * (i + 0.5f) + random.nextInt((int) Math.max(1, step / 3));
            // With height 90 the baseline is 63 plus 0..14 minus 7.5, so it falls between 55.5 and
            // 69.5.
            float y = height * 0.7f + random.nextInt(Math.max(1, height / 6)) - height / 12f;
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        paint.setStrokeWidth(2);
        // Lines are drawn after the text, so they cross over the characters.
        for (int i = 0; i < lineNumber; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }

    private String createCode() {
        String source;
        switch (type) {
            case NUMBER:
                source = DIGITS;
                break;
            case LETTER:
                source = LETTERS;
                break;
            default:
                source = DIGITS + LETTERS;
                break;
        }
        StringBuilder sb = new StringBuilder(codeLength);
        for (int i = 0; i < codeLength; i++) {
            sb.append(source.charAt(random.nextInt(source.length())));
        }
        return sb.toString();
    }

    private int randomColor() {
        // Each channel stays below 200, so no colour reaches white.
        return Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200));
    }
}
