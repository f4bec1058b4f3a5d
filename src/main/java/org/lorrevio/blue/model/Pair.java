/*
 * A mutable serializable bean that only stores values. Each setter keeps its argument unchanged,
 * and every field starts at its Java default: null strings and false flags. A Pair enforces no
 * rule between its flags, so the code that builds or reads it decides how they combine.
 */
package org.lorrevio.blue.model;

/**
 * A column of a command: its name (key), value and how the value is used (bound parameter or literal SQL, insertable, updateable, primary key, where clause with its operator).
 */
public class Pair implements java.io.Serializable {

    private String key;
    /**
     * Typed as Object so a value of any type, or null, can be stored.
     */
    private Object value;
    private String operator;
    /**
     * False by default, like every flag here, so a new Pair has all flags off until they are set.
     */
    private boolean parameter;
    private boolean insertable;
    private boolean updateable;
    private boolean pk;
    private boolean clause;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public boolean isParameter() {
        return parameter;
    }

    public void setParameter(boolean parameter) {
        this.parameter = parameter;
    }

    public boolean isInsertable() {
        return insertable;
    }

    public void setInsertable(boolean insertable) {
        this.insertable = insertable;
    }

    public boolean isUpdateable() {
        return updateable;
    }

    public void setUpdateable(boolean updateable) {
        this.updateable = updateable;
    }

    public boolean isPk() {
        return pk;
    }

    public void setPk(boolean pk) {
        this.pk = pk;
    }

    public boolean isClause() {
        return clause;
    }

    public void setClause(boolean clause) {
        this.clause = clause;
    }
}
