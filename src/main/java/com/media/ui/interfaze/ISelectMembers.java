/*
 * Member-picker hooks that RoomActivity forwards to when an implementation is registered.
 */
package com.media.ui.interfaze;

public interface ISelectMembers {

    /**
     * 选择成员
     */
    void toSelectMembers(int maxCount);


    /**
     * 更新角标
     */
    void updateBanner(String count);
}
