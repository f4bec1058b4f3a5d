/*
 * Row class for OrmLite's "my_photo" table. Each field marked with DatabaseField is a column, and
 * the getters and setters are plain accessors that check nothing.
 */
package com.zenbevel.ichat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A picture of the user's photo album.
 */
@DatabaseTable(tableName = "my_photo")
public class MyPhoto {
    /**
     * generatedId lets the database assign _id on insert, so a new photo is created with _id left
     * at 0. OrmLite then writes the stored row's number back into the object.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    @DatabaseField
    private String ownerId;
    @DatabaseField
    private String photoId;
    @DatabaseField
    private String originalUrl;
    @DatabaseField
    private long createTime;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
