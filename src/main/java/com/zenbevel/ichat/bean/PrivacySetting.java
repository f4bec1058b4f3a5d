package com.zenbevel.ichat.bean;

/**
 * The user's privacy switches (1 on, 0 off): allow being followed, allow greetings, friend
 * requests need verification, profile open to all; the fields are Settings'.
 */
public class PrivacySetting extends Settings {
}
