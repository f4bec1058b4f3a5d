/*
 * Maps one row of the ORMLite table video_file to a plain object, so each stored video can be
 * saved and listed per owner. It holds no logic. ORMLite creates instances through the implicit
 * no-argument constructor and reads and writes the annotated fields itself. A row is tied to its
 * user only through ownerId.
 */
package com.zenbevel.ichat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A video the user recorded or received, kept in the local video list.
 */
@DatabaseTable(tableName = "video_file")
public class VideoFile {
    /**
     * ORMLite fills this key when the row is created, so a new object reads 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    /**
     * No uniqueness is declared here, so one owner can have any number of rows.
     */
    @DatabaseField
    private String ownerId;
    @DatabaseField
    private String filePath;
    @DatabaseField
    private long fileSize;
    @DatabaseField
    private long fileLength;
    @DatabaseField
    private long createTime;
    @DatabaseField
    private String desc;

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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
