/*
 * Callback for one recognition: recognized text, or an error description.
 */
package com.zenbevel.ichat.ui.translator;

public interface TranslatorInterface {
    void onSuccess(String text);
    void onError(String text);
}
