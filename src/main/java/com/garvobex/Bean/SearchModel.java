package com.garvobex.Bean;

public class SearchModel {
    private String productDesc;
    private String productRate;
    private String manufature;
    private String productRating;
    private String productThumbImage;
    private String productName;
    private String ingredient;
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIngredient() {
        return ingredient;
    }

    public void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductThumbImage() {
        return productThumbImage;
    }

    public void setProductThumbImage(String productThumbImage) {
        this.productThumbImage = productThumbImage;
    }

    public void setProductRating(String productRating) {
        this.productRating = productRating;
    }

    public String getManufature() {
        return manufature;
    }

    public void setManufature(String manufature) {
        this.manufature = manufature;
    }

    public void setProductRate(String productRate) {
        this.productRate = productRate;
    }

    public String getProductDesc() {
        return productDesc;
    }
}
