/*
 * Parses one ad entry from the ad server's JSON into a serializable value object. The constructor
 * reads the scalar fields, the showPriority integer array, the feedback strings and the monitor
 * URLs. It then builds each nested model only when its JSON object is present. The predicates at
 * the bottom classify the ad from adStyle and the parsed parts. A few fields are not in the JSON
 * and are set later through setters. Each item also gets its own empty mark info, which holds its
 * request id and reporting state.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One ad of the ad server's list: what to show (material, video, app, deeplinks, buttons), how to
 * render it (style, render and material types) and the server's settings for it (AdConfig).
 */
public class ADItemData implements Serializable {

    /** adType / adStyle values: the ad opens a web page, an app (download), a quick app (rpk) or an appointment. */
    public static final int STYLE_WEB = 1;
    public static final int STYLE_APP = 2;
    public static final int STYLE_RPK = 8;
    public static final int STYLE_APPOINTMENT = 9;

    private String adId;
    private String positionId;
    private String token;
    private int adType;
    private int adStyle;
    private int subCode;
    private int dspId;
    private int renderStyle;
    private int materialType;
    private int showTime;
    private int[] showPriority;
    private String linkUrl;
    private String sourceAvatar;
    private String adLogo;
    private String adText;
    private String tag;
    private String adReportType;
    private String renderHtml;
    private boolean imageLoaderSwitch;
    private int bidMode;
    private int price;
    private String priceLevel;
    private int wxProgram;
    /**
     * This and the next three fields are never read from JSON; they stay at their defaults until
     * their setters are called.
     */
    private String appStoreStatusCallbackId;
    private boolean newActiveButton;
    private boolean fromCache;
    private long adReadyTime;
    private AdMaterial adMaterial;
    private Video video;
    private AdConfig adConfig;
    private NormalAppInfo normalAppInfo;
    private RpkAppInfo rpkAppInfo;
    private NormalDeeplink normalDeeplink;
    private RpkDeeplink rpkDeeplink;
    private InteractInfo interactInfo;
    /**
     * Transient, so it is not serialized; after deserialization it is null and
     * isIntegrationBiddingAd returns false.
     */
    private transient IntegrationBiddingInfo integrationBiddingInfo;
    private ActiveButton activeButton;
    private DeployClickBtnInfo.DeployBtnInfo deployClickBtn;
    private DeployClickBtnInfo.DeployBtnInfo deployCloseBtnInfo;
    private StyleData styleData;
    /**
     * The constructor replaces this empty list with whatever JsonParserUtil.getStringArray
     * returns, so the initial value does not survive construction.
     */
    private List<String> feedbacks = new ArrayList<>();
    /**
     * Final and filled only in the constructor; getAdMonitorUrls hands out this same list, so
     * callers see and can change the stored contents.
     */
    private final List<AdMonitorUrl> monitorUrls = new ArrayList<>();
    /**
     * Created empty for every item and never parsed; its request id is null until something calls
     * setRequestID, and that id is what getRequestID returns.
     */
    private final ADMarkInfo markInfo = new ADMarkInfo();

    /**
     * Absent keys take whatever defaults JsonParserUtil returns for them; nested objects that are
     * absent leave their fields null.
     */
    public ADItemData(JSONObject json) {
        adId = JsonParserUtil.getString("adId", json);
        positionId = JsonParserUtil.getString("positionId", json);
        token = JsonParserUtil.getString("token", json);
        adType = JsonParserUtil.getInt("adType", json);
        adStyle = JsonParserUtil.getInt("adStyle", json);
        subCode = JsonParserUtil.getInt("subCode", json);
        dspId = JsonParserUtil.getInt("dspId", json);
        renderStyle = JsonParserUtil.getInt("renderStyle", json);
        materialType = JsonParserUtil.getInt("materialType", json);
        showTime = JsonParserUtil.getInt("showTime", json);
        linkUrl = JsonParserUtil.getString("linkUrl", json);
        sourceAvatar = JsonParserUtil.getString("sourceAvatar", json);
        adLogo = JsonParserUtil.getString("adLogo", json);
        adText = JsonParserUtil.getString("adText", json);
        tag = JsonParserUtil.getString("tag", json);
        adReportType = JsonParserUtil.getString("adReportType", json);
        renderHtml = JsonParserUtil.getString("renderHtml", json);
        imageLoaderSwitch = JsonParserUtil.getBoolean("imageLoaderSwitch", json);
        bidMode = JsonParserUtil.getInt("bidMode", json);
        price = JsonParserUtil.getInt("price", json);
        priceLevel = JsonParserUtil.getString("priceLevel", json);
        wxProgram = JsonParserUtil.getInt("wxProgram", json);
        // showPriority stays null when the key is missing; entries that are not numbers become 0
        // through optInt, so [3, "x"] parses to {3, 0}.
        JSONArray priorities = JsonParserUtil.getJSONArray("showPriority", json);
        if (priorities != null) {
            showPriority = new int[priorities.length()];
            for (int i = 0; i < showPriority.length; i++) {
                showPriority[i] = priorities.optInt(i);
            }
        }
        feedbacks = JsonParserUtil.getStringArray("feedbacks", json);
        JSONArray monitors = JsonParserUtil.getJSONArray("monitorUrls", json);
        // The null check sits in the loop condition, so a missing array adds nothing; a non-object
        // entry is passed to AdMonitorUrl as null from optJSONObject.
        for (int i = 0; monitors != null && i < monitors.length(); i++) {
            monitorUrls.add(new AdMonitorUrl(monitors.optJSONObject(i)));
        }
        // Several JSON keys differ from the field names: material fills adMaterial, appInfo fills
        // normalAppInfo, deeplink fills normalDeeplink, biddingInfo fills integrationBiddingInfo
        // and deployCloseBtn fills deployCloseBtnInfo.
        JSONObject o;
        if ((o = JsonParserUtil.getObject("material", json)) != null) adMaterial = new AdMaterial(o);
        if ((o = JsonParserUtil.getObject("video", json)) != null) video = new Video(o);
        if ((o = JsonParserUtil.getObject("adConfig", json)) != null) adConfig = new AdConfig(o);
        if ((o = JsonParserUtil.getObject("appInfo", json)) != null) normalAppInfo = new NormalAppInfo(o);
        if ((o = JsonParserUtil.getObject("rpkAppInfo", json)) != null) rpkAppInfo = new RpkAppInfo(o);
        if ((o = JsonParserUtil.getObject("deeplink", json)) != null) normalDeeplink = new NormalDeeplink(o);
        if ((o = JsonParserUtil.getObject("rpkDeeplink", json)) != null) rpkDeeplink = new RpkDeeplink(o);
        if ((o = JsonParserUtil.getObject("interactInfo", json)) != null) interactInfo = new InteractInfo(o);
        if ((o = JsonParserUtil.getObject("biddingInfo", json)) != null) integrationBiddingInfo = new IntegrationBiddingInfo(o);
        if ((o = JsonParserUtil.getObject("activeButton", json)) != null) activeButton = new ActiveButton(o);
        if ((o = JsonParserUtil.getObject("deployClickBtn", json)) != null) deployClickBtn = new DeployClickBtnInfo.DeployBtnInfo(o);
        if ((o = JsonParserUtil.getObject("deployCloseBtn", json)) != null) deployCloseBtnInfo = new DeployClickBtnInfo.DeployBtnInfo(o);
        if ((o = JsonParserUtil.getObject("styleData", json)) != null) styleData = new StyleData(o);
    }

    public String getAdId() { return adId; }
    public String getPositionId() { return positionId; }
    public String getToken() { return token; }
    public String getRequestID() { return markInfo.getRequestID(); }
    public int getAdType() { return adType; }
    public int getAdStyle() { return adStyle; }
    public int getSubCode() { return subCode; }
    public int getDspId() { return dspId; }
    public int getRenderStyle() { return renderStyle; }
    public int getMaterialType() { return materialType; }
    public int getShowTime() { return showTime; }
    /**
     * Returns the stored array itself, or null if the JSON had no showPriority.
     */
    public int[] getShowPriority() { return showPriority; }
    public String getLinkUrl() { return linkUrl; }
    public String getSourceAvatar() { return sourceAvatar; }
    public String getAdLogo() { return adLogo; }
    public String getAdText() { return adText; }
    public String getTag() { return tag; }
    public String getAdReportType() { return adReportType; }
    public String getRenderHtml() { return renderHtml; }
    public boolean getImageLoaderSwitch() { return imageLoaderSwitch; }
    public int getBidMode() { return bidMode; }
    public int getPrice() { return price; }
    public String getPriceLevel() { return priceLevel; }
    /**
     * Returns the list produced during parsing, the same one FeedBackDialog iterates to build its
     * rows.
     */
    public List<String> getFeedbacks() { return feedbacks; }
    /** The third-party tracking URLs of the ad's events. */
    public List<AdMonitorUrl> getAdMonitorUrls() { return monitorUrls; }
    public AdMaterial getAdMaterial() { return adMaterial; }
    public Video getVideo() { return video; }
    public AdConfig getAdConfig() { return adConfig; }
    public NormalAppInfo getNormalAppInfo() { return normalAppInfo; }
    public RpkAppInfo getRpkAppInfo() { return rpkAppInfo; }
    public NormalDeeplink getNormalDeeplink() { return normalDeeplink; }
    public RpkDeeplink getRpkDeeplink() { return rpkDeeplink; }
    public InteractInfo getInteractInfo() { return interactInfo; }
    public IntegrationBiddingInfo getIntegrationBiddingInfo() { return integrationBiddingInfo; }
    public ActiveButton getActiveButton() { return activeButton; }
    public DeployClickBtnInfo.DeployBtnInfo getDeployClickBtn() { return deployClickBtn; }
    public DeployClickBtnInfo.DeployBtnInfo getDeployCloseBtnInfo() { return deployCloseBtnInfo; }
    public StyleData getStyleData() { return styleData; }
    public ADMarkInfo getADMarkInfo() { return markInfo; }
    public String getAppStoreStatusCallbackId() { return appStoreStatusCallbackId; }
    public void setAppStoreStatusCallbackId(String id) { appStoreStatusCallbackId = id; }
    public boolean isNewActiveButton() { return newActiveButton; }
    public void setNewActiveButton(boolean newActiveButton) { this.newActiveButton = newActiveButton; }
    public boolean isFromCache() { return fromCache; }
    public void setFromCache(boolean fromCache) { this.fromCache = fromCache; }
    public long getAdReadyTime() { return adReadyTime; }
    public void setAdReadyTime(long adReadyTime) { this.adReadyTime = adReadyTime; }

    public boolean isWebAd() { return adStyle == STYLE_WEB; }
    /**
     * Unlike the other style checks this accepts several values; for example adStyle 6 counts as
     * an app ad even though only STYLE_APP is named.
     */
    public boolean isAppAd() { return adStyle == STYLE_APP || adStyle == 5 || adStyle == 6 || adStyle == 12; }
    public boolean isRpkAd() { return adStyle == STYLE_RPK; }
    public boolean isAppointmentAd() { return adStyle == STYLE_APPOINTMENT; }
    /**
     * Only a wxProgram value of exactly 1 counts; any other number is false.
     */
    public boolean isWeChatProgram() { return wxProgram == 1; }
    /**
     * Requires both a parsed deeplink object and a status of 1; an absent deeplink gives false
     * rather than an error.
     */
    public boolean isDeeplink() { return normalDeeplink != null && normalDeeplink.getStatus() == 1; }
    /**
     * True for any non-empty renderHtml, even whitespace only.
     */
    public boolean isH5Style() { return renderHtml != null && renderHtml.length() > 0; }
    public boolean isIntegrationBiddingAd() { return integrationBiddingInfo != null; }

    /**
     * True when there is no material, no image list, or an empty one; for example an ad with a
     * video but no material counts as having no image.
     */
    public boolean isNoImage() {
        return adMaterial == null || adMaterial.getImageUrls() == null || adMaterial.getImageUrls().isEmpty();
    }
}
