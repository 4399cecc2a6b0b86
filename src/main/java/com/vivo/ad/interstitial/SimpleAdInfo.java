/*
 * Holds the display data for one interstitial ad: text, image bitmaps, an icon URL, style and
 * material-type numbers, and feature flags. Its getters and setters store and return the given
 * references without copying or checking them. BaseInterstitialDialog keeps one as mSimpleAdInfo
 * for its subclasses to read.
 */
package com.vivo.ad.interstitial;

import android.graphics.Bitmap;
import android.text.TextUtils;

import codec.text.bytes.util.support.StringDecoder2;

public class SimpleAdInfo
{
    /**
     * Bitmaps are held by reference, so recycling one elsewhere also affects whatever later reads
     * it from this object.
     */
    private Bitmap adBitmap;
    private String adLogo;
    private int adStyle;
    private String adTag;
    private String adText;
    private String appDesc;
    private Bitmap appIconBitmap;
    private String appIconUrl;
    private String appTitle;
    private boolean hasFeedback;
    private boolean isAppAd;
    private boolean isAppointmentAd;
    private boolean isDeeplink;
    /**
     * Java already initialises boolean fields to false, so these two explicit defaults match the
     * other flags.
     */
    private boolean isRpkAd = false;
    private boolean isRpkDeeplink = false;
    private int materialType;

    public Bitmap getAdBitmap()
    {
        return this.adBitmap;
    }

    public String getAdLogo()
    {
        return this.adLogo;
    }

    public int getAdStyle()
    {
        return this.adStyle;
    }

    public String getAdTag()
    {
        return this.adTag;
    }

    public String getAdText()
    {
        return this.adText;
    }

    public String getAppDesc()
    {
        return this.appDesc;
    }

    public Bitmap getAppIconBitmap()
    {
        return this.appIconBitmap;
    }

    public String getAppIconUrl()
    {
        return this.appIconUrl;
    }

    public String getAppTitle()
    {
        return this.appTitle;
    }

    public int getMaterialType()
    {
        return this.materialType;
    }

    public boolean hasFeedback()
    {
        return this.hasFeedback;
    }

    public boolean isAppAd()
    {
        return this.isAppAd;
    }

    public boolean isAppointmentAd()
    {
        return this.isAppointmentAd;
    }

    public boolean isDeeplink()
    {
        return this.isDeeplink;
    }

    /**
     * Returns false for a null or empty URL. Otherwise it runs a case-sensitive suffix test
     * against the string from StringDecoder2, so a suffix that differs only in letter case does
     * not match.
     */
    public boolean isGifAppIconUrl() {
        if ((!TextUtils.isEmpty(this.appIconUrl)) && (this.appIconUrl.endsWith(StringDecoder2.decode(new byte[]{}, 88)))) {
            return true;
        }
        return false;
    }

    public boolean isRpkAd()
    {
        return this.isRpkAd;
    }

    public boolean isRpkDeeplink()
    {
        return this.isRpkDeeplink;
    }

    public void setAdBitmap(Bitmap adBitmap)
    {
        this.adBitmap = adBitmap;
    }

    public void setAdLogo(String adLogo)
    {
        this.adLogo = adLogo;
    }

    public void setAdStyle(int adStyle)
    {
        this.adStyle = adStyle;
    }

    public void setAdTag(String adTag)
    {
        this.adTag = adTag;
    }

    public void setAdText(String adText)
    {
        this.adText = adText;
    }

    public void setAppAd(boolean isAppAd)
    {
        this.isAppAd = isAppAd;
    }

    public void setAppDesc(String appDesc)
    {
        this.appDesc = appDesc;
    }

    public void setAppIconBitmap(Bitmap appIconBitmap)
    {
        this.appIconBitmap = appIconBitmap;
    }

    /**
     * Null or empty is accepted here, and isGifAppIconUrl then returns false.
     */
    public void setAppIconUrl(String appIconUrl)
    {
        this.appIconUrl = appIconUrl;
    }

    public void setAppTitle(String appTitle)
    {
        this.appTitle = appTitle;
    }

    public void setAppointmentAd(boolean isAppointmentAd)
    {
        this.isAppointmentAd = isAppointmentAd;
    }

    public void setDeeplink(boolean isDeeplink)
    {
        this.isDeeplink = isDeeplink;
    }

    public void setHasFeedback(boolean hasFeedback)
    {
        this.hasFeedback = hasFeedback;
    }

    public void setMaterialType(int materialType)
    {
        this.materialType = materialType;
    }

    /**
     * setRpkAd and setRpkDeeplink are independent. Nothing here keeps them consistent, so the
     * deeplink flag can be set without the ad flag.
     */
    public void setRpkAd(boolean isRpkAd)
    {
        this.isRpkAd = isRpkAd;
    }

    public void setRpkDeeplink(boolean isRpkDeeplink)
    {
        this.isRpkDeeplink = isRpkDeeplink;
    }
}
