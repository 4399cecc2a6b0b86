/*
 * Holds one ad video's ids, URLs, texts, size and length, each read once from a JSON object into a
 * final field and exposed by a getter only.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/** The video material of an ad. */
public class Video implements Serializable {
    private final String videoId;
    private final String videoUrl;
    private final String title;
    private final String desc;
    private final String previewImgUrl;
    private final int width;
    private final int height;
    private final int duration;
    private final int videoAttribution;

    public Video(JSONObject json) {
        videoId = JsonParserUtil.getString("videoId", json);
        videoUrl = JsonParserUtil.getString("videoUrl", json);
        title = JsonParserUtil.getString("title", json);
        desc = JsonParserUtil.getString("desc", json);
        previewImgUrl = JsonParserUtil.getString("previewImgUrl", json);
        // Width and height are kept as separate ints and no aspect ratio is derived here; a ratio,
        // such as 1280 by 720 giving 16:9, has to be computed from the two getters.
        width = JsonParserUtil.getInt("width", json);
        height = JsonParserUtil.getInt("height", json);
        duration = JsonParserUtil.getInt("duration", json);
        // Kept as the raw int from the server; this class gives its values no meaning.
        videoAttribution = JsonParserUtil.getInt("videoAttribution", json);
    }

    public String getVideoId() { return videoId; }
    public String getVideoUrl() { return videoUrl; }
    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getPreviewImgUrl() { return previewImgUrl; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    /** Seconds. */
    public int getDuration() { return duration; }
    public int getVideoAttribution() { return videoAttribution; }
}
