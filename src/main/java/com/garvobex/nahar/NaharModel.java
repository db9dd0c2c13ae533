package com.garvobex.nahar;

import java.util.ArrayList;

public class NaharModel {
    private ArrayList<LikeModel> likeModel;
    private String totalPages;
    private String customerImageBaseUrl;
    private String audioBaseUrl;
    private String audio;
    private String comments_count;
    private String created_at;
    private String likes_count;
    private boolean likeStatus;
    private String naharId;
    private ArrayList<CommentModel> commentModels = new ArrayList<>();
    private String description;
    private String video;
    private String postType;
    private String title;
    private String imageBaseUrl;
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<CommentModel> getCommentModels() {
        return commentModels;
    }

    public void setCommentModels(ArrayList<CommentModel> commentModels) {
        this.commentModels = commentModels;
    }

    public String getNaharId() {
        return naharId;
    }

    public void setNaharId(String naharId) {
        this.naharId = naharId;
    }

    public boolean isLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(String likes_count) {
        this.likes_count = likes_count;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getComments_count() {
        return comments_count;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setAudioBaseUrl(String audioBaseUrl) {
        this.audioBaseUrl = audioBaseUrl;
    }

    public void setCustomerImageBaseUrl(String customerImageBaseUrl) {
        this.customerImageBaseUrl = customerImageBaseUrl;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }

    public ArrayList<LikeModel> getLikeModel() {
        return likeModel;
    }

    public void setLikeModel(ArrayList<LikeModel> likeModel) {
        this.likeModel = likeModel;
    }
}
