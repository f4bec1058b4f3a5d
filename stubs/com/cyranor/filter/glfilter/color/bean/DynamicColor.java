// Stand-in for com.cyranor.filter.glfilter.color.bean.DynamicColor of the GL camera filter library (OpenGL
// filters) that no registry serves: one colour filter, read from its unpacked folder.
package com.cyranor.filter.glfilter.color.bean;

public class DynamicColor {

    /** The folder the filter was read from. */
    public String unzipPath;
}
