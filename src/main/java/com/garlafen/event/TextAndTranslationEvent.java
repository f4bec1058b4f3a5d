/*
 * Carries one public string, textAndTranslation, which the constructor sets and other code can
 * reassign.
 */
package com.garlafen.event;

public class TextAndTranslationEvent {
    public String textAndTranslation;

    public TextAndTranslationEvent(String textAndTranslation) {
        this.textAndTranslation = textAndTranslation;
    }
}
