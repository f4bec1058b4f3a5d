package com.garlafen.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.garlafen.fragments.SelectFileFragment;
import com.garlafen.fragments.TAboutFragment;
import com.garlafen.fragments.TBlackListFragment;
import com.garlafen.fragments.TBusinessCardListFragment;
import com.garlafen.fragments.TCancelManagerFragment;
import com.garlafen.fragments.TChangeChatBackFragment;
import com.garlafen.fragments.TChatFragment;
import com.garlafen.fragments.TFindFragment;
import com.garlafen.fragments.TFindPwdFragment;
import com.garlafen.fragments.TFontSizeFragment;
import com.garlafen.fragments.TForwardFragment;
import com.garlafen.fragments.TFriendFragment;
import com.garlafen.fragments.TInviteForGroupFragment;
import com.garlafen.fragments.TMucChatFragment;
import com.garlafen.fragments.TMyGroupFragment;
import com.garlafen.fragments.TNewCollectionFragment;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.fragments.TQRcodeFragment;
import com.garlafen.fragments.TReportFragment;
import com.garlafen.fragments.TRoomNotificationFragment;
import com.garlafen.fragments.TSearchMessageFragment;
import com.garlafen.fragments.TSelectNewContactsFragment;
import com.garlafen.fragments.TSetManagerFragment;
import com.garlafen.fragments.TShakeDetailFragment;
import com.garlafen.fragments.TShakeFragment;
import com.garlafen.fragments.TShareFileListFragment;
import com.garlafen.fragments.TSwitchLanguageFragment;
import com.garlafen.fragments.TTimeDetailFragment;
import com.garlafen.fragments.TTranslatorFragment;
import com.garlafen.fragments.apphome.TInviteGuideFragment;
import com.garlafen.fragments.card.TAddCardFromContactFragment;
import com.garlafen.fragments.card.TAddCardToGroupFragment;
import com.garlafen.fragments.card.TBusinessCardDetailFragment2;
import com.garlafen.fragments.card.TBusinessCardEditFragment;
import com.garlafen.fragments.card.TCardGroupDetailFragment;
import com.garlafen.fragments.card.TCardGroupSettingFragment;
import com.garlafen.fragments.card.TMyCardFragmentNew;
import com.garlafen.fragments.card.TNetworkAnalysisFragment;
import com.garlafen.fragments.chat.TAddFriendFragment;
import com.garlafen.fragments.chat.TChatContentFileFragment;
import com.garlafen.fragments.chat.TChatContentImgVideoFragment;
import com.garlafen.fragments.chat.TContactAuthFragment;
import com.garlafen.fragments.chat.TCreatGroupFragment;
import com.garlafen.fragments.chat.TDeskLoginFragment;
import com.garlafen.fragments.chat.TFaceToFaceCreateGroupFragment;
import com.garlafen.fragments.chat.TFriendGroupSettingFragment;
import com.garlafen.fragments.chat.TGroupManageFragment;
import com.garlafen.fragments.chat.TGroupNickNameFragment;
import com.garlafen.fragments.chat.TGroupTransferFragment;
import com.garlafen.fragments.chat.TGroupVerifyListFragment;
import com.garlafen.fragments.chat.TLangSelectListFragment;
import com.garlafen.fragments.chat.TManageRoomMemberFragment;
import com.garlafen.fragments.chat.TMucFileListFragment;
import com.garlafen.fragments.chat.TMucRoomInfoFragment;
import com.garlafen.fragments.chat.TPersonInfoFragment;
import com.garlafen.fragments.chat.TPersonMoreInfoFragment;
import com.garlafen.fragments.chat.TRoomInfoMoreMemberFragment;
import com.garlafen.fragments.chat.TSearchChatContentFragment;
import com.garlafen.fragments.chat.TSearchChatFragment;
import com.garlafen.fragments.chat.TSearchCollectFragment;
import com.garlafen.fragments.chat.TSearchFriendFragment;
import com.garlafen.fragments.chat.TSearchRelevantRecordFragment;
import com.garlafen.fragments.chat.TSelectPhotoFragment;
import com.garlafen.fragments.chat.TSetGroupManageFragment;
import com.garlafen.fragments.chat.TSystemIdInfoFragment;
import com.garlafen.fragments.chat.TTimeAuthorityFragment;
import com.garlafen.fragments.chat.chatcombineui.TChatCombineFragment;
import com.garlafen.fragments.dial.TDialDetailFragment;
import com.garlafen.fragments.dial.TDialListFragment;
import com.garlafen.fragments.home.RecommendFriendFragment;
import com.garlafen.fragments.home.TSearchHomeFragment;
import com.garlafen.fragments.mine.TAccountFragment;
import com.garlafen.fragments.mine.TAddWayFragment;
import com.garlafen.fragments.mine.TAvatarImgFragment;
import com.garlafen.fragments.mine.TBasicPersonInfoFragment;
import com.garlafen.fragments.mine.TCancelAccountFragment;
import com.garlafen.fragments.mine.TChangeEmailFragment;
import com.garlafen.fragments.mine.TChangePhoneFragment;
import com.garlafen.fragments.mine.TCityAddrListFragment;
import com.garlafen.fragments.mine.TCountryAddrListFragment;
import com.garlafen.fragments.mine.TNickNameEditFragment;
import com.garlafen.fragments.mine.TPrivacyFragment;
import com.garlafen.fragments.mine.TSelectLikesFragment;
import com.garlafen.fragments.mine.TSettingNFragment;
import com.garlafen.fragments.mine.TStateAddrListFragment;
import com.garlafen.fragments.setting.QuestionFeedBackFragment;
import com.garlafen.fragments.setting.TFeedBackFragment;
import com.garlafen.fragments.setting.TGeneralPageDisplayFragment;
import com.garlafen.fragments.setting.TTextViewFragment;
import com.garlafen.fragments.teenmode.TeenModeFragment;
import com.garlafen.fragments.teenmode.TeenModeGuardianFragment;
import com.garlafen.fragments.time.TDiscoverFragment2;
import com.garlafen.fragments.time.TNewZanFragment;
import com.garlafen.fragments.time.TRecommendMemoryFragment;
import com.garlafen.fragments.translate.TAITranslateFragment;
import com.garlafen.fragments.translate.TTakePhotoTranslateFragment;
import com.garlafen.fragments.translate.TTranslatorDoubleFragment;
import com.garlafen.fragments.translate.TTranslatorHistoryFragment;
import com.garlafen.fragments.translate.TranslateListFragment;
import com.zenbevel.ichat.fragment.MultiImagePreviewFragment;
import com.zenbevel.ichat.fragment.TimeMultiImagePreviewFragment;
import com.zenbevel.ichat.module.ichatlive.ui.fragment.LiveMainFragment;
import com.zenbevel.ichat.module.ichatlive.ui.fragment.TLiveListFragment;
import com.zenbevel.ichat.module.ichatlive.ui.fragment.TLivePersonFragment;
import com.zenbevel.ichat.module.ichatlive.ui.fragment.TLiveReplayFragment;
import com.zenbevel.ichat.ui.account.ChangeAccountFragment;
import com.zenbevel.ichat.ui.account.CompleteProfileFragment;
import com.zenbevel.ichat.ui.nearby.UserSearchActivity;

/**
 * Transaction codes of the screens that GarlaFenMainActivity opens. Each code names the screen
 * it stands for: a fragment hosted in the main activity's container or, for the few screens that
 * are activities, the activity started with the code's bundle as extras. A code whose screen is
 * not part of the app has no target; opening it does nothing.
 */
public enum GarlaFenTrancode {
    // main menus
    t_code_home_msg(TSearchMessageFragment.class),
    t_code_home_friends(TFriendFragment.class),
    t_code_find_home(TFindFragment.class),

    // chat
    t_code_single_chat(TChatFragment.class),
    t_code_muc_chat(TMucChatFragment.class),
    t_code_multi_image_preview(MultiImagePreviewFragment.class),
    t_code_selectfile_fragment(SelectFileFragment.class),
    t_code_select_friends(TSelectNewContactsFragment.class),
    t_code_combine_send_list(TChatCombineFragment.class),
    t_code_ai_translate(TAITranslateFragment.class),
    t_code_ai_translate_visible(TranslateListFragment.class),
    t_code_chat_select_lang(TLangSelectListFragment.class),
    t_code_desk_login_info_fragment(TDeskLoginFragment.class),

    // search
    t_code_search_chat(TSearchChatFragment.class),
    t_code_search_chat_relevant_record(TSearchRelevantRecordFragment.class),
    t_code_search_collect(TSearchCollectFragment.class),
    t_code_search_friend_keyword(TSearchFriendFragment.class),
    t_code_search_home(TSearchHomeFragment.class),
    t_code_user_search(UserSearchActivity.class),

    // friends and persons
    t_code_basic_info(TPersonInfoFragment.class),
    t_code_basic_info2(TSystemIdInfoFragment.class),
    t_code_personinfo_more(TPersonMoreInfoFragment.class),
    t_code_add_friend(TAddFriendFragment.class),
    t_code_recommend_friends(RecommendFriendFragment.class),
    t_code_select_friend_group(TFriendGroupSettingFragment.class),
    t_code_time_authority(TTimeAuthorityFragment.class),
    t_code_contact_auth_fragment(TContactAuthFragment.class),

    // groups (rooms)
    t_code_home_mygroup(TMyGroupFragment.class),
    t_code_invite_contact_for_group(TInviteForGroupFragment.class),
    t_code_creat_room(TCreatGroupFragment.class),
    t_code_room_info(TMucRoomInfoFragment.class),
    t_code_room_info_more_member(TRoomInfoMoreMemberFragment.class),
    t_code_room_info_nick_name(TGroupNickNameFragment.class),
    t_code_room_info_notice(TRoomNotificationFragment.class),
    t_code_room_info_invite_member(TManageRoomMemberFragment.class),
    t_code_room_info_chat_record(TSearchChatContentFragment.class),
    t_code_room_info_chat_record_file(TChatContentFileFragment.class),
    t_code_room_info_chat_record_img(TChatContentImgVideoFragment.class),
    t_code_room_changebg(TSelectPhotoFragment.class),
    t_code_room_group_share_file(TShareFileListFragment.class),
    t_code_room_group_vertify(TGroupVerifyListFragment.class),
    t_code_room_cancel_manager(TCancelManagerFragment.class),
    t_code_room_set_manager(TSetManagerFragment.class),
    t_code_room_set_manager_new(TSetGroupManageFragment.class),
    t_code_transfer_group(TGroupTransferFragment.class),
    t_code_mucfile(TMucFileListFragment.class),
    t_code_mucmanage(TGroupManageFragment.class),
    t_code_group_qrcode(TQRcodeFragment.class),

    // moments
    t_code_my_time(TDiscoverFragment2.class),
    t_code_circle_detail(TTimeDetailFragment.class),
    t_code_circle_forward(TForwardFragment.class),
    t_code_circle_new_zan(TNewZanFragment.class),
    t_code_circle_recommend(TRecommendMemoryFragment.class),
    t_code_time_multi_image_preview(TimeMultiImagePreviewFragment.class),

    // business cards
    t_code_card_list(TBusinessCardListFragment.class),
    t_code_card_detail(TBusinessCardDetailFragment2.class),
    t_code_card_edit(TBusinessCardEditFragment.class),
    t_code_card_togroup(TAddCardToGroupFragment.class),
    t_code_card_group_setting(TCardGroupSettingFragment.class),
    t_code_card_group_detail(TCardGroupDetailFragment.class),
    t_code_card_network_analysis(TNetworkAnalysisFragment.class),
    t_code_addcard_from_contacts(TAddCardFromContactFragment.class),
    t_code_change_card(TFaceToFaceCreateGroupFragment.class),
    t_code_my_card(TMyCardFragmentNew.class),

    // me and settings
    t_code_me_setting(TSettingNFragment.class),
    t_code_me_fav(TNewCollectionFragment.class),
    t_code_user_qrcode(TQRcodeFragment.class),
    t_code_basic_info_new(TBasicPersonInfoFragment.class),
    t_code_person_info_edit(TNickNameEditFragment.class),
    t_code_system_avatar(TAvatarImgFragment.class),
    t_code_select_likes(TSelectLikesFragment.class),
    t_code_country(TCountryAddrListFragment.class),
    t_code_province(TStateAddrListFragment.class),
    t_code_city(TCityAddrListFragment.class),
    t_code_account(TAccountFragment.class),
    t_code_change_phone(TChangePhoneFragment.class),
    t_code_change_emile(TChangeEmailFragment.class),
    t_code_cancel_account(TCancelAccountFragment.class),
    t_code_change_account(ChangeAccountFragment.class),
    t_code_complete_profile(CompleteProfileFragment.class),
    t_code_find_password(TFindPwdFragment.class),
    t_code_privacy(TPrivacyFragment.class),
    t_code_add_way(TAddWayFragment.class),
    t_code_black_list(TBlackListFragment.class),
    t_code_about(TAboutFragment.class),
    t_code_general_page_display(TGeneralPageDisplayFragment.class),
    t_code_switch_lang(TSwitchLanguageFragment.class),
    t_code_fontsize(TFontSizeFragment.class),
    t_code_change_chat_back(TChangeChatBackFragment.class),
    t_code_feedback_fragment(TFeedBackFragment.class),
    t_code_question_feedback(QuestionFeedBackFragment.class),
    t_code_report_fragment(TReportFragment.class),
    t_code_textview_fragment(TTextViewFragment.class),
    t_code_invite_guide(TInviteGuideFragment.class),
    t_code_teen_mode(TeenModeFragment.class),
    t_code_teen_mode_guardian(TeenModeGuardianFragment.class),
    t_code_teen_mode_pwd(null),
    t_code_teen_mode_operate(null),
    t_code_open_vip(null),

    // tools
    t_code_translator(TTranslatorFragment.class),
    t_code_translator_double(TTranslatorDoubleFragment.class),
    t_code_translator_history(TTranslatorHistoryFragment.class),
    t_code_translator_takephoto_fragment(TTakePhotoTranslateFragment.class),
    t_code_shake(TShakeFragment.class),
    t_code_shake_detail(TShakeDetailFragment.class),
    t_code_dial_list(TDialListFragment.class),
    t_code_dial_detail(TDialDetailFragment.class),

    // web pages
    t_code_webview_fragment(TOpenWebFragment.class),
    t_code_openweb(TOpenWebFragment.class),

    // live
    t_code_ichatlive(LiveMainFragment.class),
    t_code_live_list(TLiveListFragment.class),
    t_code_live_person(TLivePersonFragment.class),
    t_code_ichatlive_replay(TLiveReplayFragment.class);

    private final Class<?> target;

    GarlaFenTrancode(Class<?> target) {
        this.target = target;
    }

    /**
     * The fragment or activity class this code opens; null when the screen is not in the app.
     */
    public Class<?> getTarget() {
        return target;
    }

    public boolean isFragment() {
        return target != null && Fragment.class.isAssignableFrom(target);
    }

    public boolean isActivity() {
        return target != null && Activity.class.isAssignableFrom(target);
    }
}
