package com.garvobex.nahar;

public class LikeModel {
    private String customerBaseUrl;
    private String customerImage;
    private String customerId;
    private String customer_name;
    private String created_at;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerImage() {
        return customerImage;
    }

    public void setCustomerImage(String customerImage) {
        this.customerImage = customerImage;
    }

    public String getCustomerBaseUrl() {
        return customerBaseUrl;
    }

    public void setCustomerBaseUrl(String customerBaseUrl) {
        this.customerBaseUrl = customerBaseUrl;
    }
}
