// Stand-in for LanguageIdentifier of ML Kit language identification (the bundled com.google.mlkit:language-id is not served; the thin one needs Google Play services): finds the language of a text.
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;

public interface LanguageIdentifier {

    /** The BCP-47 code of the text's language, or "und" when it can't be told. */
    Task<String> identifyLanguage(String text);

    /** Frees the identifier; the stand-in holds nothing. */
    default void close() {
    }
}
