/*
 * Holds one translated utterance: both language codes, the source text and its translation.
 * Instances are built through the chained setters or create, and they are also filled by Gson from
 * a message's JSON content in TranslateAdapter. Because of that, the field names double as JSON
 * keys, and renaming a field breaks parsing of stored messages.
 */
package com.zenbevel.ichat.ui.translator;

public class TextBean {
    private String localLanguage;
    private String remoteLanguage;
    private String source;
    private String text;

    /**
     * The type argument is accepted but not stored; the four-argument overload passes 0 for it.
     */
    public static TextBean create(String localLanguage,String remoteLanguage,String source,String text,int type){
        return new TextBean()
                .setLocalLanguage(localLanguage)
                .setRemoteLanguage(remoteLanguage)
                .setSource(source)
                .setText(text);
    }

    public static TextBean create(String localLanguage,String remoteLanguage,String source,String text){
        return create(localLanguage,remoteLanguage,source,text,0);
    }


    public String getLocalLanguage() {
        return localLanguage;
    }

    /**
     * Each setter returns this so that create can chain the calls.
     */
    public TextBean setLocalLanguage(String localLanguage) {
        this.localLanguage = localLanguage;return this;
    }

    public String getRemoteLanguage() {
        return remoteLanguage;
    }

    public TextBean setRemoteLanguage(String remoteLanguage) {
        this.remoteLanguage = remoteLanguage;return this;
    }

    public String getSource() {
        return source;
    }

    public TextBean setSource(String source) {
        this.source = source;return this;
    }

    public String getText() {
        return text;
    }

    public TextBean setText(String text) {
        this.text = text;return this;
    }
}
