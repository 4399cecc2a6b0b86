package com.vivo.ic.dm;

/** Told of a download's progress and of each status change (Downloads.Impl codes). */
public interface DownloadListener {
    void onDownloadSizeChange(DownloadInfo info, long current, long total);

    void onDownloadStatusChanged(DownloadInfo info, int status);
}
