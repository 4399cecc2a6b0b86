/*
 * Holds the stored fields of one download task; other code reads them through the getters.
 */
package com.vivo.ic.dm;

/** One download task as the download manager stores it. */
public class DownloadInfo {
    /**
     * The fields have no modifier, so only classes in com.vivo.ic.dm can set them; there are no
     * setters.
     */
    long id;
    String uri;
    String hint;
    String fileName;
    String packageName;
    int status;
    long currentBytes;
    long totalBytes;
    long lastMod;

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getHint() {
        return hint;
    }

    /** The path of the downloaded file. */
    public String getFileName() {
        return fileName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getLastMod() {
        return lastMod;
    }
}
