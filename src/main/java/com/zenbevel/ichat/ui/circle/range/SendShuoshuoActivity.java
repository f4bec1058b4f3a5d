package com.zenbevel.ichat.ui.circle.range;

/**
 * Writing a moment of text (extra "type" 0) or with pictures (1): the moment editor
 * SendTimeCircleActivity.
 */
public class SendShuoshuoActivity extends SendTimeCircleActivity {
}
