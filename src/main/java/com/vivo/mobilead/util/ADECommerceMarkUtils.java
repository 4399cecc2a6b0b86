/*
 * Applies per-ad commerce marks to three kinds of target: the title text, the whole background
 * view and the install button. It also packs the mark data into report parameters.
 * setECommerceMark reads the ad's map of ECommerce entries, and setECommerceTargetType sends each
 * entry to the text, background or button path by its own targetType. Each path draws the mark
 * from the entry's URL through the shared image loader, or from a bundled asset when the URL is
 * empty or the load fails. The background path composes a gradient plus a mark bitmap into one
 * ARGB bitmap and then, for partial corner shapes, crops it. Bitmaps are recycled as soon as a
 * scaled or composed copy replaces them.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.ECommerce;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.unified.base.view.CornerMarkImageSpan;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 新增电商标识
 * 操作类
 */

public class ADECommerceMarkUtils {


    /**
     * 是否有电商标识
     *
     * @param itemData
     * @return true: 电商列表存在且为空; false: 其他情况
     */
    private static boolean isADECommerceEmpty(ADItemData itemData) {
        // True only when the map exists and holds zero entries; a null item, config or map gives
        // false, so callers must still check the map for null themselves, as setECommerceMark does
        // right after.
        if (itemData != null
                && itemData.getAdConfig() != null
                && itemData.getAdConfig().getECommerceList() != null
                && itemData.getAdConfig().getECommerceList().size() == 0)
            return true;
        else
            return false;
    }

    /**
     * 获取电商全部参数
     *
     * @param itemData
     * @return
     */
    private static HashMap<Integer, ECommerce> getECommerceList(ADItemData itemData) {
        // Returns the config's own map instance, not a copy, so changes made through it reach the
        // ad config; null when the item or its config is null.
        if (itemData != null) {
            AdConfig adConfig = itemData.getAdConfig();
            if (adConfig != null)
                return adConfig.getECommerceList();
        }
        return null;
    }


    /**
     * 上报地址使用此方法获取电商数据（targetType:type字符串）
     *
     * @param itemData
     * @return
     */
    private static String[] getECommercel(ADItemData itemData) {
        // Builds two report values: every non-null entry's targetType joined by a one-character
        // separator, and the type of the first non-null entry seen. HashMap iteration order is not
        // defined, so both the join order and which type wins are not fixed.
        StringBuilder targetType = new StringBuilder();
        StringBuilder type = new StringBuilder();
        if(itemData != null && itemData.getAdConfig() != null
                && itemData.getAdConfig().getECommerceList() != null) {
            Collection<ECommerce> values = itemData.getAdConfig().getECommerceList().values();
            for (ECommerce item : values) {
                if (item == null)
                    continue;
                // The separator is appended after every entry; the trailing one is removed once
                // the loop ends.
                targetType.append(item.getTargetType());
                targetType.append(StringDecoder2.decode(new byte[]{}, 102));
                // Only the first non-null entry contributes its type; later types are ignored.
                if(type.length() == 0)
                    type.append(item.getType());
            }
            // Deletes the separator left after the last entry, e.g. entries with targetType 1 and
            // 3 give "1", sep, "3" rather than ending in a separator.
            if (targetType.length() != 0)
                targetType.deleteCharAt(targetType.length() - 1);
        }
        // An empty targetType string means there were no usable entries, and null tells
        // putReportECommercel to add nothing.
        if(targetType.length() != 0)
            return new String[] {targetType.toString(), type.toString()};
        else
            return null;
    }
    /**
     * Adds the two report values to extraMaps under fixed keys; extraMaps is only touched, and so
     * must only be non-null, when the item has at least one non-null entry.
     */
    public static void putReportECommercel(ADItemData itemData, Map<String, String> extraMaps) {
        String[] reportType = getECommercel(itemData);
        if(reportType != null) {
            extraMaps.put(StringDecoder.decode(new byte[]{}, 11), reportType[0]);
            extraMaps.put(StringDecoder2.decode(new byte[]{}, 1), reportType[1]);
        }
    }

    /******************************************************************************************
     TargetType：背景点击样式
     *******************************************************************************************/

    /**
     * 设置广告整体背景
     *
     * @param context
     * @param itemData
     * @param viewGroup 需要设置背景的控件
     * @param halfType  背景圆角方向
     * @param whType     宽高类型，选择不同的宽高高度（可以不设置，默认1）
     */
    public static void setECommerceViewGroup(final Context context, final ADItemData itemData,
                                             final View viewGroup, final DynamicUtil.HalfType halfType, final int whType) {
        // Background marks are stored under key 2 of the commerce map.
        ECommerce eCommerce = getECommerce(itemData, 2);
        setECommerceViewGroup(context, eCommerce, viewGroup, halfType, whType);
    }

    /**
     * 设置广告整体背景，全圆角
     *
     * @param context
     * @param itemData
     * @param viewGroup 需要设置背景的控件
     */
    public static void setECommerceViewGroup(final Context context, final ADItemData itemData, final View viewGroup) {
        ECommerce eCommerce = getECommerce(itemData, 2);
        setECommerceViewGroup(context, eCommerce, viewGroup);
    }
    /**
     * 设置广告整体背景
     * 无图片地址或图片加载失败时使用默认素材。
     *
     * @param context
     * @param eCommerce
     * @param viewGroup 需要设置背景的控件
     * @param halfType  背景圆角方向
     * @param whType     宽高类型，选择不同的宽高高度（可以不设置，默认1）
     */
    public static void setECommerceViewGroup(final Context context, final ECommerce eCommerce,
                                             final View viewGroup, final DynamicUtil.HalfType halfType, final int whType) {
        // A missing entry, context or view leaves the current background untouched.
        if(eCommerce == null)
            return;
        if(context == null || viewGroup == null) {
            return;
        }
        // With no URL the bundled mark is drawn straight away; otherwise the mark is drawn later
        // from the load callback, so the background changes asynchronously.
        if(TextUtils.isEmpty(eCommerce.getUrl())) {
            setECommerceViewGroupBackgroupDefault(context, eCommerce, viewGroup, halfType, whType);
        } else {
            loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bmp) {
                    // The loaded bitmap is scaled, combined with the gradient and then recycled
                    // inside setADBackgroupCornerMarkView; a radius of 16 is used only when
                    // halfType is ALL.
                    setADBackgroupCornerMarkView(context, eCommerce, viewGroup, bmp, 16f,
                            halfType, whType);
                }

                @Override
                public void onFail(VivoAdError error) {
                    // A failed load falls back to the same asset-based drawing used when no URL is
                    // given.
                    setECommerceViewGroupBackgroupDefault(context, eCommerce, viewGroup, halfType, whType);
                }
            });
        }
    }

    /**
     * 设置广告整体背景，全圆角
     *
     * @param context
     * @param eCommerce
     * @param viewGroup 需要设置背景的控件
     */
    public static void setECommerceViewGroup(final Context context, final ECommerce eCommerce, final View viewGroup) {
        // Full rounding with width/height type 1, the same defaults setECommerceMark uses.
        setECommerceViewGroup(context, eCommerce, viewGroup, DynamicUtil.HalfType.ALL, 1);
    }


    /**
     * 无图片地址或图片加载失败时，使用默认广告背景
     *
     * @param context
     * @param eCommerce
     * @param viewGroup 需要设置背景的控件
     * @param halfType  背景圆角方向
     * @param whType     宽高类型，选择不同的宽高高度
     */
    private static void setECommerceViewGroupBackgroupDefault(Context context, ECommerce eCommerce, View viewGroup,
                                                              DynamicUtil.HalfType halfType, int whType) {
        // Draws the gradient and the bundled mark asset, chosen by type and whType, as the view's
        // background.
        if(context == null || eCommerce == null || viewGroup == null)
            return;
        // Must run before composing so the gradient builder always gets a colors array, even an
        // empty one.
        checkECommerceColors(eCommerce);
        // Only ALL rounds the gradient while composing; every other shape is composed square, with
        // radius 0.
        Bitmap bmp = mergeECommerceBackgroup(context, viewGroup,
                halfType == DynamicUtil.HalfType.ALL ? 16f : 0f,
                eCommerce, whType);
        if(bmp == null)
            return;
        // ALL is already rounded and NONE stays square, so both use the composed bitmap directly.
        if(halfType == DynamicUtil.HalfType.ALL || halfType == DynamicUtil.HalfType.NONE)
            viewGroup.setBackground(new BitmapDrawable(bmp));
        else {
            // Partial shapes are cropped to 16 dp corners on the sides halfType names, and the
            // uncropped bitmap is recycled once the cropped copy exists.
            Bitmap corner = DynamicUtil.getRoundCornerImage(bmp, DensityUtils.dip2px(context, 16), halfType);
            recycleBitmap(bmp);
            viewGroup.setBackground(new BitmapDrawable(corner));
        }
    }

    /**
     * 使用加载到的素材设置广告整体背景
     *
     * @param context
     * @param eCommerce
     * @param viewGroup 需要设置背景的控件
     * @param radius    背景圆角角度
     * @param halfType 方向
     * @param whType     宽高类型，选择不同的宽高高度
     */
    private static void setADBackgroupCornerMarkView(Context context, ECommerce eCommerce, View viewGroup, Bitmap bitmap,
                                                     float radius, DynamicUtil.HalfType halfType, int whType) {
        // A recycled bitmap or negative radius is rejected before any scaling, so nothing is drawn
        // and the old background stays.
        if(context == null || viewGroup == null || bitmap == null || bitmap.isRecycled() || radius < 0)
            return;
        // 先根据宽高类型把素材缩放到合适大小
        int[] wh = getADECommercialWH(eCommerce, whType);
        // The sizes go to imageScale directly as pixel counts, e.g. type 2 with whType 1 scales
        // the mark to 206 by 90 pixels.
        Bitmap bmp = imageScale(bitmap, wh[0], wh[1]);
        // Recycles the loaded bitmap only when imageScale returned a new one; when the size
        // already matched, the same instance is kept and must not be recycled.
        equalsRecycleBitmap(bmp, bitmap);

        //颜色未设置时补上空颜色数组
        checkECommerceColors(eCommerce);

        //全圆角在合成时直接绘制，半圆角在合成后再裁剪
        Bitmap result = mergeECommerceBackgroup(context, viewGroup,
                halfType == DynamicUtil.HalfType.ALL ? radius : 0f, eCommerce, bmp, whType);
        // Result is null when the view has no size yet or memory ran out; in that case no
        // background is set.
        if(result != null) {
            if(halfType != DynamicUtil.HalfType.ALL && halfType != DynamicUtil.HalfType.NONE) {   //半圆角
                Bitmap corner = DynamicUtil.getRoundCornerImage(result, DensityUtils.dip2px(context, 16), halfType);
                recycleBitmap(result);
                viewGroup.setBackground(new BitmapDrawable(corner));
            } else
                viewGroup.setBackground(new BitmapDrawable(result));
        }
    }

    /**
     * Passes a null mark so the bundled asset for this type and whType is loaded during
     * composition.
     */
    private static Bitmap mergeECommerceBackgroup(Context mContext, View divider, float radius, ECommerce eCommerce, int whType) {
        return mergeECommerceBackgroup(mContext, divider, radius, eCommerce, null, whType);
    }

    /**
     * 合成渐变背景与电商角标，控件尚无宽高或 OOM 时返回 null
     *
     * @param mContext
     * @param divider       需要设置背景和浮标的控件
     * @param radius
     * @param eCommerce
     * @param bitmap        角标素材，为空时使用默认素材
     * @param whType        宽高类型
     * @return
     */
    private static Bitmap mergeECommerceBackgroup(Context mContext, View divider, float radius, ECommerce eCommerce, Bitmap bitmap, int whType) {
        // The view must already be laid out: a zero width or height returns null, because the
        // output bitmap takes the view's exact size.
        if(mContext == null || eCommerce == null || divider == null || divider.getWidth() <= 0 || divider.getHeight() <= 0) {   //防空
            return null;
        }
        Drawable background = null;
        Canvas canvas = null;
        Bitmap output = null;
        try {
            // Gradient built from the entry's colors at the view size; radius rounds its corners,
            // and 0 gives a square gradient.
            background = DynamicUtil.getGradientTRBLDrawable(mContext, radius, eCommerce.getColors(),
                    divider.getWidth(), divider.getHeight());

            // ARGB_8888 uses four bytes per pixel, e.g. a 1080 by 300 view needs about 1.3 MB,
            // which is why OutOfMemoryError is caught below.
            output = Bitmap.createBitmap(divider.getWidth(),
                    divider.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(output);

            background.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            background.draw(canvas);

            // No caller-supplied mark means the asset matching this type and whType is loaded
            // here; it is recycled in finally like a supplied one.
            if (bitmap == null)
                bitmap = AssetsTool.getBitmap(mContext, getADECommercialPath(eCommerce, whType));

            if (bitmap != null && !bitmap.isRecycled()) {
                // lt[0] is the gap from the right edge and lt[1] the gap from the top, in pixels.
                int[] showXY = getADECommercialLT(mContext, eCommerce, whType);
                // The mark is aligned to the right edge, e.g. a 1000 px wide view, a 206 px mark
                // and lt[0] of 62 give x = 732.
                canvas.drawBitmap(bitmap, canvas.getWidth() - bitmap.getWidth() - showXY[0], showXY[1], null);
            }

            return output;
        }catch (OutOfMemoryError e) {
            recycleBitmap(background, canvas, output, bitmap);
            System.gc();
        }finally {
            // Runs even after a successful return: the mark bitmap is always recycled and the
            // drawable detached, while output is passed as null so the returned bitmap survives.
            recycleBitmap(background, canvas, null, bitmap);
        }

        return null;
    }

    /**
     * Clears the drawable callback so it holds no reference to its host, then recycles output and
     * the mark bitmap; any of them may be null.
     */
    private static void recycleBitmap(Drawable background, Canvas canvas, Bitmap output, Bitmap bitmap) {
        if(background != null)
            background.setCallback(null);
        recycleBitmap(output);
        //尽量放在任何情况Recycle
        recycleBitmap(bitmap);
    }

    /**
     * Null and already-recycled bitmaps are skipped, so calling this twice on the same bitmap does
     * no harm.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if(bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    /**
     * Mutates the entry: a null or empty colors array becomes a new empty array, so later reads
     * never see null.
     */
    private static void checkECommerceColors(ECommerce eCommerce) {
        int[] colors = eCommerce.getColors();
        if(colors == null || colors.length == 0)
            eCommerce.setColors(new int[] {});
    }


    /********************************************************************************************************************
     *  TargetType : element 点击样式
     ********************************************************************************************************************/

    /**
     * 为标题设置电商角标
     *  @param context
     * @param itemData
     * @param textView 需要设置角标的标题控件
     * @param textTips 标题文字
     */
    public static void setECommerceTextView(final Context context, final ADItemData itemData, final TextView textView, final String textTips) {
        // Title marks are stored under key 1 of the commerce map.
        ECommerce eCommerce = getECommerce(itemData, 1);
        setECommerceTextView(context, eCommerce, textView, textTips);
    }

    /**
     * 为标题设置电商角标
     * 无图片地址或图片加载失败时使用默认素材。
     *  @param context
     * @param eCommerce
     * @param textView 需要设置角标的标题控件
     * @param textTips 标题文字
     */
    public static void setECommerceTextView(final Context context, final ECommerce eCommerce, final TextView textView, final String textTips) {
        // An empty title means nothing is shown and no mark is loaded.
        if(textView == null || TextUtils.isEmpty(textTips))
            return;
        // The plain title is set first, so it stays visible when there is no entry or when no mark
        // can be built.
        setText(textView, textTips);
        if(eCommerce == null)
            return;
        if(TextUtils.isEmpty(eCommerce.getUrl())) {
            setECommerceTextViewDefault(context, eCommerce, textView, textTips);
        }else {
            loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bmp) {
                    // Type 2 marks are 31 dp wide and the others 27.34 dp, all 15 dp tall with 4
                    // dp top padding; a null context or bitmap yields null, which setText ignores,
                    // leaving the plain title.
                    setText(textView, getADCornerMarkSpannable(context, textTips, bmp,
                            eCommerce.getType() == 2 ? 31 : 27.34f,
                            15,
                            0, 4));
                }
                @Override
                public void onFail(VivoAdError error) {
                    setECommerceTextViewDefault(context, eCommerce, textView, textTips);
                }
            });
        }
    }

    /**
     * Only types 1 and 2 have bundled mark assets; any other type keeps the plain title already
     * set.
     */
    private static void setECommerceTextViewDefault(Context context, ECommerce eCommerce, final TextView textView, String textTips) {
        if(eCommerce == null || (eCommerce.getType() != 1 && eCommerce.getType() != 2))
            return;
        // The asset path depends on type, and the size rules are the same as in the loaded-image
        // branch.
        setText(textView, getADCornerMarkSpannable(context, textTips, AssetsTool.getBitmap(context,
                eCommerce.getType() == 1 ? StringDecoder.decode(new byte[]{}, 163) : StringDecoder2.decode(new byte[]{}, 65)),
                eCommerce.getType() == 2 ? 31 : 27.34f,
                15,
                0, 4));
    }


    /********************************************************************************************************************
     * 业务入口
     ********************************************************************************************************************/

    /**
     * 调用支持，使用全圆角背景和默认宽高类型 1
     * @param context
     * @param itemData
     * @param titleView  标题
     * @param title   标题文字
     * @param adInstallView 按钮
     * @param viewGroup  整体背景
     */
    public static void setECommerceMark(Context context, ADItemData itemData, TextView titleView, String title, AdInstallView adInstallView, View viewGroup)  {
        // Full rounding with width/height type 1.
        setECommerceMark(context, itemData, titleView, title, adInstallView, viewGroup, DynamicUtil.HalfType.ALL, 1);
    }

    /**
     * 调用支持
     * @param context
     * @param itemData
     * @param titleView  标题
     * @param title   标题文字
     * @param adInstallView 按钮
     * @param viewGroup  整体背景
     * @param halfType  背景形状
     * @param whType   背景宽高
     * 备注：
     * 背景和圆角见 HalfType；宽高类型与圆角一起配合使用
     */
    public static void setECommerceMark(Context context, ADItemData itemData, TextView titleView, String title, AdInstallView adInstallView, View viewGroup,
                                        DynamicUtil.HalfType halfType, int whType) {
        // Stops early when there is no context or when the map exists but is empty.
        if(context == null || isADECommerceEmpty(itemData))
            return;
        // The null check here covers a missing item, config or map, which isADECommerceEmpty lets
        // through.
        HashMap<Integer, ECommerce> eCommerceList = getECommerceList(itemData);
        if(eCommerceList == null || eCommerceList.size() == 0)
            return;
        // Keys 1, 2 and 3 are handled in that order; only the key-2 entry receives halfType and
        // whType, while the others get null and 0, which only the background path would read.
        setECommerceTargetType(context, eCommerceList.get(1), titleView, title, adInstallView, viewGroup, null, 0);
        setECommerceTargetType(context, eCommerceList.get(2), titleView, title, adInstallView, viewGroup, halfType, whType);
        setECommerceTargetType(context, eCommerceList.get(3), titleView, title, adInstallView, viewGroup, null, 0);
    }

    private static void setECommerceTargetType(Context context, ECommerce eCommerce, TextView titleView, String title, AdInstallView adInstallView, View viewGroup,
                                       DynamicUtil.HalfType halfType, int whType) {
        if(eCommerce == null)
            return;
        // Dispatch uses the entry's own targetType field, not the map key it was stored under;
        // values other than 1, 2 or 3 do nothing.
        if(eCommerce.getTargetType() == 1)
            setECommerceTextView(context, eCommerce, titleView, title);
        else if(eCommerce.getTargetType() == 2)
            setECommerceViewGroup(context, eCommerce, viewGroup, halfType, whType);
        else if(eCommerce.getTargetType() == 3)
            setECommerceButton(context, eCommerce, adInstallView);
    }

    /********************************************************************************************************************
     NewWorks
     ********************************************************************************************************************/

    private static void loadImage(final String url, ImageLoadLoadListener loadListener) {
        // The listener receives either onSuccess with the bitmap or onFail with an error, and the
        // callers draw a fallback on failure.
        VivoImageloader.get().loadImage(url, loadListener);
    }


    /******************************************************************************************
     TargetType：按钮图标
     *******************************************************************************************/
    /**
     * 设置按钮的电商图标
     *
     * @param context
     * @param itemData
     * @param adInstallView
     */
    public static void setECommerceButton(final Context context, final ADItemData itemData, final AdInstallView adInstallView) {
        // Button marks are stored under key 3 of the commerce map.
        ECommerce eCommerce = getECommerce(itemData, 3);
        setECommerceButton(context, eCommerce, adInstallView);
    }

    /**
     * 设置按钮的电商图标
     * 无图片地址或图片加载失败时使用默认素材。
     *  @param context
     * @param eCommerce
     * @param adInstallView
     */
    public static void setECommerceButton(final Context context, final ECommerce eCommerce, final AdInstallView adInstallView) {
        // With no URL the bundled icon is used at once; otherwise the button updates when the load
        // finishes.
        if(eCommerce == null || adInstallView == null)
            return;
        if(TextUtils.isEmpty(eCommerce.getUrl())) {
            setECommerceButtonDefault(context, eCommerce, adInstallView);
        }else {
            loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bmp) {
                    // The button takes the entry type together with the bitmap, and invalidate
                    // makes it redraw with the new icon.
                    adInstallView.setECommercialType(eCommerce.getType(), bmp);
                    adInstallView.invalidate();
                }
                @Override
                public void onFail(VivoAdError error) {
                    setECommerceButtonDefault(context, eCommerce, adInstallView);
                }

            });
        }

    }

    /**
     * Only types 1 and 2 have a bundled button icon; other types leave the button as it was.
     */
    private static void setECommerceButtonDefault(Context context, ECommerce eCommerce, AdInstallView adInstallView) {
        if(eCommerce == null || adInstallView == null || (eCommerce.getType() != 1 && eCommerce.getType() != 2))
            return;
        adInstallView.setECommercialType(eCommerce.getType(), AssetsTool.getBitmap(context, eCommerce.getType() == 1 ? StringDecoder2.decode(new byte[]{}, 245) : StringDecoder.decode(new byte[]{}, 179)));
        adInstallView.invalidate();
    }


    /**
     * Recycles the source only when a different bitmap replaced it, so an unchanged instance
     * returned by imageScale stays usable.
     */
    public static void equalsRecycleBitmap(Bitmap result, Bitmap bitmap) {
        if(result != bitmap && bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    private static String getADECommercialPath(ECommerce eCommerce, int whType) {
        // Asset path by type and whType; whType 0 is treated the same as 1.
        if(eCommerce.getType() == 2) {
            if(2 == whType)
                return StringDecoder.decode(new byte[]{}, 228);
            else if(1 == whType || whType == 0)
                return StringDecoder.decode(new byte[]{}, 229);
        }else if(eCommerce.getType() == 1) {
            if(2 == whType)
                return StringDecoder.decode(new byte[]{}, 37);
            else if(1 == whType || whType == 0)
                return StringDecoder.decode(new byte[]{}, 175);
        }
        // Any other type or whType gives an empty path.
        return "";
    }

    /**
     * Target mark size in pixels, e.g. type 1 with whType 2 gives 285 by 127; whType 0 counts as
     * 1.
     */
    private static int[] getADECommercialWH(ECommerce eCommerce, int whType) {
        int[] wh = new int[2];
        if(eCommerce.getType() == 2) {
            if(2 == whType) {
                wh[0] = 285;
                wh[1] = 127;
            }else if(1 == whType || whType == 0) {
                wh[0] = 206;
                wh[1] = 90;
            }
        }else if(eCommerce.getType() == 1) {
            if(2 == whType) {
                wh[0] = 285;
                wh[1] = 127;
            }else if(1 == whType || whType == 0) {
                wh[0] = 207;
                wh[1] = 90;
            }
        }
        // Combinations not matched above leave the array as {0, 0}.
        return wh;
    }

    /**
     * Mark offsets from the right and top edges, given in dp and converted to pixels for the
     * current density.
     */
    private static int[] getADECommercialLT(Context context, ECommerce eCommerce, int whType) {
        int[] lt = new int[2];
        if(eCommerce.getType() == 2) {
            if(2 == whType) {
                lt[0] = DensityUtils.dip2px(context, 30.0f);
                lt[1] = DensityUtils.dip2px(context, 23.0f);
            } else if(1 == whType || whType == 0) {
                lt[0] = DensityUtils.dip2px(context, 20.79f);
                lt[1] = DensityUtils.dip2px(context, 11.04f);
            }
        }else if(eCommerce.getType() == 1) {
            if(2 == whType) {
                lt[0] = DensityUtils.dip2px(context, 25.0f);
                lt[1] = DensityUtils.dip2px(context, 24.0f);
            }else if(1 == whType || whType == 0) {
                lt[0] = DensityUtils.dip2px(context, 20.77f);
                lt[1] = DensityUtils.dip2px(context, 11.0f);
            }
        }
        // Combinations not matched above return {0, 0}, placing the mark in the top-right corner.
        return lt;
    }

    /**
     * 按 targetType 获取电商数据
     * @param itemData
     * @param targetType
     * @return
     */
    private static ECommerce getECommerce(ADItemData itemData, int targetType) {
        // Null or an empty map gives null, which every setter treats as nothing to draw.
        HashMap<Integer, ECommerce> eCommerceList = getECommerceList(itemData);
        if(eCommerceList == null || eCommerceList.size() == 0)
            return null;

        // Looks up by map key; a missing key also gives null.
        return eCommerceList.get(targetType);
    }

    /**
     * Null or empty text is ignored, so a failed span build keeps the text already shown.
     */
    private static void setText(TextView tv, CharSequence text) {
        if(tv != null && !TextUtils.isEmpty(text))
            tv.setText(text);
    }

    /**
     * 获取浮标，参数无效时返回 null
     * @param title
     * @return
     */
    private static SpannableStringBuilder getADCornerMarkSpannable(final Context context, final String title, final Bitmap bmp, final float mWidth, final float mHeight, final float mPaddingLeft, final float mPaddingTop) {
        // Returns null when any input is unusable, including a recycled bitmap or a non-positive
        // size.
        if (context == null || TextUtils.isEmpty(title) || bmp == null || bmp.isRecycled() || mWidth <= 0 || mHeight <= 0)
            return null;
        // A fixed prefix is placed before the title so the image span has a character to cover at
        // index 0.
        SpannableStringBuilder spb = new SpannableStringBuilder(StringDecoder2.decode(new byte[]{}, 142) + title);
        // Width and height are given in dp and turned into pixels before scaling.
        Bitmap cropBitmap = imageScale(bmp, DensityUtils.dp2px(context, mWidth), DensityUtils.dp2px(context, mHeight));
        // The source is recycled here only when scaling made a new bitmap, so the caller's bitmap
        // may be unusable after this call.
        equalsRecycleBitmap(cropBitmap, bmp);
        CornerMarkImageSpan imgSpan = new CornerMarkImageSpan(context, cropBitmap,
                DensityUtils.dp2px(context, mPaddingLeft), DensityUtils.dp2px(context, mPaddingTop));
        // The span replaces the first character with the mark; EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either end out of the span.
        spb.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spb;
    }

    /**
     * Scales to an exact pixel size, with independent x and y factors, so the aspect ratio may
     * change.
     */
    public static Bitmap imageScale(Bitmap bitmap, float dst_w, float dst_h) {
        int src_w = bitmap.getWidth();
        int src_h = bitmap.getHeight();
        // Returns the same instance when the size already matches, and callers use reference
        // equality to decide whether to recycle.
        if (src_w == dst_w && src_h == dst_h)
            return bitmap;
        // Float division keeps the fraction, e.g. 412 by 180 scaled to 206 by 90 gives factors 0.5
        // and 0.5.
        float scale_w = dst_w / src_w;
        float scale_h = dst_h / src_h;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        // Filtering is on for smoother scaling, and the source bitmap is not modified.
        return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
    }
}
