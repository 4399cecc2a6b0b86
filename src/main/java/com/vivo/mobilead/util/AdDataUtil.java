/*
 * Static helpers that read fields from an ADItemData for display and checks, returning "" or a
 * fallback for null parts. Text and image getters prefer the video object over the ad material
 * when present. getNativeMaterialMode classifies the ad into a numeric layout mode from its video,
 * image count and image dimensions. Render-style checks treat style codes 2 to 4 and the range 1
 * to 7 specially.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;

import codec.text.bytes.util.support.StringDecoder;

public class AdDataUtil {
    public static String getAppPackage(ADItemData aDItemData) {
        if (aDItemData == null || aDItemData.getNormalAppInfo() == null) {
            return "";
        }
        NormalAppInfo normalAppInfo = aDItemData.getNormalAppInfo();
        // Appointment ads take their package from a separate field.
        return aDItemData.isAppointmentAd() ? normalAppInfo.getAppointmentPackage() : normalAppInfo.getAppPackage();
    }

    public static boolean deeplinkEnable(ADItemData aDItemData) {
        // A deeplink counts as enabled only when it exists and its status is nonzero.
        return aDItemData != null && aDItemData.getNormalDeeplink() != null && aDItemData.getNormalDeeplink().getStatus() != 0;
    }

    public static String getButtonText(Context context, ADItemData aDItemData) {
        return AdItemDataUtil.getBtnText(context, aDItemData);
    }

    public static String getIconUrl(ADItemData aDItemData) {
        return AdItemDataUtil.getIconUrl(aDItemData);
    }

    public static String getNativeExpressTitle(ADItemData aDItemData) {
        String string = "";
        if (aDItemData != null) {
            // A non-null video wins even if its title is null or empty; the material title is not
            // consulted then.
            string = aDItemData.getVideo() != null ? aDItemData.getVideo().getTitle() : (aDItemData.getAdMaterial() != null ? aDItemData.getAdMaterial().getTitle() : "");
            // Titles over 10 characters are cut, so a 14-character title becomes its first 10
            // characters plus a decoded suffix; a null title stays null.
            if (!TextUtils.isEmpty(string) && string.length() > 10) {
                string = string.substring(0, 10) + StringDecoder.decode(new byte[0], 181);
            }
        }
        return string;
    }

    public static String getNativeMaterial(ADItemData object) {
        if (object != null && object.getAdMaterial() != null && object.getAdMaterial().getFileUrls() != null && !object.getAdMaterial().getFileUrls().isEmpty()) {
            return (String)object.getAdMaterial().getFileUrls().get(0);
        }
        return "";
    }

    public static int getNativeMaterialMode(ADItemData aDItemData) {
        Video video;
        // Mode 4 needs a video with a non-empty URL; a video without a URL falls through to the
        // image checks.
        if (aDItemData != null && (video = aDItemData.getVideo()) != null && !TextUtils.isEmpty(video.getVideoUrl())) {
            return 4;
        }
        if (aDItemData != null && aDItemData.getAdMaterial() != null && aDItemData.getAdMaterial().getFileUrls() != null && aDItemData.getAdMaterial().getFileUrls().size() > 0) {
            // More than two images gives mode 1 before dimensions are looked at.
            if (aDItemData.getAdMaterial().getFileUrls().size() > 2) {
                return 1;
            }
            // Only when the dimension string contains the decoded marker is it split; its first
            // part is treated as a width.
            if (!TextUtils.isEmpty(aDItemData.getAdMaterial().getDimensions()) && aDItemData.getAdMaterial().getDimensions().contains(StringDecoder.decode(new byte[0], 109))) {
                String[] parts = aDItemData.getAdMaterial().getDimensions().split(StringDecoder.decode(new byte[0], 45));
                // A first part of 320 gives mode 2, while 240 or less gives mode 3.
                if (NumberUtils.intValue(parts[0]) > 240) {
                    return 2;
                }
                return 3;
            }
        }
        // -1 covers a null item, no images, and one or two images without usable dimensions.
        return -1;
    }

    public static String getNativePreviewImg(ADItemData obj) {
        if (obj == null) {
            return "";
        }
        Video video = obj.getVideo();
        // Unlike getNativeTitle, the video is used here only when its URL is non-empty; otherwise
        // the first image is the preview.
        if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
            return video.getPreviewImgUrl();
        }
        if (obj != null && obj.getAdMaterial() != null && obj.getAdMaterial().getFileUrls() != null && !obj.getAdMaterial().getFileUrls().isEmpty()) {
            return (String)obj.getAdMaterial().getFileUrls().get(0);
        }
        return "";
    }

    public static String getNativeSubTitle(ADItemData aDItemData) {
        if (aDItemData != null) {
            if (aDItemData.getVideo() != null) {
                return aDItemData.getVideo().getDesc();
            }
            if (aDItemData.getAdMaterial() != null) {
                return aDItemData.getAdMaterial().getSummary();
            }
        }
        return "";
    }

    public static String getNativeTitle(ADItemData aDItemData) {
        if (aDItemData != null) {
            if (aDItemData.getVideo() != null) {
                return aDItemData.getVideo().getTitle();
            }
            if (aDItemData.getAdMaterial() != null) {
                return aDItemData.getAdMaterial().getTitle();
            }
        }
        return "";
    }

    public static boolean isNeedShowVideoControlView(ADItemData aDItemData) {
        if (aDItemData == null) {
            return false;
        }
        int n = aDItemData.getRenderStyle();
        // Render styles 2, 3 and 4 hide the control view; a null item also returns false.
        return n != 2 && n != 3 && n != 4;
    }

    public static boolean nativeExpressInvalide(ADItemData aDItemData) {
        // Valid render styles are 1 to 7 inclusive; anything outside, or a null item, returns
        // true.
        if (aDItemData == null || aDItemData.getRenderStyle() < 1 || aDItemData.getRenderStyle() > 7) {
            return true;
        }
        return false;
    }
}
