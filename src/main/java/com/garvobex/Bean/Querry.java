package com.garvobex.Bean;

public class Querry {
    private String solutionId;
    private String customer_id;
    private String query_id;
    private String query_title;
    private String status;
    private String description;
    private String file;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQuery_title() {
        return query_title;
    }

    public void setQuery_title(String query_title) {
        this.query_title = query_title;
    }

    public String getQuery_id() {
        return query_id;
    }

    public void setQuery_id(String query_id) {
        this.query_id = query_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setSolutionId(String solutionId) {
        this.solutionId = solutionId;
    }
}
