/*
 * Two plain mutable Strings link a result column to a bean property, with no checks; either stays
 * null until set.
 */
package org.lorrevio.blue.model;

/**
 * A result column and the bean property it fills.
 */
public class Mapping implements java.io.Serializable {

    private String columnName;
    private String propertyName;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }
}
