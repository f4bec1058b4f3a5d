package com.briribex.common.dbutil;

/**
 * One SQL statement of the database xml files, found by its id. Its script names parameters as
 * #name#, bound as values (see {@link Dataset}).
 */
public abstract class SqlMaper {

    private String id;
    private String script;
    private String parameterClass;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    /** The class of the statement's parameter object (insert, update, delete, select). */
    public String getParameterClass() {
        return parameterClass;
    }

    public void setParameterClass(String parameterClass) {
        this.parameterClass = parameterClass;
    }

    /** 3: insert, 4: delete, 5: update, 6: select, 9: script. */
    public abstract int getType();
}
