package com.briribex.common.dbutil;

/**
 * An delete statement; parameterClass names the class of its parameter object.
 */
public class DeleteMaper extends SqlMaper {

    @Override
    public int getType() {
        return 4;
    }
}
