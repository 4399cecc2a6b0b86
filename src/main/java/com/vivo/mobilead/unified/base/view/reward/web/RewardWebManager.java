/*
 * Builds a reward web overlay from four views: a white full-size backdrop, a RewardWebView, an ad
 * tag badge at the top left and a rounded close button at the top right. The constructor creates
 * every view and its layout rules once. show and hide then attach or detach those same views on a
 * RelativeLayout the caller supplies. On first attach the backdrop is added before the web view,
 * so it sits beneath it, and the badge and close button are added after, so they draw above it.
 * The other public methods pass data, callbacks and lifecycle calls to the web view.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class RewardWebManager {

    private RewardWebView mRewardWebView;

    private TextView mCloseView;

    private ADTagView mADTagView;
    private View mWebBackground;

    private Context mContext;

    /**
     * Label for the close button, applied once in initView.
     */
    private String mCloseStr = StringDecoder2.decode(new byte[]{}, 73);

    public RewardWebManager(Context context) {
        mContext = context;
        initView(context);
    }

    /**
     * Views are built once here and reused by every later show and hide call.
     */
    private void initView(Context context) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebBackground = new View(context);
        mWebBackground.setBackgroundColor(Color.WHITE);
        mWebBackground.setLayoutParams(lp);

        // Each view gets a new params object because a view keeps the instance it is given.
        // Reusing one would make rules added later, such as ALIGN_PARENT_RIGHT, also apply to
        // views set up earlier.
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRewardWebView = new RewardWebView(context);
        mRewardWebView.setLayoutParams(lp);

        mCloseView = new TextView(context);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 82)));
        gd.setStroke(1, Color.parseColor(StringDecoder.decode(new byte[]{}, 188)));
        // 12.67dp is about half of the 25.33dp button height, so both ends of the button come out
        // nearly semicircular.
        gd.setCornerRadius(DensityUtils.dp2px(context, 12.67f));
        mCloseView.setText(mCloseStr);
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        mCloseView.setGravity(Gravity.CENTER);
        mCloseView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 113)));
        mCloseView.setBackground(gd);
        int width = DensityUtils.dp2px(context, 54.67f);
        int height = DensityUtils.dp2px(context, 25.33f);
        lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The orientation is read only at construction: 20dp in portrait, 24.66dp otherwise. A
        // later rotation leaves the margin unchanged unless a new manager is built.
        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            lp.rightMargin = DensityUtils.dp2px(context, 20f);
        } else {
            lp.rightMargin = DensityUtils.dp2px(context, 24.66f);
        }
        lp.topMargin = DensityUtils.dip2px(context, 19.33f);
        mCloseView.setLayoutParams(lp);

        this.mADTagView = new ADTagView(context);
        GradientDrawable adTagGd = new GradientDrawable();
        adTagGd.setShape(GradientDrawable.RECTANGLE);
        adTagGd.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 16)));
        adTagGd.setStroke(1, Color.parseColor(StringDecoder2.decode(new byte[]{}, 252)));
        adTagGd.setCornerRadius(DensityUtils.dp2px(context, 3f));
        mADTagView.setTagBackground(adTagGd);
        mADTagView.setTextStyle(10, Color.WHITE);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin = DensityUtils.dip2px(context, 20f);
        lp.topMargin = DensityUtils.dip2px(context, 25f);
        mADTagView.setLayoutParams(lp);
    }

    /**
     * The smart H5 flag is set on every call, ahead of the data.
     */
    public void setData(ADItemData adItemData, String posId, BackUrlInfo backUrlInfo, int playPos, int currentTimer) {
        mRewardWebView.setSmartH5(true);
        mRewardWebView.setData(adItemData, posId, backUrlInfo, playPos, currentTimer);
    }

    public void setFrom(int from) {
        if (mRewardWebView != null) {
            mRewardWebView.setFrom(from);
        }
    }

    /**
     * The callback goes straight to the web view, which the constructor always creates.
     */
    public void setRewardWebViewCallback(RewardWebViewCallback callback) {
        mRewardWebView.setWebCallback(callback);
    }

    public void pause() {
        if (mRewardWebView != null) {
            mRewardWebView.pause();
        }
    }

    public void resume() {
        if (mRewardWebView != null) {
            mRewardWebView.resume();
        }
    }

    public void destroy() {
        if (mRewardWebView != null) {
            mRewardWebView.destroy();
        }
    }

    /**
     * A null group is ignored. Removing a view that is not a child changes nothing, so calling
     * hide twice, or before show, has no effect.
     */
    public void hide(RelativeLayout viewGroup) {
        if (viewGroup == null) {
            return;
        }

        viewGroup.removeView(mWebBackground);
        viewGroup.removeView(mRewardWebView);
        viewGroup.removeView(mADTagView);
        viewGroup.removeView(mCloseView);
    }

    /**
     * The adTag key is looked up as a bitmap through MaterialHelper and handed to the badge
     * together with the label text and URL.
     */
    public void setAdTag(String adTag, String adLabelText, String adLabelUrl) {
        if (mADTagView != null) {
            mADTagView.setNewTagData(MaterialHelper.from().getBitmap(adTag), adLabelText, adLabelUrl, false);
        }
    }

    /**
     * Each view is added only when indexOfChild reports it absent, because adding a view that
     * already has a parent throws. The web view's preload flag is reset to 0 and its display
     * notification fires only when it is newly attached, not on repeated show calls. The close
     * button is added or removed on every call to match isShowClose.
     */
    public void show(RelativeLayout viewGroup, boolean isShowClose) {
        if (viewGroup == null) {
            return;
        }
        if (viewGroup.indexOfChild(mWebBackground) < 0) {
            viewGroup.addView(mWebBackground);
        }

        if (viewGroup.indexOfChild(mRewardWebView) < 0) {
            viewGroup.addView(mRewardWebView);
            mRewardWebView.setPreloadFlag(0);
            mRewardWebView.notifyPageDisplay();
        }

        if (viewGroup.indexOfChild(mADTagView) < 0) {
            viewGroup.addView(mADTagView);
        }

        if (isShowClose) {
            if (viewGroup.indexOfChild(mCloseView) < 0) {
                viewGroup.addView(mCloseView);
            }
        } else {
            if (viewGroup.indexOfChild(mCloseView) >= 0) {
                viewGroup.removeView(mCloseView);
            }
        }
    }

    /**
     * Returns true only when the web view is currently a child of this group; a null group gives
     * false.
     */
    public boolean isShowOfSmartH5(RelativeLayout viewGroup) {
        if (viewGroup == null) {
            return false;
        }

        return mRewardWebView != null && viewGroup.indexOfChild(mRewardWebView) >= 0;
    }

    /**
     * Clicks are only forwarded; what closing does is left to the listener.
     */
    public void setCloseClick(View.OnClickListener closeClick) {
        if (mCloseView != null) {
            mCloseView.setOnClickListener(closeClick);
        }
    }
}
