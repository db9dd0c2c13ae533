package com.garvobex.nahar.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
