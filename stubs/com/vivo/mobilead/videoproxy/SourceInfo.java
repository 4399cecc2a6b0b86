// Stand-in for the video cache library's source facts (a repackaged video-proxy cache, not served).
package com.vivo.mobilead.videoproxy;

/** A video source: its URL, length in bytes (-1 unknown), MIME type, and how long the answer took (ms). */
public class SourceInfo {
    public final String url;
    public final long length;
    public final String mime;
    public final long time;

    public SourceInfo(String url, long length, String mime, long time) {
        this.url = url;
        this.length = length;
        this.mime = mime;
        this.time = time;
    }
}
