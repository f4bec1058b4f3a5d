/*
 * Groups the three parts of a base configuration in one object: position information, the server
 * endpoints and the other config settings. Each part is stored and returned unchanged.
 */
package com.garlafen.bean.init;

import com.briribex.common.bean.BaseBean;

public class TInitBaseConfig extends BaseBean {

    /**
     * Until its setter is called, each of these parts is null.
     */
    private IpInfoBean position;
    private ServerInfoBean servers;
    private ConfigBean config;


    public IpInfoBean getPosition() {
        return position;
    }

    public void setPosition(IpInfoBean position) {
        this.position = position;
    }

    public ServerInfoBean getServers() {
        return servers;
    }

    public void setServers(ServerInfoBean servers) {
        this.servers = servers;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }


}
