package com.briribex.common.dbutil;

/**
 * An insert statement; parameterClass names the class of its parameter object.
 */
public class InsertMaper extends SqlMaper {

    @Override
    public int getType() {
        return 3;
    }
}
