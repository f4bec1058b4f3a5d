/*
 * Maps the ORMLite table "company" to a plain bean with one id column and one name column.
 */
package com.zenbevel.ichat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A company the user belongs to.
 */
@DatabaseTable(tableName = "company")
public class Company {
    /**
     * companyId is the id but is not generated, so the caller supplies it, and two objects with
     * the same companyId refer to one row.
     */
    @DatabaseField(id = true)
    private int companyId;
    @DatabaseField
    private String companyName;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

}
