package com.garvobex.Bean;

import java.util.ArrayList;

public class ManufactureModel {
    private String distanceMl;
    private String productCashback;
    private boolean selected;
    private String productPrice;
    private String quantity;
    private String telephone;
    private String stochId;
    private String shopName;
    private String productName;
    private String retailerId;
    private boolean status;
    private String distanceKm;
    private ArrayList<PackSizeModel> packSizeModels;
    private String retailerName;

    public String getRetailerName() {
        return retailerName;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public ArrayList<PackSizeModel> getPackSizeModels() {
        return packSizeModels;
    }

    public void setPackSizeModels(ArrayList<PackSizeModel> packSizeModels) {
        this.packSizeModels = packSizeModels;
    }

    public String getDistanceKm() {
        return distanceKm;
    }

    public void setDistanceKm(String distanceKm) {
        this.distanceKm = distanceKm;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getRetailerId() {
        return retailerId;
    }

    public void setRetailerId(String retailerId) {
        this.retailerId = retailerId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getStochId() {
        return stochId;
    }

    public void setStochId(String stochId) {
        this.stochId = stochId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getProductCashback() {
        return productCashback;
    }

    public void setProductCashback(String productCashback) {
        this.productCashback = productCashback;
    }

    public void setDistanceMl(String distanceMl) {
        this.distanceMl = distanceMl;
    }
}
