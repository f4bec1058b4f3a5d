package com.briribex.common.util.emoji;

/**
 * Told the position (in the whole list) of the media entry tapped in the panel.
 */
public interface IFileMediaSelectedListener {
    void onFileMediaSelected(int position);
}
