/*
 * Lists the business-card and card-folder endpoints as relative paths. Unlike the sibling enums,
 * getUrl returns the path unchanged, so callers must add the base address themselves.
 */
package com.garlafen.common.http.oldapi.api;

public enum TCardApiUrl {
    CardCreate("business_card/create"),         //创建名片
    CardGetMyCards("business_card/getMyCards"), //获取我大所有名片
    CardAddUser("business_card/addUserCard"),   //跟用户互换名片
    CardRemoveUser("business_card/removeUserCard"),         //删除跟用户交换获得的名片
    CardGetByUserID("business_card/getByUserId"),           //根据用户id查询对应用户的名片
    CardModify("business_card/modify"),                     //修改某张名片的内容
    CardGet("business_card/get"),                           //获取某张名片详情
    CardDelete("business_card/delete"),                     //删除自己的名片

    CardRecgnize("business_card/recognize"),        //识别名片
    CardGetUserCard("business_card/getUserCard"),           //完全交换指定名片【名片详情页】
    CardAddCardToGroup("business_card/addUserCardToGroup"), //加入群，添加名片到群名片夹中
    CardUpdateGroupCard("business_card/updateGroupUserCards"),  //名片夹内的名片详情
    CardGetMyGroupCards("business_card/getMyGroupCards"),       //聊天详情获取自己在群中的名片

    //新版九州名片
    CardGetMyGroup("user_card/getMyGroups"),                //获取用户拥有的名片夹
    CardCreateCardGroup("user_card/createUserCardGroup"),   //创建名片夹
    CardGetCards("user_card/getUserCardsList"),             //获取名片夹下面内容
    CardDeleteCard("user_card/removeUserCard"),             //移除名片/名片夹
    CardCreateCard("user_card/createUserCard"),             //创建名片
    CardModifyCard("user_card/modifyUserCard"),             //修改名片
    CardDetail("user_card/getUserCardsDetail"),             //获取名片详情
    CardCard2Group("user_card/moveUserCard2OtherGroup"),    //移动名片到其它名片夹
    CardUpdateShareType("user_card/updateShareType"),       //独立分享，更新名片分享类型
    CardFriendsCard("friends/getFriendsPageForUserCard"),   //选择名片时获取自己以及跟自己的名片信息
    CardSendCard("user_card/sendUserCard"),                 //赠送名片
    ;
    private String url;

    TCardApiUrl(String url) {
        this.url = url;
    }

    /**
     * Returns only the relative path, such as "business_card/create". No base URL or version query
     * is added here.
     */
    public String getUrl() {
        return url;
    }

}
