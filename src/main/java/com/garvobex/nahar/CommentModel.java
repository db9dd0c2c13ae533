package com.garvobex.nahar;

public class CommentModel {
    private String commentId;
    private String created_at;
    private String id;
    private String customerBaseUrl;
    private String customerImage;
    private String description;
    private String customer_name;

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
