/*
 * Collects shared constants: the success codes that TResponse compares return codes with, request
 * codes for picking, editing and cropping images or text, command ids, and a subscription key.
 */
package com.briribex.common.http.base;

public class TCommandBase {
    /**
     * Default success code of TResponse; pass MatchCodeZero to setMatchCode for replies that
     * report success as 0.
     */
    public static final int MatchCodeOne = 1;
    public static final int MatchCodeZero = 0;
    //1打开相册 2打开相机 3进入编辑资料(昵称) 4编辑文本（个性签名）
    public static final int RESULT_LOCAL_IMAGE = 1001;//相册
    public static final int RESULT_CAMERA_IMAGE = 1002;//相机
    public static final int RESULT_NICKNAME_TEXT = 1003;//编辑资料(昵称)
    public static final int RESULT_MOOD_TEXT = 1004;//编辑(签名)
    public static final int RESULT_CROP_IMAGE = 1005;//编辑资料(裁剪)
    public static final int RESULT_LOCAL_IMAGE_MUILT = 10010;//相册(多选)

    // 请求命令--音频转文本
    public static final int COMMANDID_UPLOAD_AUDIO = 11;
    // 请求命令--上传图片
    public static final int COMMANDID_UPLOAD_IMAGE = 12;

    // 接口订阅id
    public static final String SUBSCRIPTIONKEY = "ocr";

    //TOKEN请求ID
    public static final int CommandId_Translate_TextToken = 10001;
    public static final int CommandId_Translate_SpeechToken = 10002;
}
