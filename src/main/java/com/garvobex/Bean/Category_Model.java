package com.garvobex.Bean;

public class Category_Model {
    private String description;
    private int product_id;
    private SubCatProductModel[] slots;
    private String thumb_image;
    private String name;

    public Category_Model(SubCatProductModel[] slots, int product_id, String name, String description, String thumb_image) {
        this.slots = slots;
        this.product_id = product_id;
        this.name = name;
        this.description = description;
        this.thumb_image = thumb_image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public void setThumb_image(String thumb_image) {
        this.thumb_image = thumb_image;
    }

    public SubCatProductModel[] getSlots() {
        return slots;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
}
