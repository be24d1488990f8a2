/*
 * Holds one file's record as plain strings, filled by setters and read by getters; some getters
 * expose the same field under two names, and some getter and setter names differ for one field.
 */
package model;

/**
 * One row of FileList: a photo or video of a case and its upload state. app.model.UploadRecord,
 * which UploadDao fills, is this same record.
 */
public class UploadRecord {

    private String uploadNo;
    private String uploadTime;
    private String type;
    private String filePath;
    private String status;
    private String uploadFileName;

    public String getUploadNo() {
        return uploadNo;
    }

    public void setUploadNo(String uploadNo) {
        this.uploadNo = uploadNo;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    /**
     * Returns the same value as getUploadTime, under a shorter name.
     */
    public String getTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Pairs with setStatus; both use the status field.
     */
    public String getUploadStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Pairs with setUploadFileName; this is the upload name, kept apart from filePath.
     */
    public String getFileName() {
        return uploadFileName;
    }

    public void setUploadFileName(String uploadFileName) {
        this.uploadFileName = uploadFileName;
    }
}
