/*
 * Represents one node of an industry tree. The node nests its children through childIndustryList
 * and points to its parent only through the numeric parend_id. Serializing a node writes its whole
 * subtree.
 */
package com.zenbevel.ichat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An industry of the industry tree (children in childIndustryList, parent in parend_id).
 */
public class Industry implements Serializable {
    private int id;
    private int parend_id;
    private String name;
    private String enName;
    /**
     * childIndustryList is null on a new node and may be null or empty at a leaf, so code that
     * walks the tree must handle both cases.
     */
    private List<Industry> childIndustryList;

    @Override
    public String toString() {
        // Prints only id, parend_id and name, so logging a node never walks its children.
        return "Industry{id=" + id + ", parend_id=" + parend_id + ", name=" + name + "}";
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParend_id() {
        return parend_id;
    }

    public void setParend_id(int parend_id) {
        this.parend_id = parend_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public List<Industry> getChildIndustryList() {
        return childIndustryList;
    }

    public void setChildIndustryList(List<Industry> childIndustryList) {
        this.childIndustryList = childIndustryList;
    }

}
