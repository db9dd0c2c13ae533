package com.garvobex.Bean;

public class PointShopModel {
    private String stock_id;
    private String product_id;
    private String image;
    private String description;
    private String loyality_point_cost;
    private String productName;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getLoyality_point_cost() {
        return loyality_point_cost;
    }

    public void setLoyality_point_cost(String loyality_point_cost) {
        this.loyality_point_cost = loyality_point_cost;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getStock_id() {
        return stock_id;
    }

    public void setStock_id(String stock_id) {
        this.stock_id = stock_id;
    }
}
