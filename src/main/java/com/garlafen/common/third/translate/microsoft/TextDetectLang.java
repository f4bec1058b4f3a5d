package com.garlafen.common.third.translate.microsoft;

/**
 * The language the translator detected in the source text and its score.
 */
public class TextDetectLang {
    private String language;
    private double score;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
