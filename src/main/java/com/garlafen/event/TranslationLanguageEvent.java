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

    /**
     * From an entry of the language picker: its code becomes the bean's type, its name (the
     * full name when it has no short one) the label, its flag the flag.
     */
    public TranslationLanguageEvent(String translationLanguage, com.garlafen.fragments.setting.bean.Language language) {
        this.translationLanguage = translationLanguage;
        if (language != null) {
            LangBean bean = new LangBean();
            bean.setType(language.getType());
            String label = language.getLang();
            bean.setLang(label == null || label.isEmpty() ? language.getFullName() : label);
            bean.setFlag(language.getFlag());
            this.langBean = bean;
        }
    }

}
