package com.briribex.common.dbutil;

/**
 * An insert statement; parameterClass names the class of its parameter object.
 */
public class InsertMaper extends SqlMaper {

    private String parameterClass;

    public String getParameterClass() {
        return parameterClass;
    }

    public void setParameterClass(String parameterClass) {
        this.parameterClass = parameterClass;
    }

    @Override
    public int getType() {
        return 3;
    }
}
