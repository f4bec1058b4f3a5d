// Stand-in for com.cyranor.filter.glfilter.resource.bean.ResourceData of the GL camera filter library that no
// registry serves: one entry of the filter list (name, thumbnail, unpacked folder).
package com.cyranor.filter.glfilter.resource.bean;

public class ResourceData {

    public String name;
    /** Thumbnail drawable. */
    public int resId;
    /** Folder of the filter inside FilterHelper.getFilterDirectory. */
    public String unzipFolder;

    public ResourceData(String name, String unzipFolder) {
        this.name = name;
        this.unzipFolder = unzipFolder;
    }
}
