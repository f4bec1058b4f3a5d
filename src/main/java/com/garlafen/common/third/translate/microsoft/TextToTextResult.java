/*
 * Bean holding one text translation result: the language detected for the source text and the list
 * of translated items, with plain getters and setters and no logic of its own.
 */
package com.garlafen.common.third.translate.microsoft;

import com.briribex.common.bean.BaseBean;

import java.util.List;

public class TextToTextResult  extends BaseBean {

    private TextDetectLang    detectedLanguage;
    /**
     * Null until set; the setter keeps the given list reference rather than a copy.
     */
    private List<TextTranslationItem> translations;

    public TextDetectLang getDetectedLanguage() {
        return detectedLanguage;
    }

    public void setDetectedLanguage(TextDetectLang detectedLanguage) {
        this.detectedLanguage = detectedLanguage;
    }

    public List<TextTranslationItem> getTranslations() {
        return translations;
    }

    public void setTranslations(List<TextTranslationItem> translations) {
        this.translations = translations;
    }
}
