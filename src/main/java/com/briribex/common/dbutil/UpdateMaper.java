package com.briribex.common.dbutil;

/**
 * An update statement; parameterClass names the class of its parameter object.
 */
public class UpdateMaper extends SqlMaper {

    @Override
    public int getType() {
        return 5;
    }
}
