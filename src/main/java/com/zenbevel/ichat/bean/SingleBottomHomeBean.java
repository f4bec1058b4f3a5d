/*
 * Outer class whose only member is a nested enum listing nine named actions.
 */
package com.zenbevel.ichat.bean;

public class SingleBottomHomeBean {
    /**
     * ordinal() follows declaration order, so inserting or reordering constants changes any stored
     * ordinals, and valueOf needs the exact casing shown.
     */
    public enum HomeMoreEnum {
        focus,
        unFocus,
        collect,
        unCollect,
        shield,
        report,
        noCare,
        enterTheShopHomepage,
        viewSeriesProducts
    }
}
