/*
 * Mutable holder of the splash button's text and look, filled only through setters; no value is
 * checked or defaulted here.
 */
package com.vivo.ad.model;

import java.io.Serializable;

/** Text, font and spacing of the splash action button. */
public class SplashBtnConfig implements Serializable {
    /**
     * Kept as the string it was set to; nothing in this class parses it into a color.
     */
    private String fontColor;
    private int fontSize;
    private int copyWritingSpacingLr;
    private int copyWritingSpacingUd;
    /**
     * The three texts are stored separately and nothing here chooses between them. Each reads null
     * until its setter runs, while the int fields read 0.
     */
    private String sureText;
    private String installedText;
    private String uninstalledText;

    public String getFontColor() { return fontColor; }
    public void setFontColor(String fontColor) { this.fontColor = fontColor; }
    public int getFontSize() { return fontSize; }
    public void setFontSize(int fontSize) { this.fontSize = fontSize; }
    public int getCopyWritingSpacingLr() { return copyWritingSpacingLr; }
    public void setCopyWritingSpacingLr(int spacing) { this.copyWritingSpacingLr = spacing; }
    public int getCopyWritingSpacingUd() { return copyWritingSpacingUd; }
    public void setCopyWritingSpacingUd(int spacing) { this.copyWritingSpacingUd = spacing; }
    public String getSureText() { return sureText; }
    public void setSureText(String sureText) { this.sureText = sureText; }
    public String getInstalledText() { return installedText; }
    public void setInstalledText(String installedText) { this.installedText = installedText; }
    public String getUninstalledText() { return uninstalledText; }
    public void setUninstalledText(String uninstalledText) { this.uninstalledText = uninstalledText; }
}
