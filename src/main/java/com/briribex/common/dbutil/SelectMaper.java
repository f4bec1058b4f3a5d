package com.briribex.common.dbutil;

/**
 * A select statement: parameterClass names its parameter's class, resultClass the class each
 * row becomes (a bean, or a simple type for one column); cached results are kept until the next
 * write.
 */
public class SelectMaper extends SqlMaper {

    private String resultClass;
    private boolean cached;

    public String getResultClass() {
        return resultClass;
    }

    public void setResultClass(String resultClass) {
        this.resultClass = resultClass;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    @Override
    public int getType() {
        return 6;
    }
}
