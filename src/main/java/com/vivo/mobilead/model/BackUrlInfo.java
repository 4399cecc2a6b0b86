package com.vivo.mobilead.model;

import java.io.Serializable;

/** Where the landing page sends the user back to (a deeplink and its button text), handed on to the web pages. */
public class BackUrlInfo implements Serializable {
    public String backUrl;
    public String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }
}
