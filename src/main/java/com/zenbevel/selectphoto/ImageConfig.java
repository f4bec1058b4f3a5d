package com.zenbevel.selectphoto;

import java.io.Serializable;

/**
 * Which pictures the picker offers: at least minWidth x minHeight pixels, at least minSize bytes,
 * and of one of the mimeTypes (all kinds when null).
 */
public class ImageConfig implements Serializable {
    public int minWidth;
    public int minHeight;
    public long minSize;
    public String[] mimeType;
}
