/*
 * Holds reporting flags that are set through the nested ReportOptionsBuilder. build() passes the
 * builder to the constructor, which copies forceSend and logEnabled into final fields exposed by
 * getters.
 */
package ad.manager.core;

public final class ReportOptions {
    public final boolean forceSend;
    public final boolean logEnabled;

    /**
     * Copies the builder's booleans when the object is created, so later setter calls on the same
     * builder do not change this instance.
     */
    public ReportOptions(ReportOptionsBuilder builder) {
        forceSend = builder.forceSend;
        boolean builderLogEnabled = builder.logEnabled;
        boolean diskCacheEnabled = builder.diskCacheEnabled;
        boolean retryEnabled = builder.retryEnabled;
        boolean memoryCacheEnabled = builder.memoryCacheEnabled;
        logEnabled = builderLogEnabled;
    }

    public boolean getForceSend() {
        return forceSend;
    }

    public boolean getLogEnabled() {
        return logEnabled;
    }

    public static final class ReportOptionsBuilder {
        /**
         * By default sending is not forced, and every other flag starts enabled until a setter or
         * disable method changes it.
         */
        public boolean forceSend = false;
        public boolean logEnabled = true;
        public boolean diskCacheEnabled = true;
        public boolean retryEnabled = true;
        public boolean memoryCacheEnabled = true;
        public boolean compressEnabled = true;


        public ReportOptionsBuilder setForceSend(boolean force) {
            forceSend = force;
            return this;
        }

        public ReportOptionsBuilder disableLog() {
            logEnabled = false;
            return this;
        }

        public ReportOptionsBuilder disableMemoryCache() {
            memoryCacheEnabled = false;
            return this;
        }

        /**
         * Can be called repeatedly; each call captures the builder's current flags in a new
         * ReportOptions.
         */
        public ReportOptions build() {
            return new ReportOptions(this);
        }
    }
}
