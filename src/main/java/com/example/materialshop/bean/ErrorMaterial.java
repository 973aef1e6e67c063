/*
 * Serializable mutable record for one material: its material id, resource name, an old and a new
 * path, and an existence flag. Fields stay null or false until their setters run. Nothing here
 * checks the paths or the flag against the file system.
 */
package com.example.materialshop.bean;

import java.io.Serializable;

public class ErrorMaterial implements Serializable {

    private String newPath;
    private String oldPath;
    private String resourceName;
    private String materialId;
    /**
     * Its accessor pair is setExist and isExist, following the JavaBean naming for boolean fields.
     */
    private boolean isExist;

    public void setExist(boolean exist) {
        isExist = exist;
    }

    public String getNewPath() {
        return newPath;
    }

    public String getOldPath() {
        return oldPath;
    }

    public String getResourceName() {
        return resourceName;
    }

    public boolean isExist() {
        return isExist;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    public void setOldPath(String oldPath) {
        this.oldPath = oldPath;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }
}
