/*
 * Drives the end page of a dynamic reward ad: attach looks up named children of a virtual-view
 * tree once and keeps them in fields, and every later method acts only on the views that were
 * found, skipping null ones. setData stores the ad and, for ads without render HTML, starts
 * preparing a blurred copy of the video preview image in the background. The end page then
 * switches between a web landing page (showWeb) and a static end card (showEndCard), whose
 * background is the blurred bitmap, the raw preview image or a bundled asset, tried in that order.
 * Pause, resume, mute and destroy calls are forwarded to the web view when it exists.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NWeb;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.Fastblur;
import app.base.impl.transport.log.Logger;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 激励视频 H5落地页 页面 管理类
 *
 */

public class RewardEndManager {

    public static final String TAG = null;

    /**
     * Used for orientation checks and asset loading; when it is an Activity, blur results arriving
     * after it starts finishing are dropped.
     */
    private Context mContext;

    /**
     * isEndShown reports whether this container's visibility equals 1, the value that showWeb and
     * showEndCard set.
     */
    private ViewBase mEndLay; //结束页布局
    /**
     * The static card that showEndCard shows in place of the web view; it receives the tiled
     * shader paint or the plain background bitmap.
     */
    private ViewBase mEndCardLay;
    private NWeb mNWeb; //落地页
    //tag
    private NativeText mTagText2NText;
    private NativeImage mTag2Image;

    /**
     * Tapping it calls endClose on the reward view; showClose and hideClose toggle it.
     */
    public NativeText mClose2NText;

    private NInstall mAdBtn2; //下载按钮
    private NRating mRating2; //星星
    private NativeText mRatingNum2NText; //星星分数
    private NativeText mDownloadNum2NText; //下载量
    private NativeImage mdownloadIcon2NImage; //下载量icon
    private ViewBase mRatingDivider2ViewBase; //分隔线

    /**
     * Set by setData; showEndCard and the blur helpers dereference it without a null check, so
     * setData must run before them.
     */
    private ADItemData mAdItemData;
    private BackUrlInfo mBackUrlInfo;
    private String mSourceAppend;
    private String mAdReportType;
    /**
     * Written asynchronously by the blur callback; stays null when the preview already matches the
     * screen orientation, app info is missing, direction is 0 or the blur fails.
     */
    private Bitmap blurBitmapGlobal;
    private boolean mSmartH5; //是否是智能H5
    /**
     * interfaceVersion and renderType are passed unchanged to the web view by renderWeb.
     */
    private int interfaceVersion;
    private int renderType;
    private boolean mIsInteract; //是否是互动样式
    public RewardEndManager(Context context) {
        this.mContext = context;
    }

    /**
     * A view that is missing or of an unexpected type leaves its field null, so the matching later
     * calls do nothing; a null root returns at once and leaves every field as it was.
     */
    public void attach(final DynamicRewardAdView rewardAdView, ViewBase rootView) {
        if (rootView == null) {
            return;
        }

        this.mEndLay = rootView.findViewBaseByName(codec.text.bytes.util.support.StringDecoder.decode(new byte[]{}, 192));
        this.mEndCardLay = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 148));

        // Both containers start at visibility 0; showWeb or showEndCard later set the value 1.
        if (mEndLay != null) {
            mEndLay.setVisibility(0);
        }

        if(mEndCardLay != null) {
            mEndCardLay.setVisibility(0);
        }

        ViewBase webViewBase = rootView.findViewBaseByName(codec.text.bytes.util.support.StringDecoder.decode(new byte[]{}, 67));
        if (webViewBase instanceof NWeb) {
            mNWeb = (NWeb) webViewBase;
        }

        ViewBase tagBase = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 70));
            if (tagBase != null) {
            ViewBase tagTextBase = tagBase.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 196));
            if (tagTextBase instanceof NativeText) {
                mTagText2NText = (NativeText) tagTextBase;
            }
            ViewBase tagImageBase = tagBase.findViewBaseByName(codec.text.bytes.util.support.StringDecoder.decode(new byte[]{}, 95));
            if (tagImageBase instanceof NativeImage) {
                mTag2Image = (NativeImage) tagImageBase;
            }
            // This third child of the tag container gets visibility 2, the same value hide() uses.
            ViewBase writeBase = tagBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 116));
            if (writeBase != null) {
                writeBase.setVisibility(2);
            }
        }
        ViewBase skipViewBase = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 228));
        if (skipViewBase instanceof NativeText) {
            final NativeText closeText = (NativeText) skipViewBase;
            mClose2NText = closeText;
                    View skipView = closeText.getNativeView();
            if (skipView != null) {
                // isClick is re-read on every event. Returning true on ACTION_DOWN claims the
                // gesture so the matching ACTION_UP reaches this view, and the close fires on UP;
                // every other case returns false and leaves the event to other handlers.
                skipView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        boolean isClick = closeText.isClickable() || closeText.isClick2();
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (isClick) {
                                return true;
                            }
                        } else {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                if (isClick) {
                                    if (rewardAdView != null) {
                                        rewardAdView.endClose();
                                    }
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
            }
            // The default label is written only when the template left the text empty, so template
            // text takes precedence.
            if(com.vivo.advv.TextUtils.isEmpty(closeText.getText())) {
                closeText.setText(StringDecoder.decode(new byte[]{}, 194));
            }
        }
        ViewBase adBase = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 54));
        if (adBase instanceof NInstall) {
            mAdBtn2 = (NInstall) adBase;
        }

        ViewBase ratingBase = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 220));
        if (ratingBase instanceof NRating) {
            mRating2 = (NRating) ratingBase;
        }
        ViewBase ratingNumBase = rootView.findViewBaseByName(codec.text.bytes.util.support.StringDecoder.decode(new byte[]{}, 211));
        if (ratingNumBase instanceof NativeText) {
            mRatingNum2NText = (NativeText) ratingNumBase;
        }
        ViewBase downloadNumBase = rootView.findViewBaseByName(codec.text.bytes.util.support.StringDecoder.decode(new byte[]{}, 11));
        if (downloadNumBase instanceof NativeText) {
            mDownloadNum2NText = (NativeText) downloadNumBase;
        }
        ViewBase downloadIconBase = rootView.findViewBaseByName(codec.text.bytes.util.support.StringDecoder.decode(new byte[]{}, 176));
        if (downloadIconBase instanceof NativeImage) {
            mdownloadIcon2NImage = (NativeImage) downloadIconBase;
        }
        // Kept as a plain ViewBase with no type check because only its visibility is ever changed.
        mRatingDivider2ViewBase = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 189));
    }

    /**
     * Has effect only after attach has found the web view; a callback set earlier is dropped.
     */
    public void setRewardWebViewCallback(RewardWebViewCallback rewardWebViewCallback) {
        if (mNWeb != null) {
            mNWeb.setWebCallback(rewardWebViewCallback);
        }
    }

    /**
     * adItemData must be non-null: it is dereferenced here and again in the blur preload.
     */
    public void setData(ADItemData adItemData, String sourceAppend, BackUrlInfo backUrlInfo, int interfaceVersion, int renderType) {
        this.mAdItemData = adItemData;
        this.mAdItemData = adItemData;
        this.mBackUrlInfo = backUrlInfo;
        this.mSourceAppend = sourceAppend;
        this.mAdReportType = adItemData.getAdReportType();
        this.interfaceVersion = interfaceVersion;
        this.renderType = renderType;

        // Starting the blur here gives it time to finish before showEndCard reads
        // blurBitmapGlobal.
        preLoadFastBlur();

    }

    public void hide() {
        if (mEndLay != null) {
            mEndLay.setVisibility(2);
        }
    }

    public void hideClose() {
        if (mClose2NText != null) {
            mClose2NText.setVisibility(2);
        }
    }

    /**
     * True only when the close view exists and its visibility equals 1, the value showClose sets.
     */
    public boolean isCloseShown() {
        return mClose2NText != null && mClose2NText.getVisibility() == 1;
    }

    public boolean isEndShown() {
        return mEndLay != null && mEndLay.getVisibility() == 1;
    }

    public void pause() {
        if (mNWeb != null) {
            mNWeb.pause();
        }
    }

    public void renderAdBtn() {
        if(mAdBtn2 != null) {
            mAdBtn2.setText(mAdItemData);
        }
    }

    /**
     * Does nothing before setData. With app info, the score is clamped to 4..5: 3.2 shows 4.0, 5.6
     * shows 5.0, 4.5 stays 4.5. Texts and the icon are written only where the template left them
     * empty; without app info every rating and download view is hidden instead.
     */
    public void renderRatingAndDownloadNum(Context context) {
        if (mAdItemData == null) {
            return;
        }

        NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
        if(normalAppInfo!= null) {
            float rating = 4;
            if(normalAppInfo != null) {
                rating = normalAppInfo.getScore();
                if(rating < 4){
                    rating = 4;
                }else if(rating > 5) {
                    rating = 5;
                }
            }
            if (mRating2 != null) {
                mRating2.setRating(rating);
            }

            if (mRatingNum2NText != null && com.vivo.advv.TextUtils.isEmpty(mRatingNum2NText.getText())) {
                mRatingNum2NText.setText(rating + "");
            }

            if (mDownloadNum2NText != null && com.vivo.advv.TextUtils.isEmpty(mDownloadNum2NText.getText())){
                String downloadCount = normalAppInfo.getDownloadCount();

                // An empty download count leaves the field empty instead of showing the suffix
                // alone.
                if(!com.vivo.advv.TextUtils.isEmpty(downloadCount)) {
                    mDownloadNum2NText.setText(downloadCount + StringDecoder2.decode(new byte[]{}, 91));
                }
            }

            if(mdownloadIcon2NImage != null && com.vivo.advv.TextUtils.isEmpty(mdownloadIcon2NImage.getSrc())) {
                Drawable drawable = AssetsTool.getDrawable(context, StringDecoder2.decode(new byte[]{}, 57));
                mdownloadIcon2NImage.setImageDrawable(drawable, true);
            }
        }else {
            if(mRating2 != null) {
                mRating2.setVisibility(2);
            }
            if(mRatingNum2NText != null) {
                mRatingNum2NText.setVisibility(2);
            }
            if(mRatingDivider2ViewBase != null) {
                mRatingDivider2ViewBase.setVisibility(2);
            }
            if(mDownloadNum2NText != null) {
                mDownloadNum2NText.setVisibility(2);
            }
            if(mdownloadIcon2NImage != null) {
                mdownloadIcon2NImage.setVisibility(2);
            }
        }
    }

    /**
     * A null bitmap hides the tag image; an empty name keeps whatever tag text is already there.
     */
    public void renderTag(String tagName, Bitmap tagBitmap) {
        if (tagBitmap != null) {
            if(mTag2Image != null) {
                mTag2Image.setBitmap(tagBitmap);
            }
        } else {
            if (mTag2Image != null) {
                mTag2Image.setVisibility(2);
            }
        }
        if (mTagText2NText != null) {
            if (!TextUtils.isEmpty(tagName)) {
                mTagText2NText.setText(tagName);
            }
        }
    }

    /**
     * Call after setData; before it the web view receives null ad data and zero version values.
     */
    public void renderWeb() {
        if(mNWeb != null) {
            mNWeb.setData(mAdItemData, mSourceAppend, mBackUrlInfo, interfaceVersion, renderType);
        }
    }

    public void resume() {
        if (mNWeb != null) {
            mNWeb.resume();
        }
    }

    public void setFrom(int from) {
        if (mNWeb != null) {
            mNWeb.setFrom(from);
        }
    }

    public void setInteract(boolean isInteract) {
        this.mIsInteract = isInteract;
        if (mNWeb != null) {
            mNWeb.setInteract(mIsInteract);
        }
    }

    public void setMute(boolean isMute) {
        if (mNWeb != null) {
            mNWeb.setMute(isMute);
        }
    }

    public void setSmartH5(boolean isSmartH5) {
        this.mSmartH5 = isSmartH5;
        if (mNWeb != null) {
            mNWeb.setSmartH5(mSmartH5);
        }
    }

    public void showClose() {
        if (mClose2NText != null ) {
            mClose2NText.setVisibility(1);
        }
    }

    /**
     * Requires setData first, since mAdItemData is dereferenced below without a check.
     */
    public void showEndCard() {
        if (mEndLay != null) {
            mEndLay.setVisibility(1);
        }

        if(mEndCardLay != null) {
            mEndCardLay.setVisibility(1);
        }

        if (mNWeb != null) {
            mNWeb.setVisibility(2);
        }

        Video video = mAdItemData.getVideo();
        // An empty URL skips the MaterialHelper lookup and goes straight to the bundled asset.
        String url = "";
        if(video != null) {
            url = video.getPreviewImgUrl();
        }

        Bitmap bitmap = null;
        Paint paint = null;
        // The cached blur is used only while it is unrecycled; otherwise the preview image is
        // tried, then the asset.
        if(blurBitmapGlobal != null && !blurBitmapGlobal.isRecycled()) {
            bitmap = blurBitmapGlobal;
        }else if(!TextUtils.isEmpty(url)){
            bitmap = MaterialHelper.from().getBitmap(url);
        }
        if(bitmap == null) {
            bitmap = AssetsTool.getBitmap(mContext, StringDecoder2.decode(new byte[]{}, 36));
        }
        // A bitmap whose shape does not suit the screen is drawn through a repeating BitmapShader:
        // in landscape when height >= width (e.g. 720x1280), in portrait when height <= width
        // (e.g. 1280x720). Any other bitmap becomes a plain background image.
        if(bitmap != null) {
            if(DeviceInfo.isLandscape(mContext)) {
                if(bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    paint.setShader(bitmapShader);
                }
            }else {
                if(bitmap.getHeight() <= bitmap.getWidth()) {
                    paint = new Paint();
                    BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    paint.setShader(bitmapShader);
                }
            }
            if(mEndCardLay != null) {
                if(paint != null) {
                    mEndCardLay.setShaderPaint(paint);
                }else {
                    mEndCardLay.setBackgroundImg(bitmap);
                }
            }
        }
    }

    /**
     * Reverse of showEndCard: the card is hidden and the web view shown, its preload flag set to 0
     * and the page told it is now displayed.
     */
    public void showWeb() {
        if (mEndLay != null) {
            mEndLay.setVisibility(1);
        }
        if(mEndCardLay != null) {
            mEndCardLay.setVisibility(2);
        }
        if (mNWeb != null) {
            mNWeb.setVisibility(1);
            mNWeb.setPreloadFlag(0);
            mNWeb.notifyPageDisplay();
        }
    }

    public void destroy() {
        if (mNWeb != null) {
            mNWeb.destroy();
        }
    }

    /**
     * Only ads without render HTML prepare a blurred preview.
     */
    private void preLoadFastBlur() {
        if (TextUtils.isEmpty(mAdItemData.getRenderHtml())) {
            preLoadFastBlurImg(mAdItemData);
        }
    }

    private void preLoadFastBlurImg(ADItemData adItemData) {
        int adStyle = adItemData.getAdStyle();
        Video video = adItemData.getVideo();
        if (video == null) {
            return;
        }
        final String previewImgUrl = video.getPreviewImgUrl();
        if (adStyle == 2 || adStyle == 8 || adStyle == 12) { // 如果三方卡样式不是视频卡片，就不需要预缓存
            // With the image-loader switch on, loading and blurring are asynchronous; otherwise
            // MaterialHelper's bitmap, which may be null, is handed to the blur right away.
            if (adItemData.getImageLoaderSwitch()) {
                VivoImageloader.get().loadImage(previewImgUrl, new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        fastBlurInner(bitmap);
                    }

                });
            } else {
                Bitmap bitmap = MaterialHelper.from().getBitmap(previewImgUrl);
                fastBlurInner(bitmap);
            }
        }
    }

    /**
     * Skips null or recycled bitmaps, ads with no app info and direction 0.
     */
    private void fastBlurInner(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if(mAdItemData.getNormalAppInfo() == null) {
            return;
        }
        int direction = mAdItemData.getNormalAppInfo().getDirection();
        if (direction == 0) {
            return;
        }

        // only a bitmap whose orientation differs from the screen's gets blurred
        boolean sameOrientation;
        // In landscape a 1280x720 preview counts as the same orientation and is left alone, while
        // 720x1280 is blurred; a square bitmap is never the same orientation, so it is always
        // blurred.
        if (DeviceInfo.isLandscape(mContext)) {
            sameOrientation = bitmap.getWidth() > bitmap.getHeight();
        } else {
            sameOrientation = bitmap.getWidth() < bitmap.getHeight();
        }

        if (sameOrientation) {
            return;
        }

        Fastblur.fastBlur(bitmap, 1f, 20, new Fastblur.FastBlurListener() {
            @Override
            public void onReady(Bitmap bitmap) {
                // The result is dropped once the Activity is finishing; a non-Activity context
                // never counts as finishing.
                if (isFinish(mContext)) {
                    return;
                }
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                blurBitmapGlobal = bitmap;
            }

            @Override
            public void onError() {
                // Failure is only logged; blurBitmapGlobal keeps its earlier value, so showEndCard
                // falls back to the preview image or the asset.
                Logger.e(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 34));
            }
        });
    }

    private boolean isFinish(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }
}
