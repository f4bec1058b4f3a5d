package com.zenbevel.ichat.ui.translator;

/**
 * The answer of the text translation api (TranslateApi.loadTranslate), read with Gson: whether it
 * worked and the translated text.
 */
public class TranslateText {

    private boolean success;
    private Data data;

    public boolean getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String destText;

        public String getDestText() {
            return destText;
        }
    }
}
