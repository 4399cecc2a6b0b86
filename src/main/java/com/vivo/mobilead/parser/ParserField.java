package com.vivo.mobilead.parser;

/** Field values shared by the parsers and the ad wraps. */
public class ParserField {

    /** Where an ad comes from: vivo's own server or one of the third-party networks. */
    public static class MediaSource {
        public static final Integer VIVO = 1;
        public static final Integer TT = 2;
        public static final Integer GDT = 3;
        public static final Integer KS = 4;
    }

    /** Outcome of one source's request, as written into the filter reports. */
    public static class RequestStatus {
        public static final Integer SUCCESS = 1;
        public static final Integer FAILED = 0;
    }
}
