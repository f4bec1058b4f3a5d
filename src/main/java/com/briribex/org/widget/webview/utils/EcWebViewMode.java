package com.briribex.org.widget.webview.utils;

/**
 * 网页对话框类型：the JavaScript dialog a page opened.
 */
public enum EcWebViewMode {
    /** window.alert */
    EcMode_Dialog_Alert,
    /** window.confirm */
    EcMode_Dialog_Confirm
}
