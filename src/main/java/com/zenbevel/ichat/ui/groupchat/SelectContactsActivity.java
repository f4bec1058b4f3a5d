package com.zenbevel.ichat.ui.groupchat;

/**
 * Choosing friends for a new group (extras QuicklyCreateGroup, ChatObjectId, ChatObjectName,
 * ChatType): the group-creation screen com.zenbevel.ichat.ui.blacklist.SelectContactsActivity.
 */
public class SelectContactsActivity extends com.zenbevel.ichat.ui.blacklist.SelectContactsActivity {
}
