package com.garvobex.Bean;

public class Product_Source {
    private String price;
    private String manufacturer;
    private int product_id;
    private String thumb_image;
    private String description;
    private String name;

    public Product_Source(int product_id, String name, String price, String thumb_image, String description, String manufacturer) {
        this.product_id = product_id;
        this.name = name;
        this.price = price;
        this.thumb_image = thumb_image;
        this.description = description;
        this.manufacturer = manufacturer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public void setThumb_image(String thumb_image) {
        this.thumb_image = thumb_image;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
