/*
 * Callbacks for opening a chat message's detail view, one per content kind, each given a Bundle.
 */
package com.garlafen.listener;

import android.os.Bundle;

public interface ChatMessageDetailListener {

    void detailText(Bundle params);
    void detailFile(Bundle params);
    void detailMultiImage(Bundle params);
    void detailLocation(Bundle params);
    void detailCard(Bundle params);
    void detailWork(Bundle params);
}
