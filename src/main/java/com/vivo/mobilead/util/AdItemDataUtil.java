/*
 * Decides, from an ad's data model and what is installed on the device, what a call-to-action
 * button shows and how it is styled, which deploy button configuration applies, and which name and
 * icon represent the ad. The button methods largely share one branch order: web or rpk kinds
 * first, then whether app info exists, then appointment versus normal ads, then whether the
 * relevant package is installed, then the deeplink status. getBtnText, getBtnCode and
 * getBtnTextStatus must stay in step when that order changes. isVivo gates the use of the
 * configured install text. Nothing is stored, and every method is static.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.DownloadUtil;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 获取adItemData各种类的数据
 */
public class AdItemDataUtil {

    /**
     * Returns -1 for a null ad. An integration bidding ad with bidding info reports that info's
     * source type. Every other ad, including a bidding ad whose info is null, reports the int
     * value of MediaSource.VIVO.
     */
    public static int getBiddingResponseSourceType(ADItemData adItemData) {
        if (adItemData == null) {
            return -1;
        }
        if (adItemData.isIntegrationBiddingAd() && adItemData.getIntegrationBiddingInfo() != null) {
            return adItemData.getIntegrationBiddingInfo().getSourceType();
        } else {
            return ParserField.MediaSource.VIVO.intValue();
        }
    }

    /**
     * 获取按钮颜色
     */
    public static String getBtnColor(ADItemData adItemData) {
        // Each link of the config chain may be null, and any missing link yields null, so callers
        // must treat null as "no configured colour".
        if (adItemData != null && adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            return adItemData.getAdConfig().getButtonStyle().getBtnColor();
        } else {
            return null;
        }
    }

    /**
     * 按钮动画样式，无配置时返回-1
     */
    public static int getBtnAnim(ADItemData adItemData) {
        if (adItemData != null && adItemData.getAdConfig() != null
                && adItemData.getAdConfig().getButtonStyle() != null) {
            return adItemData.getAdConfig().getButtonStyle().getBtnAnim();
        }
        return -1;
    }

    /**
     * Returns the label text for the main button, or "" when the context or the ad is null. Its
     * branch order mirrors getBtnCode and getBtnTextStatus.
     */
    public static String getBtnText(Context context, ADItemData adItemData) {


        String btnText = "";
        if (context == null || adItemData == null) {
            return btnText;
        }

        // Ads for which isWebAd, isRpkAd or isWeChatProgram holds get one fixed label whatever is
        // installed. The other two button methods do not test isWeChatProgram.
        if (adItemData.isWebAd() || adItemData.isRpkAd() || adItemData.isWeChatProgram()) {
            btnText = StringDecoder.decode(new byte[]{}, 234);
            return btnText;
        }

        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        // Without app info there is no package to check, so a fixed fallback label is returned.
        if (appInfo == null) {
            btnText = StringDecoder2.decode(new byte[]{}, 26);
            return btnText;
        }

        if (adItemData.isAppointmentAd()) {
            // Appointment ads test the appointment package rather than the app package.
            if (CommonHelper.isAppInstalled(context, appInfo.getAppointmentPackage())) {
                btnText = StringDecoder2.decode(new byte[]{}, 179);
            } else {
                btnText = StringDecoder2.decode(new byte[]{}, 36);

            }
            return btnText;
        } else {
            if (CommonHelper.isAppInstalled(context, appInfo.getAppPackage())) {
                Deeplink deeplink = adItemData.getNormalDeeplink();
                // Only a deeplink whose status is exactly 1 selects the deeplink label. A null
                // deeplink, or any other status, gets the installed-app label.
                if (deeplink != null && 1 == deeplink.getStatus()) {
                    btnText = StringDecoder.decode(new byte[]{}, 28);
                } else {
                    btnText = StringDecoder2.decode(new byte[]{}, 184);
                }
                return btnText;
            } else {
                // This is the default label for an app that is not installed, and the branches
                // below may replace it.
                btnText = StringDecoder.decode(new byte[]{}, 51);
                AdConfig adConfig = adItemData.getAdConfig();
                // isVivo returns true for a null config as well, so the null check below is still
                // needed before getInstallText is read. An empty configured text keeps the
                // default.
                if (isVivo(adConfig)) {
                    //判断adConfig是否为null
                    if (adConfig != null) {
                        String text = adConfig.getInstallText();
                        if (!TextUtils.isEmpty(text)) {
                            btnText = text;
                        }
                    }
                } else {
                    // On devices where isVivo is false, a different label is used only when
                    // is2Google is false, the download URL is non-empty and
                    // DownloadUtil.isDownload is true for this package and size. That check uses
                    // the context from VivoAdHelper, not the context argument.
                    String url = appInfo.getDownloadUrl();
                    String pkg = appInfo.getAppPackage();
                    if (!appInfo.is2Google() && !TextUtils.isEmpty(url) && DownloadUtil.isDownload(VivoAdHelper.from().getContext(), pkg, appInfo.getSize())) {
                        btnText = StringDecoder.decode(new byte[]{}, 129);
                    }
                }

            }
        }

        return btnText;
    }

    /**
     * Numeric counterpart of getBtnText. It returns -1 for null input or missing app info, 1 for
     * web or rpk ads or an installed app with a status-1 deeplink, 2 for other installed cases, 4
     * for an appointment whose package is missing, and 3 or 8 for an app that is not installed.
     * Example: an installed app with deeplink status 0 gives 2.
     */
    public static int getBtnCode(Context context, ADItemData adItemData) {

        if (context == null || adItemData == null) {
            return -1;
        }

        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            return 1;
        }

        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        if (appInfo == null) {
            return -1;
        }

        if (adItemData.isAppointmentAd()) {
            if (CommonHelper.isAppInstalled(context, appInfo.getAppointmentPackage())) {
                return 2;
            } else {
                return 4;
            }
        } else {
            if (CommonHelper.isAppInstalled(context, appInfo.getAppPackage())) {
                Deeplink deeplink = adItemData.getNormalDeeplink();
                if (deeplink != null && 1 == deeplink.getStatus()) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                // This checks SystemUtils.isVivoPhone directly, not isVivo(adConfig), so the
                // config's isTransDld flag does not affect the code here, unlike the label path.
                if (SystemUtils.isVivoPhone()) {
                    return 3;
                } else {
                    String url = appInfo.getDownloadUrl();
                    String pkg = appInfo.getAppPackage();
                    if (!appInfo.is2Google() && !TextUtils.isEmpty(url) && DownloadUtil.isDownload(VivoAdHelper.from().getContext(), pkg, appInfo.getSize())) {
                        return 8;
                    } else {
                        return 3;
                    }
                }
            }
        }
    }

    /**
     * Status values: -1 for invalid input or missing app info, 3 when the ad opens content
     * directly (web, rpk, or an installed app with a status-1 deeplink), 2 for other installed
     * cases, 4 for an appointment whose package is missing, and 1 for an app that is not
     * installed.
     */
    public static int getBtnTextStatus(Context context, ADItemData adItemData) {

        if (context == null || adItemData == null) {
            return -1;
        }

        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            return 3;
        }

        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        if (appInfo == null) {
            return -1;
        }

        if (adItemData.isAppointmentAd()) {
            if (CommonHelper.isAppInstalled(context, appInfo.getAppointmentPackage())) {
                return 2;
            } else {
                return 4;
            }
        } else {
            if (CommonHelper.isAppInstalled(context, appInfo.getAppPackage())) {
                Deeplink deeplink = adItemData.getNormalDeeplink();
                if (deeplink != null && 1 == deeplink.getStatus()) {
                    return 3;
                } else {
                    return 2;
                }
            } else {
                return 1;
            }
        }
    }

    /**
     * 按钮背景：有配置颜色时使用配置颜色，否则按按钮文案选择默认样式
     */
    public static Drawable getDeployBtnBackground(Context context, ADItemData adItemData, String btnText, int radius) {
        // A configured button colour always takes priority over the style chosen from the label
        // text.
        if (!TextUtils.isEmpty(getBtnColor(adItemData))) {
            return DynamicUtil.createDrawableByColor(context, radius, getBtnColor(adItemData));
        }
        // The second comparison uses the same decode call as getBtnText's installed-with-deeplink
        // label, so that label selects the first state-list style. Any other text, including null,
        // falls through to the default style.
        if (StringDecoder2.decode(new byte[]{}, 246).equals(btnText)
                || StringDecoder.decode(new byte[]{}, 28).equals(btnText)) {
            return DynamicUtil.createStateListDrawable(context, radius,
                    StringDecoder2.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 60));
        }
        return DynamicUtil.createStateListDrawable(context, radius,
                StringDecoder2.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 96));
    }

    /**
     * Returns "" when any argument is null. Otherwise it starts from the deploy info's generic
     * text and, for app ads only, switches to the installed or uninstalled text.
     */
    public static String getDeployText(Context context, ADItemData adItemData, DeployClickBtnInfo.DeployBtnInfo deployBtnInfo) {

        if (context == null || adItemData == null || deployBtnInfo == null) {
            return "";
        }

        String btnText = deployBtnInfo.getText();

        // Web, appointment and rpk ads keep the generic text, so appointment ads never reach the
        // app branch below.
        if (adItemData.isWebAd() || adItemData.isAppointmentAd() || adItemData.isRpkAd()) {
            btnText = deployBtnInfo.getText();
        } else if (adItemData.isAppAd()) {
            boolean appInstalled = false;
            // With no app info, appInstalled stays false, which sends the ad down the
            // not-installed path.
            AppAdInfo appInfo = adItemData.getNormalAppInfo();
            if (appInfo != null) {
                appInstalled = CommonHelper.isAppInstalled(context, appInfo.getAppPackage());
            }

            if (appInstalled || adItemData.isAppointmentAd()) {
                if (appInstalled) {
                    btnText = deployBtnInfo.getInstalledText();
                } else {
                    btnText = deployBtnInfo.getUninstalledText();
                }
            } else {
                AdConfig adConfig = adItemData.getAdConfig();
                // On isVivo devices with a config, a non-empty configured install text wins.
                // Otherwise the deploy info's uninstalled text is used.
                if (isVivo(adConfig) && adConfig != null) {
                    btnText = adConfig.getInstallText();
                    //判断是否为空
                    if (TextUtils.isEmpty(btnText)) {
                        //如果为空则取默认值
                        btnText = deployBtnInfo.getUninstalledText();
                    }
                } else {
                    btnText = deployBtnInfo.getUninstalledText();
                }
            }
        }

        // Ads matching none of the kinds above return the generic text unchanged.
        return btnText;
    }

    /**
     * 部署的方式进行点击行为区分
     */
    public static DeployClickBtnInfo.DeployBtnInfo getDeployClickBtnInfo(ADItemData adItemData, HashMap<Integer, DeployClickBtnInfo.DeployBtnInfo> deployBtnInfoMap) {

        // Returns null for null input, and also when the map has no entry for the chosen key.
        if (adItemData == null || deployBtnInfoMap == null) {
            return null;
        }
        DeployClickBtnInfo.DeployBtnInfo deployBtnInfo = null;
        // Map keys: 1 is app download (also the fallback for other kinds), 2 is web, 3 is rpk and
        // 4 is appointment. The checks run in this order, so an ad that is both a web ad and an
        // appointment ad gets key 2.
        if (adItemData.isWebAd()) {
            //跳转h5
            deployBtnInfo = deployBtnInfoMap.get(2);
        } else if (adItemData.isAppointmentAd()) {
            //h5 预约
            deployBtnInfo = deployBtnInfoMap.get(4);
        } else if (adItemData.isRpkAd()) {
            //rpk
            deployBtnInfo = deployBtnInfoMap.get(3);
        } else if (adItemData.isAppAd()) {
            //下载app
            deployBtnInfo = deployBtnInfoMap.get(1);

        } else {
            //其他情况，和下载app的保持一致
            deployBtnInfo = deployBtnInfoMap.get(1);
        }
        return deployBtnInfo;
    }

    /**
     * Only CLICK events are looked up, and every other event type returns "".
     */
    public static String getTriggerActionType(ADItemData adItemData, Constants.AdEventType adEventType, Constants.TriggerAction triggerActionEum) {
        String result = "";
        if (adEventType == Constants.AdEventType.CLICK) {
            if (adItemData == null) {
                return result;
            }
            AdConfig adConfig = adItemData.getAdConfig();
            if (adConfig != null) {
                Map<String, Object> trigActionMap = adConfig.getTrigActionMap();
                if (trigActionMap != null) {
                    if (triggerActionEum != null) {
                        // The map is keyed by the action type's string form; for example, type 3
                        // is looked up as "3". A missing entry, or a value that is not a String,
                        // leaves the result as "".
                        Object rst = trigActionMap.get(triggerActionEum.getType() + "");
                        if (rst instanceof String) {
                            result = rst + "";
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the SystemUtils.isVivoPhone result when the config is null. A config with isTransDld
     * set forces false even on such a device.
     */
    public static boolean isVivo(AdConfig adConfig) {
        if (adConfig == null) {
            return SystemUtils.isVivoPhone();
        } else {
            return !(adConfig.isTransDld()) && SystemUtils.isVivoPhone();
        }
    }

    /**
     * adItemData must not be null. The method returns "" when there is no normal app info.
     */
    public static String getPkgName(ADItemData adItemData) {
        AppAdInfo appInfo = adItemData.getNormalAppInfo();
        if (appInfo != null) {
            return appInfo.getAppPackage();
        }
        return "";
    }

    /**
     * Chooses install-related text by ad style: 2, 5 and 6 (app styles), 9, 1, 8, and then any
     * other style. adItemData must not be null.
     */
    public static String getInstallText(Context context, ADItemData adItemData) {
        String btnText;
        boolean isInstalled = false;
        AppAdInfo appInfo = adItemData.getNormalAppInfo();
        if (appInfo != null) {
            isInstalled = CommonHelper.isAppInstalled(context, appInfo.getAppPackage());
        }
        // isInstalled is worked out for every style but only read by styles 2, 5, 6 and 9.
        if (adItemData.getAdStyle() == 2 || adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 6) {
            if (isInstalled) {
                //已安装
                if (adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 6) {
                    btnText = StringDecoder2.decode(new byte[]{}, 175);
                } else {
                    // Style 2 picks between its labels by whether a deeplink exists at all, not by
                    // its status as getBtnText does.
                    Deeplink deeplink = adItemData.getNormalDeeplink();
                    if (deeplink == null) {
                        btnText = StringDecoder2.decode(new byte[]{}, 231);
                    } else {
                        btnText = StringDecoder2.decode(new byte[]{}, 71);
                    }
                }
            } else {
                //下载app
                btnText = StringDecoder2.decode(new byte[]{}, 27);
                AdConfig adConfig = adItemData.getAdConfig();
                // As in getBtnText, a non-empty configured install text replaces the default only
                // where isVivo holds.
                if (isVivo(adConfig)) {
                    //判断adConfig是否为null
                    if (adConfig != null) {
                        String text = adConfig.getInstallText();
                        if (!TextUtils.isEmpty(text)) {
                            btnText = text;
                        }
                    }
                }
            }
        } else if (adItemData.getAdStyle() == 9) {
            if (isInstalled) {
                btnText = StringDecoder2.decode(new byte[]{}, 196);
            } else {
                btnText = StringDecoder.decode(new byte[]{}, 120);
            }
        } else if (adItemData.getAdStyle() == 1) {
            btnText = StringDecoder.decode(new byte[]{}, 3);
        } else if (adItemData.getAdStyle() == 8) {
            btnText = StringDecoder.decode(new byte[]{}, 243);
        } else {
            btnText = StringDecoder.decode(new byte[]{}, 68);
        }

        return btnText;
    }

    /**
     * adItemData must not be null. Styles 2, 5 and 6 and appointment ads use the normal app name,
     * style 8 uses the rpk app name, and style 1 uses the material title. Any other style also
     * uses the normal app name. A missing source leaves "".
     */
    public static String getIconName(ADItemData adItemData) {
        String name = "";
        if (adItemData.getAdStyle() == 2 || adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 6 || adItemData.isAppointmentAd()) {
            AppAdInfo appInfo = adItemData.getNormalAppInfo();
            if(appInfo != null){
                name = appInfo.getName();
            }
        } else if (adItemData.getAdStyle() == 8) {
            AppAdInfo appRpkInfo = adItemData.getRpkAppInfo();
            if (appRpkInfo != null) {
                name = appRpkInfo.getName();
            }
        } else if (adItemData.getAdStyle() == 1) {
            AdMaterial adMaterialInfo = adItemData.getAdMaterial();
            if(adMaterialInfo != null){
                name = adMaterialInfo.getTitle();
            }
        } else {
            AppAdInfo appInfo = adItemData.getNormalAppInfo();
            if(appInfo != null){
                name = appInfo.getName();
            }
        }

        return name;
    }

    /**
     * True only for style 12 with a non-empty link URL, and false for a null ad.
     */
    public static boolean isSmartH5(ADItemData adItemData) {
        return adItemData != null
                && adItemData.getAdStyle() == 12 && !TextUtils.isEmpty(adItemData.getLinkUrl());
    }

    /**
     * Unlike getIconName, style 12 belongs to the app-info group here. An empty icon URL keeps "",
     * and the source-avatar branch returns that value unchecked.
     */
    public static String getIconUrl(ADItemData adItemData) {

        if (adItemData == null) {
            return "";
        }

        String avatarurl = "";
        if (adItemData.getAdStyle() == 2 || adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 6 ||
                adItemData.getAdStyle() == 12 || adItemData.isAppointmentAd()) {
            AppAdInfo appInfo = adItemData.getNormalAppInfo();
            if (appInfo != null && !TextUtils.isEmpty(appInfo.getIconUrl())) {
                avatarurl = appInfo.getIconUrl();
            }
        } else if (adItemData.getAdStyle() == 8) {
            AppAdInfo appRpkInfo = adItemData.getRpkAppInfo();
            if (appRpkInfo != null && !TextUtils.isEmpty(appRpkInfo.getIconUrl())) {
                avatarurl = appRpkInfo.getIconUrl();
            }
        } else {
            avatarurl = adItemData.getSourceAvatar();
        }
        return avatarurl;
    }

    /**
     * Returns true when the video is missing or any of title, description, icon source or preview
     * image URL is empty. adData must not be null.
     */
    public static boolean isOldOfRewardVideo(ADItemData adData) {
        int adStyle = adData.getAdStyle();

        //全屏视频广告
        Video video = adData.getVideo();
        String title = "";
        String descTitle = "";
        String videoUrl = "";
        String maName = "";

        if (video == null) {
            return true;
        }
        title = video.getTitle();
        descTitle = video.getDesc();
        // videoUrl holds the preview image URL, not the video stream URL.
        videoUrl = video.getPreviewImgUrl();
        AppAdInfo appInfo_default = adData.getNormalAppInfo();
        AppAdInfo appInfo_rpk = adData.getRpkAppInfo();

        // The icon source mirrors getIconUrl but adds isH5Style and leaves out styles 5 and 6,
        // which fall through to the source avatar. Example: a style 5 ad with an app icon but no
        // source avatar returns true.
        if (adStyle == 2 || adData.isAppointmentAd() || adData.isH5Style() || adStyle == 12) {
            if (appInfo_default != null) {
                maName = appInfo_default.getIconUrl();
            }
        } else if (adStyle == 8) {
            if (appInfo_rpk != null) {
                maName = appInfo_rpk.getIconUrl();
            }
        } else {
            maName = adData.getSourceAvatar();
        }

        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(descTitle)
                || TextUtils.isEmpty(maName)
                || TextUtils.isEmpty(videoUrl)
        ) {
            return true;
        }
        return false;
    }
}
