package com.garlafen.bean;

import java.util.List;

/**
 * Material of the invite page: the addresses of the cover pictures to pick from.
 */
public class InviteMaterialBean {
    private List<String> coverUrls;

    public List<String> getCoverUrls() {
        return coverUrls;
    }

    public void setCoverUrls(List<String> coverUrls) {
        this.coverUrls = coverUrls;
    }
}
