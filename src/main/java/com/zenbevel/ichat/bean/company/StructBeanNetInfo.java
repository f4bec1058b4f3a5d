/*
 * Holds one department as a tree node: its id, name and company, a list of child departments of
 * the same type, and a list of employee strings. Reading a whole company means recursing through
 * departments.
 */
package com.zenbevel.ichat.bean.company;

import java.io.Serializable;
import java.util.List;

/**
 * A department of a company with its members and sub-departments.
 */
public class StructBeanNetInfo implements Serializable {
    private String id;
    private String departName;
    private String companyId;
    /**
     * Recursive to any depth. A null or empty list ends a branch, so code that walks the tree
     * should check for both.
     */
    private List<StructBeanNetInfo> departments;
    private List<String> employees;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public List<StructBeanNetInfo> getDepartments() {
        return departments;
    }

    public void setDepartments(List<StructBeanNetInfo> departments) {
        this.departments = departments;
    }

    public List<String> getEmployees() {
        return employees;
    }

    public void setEmployees(List<String> employees) {
        this.employees = employees;
    }

}
