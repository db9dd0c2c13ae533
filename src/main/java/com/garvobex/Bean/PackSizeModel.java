package com.garvobex.Bean;

public class PackSizeModel {
    private boolean value;
    private String loyaltyPoints;
    private String quantity;
    private String price;
    private String unitNotation;
    private String packsize;
    private String packingUnit;
    private String stockId;
    private String subProductId;

    public void setSubProductId(String subProductId) {
        this.subProductId = subProductId;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public void setPackingUnit(String packingUnit) {
        this.packingUnit = packingUnit;
    }

    public String getPacksize() {
        return packsize;
    }

    public void setPacksize(String packsize) {
        this.packsize = packsize;
    }

    public String getUnitNotation() {
        return unitNotation;
    }

    public void setUnitNotation(String unitNotation) {
        this.unitNotation = unitNotation;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public void setLoyaltyPoints(String loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
