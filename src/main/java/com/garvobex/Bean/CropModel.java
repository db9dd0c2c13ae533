/*
 * Plain holder for a crop's id, name, image value and a base image address, plus a selected flag.
 * The setters only store values; nothing here checks them or joins the base address to the image.
 */
package com.garvobex.Bean;

public class CropModel {
    private String BaseCropImageUrl;
    private String cropId, cropName,cropImage;
    /**
     * A new crop starts unselected.
     */
    private boolean selected=false;

    public String getBaseCropImageUrl() {
        return BaseCropImageUrl;
    }

    public void setBaseCropImageUrl(String baseCropImageUrl) {
        BaseCropImageUrl = baseCropImageUrl;
    }

    public String getCropImage() {
        return cropImage;
    }

    public void setCropImage(String cropImage) {
        this.cropImage = cropImage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCropId() {
        return cropId;
    }

    public void setCropId(String cropId) {
        this.cropId = cropId;
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

}
