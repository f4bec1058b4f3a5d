package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * A language the translator offers: type is its code ("zh", "en", ...), lang its name in the
 * app's language, flag the name of its flag picture, text a sample or entered text.
 */
public class LangBean implements Serializable {
    private String type;
    private String lang;
    private String flag;
    private String text;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
