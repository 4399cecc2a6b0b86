/*
 * Models a click button's display settings, parsed from a JSON object into the nested
 * DeployBtnInfo: the colors, font size, size, touch hot area and the texts for the installed,
 * uninstalled and general states. The size getters convert positive dp values to pixels with
 * DensityUtils.dip2px and pass zero or negative values through as plain ints. Callers can
 * therefore tell configured sizes from zero or negative ones. isMiss reports whether required
 * styling is absent, and setDefault fills zero or empty fields in place. Calling setDefault before
 * isMiss or the size getters therefore changes their results.
 */
package com.vivo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DensityUtils;

import java.io.Serializable;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class DeployClickBtnInfo implements Serializable {

    /**
     * A mutable holder for one button's style. The outer class only wraps it and has no state of
     * its own.
     */
    public static class DeployBtnInfo implements Serializable {
        /**
         * 按钮背景色
         */
        private String bgColor;
        /**
         * 按钮字体色
         */
        private String fontColor;
        /**
         * 按钮字体大小
         */
        private float fontSize;
        /**
         * 按钮高度
         */
        private float height;
        /**
         * 按钮宽度
         */
        private float width;
        /**
         * 按钮热区高度
         */
        private float hotAreaHeight;
        /**
         * 按钮热区宽度
         */
        private float hotAreaWidth;
        /**
         * 应用已安装文案
         */
        private String installedText;
        /**
         * 应用未安装文案
         */
        private String uninstalledText;
        /**
         * 按钮文案
         */
        private String text;

        /**
         * Each field is looked up under a key decoded by StringDecoder or StringDecoder2, and the
         * numeric lookups pass 0 as their default argument. The font size is read through getInt
         * and widened to the float field.
         */
        public DeployBtnInfo(JSONObject jsonObject) {
            bgColor = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 62), jsonObject);
            fontColor = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 200), jsonObject);
            fontSize = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 252), jsonObject, 0);
            height = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 251), jsonObject, 0);
            width = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 204), jsonObject, 0);
            hotAreaHeight = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 217), jsonObject, 0);
            hotAreaWidth = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 205), jsonObject, 0);
            installedText = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 172), jsonObject);
            uninstalledText = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 220), jsonObject);
            text = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 116), jsonObject);
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public float getFontSize() {
            return fontSize;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        /**
         * @param context
         * @return 高度
         */
        public int getHeight(Context context) {
            // Positive heights are converted from dp with DensityUtils.dip2px. Zero and negative
            // heights skip the conversion and are truncated toward zero by the cast, so -1.0
            // returns -1 and -0.5 returns 0.
            if (height > 0) {
                return DensityUtils.dip2px(context, height);
            }
            return (int) height;
        }

        /**
         * @param context
         * @param defheight 默认高度
         * @return 高度
         */
        public int getHeight(Context context, float defheight) {
            // A stored height of 0 falls back to defheight, which is converted only if it is
            // positive. Height 0 with defheight 40 returns dip2px(40), and height 0 with defheight
            // -1 returns -1. A negative stored height is returned truncated and ignores the
            // default.
            if (height == 0) {
                if (defheight > 0) {
                    return DensityUtils.dip2px(context, defheight);
                }
                return (int) defheight;
            } else if (height < 0) {
                return (int) height;
            }
            return DensityUtils.dip2px(context, height);
        }

        /**
         * @param context
         * @return 宽度
         */
        public int getWidth(Context context) {
            // Uses the same rule as getHeight(Context): only positive widths go through dip2px.
            if (width > 0) {
                return DensityUtils.dip2px(context, width);
            }
            return (int) width;
        }

        /**
         * @param context
         * @param defWidth 默认宽度
         * @return 宽度
         */
        public int getWidth(Context context, float defWidth) {
            // Mirrors getHeight(Context, float). A width of 0 falls back to defWidth, a negative
            // width is returned truncated, and a positive width is converted.
            if (width == 0) {
                if (defWidth > 0) {
                    return DensityUtils.dip2px(context, defWidth);
                }
                return (int) defWidth;
            } else if (width < 0) {
                return (int) width;
            }
            return DensityUtils.dip2px(context, width);
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getHotAreaHeight() {
            return hotAreaHeight;
        }

        /**
         * @param context
         * @return 获取热区宽
         */
        public float getHotAreaWidth(Context context) {
            // Only a positive hot-area width is converted. Any other value is truncated to an int
            // and widened back to the float return type, so -2.7 gives -2.0.
            if (hotAreaWidth > 0) {
                return DensityUtils.dip2px(context, hotAreaWidth);
            }
            return (int) hotAreaWidth;
        }

        /**
         * @param width
         * @param height
         * @return {较大宽度, 较大高度, 热区宽, 热区高}
         */
        public int[] getCloseRect(int width, int height) {
            // Math.max mixes the int arguments with the float fields, so the larger value is
            // computed as a float and then truncated. Width 30 against a stored 24.5 gives 30, and
            // height 20 against a stored 36.8 gives 36. The hot-area entries are the stored
            // values, cast without any density conversion.
            return new int[]{(int) Math.max(width, this.width), (int) Math.max(height, this.height),
                    (int) hotAreaWidth, (int) hotAreaHeight};
        }

        /**
         * @return 是否配置了热区的高宽参数
         */
        public boolean isHotAreaComplete() {
            // Only an exact zero counts as unconfigured, so a negative hot-area size still makes
            // this return true.
            if (hotAreaHeight == 0 || hotAreaWidth == 0) {
                return false;
            }
            return true;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * @return 是否缺失
         */
        public boolean isMiss() {
            // True when width, height or font size is 0, or when the font or background color is
            // empty. None of the texts are checked.
            return !(width != 0 && height != 0 && fontSize != 0 && !TextUtils.isEmpty(
                    fontColor) && !TextUtils.isEmpty(bgColor));
        }

        /**
         * @param defaultWidth
         * @param defaultHeight
         * @param defaultFontSize
         * @param defaultFontColor 设置默认参数
         */
        public void setDefault(int defaultWidth, int defaultHeight, float defaultFontSize,
                               String defaultFontColor) {
            // Replaces only fields that are exactly 0 or empty. There is no default for bgColor,
            // so isMiss can still return true afterwards if bgColor was empty.
            setWidth(width == 0 ? defaultWidth : width);
            setHeight(height == 0 ? defaultHeight : height);
            setFontSize(fontSize == 0 ? defaultFontSize : fontSize);
            setFontColor(TextUtils.isEmpty(fontColor) ? defaultFontColor : fontColor);
        }

        public String getInstalledText() {
            return installedText;
        }

        public void setInstalledText(String installedText) {
            this.installedText = installedText;
        }

        public String getUninstalledText() {
            return uninstalledText;
        }

        public void setUninstalledText(String uninstalledText) {
            this.uninstalledText = uninstalledText;
        }

        @NonNull
        @Override
        public String toString() {
            // Joins decoded labels with the current field values in a fixed order. It reads the
            // fields directly, so it shows the stored dp values rather than pixels.
            return StringDecoder.decode(new byte[]{}, 201) + width +
                    StringDecoder.decode(new byte[]{}, 28) + width +
                    StringDecoder2.decode(new byte[]{}, 155) + hotAreaWidth +
                    StringDecoder.decode(new byte[]{}, 151) + hotAreaHeight +
                    StringDecoder2.decode(new byte[]{}, 71) + fontColor +
                    StringDecoder2.decode(new byte[]{}, 112) + fontSize +
                    StringDecoder2.decode(new byte[]{}, 211) + bgColor +
                    StringDecoder.decode(new byte[]{}, 251) + installedText +
                    StringDecoder2.decode(new byte[]{}, 129) + uninstalledText +
                    StringDecoder.decode(new byte[]{}, 198) + text;
        }

    }
}
