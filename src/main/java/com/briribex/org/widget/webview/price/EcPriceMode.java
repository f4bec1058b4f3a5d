/*
 * Names the operation kinds that are passed with each WebView call through EcWebPriceCallBack.
 */
package com.briribex.org.widget.webview.price;

public enum EcPriceMode {

    // 以下是接口方法的枚举
    Price_PutData, Price_GetData, Price_GetPhoto, Price_GetDate, Price_GetAddr, Price_CloseWeb,
    Price_OpenWeb, Price_Default, Price_ShowLoading, Price_HideLoading, Price_GetPhoto_All,
    Price_GetPhoto_Camera, Price_GetPhoto_Album, Price_GetAddr_Province, Price_GetAddr_City,
    Price_GetAddr_Area, Price_Trigger,
    Price_ClearData,
    Price_CallRichEditor,//调起富文本
    Price_CloseRichEditor,//关闭富文本
    Price_CallIMKaiXin,
    Price_Call3thLogin,
    Price_ToPay,
    Price_CallPhotoGallery,//图片轮播
    Price_CallAppPwdLock,
    Price_OpenWindow,//页面跳转 换新页面
    Price_CheckAppVersion, //检查更新
    Price_ShareContent,
    Price_LoadUrl, //加载指定的url
    Price_HttpGet, //上传表单 by get
    Price_HttpPost, //上传表单 by post
    Price_ReplaceWeb,
    /**
     * Adding, removing or reordering constants shifts ordinal() and the order of values(), which
     * affects any code that stores or compares ordinals.
     */
    OpenFun,
    ShareData
    ;

}
