package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Video;

import codec.text.bytes.util.support.StringDecoder;

public class NativeStreamInfoUtil {

  private NativeStreamInfoUtil() {
  }

  public static int getMaterialModeByKs(KsNativeAd ksNativeAd) {
    if (ksNativeAd == null) {
      return -1;
    }
    switch (ksNativeAd.getMaterialType()) {
      case 1:
        if (ksNativeAd.getVideoWidth() < ksNativeAd.getVideoHeight()){
          return 6; //上下结构视频
        }
        return 2; //左右结构视频
      case 2:
        KsImage image = ksNativeAd.getImageList().get(0);
        if (image.getWidth() < image.getHeight()){
          return 6;
        }
        return 2;
      case 3:
        return 1;
      default:
        return -1;
    }
  }

  public static int getMaterialModeByGDT(NativeUnifiedADData nativeUnifiedADData) {
    if (nativeUnifiedADData == null) {
      return -1;
    }
    switch (nativeUnifiedADData.getAdPatternType()) {
      case 1:
        return nativeUnifiedADData.getPictureWidth() < nativeUnifiedADData.getPictureHeight()?6: 2;
      case 2:
        return nativeUnifiedADData.getPictureWidth() < nativeUnifiedADData.getPictureHeight()?5: 4;
      case 3:
        return 1;
      case 4:
        return 3; // 小图
      default:
        return -1;

    }
  }

  public static int getMaterialModeByTT(TTNativeAd ttNativeAd) {
    if (ttNativeAd == null) {
      return -1;
    }
    switch (ttNativeAd.getImageMode()) {
      case 2:
        return 3; //小图
      case 3:
        return 2;
      case 4:
        return 1;
      case 15:
        return 5;
      case 16:
        return 6;

       default:
         return -1;
    }
  }

  public static int getMaterialModeByVivo(ADItemData adItemData) {
    if (adItemData ==  null) {
      return -1;
    }
    Video video = adItemData.getVideo();
    if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
      if (video.getWidth() < video.getHeight()){
        return 5; //上下结构视频
      }
      return 4;//视频
    }
    if (adItemData.getAdMaterial() != null
        && adItemData.getAdMaterial().getFileUrls() != null
        && adItemData.getAdMaterial().getFileUrls().size() > 0) {
      if (adItemData.getAdMaterial().getFileUrls().size() > 2){
        return 1;//组图  大图
      }
      if (!TextUtils.isEmpty(adItemData.getAdMaterial().getDimensions())
          && adItemData.getAdMaterial().getDimensions().contains(StringDecoder.decode(new byte[]{70}, 108))) {

        String[] arr = adItemData.getAdMaterial().getDimensions().split(StringDecoder.decode(new byte[]{}, 51));
        if (NumberUtils.intValue(arr[0]) <= 240) {
          return 3;//小图
        }
        if (NumberUtils.intValue(arr[0]) < NumberUtils.intValue(arr[1])) {
          return 6;   //上下图  组图宽小于高
        }
        return 2;  //大图
      }
    }

    return -1;
  }
}
