/*
 * Holds the string keys for request fields and HTTP headers as public static constants, so other
 * code can use one shared name for each key instead of repeating the literal. The class has no
 * behaviour and no instance state, and every member is read straight from the class. Most members
 * are final. A few are plain static fields, so they hold whatever value was last assigned to them
 * at run time. Some constants hold the same string, and some keys differ only in letter case,
 * which matters wherever keys are compared with String.equals or used as map keys.
 */
package com.briribex.common.http.base;

/**
 * Only static members are declared and there is no explicit constructor, so Java supplies a public
 * no-argument one, though nothing here needs an instance.
 */
public class TFieldClass {
    //header
    public static final String VALUE_X_PLATFORM = "app";
    /**
     * Header keys keep their hyphens and capitals exactly as written; HTTP header names are
     * case-insensitive, but a String.equals or map lookup on this constant is not.
     */
    public static final String FieldXLanguage = "X-Language";
    /**
     * Holds the same "X-Token" text as Field_X_Token in the second header block, so changing one
     * without the other would leave two keys for one header.
     */
    public static final String FieldXToken = "X-Token";
    /**
     * Not final, so any code can assign a new key at run time. Each access reads the current value
     * rather than a copy fixed at compile time.
     */
    public static String FieldPackageName = "packageName";
    /**
     * Lower-case "userid" is a separate string from FieldUserId ("userId") and FieldAccessUserid
     * ("access_userid"); an equals-based match treats them as three keys.
     */
    public static final String FieldUserid = "userid";
    /**
     * Plain "token" is distinct from the header key in FieldXToken and from the snake-case
     * "access_token" in FieldAccessToken.
     */
    public static final String FieldToken = "token";
    public static final String FieldIpcode = "ipcode";
    public static final String FieldVersion = "version";
    public static final String FieldSign = "sign";
    public static final String FieldQuery = "query";
    public static final String FieldTime = "time";
    public static final String FieldType = "type";
    public static final String FieldKey = "key";
    public static final String FieldBody = "body";
    public static final String FieldUrl = "url";
    public static final String FieldLang = "lang";
    public static final String FieldUserAgent = "User-Agent";
    /**
     * This run of fields down to FieldScene is not final, like FieldPackageName, so each can be
     * reassigned at run time, while the final constants are fixed once the class loads.
     */
    public static String FieldPayTypes = "payTypes";
    public static String FieldExcludeUserIds = "excludeUserIds";
    public static String FieldPayLogId = "payLogId";
    /**
     * Holds the same "payLogId" text as FieldPayLogId, so a value stored under either constant
     * lands on one key, and in a map the second put replaces the first.
     */
    public static String FieldPayOrderId = "payLogId";
    public static String FieldOrderId = "orderId";
    public static String FieldPayType = "payType";
    public static String FieldProductType = "productType";
    public static String FieldProductId = "productId";
    public static String FieldSkuId = "skuId";
    public static String FieldPurchaseToken = "purchaseToken";
    public static String FieldSubscriptionKey = "subscriptionKey";
    public static String FieldScene = "scene";
    /**
     * One of the few constants without the Field prefix; its key is all lower case, "mallswitchs",
     * and must be matched letter for letter.
     */
    public static final String MallSwitchs = "mallswitchs";
    public static final String FieldAddr = "addr";
    public static final String FieldAppid = "appid";
    public static final String FieldOpenid = "openid";
    public static final String FieldParamMd5 = "paramMd5";
    public static final String FieldPayKey = "payKey";
    public static final String FieldPaySecret = "paySecret";
    /**
     * Also lacks the Field prefix; "extBody" is a separate key from plain "body" in FieldBody.
     */
    public static final String EXTBody = "extBody";
    public static final String FieldPhone = "phone";
    public static final String FieldPassword = "password";
    /**
     * FieldPage ("page"), FieldPageSize ("pageSize"), FieldPageIndex ("pageIndex") and
     * FieldPraisePageSize ("praisePageSize") are four different strings, so choosing one does not
     * cover the others.
     */
    public static final String FieldPage = "page";
    public static final String FieldName = "name";
    public static final String FieldGender = "gender";
    public static final String FieldBirthday = "birthday";
    public static final String FieldProvinceId = "provinceId";
    public static final String FieldCityId = "cityId";
    public static final String FieldCountryId = "countryId";
    public static final String FieldAreaId = "areaId";
    public static final String FieldJid = "jid";
    public static final String FieldGroupId = "groupId";
    /**
     * FieldNickname and FieldNickName differ only by one capital letter, as do their keys
     * "nickname" and "nickName", so a case-sensitive lookup under the wrong one finds nothing.
     */
    public static final String FieldNickname = "nickname";
    public static final String FieldNickName = "nickName";
    public static final String FieldRoomId = "roomId";
    public static final String FieldPartyId = "partyId";
    public static final String FieldNickname2 = "nickname2";
    public static final String FieldAvatarUrl = "avatarUrl";
    public static final String FieldKeyword = "keyword";
    public static final String FieldSex = "sex";
    public static final String FieldTypes = "types";
    public static final String FieldCode = "code";
    public static final String FieldEmail = "email";
    public static final String FieldVisible = "visible";
    public static final String FieldUserCardId = "userCardId";
    public static final String FieldWebsite = "website";
    public static final String FieldDepartment = "department";
    public static final String FieldPermission = "permission";
    public static final String FieldTelCell = "telCell";
    public static final String FieldTelWork = "telWork";
    public static final String FieldAddress = "address";
    public static final String FieldPictureUrl = "pictureUrl";
    public static final String FieldSignature = "signature";
    public static final String FieldRemark = "remark";
    public static final String FieldRemarkName = "remarkName";
    public static final String FieldDesc = "desc";
    public static final String FieldMemo = "memo";
    public static final String FieldAudioUrl = "audioUrl";
    public static final String FieldDuration = "duration";
    public static final String FieldFrom = "from";
    public static final String FieldFromNickname = "fromNickname";
    public static final String FieldTo = "to";
    public static final String FieldToNickname = "toNickname";
    public static final String FieldOsVersion = "osVersion";
    public static final String FieldModel = "model";
    public static final String FieldLoginType = "loginType";
    /**
     * FieldPageSerial and FieldSerial share the key "serial", so code using either constant reads
     * and writes the same entry.
     */
    public static final String FieldPageSerial = "serial";
    public static final String FieldSerial = "serial";
    public static final String FieldPageSize = "pageSize";
    public static final String FieldGoodsId = "goodsId";
    public static final String FieldStatus = "status";
    public static final String FieldPageIndex = "pageIndex";
    public static final String FieldPraisePageSize = "praisePageSize";
    public static final String FieldCommentId = "commentId";
    public static final String FieldMomentCover = "momentCover";
    public static final String FieldShareId = "shareId";
    public static final String FieldPicture = "picture";
    public static final String FieldDescription = "description";
    public static final String FieldCommentNumber = "commentNumber";
    public static final String FieldPraiseNumber = "praiseNumber";
    public static final String FieldCreateTime = "createTime";
    public static final String FieldCollectId = "collectId";
    public static final String FieldCollectIds = "collectIds";
    public static final String FieldId = "id";
    public static final String FieldMessage = "message";
    public static final String FieldInviteCode = "inviteCode";
    public static final String FieldInfoid = "infoid";
    public static final String FieldInputNumber = "inputNumber";
    public static final String FieldEmailRandcode = "emailRandcode";
    public static final String FieldPhoneRandcode = "phoneRandcode";
    public static final String FieldRandcode = "randcode";
    public static final String FieldLiveNo = "liveNo";
    public static final String FieldCreateUserId = "createUserId";
    public static final String FieldBackGroundPic = "backGroundPic";
    public static final String FieldCoverImage = "coverImage";
    public static final String FieldCaptcha = "captcha";
    public static final String FieldImageUrl = "imageUrl";
    public static final String FieldNewPassword = "newPassword";
    public static final String FieldOldPassword = "oldPassword";
    public static final String FieldTaskCode = "taskCode";
    public static final String FieldReason = "reason";
    /**
     * FieldServiceInfos and FieldCanAccessGoogle are the only non-final fields outside the top
     * block; like those, they can be reassigned at run time.
     */
    public static String FieldServiceInfos = "serviceInfos";
    public static String FieldCanAccessGoogle = "canAccessGoogle";
    public static final String FieldServiceUrl = "serviceUrl";
    public static final String FieldApiVersion = "apiVersion";
    public static final String FieldXmppVersion = "xmppVersion";
    public static final String FieldMobileAddStatus = "mobileAddStatus";
    public static final String FieldTwoUAddStatus = "twoUAddStatus";
    /**
     * The key starts with a lower-case "q" followed by a capital "R", "qRCodeStatus", and must be
     * copied exactly.
     */
    public static final String FieldQRCodeStatus = "qRCodeStatus";
    public static final String FieldRecommendedContactsStatus = "recommendedContactsStatus";
    public static final String FieldOfflineNoPushMsg = "offlineNoPushMsg";
    public static final String FieldFriendsVerify = "friendsVerify";
    public static final String FieldRtid = "rtid";
    public static final String FieldTid = "tid";
    public static final String FieldMessageIds = "messageIds";
    public static final String FieldUserId = "userId";
    public static final String FieldGroupChatAddStatus = "groupChatAddStatus";
    public static final String FieldMaxAge = "maxAge";
    public static final String FieldMinAge = "minAge";
    public static final String FieldAllowAddFriend = "allowAddFriend";
    public static final String FieldActive = "active";
    public static final String FieldAccid = "accid";
    public static final String FieldLoc = "loc";
    public static final String FieldLocation = "location";
    public static final String FieldTargetType = "targetType";
    public static final String FieldTargetUserId = "targetUserId";
    public static final String FieldOppositeUserId = "oppositeUserId";
    public static final String FieldAccessKeyId = "accessKeyId";
    public static final String FieldSecretAccessKey = "secretAccessKey";
    public static final String FieldSessionToken = "sessionToken";
    public static final String FieldExpireSeconds = "expireSeconds";
    /**
     * "CommandID" starts with a capital letter and ends in "ID", unlike the camel-case keys around
     * it, so it cannot be rebuilt by the usual casing pattern.
     */
    public static final String FieldCommandID = "CommandID";
    public static final String FieldAccount = "account";
    public static final String FieldFirstFrame = "firstFrame";
    public static final String FieldTitle = "title";
    public static final String FieldHostNo = "hostNo";
    public static final String FieldUsrNo = "usrNo";
    public static final String FieldLatitude = "latitude";
    public static final String FieldLongitude = "longitude";
    public static final String FieldMsgIdList = "msgIdList";
    public static final String FieldRoomNo = "roomNo";
    public static final String FieldAudienceNo = "audienceNo";
    public static final String FieldRoomName = "roomName";
    public static final String FieldAreaCode = "areaCode";
    public static final String FieldCommendPageSize = "commendPageSize";
    public static final String FieldSourceType = "sourceType";
    public static final String FieldGSerialNumber = "gSerialNumber";
    public static final String FieldGName = "gName";
    public static final String FieldIsLook = "isLook";
    public static final String FieldIsNeedVerify = "isNeedVerify";
    public static final String FieldUserLook = "userLook";
    public static final String FieldUserNotLook = "userNotLook";
    public static final String FieldUserRemindLook = "userRemindLook";
    public static final String FieldBusinessCardStatus = "businessCardStatus";
    public static final String FieldAllowStrangersToViewStatus = "allowStrangersToViewStatus";
    public static final String FieldRealTimeTranslation = "realTimeTranslation";
    public static final String FieldTranslationLanguage = "translationLanguage";
    public static final String FieldEmojiId = "emojiId";
    /**
     * The constant's name ends in Channel, but its key is "channelId"; use the constant rather
     * than writing the string from the name.
     */
    public static final String FieldChannel = "channelId";
    public static final String FieldUsername = "username";
    public static final String FieldRegion = "region";
    public static final String FieldClang = "clang";
    public static final String FieldLat = "lat";
    public static final String FieldLng = "lng";
    /**
     * FieldAccessToken and FieldIdToken use snake case ("access_token", "id_token"), while
     * FieldIdToken2 holds camel-case "idToken"; these are three distinct keys.
     */
    public static final String FieldAccessToken = "access_token";
    public static final String FieldIdToken = "id_token";
    public static final String FieldIdToken2 = "idToken";
    public static final String FieldCardId = "cardId";
    public static final String FieldShowRead = "showRead";
    /**
     * "areacode" here, "areaCode" in FieldAreaCode and "loc.areaCode" in FieldLocAreaCode are
     * three separate strings, even though the first two differ only in case.
     */
    public static final String FieldAreacode = "areacode";
    public static final String FieldMessageId = "messageId";
    public static final String FieldFlag = "flag";
    public static final String FieldMemberId = "memberId";
    public static final String FieldMemberIds = "memberIds";
    public static final String FieldMemberLimit = "memberLimit";
    public static final String FieldNotice = "notice";
    public static final String FieldManageUserId = "manageUserId";
    public static final String FieldDate = "date";
    public static final String FieldMembers = "members";
    public static final String FieldMsgId = "msgId";
    public static final String FieldVerificationCode = "verificationCode";
    public static final String FieldUserType = "userType";
    public static final String FieldRecordId = "recordId";
    public static final String FieldAudios = "audios";
    public static final String FieldVideos = "videos";
    public static final String FieldText = "text";
    public static final String FieldImages = "images";
    public static final String FieldLinkType = "linkType";
    public static final String FieldSliderCaptchaCheckReq = "sliderCaptchaCheckReq";
    public static final String FieldPhoneVerificationCode = "phoneVerificationCode";
    public static final String FieldEmailVerificationCode = "emailVerificationCode";
    public static final String FieldPhones = "phones";
    public static final String FieldGiftNum = "giftNum";
    public static final String FieldSlientFlag = "slientFlag";
    public static final String FieldGiftNo = "giftNo";
    public static final String FieldRoomJid = "roomJid";
    public static final String FieldShowTimeMessage = "showTimeMessage";
    public static final String FieldBeShownTimeMessage = "beShownTimeMessage";
    /**
     * The constant name is all upper case, but the key is camel-case "faceidImage".
     */
    public static final String FieldFACEIDIMAGE = "faceidImage";
    public static final String FieldCourseName = "courseName";
    public static final String FieldBusiness = "business";
    public static final String FieldCompany = "company";
    public static final String FieldTelephone = "telephone";
    public static final String FieldFileName = "fileName";
    public static final String FieldFileSize = "fileSize";
    public static final String FieldData = "data";
    public static final String FieldSize = "size";
    public static final String FieldLanguage = "language";
    public static final String FieldAudioData = "audioData";
    /**
     * "messageid" differs only in case from FieldMessageId's "messageId", so equals-based matching
     * tells them apart.
     */
    public static final String FieldMessageid = "messageid";
    public static final String FieldAccessUserid = "access_userid";

    public static final String FieldOuttradeno = "outtradeno";

    public static final String FieldLiveCurrency = "liveCurrency";

    public static final String FieldEventBody = "eventBody";

    public static final String FieldToBody = "toBody";
    public static final String FieldUserList = "userList";

    /**
     * "g_count" uses an underscore inside an otherwise camel-case set of keys and must be written
     * exactly.
     */
    public static final String FieldGCount = "g_count";
    public static final String FieldLanguageType = "languageType";
    public static final String FieldRefMsgId = "refMsgId";
    public static final String FieldPushToken = "pushToken";
    public static final String FieldUsers = "users";
    /**
     * Each of these three keys is one literal that starts with FieldLoc's "loc" followed by a dot,
     * not a join of two constants; changing FieldLoc does not change them.
     */
    public static final String FieldLocAreaCode = "loc.areaCode";
    public static final String FieldLocLatitude = "loc.latitude";
    public static final String FieldLocLongitude = "loc.longitude";

    public static final String FieldToId = "toId";
    public static final String FieldToUserId = "toUserId";
    public static final String FieldToLan = "toLan";
    public static final String FieldTotal = "total";

    public static final String FieldSerialNo = "serialNo";
    public static final String FieldOrigText = "origText";
    public static final String FieldDestLanguageCode = "destLanguageCode";
    public static final String FieldOrigLanguageCode = "origLanguageCode";
    public static final String FieldDestText = "destText";

    public static final String FieldTop = "top";
    public static final String FieldDelete = "delete";
    public static final String FieldList = "list";
    public static final String FieldSerialNumber = "serialNumber";
    public static final String FieldCH = "CH";
    public static final String FieldTextAndTranslation = "textAndTranslation";
    public static final String FieldShopId = "shopId";

    // Header
    public static final String Field_X_Token = "X-Token";
    /**
     * These header constants use underscores in their Java names, while the keys use hyphens; for
     * example, Field_X_OS_Version holds "X-OS-Version".
     */
    public static final String Field_X_Version = "X-Version";
    public static final String Field_X_Platform = "X-Platform";
    public static final String Field_X_Operating_System = "X-Operating-System";
    /**
     * The key "X-SOCKET-TYPE" is fully upper case, unlike the mixed-case keys beside it; this
     * matters for any case-sensitive comparison.
     */
    public static final String Field_X_SOCKET_TYPE = "X-SOCKET-TYPE";
    public static final String Field_X_Equipment_Model = "X-Equipment-Model";
    public static final String Field_X_OS_Version = "X-OS-Version";
    public static final String Field_X_SerialNo = "X-SerialNo";
    public static final String Field_X_Download_Origin = "X-Download-Origin";

    public static final String FieldTagIds = "tagIds";
    /**
     * Holds capitalised "Text", a different key from FieldText's lower-case "text".
     */
    public static final String FieldTText = "Text";
}
