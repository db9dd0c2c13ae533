package com.garvobex.nahar;

import com.garvobex.NewUpdate;

/** Plays a feed video: extra url is its YouTube id, shown in YouTube's embedded player. */
public class NaharVideo extends NewUpdate {

    @Override
    protected String page() {
        return "https://www.youtube.com/embed/" + getIntent().getStringExtra("url") + "?autoplay=1";
    }
}
