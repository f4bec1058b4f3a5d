/*
 * Maps each screen code to the class name of its fragment or activity, and turns that name into a
 * Class only on first request. The result is cached on the constant, including a lookup that
 * failed or never ran. isFragment and isActivity both go through getTarget, so whichever of the
 * three is called first on a code does the loading, and later calls only read the cached fields.
 * The cache lives on the enum constants and is shared by the whole process, which is why getTarget
 * is synchronized.
 */
package com.garlafen.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Transaction codes of the screens that GarlaFenMainActivity opens. Each code names the screen
 * it stands for: a fragment hosted in the main activity's container or, for the few screens that
 * are activities, the activity started with the code's bundle as extras. A code whose screen is
 * not part of the app has no target; opening it does nothing.
 */
public enum GarlaFenTrancode {
    // main menus
    t_code_home_msg("com.garlafen.fragments.TSearchMessageFragment"),
    /**
     * Constants are placed in intents as extras (see SuggestActivity), and Java serializes an enum
     * by its name, so renaming a constant breaks any intent or saved state that still carries the
     * old name.
     */
    t_code_home_friends("com.garlafen.fragments.TFriendFragment"),
    t_code_find_home("com.garlafen.fragments.TFindFragment"),

    // chat
    t_code_single_chat("com.garlafen.fragments.TChatFragment"),
    t_code_muc_chat("com.garlafen.fragments.TMucChatFragment"),
    /**
     * Names outside the com.garlafen packages, like this one, are still looked up with this enum's
     * own class loader, so they resolve only if that loader can see them.
     */
    t_code_multi_image_preview("com.zenbevel.ichat.fragment.MultiImagePreviewFragment"),
    t_code_selectfile_fragment("com.garlafen.fragments.SelectFileFragment"),
    t_code_select_friends("com.garlafen.fragments.TSelectNewContactsFragment"),
    t_code_combine_send_list("com.garlafen.fragments.chat.chatcombineui.TChatCombineFragment"),
    t_code_ai_translate("com.garlafen.fragments.translate.TAITranslateFragment"),
    t_code_ai_translate_visible("com.garlafen.fragments.translate.TranslateListFragment"),
    t_code_chat_select_lang("com.garlafen.fragments.chat.TLangSelectListFragment"),
    t_code_desk_login_info_fragment("com.garlafen.fragments.chat.TDeskLoginFragment"),

    // search
    t_code_search_chat("com.garlafen.fragments.chat.TSearchChatFragment"),
    t_code_search_chat_relevant_record("com.garlafen.fragments.chat.TSearchRelevantRecordFragment"),
    t_code_search_collect("com.garlafen.fragments.chat.TSearchCollectFragment"),
    t_code_search_friend_keyword("com.garlafen.fragments.chat.TSearchFriendFragment"),
    t_code_search_home("com.garlafen.fragments.home.TSearchHomeFragment"),
    /**
     * The name ends in Activity, but isActivity decides from the loaded class's supertype, not
     * from the name, so this code counts as an activity only if the class really extends Activity.
     */
    t_code_user_search("com.zenbevel.ichat.ui.nearby.UserSearchActivity"),

    // friends and persons
    t_code_basic_info("com.garlafen.fragments.chat.TPersonInfoFragment"),
    t_code_basic_info2("com.garlafen.fragments.chat.TSystemIdInfoFragment"),
    t_code_personinfo_more("com.garlafen.fragments.chat.TPersonMoreInfoFragment"),
    t_code_add_friend("com.garlafen.fragments.chat.TAddFriendFragment"),
    t_code_recommend_friends("com.garlafen.fragments.home.RecommendFriendFragment"),
    t_code_select_friend_group("com.garlafen.fragments.chat.TFriendGroupSettingFragment"),
    t_code_time_authority("com.garlafen.fragments.chat.TTimeAuthorityFragment"),
    t_code_contact_auth_fragment("com.garlafen.fragments.chat.TContactAuthFragment"),

    // groups (rooms)
    t_code_home_mygroup("com.garlafen.fragments.TMyGroupFragment"),
    t_code_invite_contact_for_group("com.garlafen.fragments.TInviteForGroupFragment"),
    t_code_creat_room("com.garlafen.fragments.chat.TCreatGroupFragment"),
    t_code_room_info("com.garlafen.fragments.chat.TMucRoomInfoFragment"),
    t_code_room_info_more_member("com.garlafen.fragments.chat.TRoomInfoMoreMemberFragment"),
    t_code_room_info_nick_name("com.garlafen.fragments.TGroupNickNameFragment"),
    t_code_room_info_notice("com.garlafen.fragments.TRoomNotificationFragment"),
    t_code_room_info_invite_member("com.garlafen.fragments.TManageRoomMemberFragment"),
    t_code_room_info_chat_record("com.garlafen.fragments.chat.TSearchChatContentFragment"),
    t_code_room_info_chat_record_file("com.garlafen.fragments.chat.TChatContentFileFragment"),
    t_code_room_info_chat_record_img("com.garlafen.fragments.chat.TChatContentImgVideoFragment"),
    t_code_room_changebg("com.garlafen.fragments.chat.TSelectPhotoFragment"),
    t_code_room_group_share_file("com.garlafen.fragments.TShareFileListFragment"),
    t_code_room_group_vertify("com.garlafen.fragments.chat.TGroupVerifyListFragment"),
    t_code_room_cancel_manager("com.garlafen.fragments.TCancelManagerFragment"),
    t_code_room_set_manager("com.garlafen.fragments.TSetManagerFragment"),
    t_code_room_set_manager_new("com.garlafen.fragments.chat.TSetGroupManageFragment"),
    t_code_transfer_group("com.garlafen.fragments.chat.TGroupTransferFragment"),
    t_code_mucfile("com.garlafen.fragments.chat.TMucFileListFragment"),
    t_code_mucmanage("com.garlafen.fragments.chat.TGroupManageFragment"),
    /**
     * This class is also the target of t_code_user_qrcode; getTarget returns the same class for
     * both, so the class alone does not tell these two codes apart.
     */
    t_code_group_qrcode("com.garlafen.fragments.TQRcodeFragment"),

    // moments
    t_code_my_time("com.garlafen.fragments.time.TDiscoverFragment2"),
    t_code_circle_detail("com.garlafen.fragments.TTimeDetailFragment"),
    t_code_circle_forward("com.garlafen.fragments.TForwardFragment"),
    t_code_circle_new_zan("com.garlafen.fragments.time.TNewZanFragment"),
    t_code_circle_recommend("com.garlafen.fragments.time.TRecommendMemoryFragment"),
    t_code_time_multi_image_preview("com.zenbevel.ichat.fragment.TimeMultiImagePreviewFragment"),

    // business cards
    t_code_card_list("com.garlafen.fragments.TBusinessCardListFragment"),
    t_code_card_detail("com.garlafen.fragments.card.TBusinessCardDetailFragment2"),
    t_code_card_edit("com.garlafen.fragments.card.TBusinessCardEditFragment"),
    t_code_card_togroup("com.garlafen.fragments.card.TAddCardToGroupFragment"),
    t_code_card_group_setting("com.garlafen.fragments.card.TCardGroupSettingFragment"),
    t_code_card_group_detail("com.garlafen.fragments.card.TCardGroupDetailFragment"),
    t_code_card_network_analysis("com.garlafen.fragments.card.TNetworkAnalysisFragment"),
    t_code_addcard_from_contacts("com.garlafen.fragments.card.TAddCardFromContactFragment"),
    t_code_change_card("com.garlafen.fragments.TFaceToFaceCreateGroupFragment"),
    t_code_my_card("com.garlafen.fragments.card.TMyCardFragmentNew"),

    // me and settings
    t_code_me_setting("com.garlafen.fragments.mine.TSettingNFragment"),
    t_code_me_fav("com.garlafen.fragments.TNewCollectionFragment"),
    t_code_user_qrcode("com.garlafen.fragments.TQRcodeFragment"),
    t_code_basic_info_new("com.garlafen.fragments.mine.TBasicPersonInfoFragment"),
    t_code_person_info_edit("com.garlafen.fragments.mine.TNickNameEditFragment"),
    t_code_system_avatar("com.garlafen.fragments.mine.TAvatarImgFragment"),
    t_code_select_likes("com.garlafen.fragments.mine.TSelectLikesFragment"),
    t_code_country("com.garlafen.fragments.mine.TCountryAddrListFragment"),
    t_code_province("com.garlafen.fragments.mine.TStateAddrListFragment"),
    t_code_city("com.garlafen.fragments.mine.TCityAddrListFragment"),
    t_code_account("com.garlafen.fragments.mine.TAccountFragment"),
    t_code_change_phone("com.garlafen.fragments.mine.TChangePhoneFragment"),
    t_code_change_emile("com.garlafen.fragments.mine.TChangeEmailFragment"),
    t_code_cancel_account("com.garlafen.fragments.mine.TCancelAccountFragment"),
    t_code_change_account("com.zenbevel.ichat.ui.account.ChangeAccountFragment"),
    t_code_complete_profile("com.zenbevel.ichat.ui.account.CompleteProfileFragment"),
    t_code_find_password("com.garlafen.fragments.TFindPwdFragment"),
    t_code_privacy("com.garlafen.fragments.mine.TPrivacyFragment"),
    t_code_add_way("com.garlafen.fragments.mine.TAddWayFragment"),
    t_code_black_list("com.garlafen.fragments.TBlackListFragment"),
    t_code_about("com.garlafen.fragments.TAboutFragment"),
    t_code_general_page_display("com.garlafen.fragments.setting.TGeneralPageDisplayFragment"),
    t_code_switch_lang("com.garlafen.fragments.TSwitchLanguageFragment"),
    t_code_fontsize("com.garlafen.fragments.TFontSizeFragment"),
    t_code_change_chat_back("com.garlafen.fragments.TChangeChatBackFragment"),
    t_code_feedback_fragment("com.garlafen.fragments.setting.TFeedBackFragment"),
    t_code_question_feedback("com.garlafen.fragments.setting.QuestionFeedBackFragment"),
    t_code_report_fragment("com.garlafen.fragments.TReportFragment"),
    t_code_textview_fragment("com.garlafen.fragments.setting.TTextViewFragment"),
    t_code_invite_guide("com.garlafen.fragments.apphome.TInviteGuideFragment"),
    t_code_teen_mode("com.garlafen.fragments.teenmode.TeenModeFragment"),
    t_code_teen_mode_guardian("com.garlafen.fragments.teenmode.TeenModeGuardianFragment"),
    t_code_teen_mode_pwd("com.garlafen.fragments.teenmode.TeenModePwdFragment"),
    t_code_teen_mode_operate("com.garlafen.fragments.teenmode.TeenModeOperateFragment"),
    /**
     * A null name skips the lookup entirely: getTarget returns null, and isFragment and isActivity
     * both return false.
     */
    t_code_open_vip(null),

    // tools
    t_code_translator("com.garlafen.fragments.TTranslatorFragment"),
    t_code_translator_double("com.garlafen.fragments.translate.TTranslatorDoubleFragment"),
    t_code_translator_history("com.garlafen.fragments.translate.TTranslatorHistoryFragment"),
    t_code_translator_takephoto_fragment("com.garlafen.fragments.translate.TTakePhotoTranslateFragment"),
    t_code_shake("com.garlafen.fragments.TShakeFragment"),
    t_code_shake_detail("com.garlafen.fragments.TShakeDetailFragment"),
    t_code_dial("com.garlafen.fragments.dial.TDialFragment"),
    t_code_dial_list("com.garlafen.fragments.dial.TDialListFragment"),
    t_code_dial_detail("com.garlafen.fragments.dial.TDialDetailFragment"),

    // web pages
    t_code_webview_fragment("com.garlafen.fragments.TOpenWebFragment"),
    /**
     * Same class as t_code_webview_fragment, so both codes have identical targets.
     */
    t_code_openweb("com.garlafen.fragments.TOpenWebFragment"),

    // live
    t_code_ichatlive("com.zenbevel.ichat.module.ichatlive.ui.fragment.LiveMainFragment"),
    t_code_live_list("com.zenbevel.ichat.module.ichatlive.ui.fragment.TLiveListFragment"),
    t_code_live_person("com.zenbevel.ichat.module.ichatlive.ui.fragment.TLivePersonFragment"),
    t_code_ichatlive_replay("com.zenbevel.ichat.module.ichatlive.ui.fragment.TLiveReplayFragment");

    /**
     * The class name of the screen: the codes name their screens rather than link them, so that the
     * codes (used by nearly every screen) don't depend on every screen of the app.
     */
    private final String targetName;
    /**
     * The resolved class: null before resolution, and left null for good when the name is null or
     * the lookup fails.
     */
    private Class<?> target;
    /**
     * Set once and never reset, so a missing class is not searched for again on later calls; it is
     * read and written only inside the synchronized getTarget.
     */
    private boolean resolved;

    /**
     * Only records the name, so initializing the enum loads none of the screen classes.
     */
    GarlaFenTrancode(String targetName) {
        this.targetName = targetName;
    }

    /**
     * The fragment or activity class this code opens; null when the screen is not in the app.
     */
    public synchronized Class<?> getTarget() {
        // The first caller does the lookup; concurrent callers wait on the monitor and then find
        // resolved already true.
        if (!resolved) {
            // Marked before the lookup, so forName runs at most once per constant whatever the
            // outcome: found, missing, or an exception from forName that is not caught here.
            resolved = true;
            if (targetName != null) {
                try {
                    // Passing false for initialize loads the class without running its static
                    // initializers; those run on the first real use of the class.
                    target = Class.forName(targetName, false, GarlaFenTrancode.class.getClassLoader());
                } catch (ClassNotFoundException | LinkageError e) {
                    // LinkageError is caught as well, so a class that exists but cannot be loaded,
                    // for example because a class it depends on is absent, is treated like one
                    // that is not in the app.
                    target = null;
                }
            }
        }
        return target;
    }

    public boolean isFragment() {
        // Calling getTarget here triggers resolution if no earlier call has done it; the local
        // name shadows the field.
        Class<?> target = getTarget();
        // Tested against the androidx Fragment, so a class extending the platform
        // android.app.Fragment gives false; t_code_open_vip, with no target, also gives false.
        return target != null && Fragment.class.isAssignableFrom(target);
    }

    public boolean isActivity() {
        Class<?> target = getTarget();
        // No class can extend both Fragment and Activity, so at most one of isFragment and
        // isActivity is true for a code; a target that is neither, or no target at all, makes both
        // false.
        return target != null && Activity.class.isAssignableFrom(target);
    }
}
