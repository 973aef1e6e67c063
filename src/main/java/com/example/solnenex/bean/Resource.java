/*
 * Describes one downloadable resource: its id, name, source type, content URL, status, MD5 code,
 * linked material ids, local path and a download flag. Values are stored and returned exactly as
 * given, with no validation. The no-argument constructor leaves every reference null and downState
 * false.
 */
package com.example.solnenex.bean;

public class Resource {
    private Long resourceId;
    private String name;
    private String sourceType;
    private String contentUrl;
    private String status;
    /**
     * This is kept as a String, and nothing here computes it or checks it against the file at
     * path.
     */
    private String md5Code;
    /**
     * All linked material ids sit in one String, which this class never splits or parses.
     */
    private String materialIds;
    
    private String path;
    private boolean downState; // 标识是否下载，true 下载完毕
    
    /**
     * Fills all nine fields in one call, so a record can be built already marked as downloaded,
     * with its local path set.
     */
    public Resource(Long resourceId, String name, String sourceType, String contentUrl, String status, String md5Code,
                    String materialIds, String path, boolean downState) {
        this.resourceId = resourceId;
        this.name = name;
        this.sourceType = sourceType;
        this.contentUrl = contentUrl;
        this.status = status;
        this.md5Code = md5Code;
        this.materialIds = materialIds;
        this.path = path;
        this.downState = downState;
    }
    
    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }
    
    public Resource() {
    }
    
    public boolean isDownState() {
        return downState;
    }
    
    public String getMaterialIds() {
        return materialIds;
    }
    
    public String getMd5Code() {
        return md5Code;
    }
    
    public String getName() {
        return name;
    }
    
    public String getPath() {
        return path;
    }
    
    public Long getResourceId() {
        return resourceId;
    }
    
    public String getSourceType() {
        return sourceType;
    }
    
    public String getStatus() {
        return status;
    }
    
    /**
     * isDownState and isDownloaded both read the same downState field, so they always agree, and
     * setDownState changes what both return.
     */
    public boolean isDownloaded() {
        return downState;
    }
    
    public String getContentUrl() {
        return contentUrl;
    }
    
    public void setPath(String path) {
        this.path = path;
    }
    
    public void setDownState(boolean downState) {
        this.downState = downState;
    }
    

    public void setName(String name) {
        this.name = name;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    public void setMaterialIds(String materialIds) {
        this.materialIds = materialIds;
    }
}
