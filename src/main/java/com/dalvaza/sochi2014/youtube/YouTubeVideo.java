package com.dalvaza.sochi2014.youtube;

import java.io.Serializable;

/**
 * A video of the channel playlist, handed on in a Bundle.
 */
public class YouTubeVideo implements Serializable {

    private final String title;
    private final String url;
    private final String thumbUrl;

    public YouTubeVideo(String title, String url, String thumbUrl) {
        this.title = title;
        this.url = url;
        this.thumbUrl = thumbUrl;
    }
}
