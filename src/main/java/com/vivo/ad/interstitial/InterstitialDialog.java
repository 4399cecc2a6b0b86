/*
 * Lays out an image interstitial inside the base dialog's views. createAdView builds a rounded
 * clickable frame holding the media, an ad logo overlaid on the media's bottom edge, a title under
 * the media and a description under the title. It then installs the base dialog's outer root as
 * content. initData later fills those views from the simple ad info, so it must run after
 * createAdView.
 */
package com.vivo.ad.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.AdLogoView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

/** The image interstitial: the ad's picture (or the app icon of an ad without picture) in the clickable ad frame, with its title, text and ad mark. */
public class InterstitialDialog extends BaseInterstitialDialog {
    /**
     * This and the next two views are created in createAdView and filled in initData; they are
     * null until createAdView has run.
     */
    private TextView mTitleView;
    private TextView mDescView;
    private AdLogoView mLogoView;

    public InterstitialDialog(Context context, ADItemData adItemData, NormalAppInfo normalAppInfo, SimpleAdInfo simpleAdInfo,
                              String sourceAppend, OnADWidgetItemClickListener onADWidgetClickListener, IMediaCallbackImpl mediaCallback, int version) {
        super(context, adItemData, normalAppInfo, simpleAdInfo, sourceAppend, onADWidgetClickListener, mediaCallback, version);
    }

    /** The ad's media, placed at the top of the ad frame. */
    public View createMediaView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        // FIT_XY stretches the bitmap to the view, and adjustViewBounds with a wrap-content height
        // keeps the view's height tied to the bitmap's aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Falls back to the app icon when there is no ad bitmap; if both are null the image view
        // is simply left empty.
        Bitmap bitmap = this.mSimpleAdInfo.getAdBitmap() != null ? this.mSimpleAdInfo.getAdBitmap() : this.mSimpleAdInfo.getAppIconBitmap();
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    @Override
    public void createAdView() {
        this.mADParentView = new AdRoundCornerView(getContext());
        this.mADParentView.setBackgroundColor(Color.WHITE);
        // Clicks on the frame are routed to the base dialog's widget click listener.
        this.mADParentView.setOnADWidgetClickListener(this.mOnADWidgetClickListener);

        View media = createMediaView();
        // The media needs an id before the logo and title rules can anchor to it.
        media.setId(ViewUtils.generateViewId());
        this.mADParentView.addView(media, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        this.mLogoView = new AdLogoView(getContext());
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only a bottom-alignment rule is given, so the logo sits at the media's bottom-left
        // corner, drawn above it because it is added later.
        logoParams.addRule(RelativeLayout.ALIGN_BOTTOM, media.getId());
        this.mADParentView.addView(this.mLogoView, logoParams);

        // 10dp converted to pixels for the current screen density.
        int padding = DensityUtils.dp2px(getContext(), 10.0F);
        this.mTitleView = new TextView(getContext());
        this.mTitleView.setId(ViewUtils.generateViewId());
        this.mTitleView.setTextColor(Color.BLACK);
        this.mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        this.mTitleView.setPadding(padding, padding, padding, 0);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.BELOW, media.getId());
        this.mADParentView.addView(this.mTitleView, titleParams);

        // The description has no id because no other view is positioned relative to it.
        this.mDescView = new TextView(getContext());
        this.mDescView.setTextColor(Color.DKGRAY);
        this.mDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        this.mDescView.setPadding(padding, 0, padding, padding);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.BELOW, this.mTitleView.getId());
        this.mADParentView.addView(this.mDescView, descParams);

        // The frame goes into the base dialog's root column, while the content view is the base's
        // outer root that is expected to contain it.
        this.mRootView.addView(this.mADParentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(this.superRootView);
    }

    @Override
    public void initData() {
        this.mTitleView.setText(this.mSimpleAdInfo.getAppTitle());
        this.mDescView.setText(this.mSimpleAdInfo.getAppDesc());
        // An empty description is hidden with GONE so it takes no space and the frame ends at the
        // title.
        this.mDescView.setVisibility(TextUtils.isEmpty(this.mSimpleAdInfo.getAppDesc()) ? View.GONE : View.VISIBLE);
        this.mLogoView.setLogoData(this.adItemData, this.mSourceAppend, null, null);
    }
}
