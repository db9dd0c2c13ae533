package com.garvobex.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CartData implements Parcelable {
    private String key;
    private String qty;
    private String total;
    private String price;
    private String status;
    private String model;
    private String name;
    private String thumb_image;

    public CartData() {
    }

    private CartData(Parcel in) {
        key = in.readString();
        qty = in.readString();
        total = in.readString();
        price = in.readString();
        status = in.readString();
        model = in.readString();
        name = in.readString();
        thumb_image = in.readString();
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public void setThumb_image(String thumb_image) {
        this.thumb_image = thumb_image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(key);
        out.writeString(qty);
        out.writeString(total);
        out.writeString(price);
        out.writeString(status);
        out.writeString(model);
        out.writeString(name);
        out.writeString(thumb_image);
    }

    public static final Creator<CartData> CREATOR = new Creator<CartData>() {
        @Override
        public CartData createFromParcel(Parcel in) {
            return new CartData(in);
        }

        @Override
        public CartData[] newArray(int size) {
            return new CartData[size];
        }
    };
}
