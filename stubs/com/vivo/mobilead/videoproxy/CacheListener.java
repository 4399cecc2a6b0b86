// Stand-in for the video cache library's listener (a repackaged video-proxy cache, not served): told what is known of a video source and how much of it is cached.
package com.vivo.mobilead.videoproxy;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);

    void onSourceInfo(SourceInfo sourceInfo);
}
