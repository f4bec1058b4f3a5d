/*
 * Holds a nested enum that gives each of eleven entries a distinct type code from 1 to 11 and an
 * endType that is 0 for every entry.
 */
package com.garlafen.data

class PersonInfoShowBean {
    /**
     * Both properties are var, so a change made at runtime is seen everywhere the shared enum
     * constant is used.
     */
    enum class  PersonInfoType(var type:Int,var endType:Int) {
        /**
         * 别名
         */
        REMARK(1,0),
        /**
         * 朋友权限
         */
        TIME_PERMISSION(2,0),
        /**
         * 设置朋友圈展示
         */
        TIME(3,0),
        /**
         * 添加通讯录
         */
        GROUP_WAY(4,0),
        /**
         * 仅聊天
         */
        OFFLINE_NOPUSH(5,0),

        /**
         * 查找聊天内容
         */
        CHAT_CONTENT(6,0),
        /**
         * 聊天置顶
         */
        CHAT_TOP(7,0),
        /**
         * 更多
         */
        MORE_INFO(8,0),
        /**
         * 清空聊天
         */
        CHAT_CLEAR(9,0),
        /**
         * 发送名片
         */
        SEND_MSG(10,0),
        /**
         * 音视频
         */
        CHAT_VIDEO(11,0);
    }
}
