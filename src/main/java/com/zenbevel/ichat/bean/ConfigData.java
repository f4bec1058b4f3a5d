/*
 * Small record with a name, an int type and an optional path, built through static factories and
 * chainable setters.
 */
package com.zenbevel.ichat.bean;

public class ConfigData {
    /**
     * 名称
     */
    private String name;
    /**
     * 类型
     */
    private int type;
    /**
     * 路径
     */
    private String path;

    /**
     * Sets type to 1 whenever a path is given; for example build("a", "/x") gives name "a", type 1
     * and path "/x".
     */
    public static ConfigData build(String name, String path) {
        return new ConfigData().setName(name).setType(1).setPath(path);
    }

    /**
     * Leaves path null, so only the factory above ever sets a path.
     */
    public static ConfigData build(String name, int type) {
        return new ConfigData().setName(name).setType(type);
    }

    /**
     * Delegates with type 0, so build("a") has type 0 and a null path.
     */
    public static ConfigData build(String name) {
        return build(name, 0);
    }

    public String getName() {
        return name;
    }

    /**
     * Setters return this so the factories can chain them in one expression.
     */
    public ConfigData setName(String name) {
        this.name = name;
        return this;
    }

    public int getType() {
        return type;
    }

    public ConfigData setType(int type) {
        this.type = type;
        return this;
    }

    public String getPath() {
        return path;
    }

    public ConfigData setPath(String path) {
        this.path = path;
        return this;
    }
}
