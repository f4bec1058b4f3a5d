package com.garlafen.event;

import com.zenbevel.ichat.bean.LangBean;

/**
 * describe：坚定语言列表是否改变
 */

public class TranslationLanguageEvent {
    /**
     * The language string is final, while langBean can be replaced after construction.
     */
    public final String translationLanguage;
    public LangBean langBean;

    public TranslationLanguageEvent(String translationLanguage, LangBean langBean) {
        this.translationLanguage = translationLanguage;
        this.langBean = langBean;
    }

}
