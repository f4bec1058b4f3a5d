package com.briribex.common.dbutil;

/**
 * An delete statement; parameterClass names the class of its parameter object.
 */
public class DeleteMaper extends SqlMaper {

    private String parameterClass;

    public String getParameterClass() {
        return parameterClass;
    }

    public void setParameterClass(String parameterClass) {
        this.parameterClass = parameterClass;
    }

    @Override
    public int getType() {
        return 4;
    }
}
