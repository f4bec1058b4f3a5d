package com.briribex.common.dbutil;

/**
 * A script of several statements, split by the regular expression "regular".
 */
public class ScriptMaper extends SqlMaper {

    private String regular;

    public String getRegular() {
        return regular;
    }

    public void setRegular(String regular) {
        this.regular = regular;
    }

    @Override
    public int getType() {
        return 9;
    }
}
