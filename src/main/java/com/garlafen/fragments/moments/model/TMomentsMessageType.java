package com.garlafen.fragments.moments.model;

/**
 * 动态消息类型
 *
 */
public enum TMomentsMessageType {
    //文字
    Text(1),
    //图片
    Img(2),
    //语音
    Voice(3),
    //视频
    Video(4),
    //文件
    File(5),
    //图文
    Mix(6),
    //链接
    Link(7),
    //未知
    Unknown(999999);

    /**
     * Codes 1 to 7 are real kinds; 999999 is the catch-all for unknown values.
     */
    private int type;

    private TMomentsMessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
