/*
 * Static helpers that turn virtual-view template data into ad layout sizes and values.
 * getClickArea reads one key from a view's JSON action parameter. toAreaSize parses a bracketed
 * four-value area string into an AreaSize, where each value's suffix picks its unit and one suffix
 * goes through rp2px. getExpressScaleRatio clamps the requested express-ad width between
 * getMinSize's minimum width and the screen width in dp, and returns that width's share of the
 * screen. The class keeps no state and cannot be instantiated.
 */
package com.vivo.mobilead.unified.base.dynamic.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AreaSize;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import app.base.impl.transport.log.Logger;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * VAF工具类
 */
public final class DynamicStyleUtil {
    public static final String TAG = null;
    private DynamicStyleUtil() {
    }

    /**
     * 从扩展属性中读取点击区域
     * @param view 虚拟视图
     * @return 点击区域，无法获取时返回空串
     */
    public static String getClickArea(ViewBase view) {
        if (view == null) {
            return "";
        }
        // An action parameter that either emptiness check finds empty gives an empty string
        // without any parsing.
        String actionParam = view.getActionParam();
        if (TextUtils.isEmpty(actionParam) || com.vivo.advv.TextUtils.isEmpty(actionParam)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(actionParam);
            // Returns the value under the key from StringDecoder.decode; malformed JSON or any
            // other exception lands in the catch and gives an empty string.
            return JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 240), json);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 计算模板广告宽度相对屏幕宽度(dp)的缩放比例
     * @param params 广告参数
     * @param context 上下文
     * @param type 广告尺寸类型
     * @return 缩放比例
     */
    public static float getExpressScaleRatio(AdParams params, Context context, int type) {
        // Missing params or context means no scaling, so the ratio is 1.
        if (params == null || context == null) {
            return 1;
        }
        // The portrait screen width is converted to dp so it can be compared with the dp width in
        // params; a zero result returns 1, which avoids dividing by zero.
        int deviceW = DensityUtils.px2dip(context, DeviceInfo.getPortraitScreenWidth(context));
        if (deviceW == 0) {
            return 1.0f;
        }

        int[] minSize = getMinSize(type);
        // 360 dp is used when params holds -1 for the width.
        int nativeExpressWidth = 360;
        if (params != null && params.getNativeExpressWidth() != -1) {
            nativeExpressWidth = params.getNativeExpressWidth();
        }
        // The upper clamp is tested first, so the screen width wins when the screen is narrower
        // than the minimum width. With a 392 dp screen, width -1 gives 360/392 ≈ 0.918, width 500
        // gives 392/392 = 1.0, and width 200 with type 1 is raised to 240, giving ≈ 0.612.
        if (nativeExpressWidth > deviceW) {
            nativeExpressWidth = deviceW;
        } else if (nativeExpressWidth < minSize[0]) {
            nativeExpressWidth = minSize[0];
        }
        return (float) nativeExpressWidth / deviceW;
    }

    /**
     * rp值转换为像素，无ViewManager时直接取整
     */
    public static int rp2px(VafContext context, double rpVal) {
        // The cast truncates toward zero, so 12.7 becomes 12 when no ViewManager is available.
        if (context == null) {
            return (int)rpVal;
        }
        ViewManager viewManager = context.getViewManager();
        return viewManager != null ? viewManager.rp2px(rpVal) : (int)rpVal;
    }

    /**
     * 将区域描述字符串解析为AreaSize
     * @param vafContext VAF上下文
     * @param v 区域描述字符串
     * @return 解析结果，格式不合法时返回null
     */
    public static AreaSize toAreaSize(VafContext vafContext, String v) {
        if (v != null) {
            // The trimmed text must start and end with the delimiters from StringDecoder.decode;
            // any other text is logged and gives null.
            String val = v.trim();
            if (val.startsWith(StringDecoder.decode(new byte[]{}, 156))
                    && val.endsWith(StringDecoder.decode(new byte[]{}, 27))) {
                // Drops the first and last character and splits the rest. Exactly four parts are
                // required, in the order x, y, width, height.
                String[] sizeValue = val.substring(1, val.length() - 1).split(StringDecoder2.decode(new byte[]{}, 142));
                if (sizeValue.length != 4) {
                    Logger.e(StringDecoder2.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 227) + sizeValue.length);
                    return null;
                }

                float[] areaSizeFloat = new float[sizeValue.length];
                int i = 0;
                try {
                    // Each part's last character picks its unit: one suffix keeps the number as it
                    // is, another converts it through rp2px, and a bare number goes through
                    // Utils.dp2px.
                    for (i = 0; i < sizeValue.length; ++i) {
                        if (sizeValue[i].endsWith(StringDecoder2.decode(new byte[]{}, 244))) {
                            areaSizeFloat[i] = Float.parseFloat(sizeValue[i].substring(0, sizeValue[i].length() - 1));
                        } else if (sizeValue[i].endsWith(StringDecoder.decode(new byte[]{}, 214))) {
                            areaSizeFloat[i] = rp2px(vafContext, Float.parseFloat(
                                    sizeValue[i].substring(0, sizeValue[i].length() - 1)));
                        } else {
                            areaSizeFloat[i] = Utils.dp2px(Float.parseFloat(sizeValue[i]));
                        }
                    }
                } catch (Exception e) {
                    // 解析失败时i停在出错的位置，下面返回null
                }

                // A parse exception leaves i at the failing index, below the length, so the whole
                // string is rejected and no partly filled area is returned.
                if (i != sizeValue.length) {
                    return null;
                }

                AreaSize areaSize = new AreaSize();
                areaSize.setPosX(areaSizeFloat[0]);
                areaSize.setPosY(areaSizeFloat[1]);
                areaSize.setWidth(areaSizeFloat[2]);
                areaSize.setHeight(areaSizeFloat[3]);
                return areaSize;
            }
            Logger.e(StringDecoder2.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 13));
        }
        return null;
    }

    /**
     * 根据type取minSize
     * @param type 广告尺寸类型
     * @return 最小宽、高
     */
    public static int[] getMinSize(int type) {
        // 宽、高
        int[] minSize = new int[]{240, 210};
        // Unknown types keep the default of 240 by 210, as types 5 and 6 do. Types 3 and 4 share
        // 240 by 100, and only type 7 has a smaller width, 131. Every call builds a new array.
        switch (type) {
            case 1:
                minSize = new int[]{240, 173};
                break;
            case 2:
                minSize = new int[]{240, 125};
                break;
            case 3:
                minSize = new int[]{240, 100};
                break;
            case 4:
                minSize = new int[]{240, 100};
                break;
            case 5:
                minSize = new int[]{240, 210};
                break;
            case 6:
                minSize = new int[]{240, 210};
                break;
            case 7:
                minSize = new int[]{131, 292};
                break;
            default:
                break;
        }
        return minSize;
    }
}
