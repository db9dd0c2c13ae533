package com.garvobex.views;

public enum ContentState {
    CONTENT, LOADING, ERROR_NETWORK, ERROR_SERVER
}
