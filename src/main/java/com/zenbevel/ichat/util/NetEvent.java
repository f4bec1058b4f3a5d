package com.zenbevel.ichat.util;

/**
 * 网络监听接口
 */
public interface NetEvent {

    /**
     *网络状态改变时
     *@param state 网络状态
     */
    public void onNetChange(int state);

}
