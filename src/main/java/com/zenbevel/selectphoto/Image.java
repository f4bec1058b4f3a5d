package com.zenbevel.selectphoto;

import java.io.Serializable;

/**
 * One picture or video of the device's media: where it is, its name, when it was added and, for
 * a video, how long it plays (0 for a picture).
 */
public class Image implements Serializable {
    private String path;
    private String name;
    private long time;
    private long duration;

    public Image(String path, String name, long time, long duration) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public long getDuration() {
        return duration;
    }

    /** Two entries are the same media when their paths are. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Image)) {
            return false;
        }
        return path != null && path.equals(((Image) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
