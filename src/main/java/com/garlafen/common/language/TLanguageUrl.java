package com.garlafen.common.language;

import com.garlafen.common.config.TAppConfig;

/**
 * Files of the language packages served below the new API ("language/"): the list of system
 * languages, the packages per language and the timelines that tell whether a package changed.
 */
public enum TLanguageUrl {
    ReadSystemLanguageList("language/system/list.json"),
    ReadSystemLanguageMessageTimeline("language/system/timeline.json"),
    ReadSystemLanguageMessageData("language/system/%s.json"),
    ReadLanguageMessageTimeline("language/message/timeline.json"),
    ReadLanguageMessageData("language/message/%s.json");

    private final String path;

    TLanguageUrl(String path) {
        this.path = path;
    }

    public String getUrl() {
        return TAppConfig.getNewApiUrl() + path;
    }

    /**
     * The address of the package of language (e.g. "en").
     */
    public String getUrl(String language) {
        return TAppConfig.getNewApiUrl() + String.format(path, language);
    }
}
