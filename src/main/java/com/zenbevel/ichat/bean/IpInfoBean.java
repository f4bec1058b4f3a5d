package com.zenbevel.ichat.bean;

/**
 * Where the server places the caller's IP: the same answer as the new API's IpInfoBean.
 */
public class IpInfoBean extends com.garlafen.bean.init.IpInfoBean {
}
