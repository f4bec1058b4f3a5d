// Stand-in for LanguageIdentification of ML Kit language identification (the bundled com.google.mlkit:language-id is not served; the thin one needs Google Play services): tells the language of a text by the Unicode scripts of its
// letters (kana: ja, hangul: ko, han: zh, cyrillic: ru, arabic: ar, thai: th, devanagari: hi, greek: el,
// hebrew: he); Latin-script and mixed texts are "und" (undetermined), as are texts with no letters.
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.EnumMap;
import java.util.Map;

public class LanguageIdentification implements LanguageIdentifier {

    private static final String UNDETERMINED = "und";

    private LanguageIdentification() {
    }

    public static LanguageIdentification getClient() {
        return new LanguageIdentification();
    }

    @Override
    public Task<String> identifyLanguage(String text) {
        return Tasks.forResult(identify(text));
    }

    private static String identify(String text) {
        if (text == null) {
            return UNDETERMINED;
        }
        Map<Character.UnicodeScript, Integer> counts = new EnumMap<>(Character.UnicodeScript.class);
        int letters = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (!Character.isLetter(cp)) {
                continue;
            }
            letters++;
            counts.merge(Character.UnicodeScript.of(cp), 1, Integer::sum);
        }
        if (letters == 0) {
            return UNDETERMINED;
        }
        int kana = counts.getOrDefault(Character.UnicodeScript.HIRAGANA, 0)
                + counts.getOrDefault(Character.UnicodeScript.KATAKANA, 0);
        if (kana > 0) {
            return "ja";
        }
        Character.UnicodeScript main = null;
        int best = 0;
        for (Map.Entry<Character.UnicodeScript, Integer> e : counts.entrySet()) {
            if (e.getValue() > best) {
                best = e.getValue();
                main = e.getKey();
            }
        }
        if (best * 2 <= letters) {
            return UNDETERMINED;
        }
        switch (main) {
            case HANGUL:
                return "ko";
            case HAN:
                return "zh";
            case CYRILLIC:
                return "ru";
            case ARABIC:
                return "ar";
            case THAI:
                return "th";
            case DEVANAGARI:
                return "hi";
            case GREEK:
                return "el";
            case HEBREW:
                return "he";
            default:
                return UNDETERMINED;
        }
    }
}
