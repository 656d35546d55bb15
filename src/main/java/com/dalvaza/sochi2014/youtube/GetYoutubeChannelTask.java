/*
 * Loads a YouTube playlist feed over HTTP and sends the parsed videos to the caller's Handler. run
 * checks connectivity through the activity's application, performs the GET, passes the response
 * stream to getVideosFromJSON, and wraps the resulting list in a Bundle. getVideosFromJSON walks
 * the stream with a Jackson streaming parser until it reaches the feed's entry array. It then
 * reads that array as a tree and keeps only complete entries.
 */
package com.dalvaza.sochi2014.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.IIHFConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches a playlist feed and reports to the handler: what OK_MSG with YOUTUBE_VIDEOS in the
 * data bundle on success, NO_CONNECTION_MSG when offline or on I/O failure, ERROR_MSG on a protocol
 * error.
 */
public class GetYoutubeChannelTask implements Runnable {

    /**
     * Used only to reach the application object for the connectivity check.
     */
    private final Activity activity;
    /**
     * Target of every result message; a Handler delivers them on its own looper's thread.
     */
    private final Handler reply;

    public GetYoutubeChannelTask(Activity activity, Handler reply) {
        this.activity = activity;
        this.reply = reply;
    }

    @Override
    public void run() {
        IIHFApplication app = (IIHFApplication) activity.getApplication();
        // When offline, the result is reported without attempting a request.
        if (!app.isOnline()) {
            reply.sendEmptyMessage(IIHFConstants.NO_CONNECTION_MSG);
        } else {
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpUriRequest httpGet = new HttpGet("http://gdata.youtube.com/feeds/api/playlists/BD05A707F738FC4F?v=2&alt=json");
                HttpResponse httpResponse = httpClient.execute(httpGet);

                ArrayList<YouTubeVideo> videos = getVideosFromJSON(httpResponse.getEntity().getContent());

                Bundle b = new Bundle();
                b.putSerializable(IIHFConstants.YOUTUBE_VIDEOS, videos);
                // Message.obtain reuses a message from the shared pool instead of allocating a new
                // one.
                Message msg = Message.obtain();
                msg.setData(b);
                msg.what = IIHFConstants.OK_MSG;
                reply.sendMessage(msg);

            } catch (ClientProtocolException e) {
                reply.sendEmptyMessage(IIHFConstants.ERROR_MSG);
            } catch (IOException e) {
                reply.sendEmptyMessage(IIHFConstants.NO_CONNECTION_MSG);
            } finally {
                // closes the response stream and the connections
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    private ArrayList<YouTubeVideo> getVideosFromJSON(InputStream stream) throws JsonParseException, IOException {
        JsonFactory f = new MappingJsonFactory();
        JsonParser jp = f.createJsonParser(stream);
        ArrayList<YouTubeVideo> videos = new ArrayList<YouTubeVideo>();
        JsonToken current;

        current = jp.nextToken();
        // A body that isn't a JSON object yields an empty list, and run still reports that list as
        // OK_MSG.
        if (current != JsonToken.START_OBJECT) {
            return videos;
        }

        // Top-level fields are visited one by one, and only "feed" is examined further.
        while (jp.nextToken() != null) {
            String fieldName = jp.getCurrentName();
            // move from field name to field value
            current = jp.nextToken();
            if ("feed".equals(fieldName)) {
                // skip ahead to the "entry" field inside the feed
                while (!"entry".equals(jp.getCurrentName())) {
                    if (jp.nextToken() == null) {
                        return videos;
                    }
                }
                // Steps from the "entry" name to its value; only an array value is read.
                current = jp.nextToken();
                if (current == null) {
                    return videos;
                }
                if (current == JsonToken.START_ARRAY) {
                    // Reads the whole array into memory as a tree and moves the parser past its
                    // end.
                    JsonNode array = jp.readValueAsTree();
                    Iterator<JsonNode> videoNodes = array.elements();
                    while (videoNodes.hasNext()) {
                        JsonNode video = videoNodes.next();
                        String title = null, url = null, thumbUrl = null;
                        // A missing piece leaves its field null rather than throwing.
                        if (video.has("title") && video.get("title").has("$t")) {
                            title = video.get("title").get("$t").asText();
                        }
                        JsonNode mediaGroup = video.get("media$group");
                        if (mediaGroup != null && mediaGroup.has("media$thumbnail")) {
                            JsonNode thumbs = mediaGroup.get("media$thumbnail");
                            if (thumbs != null && thumbs.isArray()) {
                                Iterator<JsonNode> thumbIterator = thumbs.elements();
                                while (thumbIterator.hasNext()) {
                                    JsonNode thumb = thumbIterator.next();
                                    // Only the first thumbnail named "default" that has a url is
                                    // used.
                                    if (thumb.has("yt$name") && "default".equals(thumb.get("yt$name").asText()) && thumb.has("url")) {
                                        thumbUrl = thumb.get("url").asText();
                                        break;
                                    }
                                }
                            }
                        }
                        if (mediaGroup != null && mediaGroup.has("media$content")) {
                            JsonNode content = mediaGroup.get("media$content");
                            if (content != null && content.isArray()) {
                                Iterator<JsonNode> contentIterator = content.elements();
                                while (contentIterator.hasNext()) {
                                    JsonNode media = contentIterator.next();
                                    // The first content item that carries an isDefault key
                                    // supplies the url; the key's value is not checked.
                                    if (media.has("isDefault")) {
                                        url = media.get("url").asText();
                                        break;
                                    }
                                }
                            }
                        }

                        // All three fields are required, so entries without a title, a default
                        // thumbnail or default content are dropped.
                        if (title != null && url != null && thumbUrl != null)
                            videos.add(new YouTubeVideo(title, url, thumbUrl));
                    }

                }

            }
        }
        return videos;
    }
}
