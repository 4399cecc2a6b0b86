/*
 * Provides an abstract FrameLayout base for overlay views built from a NativeAd2 whose
 * overlayItems() supplies the AdRequest kept as controller. The constructor stores the ad and,
 * only when that request exists, calls the subclass's initPlayer. show() checks the controller and
 * the view's parent before handing off to the subclass's display(), and onClick() reports a click
 * for the controller's request id after a delay. dismiss() runs clearState(1), which clears the
 * animator, children and bitmap, then notifies the close listener, finishes the request and
 * destroys the ad.
 */
package app.overlay;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ad.report.HandlerUtils;
import app.base.impl.transport.log.Logger;
import app.ui.util.ViewRemover;
import ads.base.agent.AdRequest;
import ads.base.agent.ViewFinder;
import ads.base.agent.WebHost;
import app.sdk.ads.nativead.BaseAd;
import app.sdk.ads.nativead.NativeAd2;
import app.sdk.ads.nativead.ViewBinder;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public abstract class AbstractOverlayView extends FrameLayout implements OverlayCallback {

    public List<AdRequest> playlist;
    public NativeAd2 config;
    public Animator animator;
    public CloseListener closeListener;
    public ViewBinder.Holder listener;
    /**
     * Set only by the constructor and cleared by clearState(1); while null, show() logs and
     * returns and the delayed click report is skipped.
     */
    public AdRequest controller;
    public List<NativeAd2> overlayItems;
    public boolean isShowing;
    public Bitmap bitmap;
    /**
     * Emptied together with the view's children in clearState.
     */
    public List<View> childViews = new ArrayList<>();

    public AbstractOverlayView(@NonNull Context context, NativeAd2 ad) {
        this(context, null, ad);
    }

    public AbstractOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAd2 ad) {
        this(context, attrs, 0, ad);
    }

    /**
     * config is stored even when ad is null or has no overlay items; in that case controller stays
     * null and initPlayer is not called.
     */
    public AbstractOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAd2 ad) {
        super(context, attrs, defStyleAttr);
        this.config = ad;
        if (ad != null && ad.overlayItems() != null) {
            this.config = ad;
            this.controller = ad.overlayItems();
            // initPlayer runs inside the superclass constructor, before the subclass's field
            // initializers and constructor body, so it can rely only on the fields set here.
            initPlayer();
        }
    }

    public abstract void initPlayer();

    public abstract void addChildView(View view);

    public abstract void bindPage(WebHost source, String unitId);

    public abstract void display(WebHost source);

    public abstract void attachCallback(ViewBinder view);

    public abstract void applyConfig(WebHost source);

    public abstract boolean isReady();

    public abstract String getUnitId();

    public abstract void showBitmap(Bitmap bitmap);

    @Override
    public void onClick() {
        // The runnable reads controller when it runs, not when the click happens, so a dismiss
        // inside the 500 delay nulls it and no click is reported.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Throwable is caught so a failing report is printed and logged instead of
                // propagating out of the posted task.
                try {
                    if (controller != null) {
                        ViewFinder.getInstance().click(controller.getRequestId());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.e(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 74) + e);
                }
            }
        }, 500);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void show(WebHost source) {
        if (controller == null) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 18));
            return;
        }
        // A view that already has a parent is not displayed again; the controller's load is called
        // with four arguments instead, so display() runs only for a detached view with a
        // controller.
        if (this.getParent() != null) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 70) + this);
            controller.load(StringDecoder2.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 181), "", "");
            return;
        }
        this.display(source);
    }

    @Override
    public void dismiss() {
        // Mode 1 is the full teardown; other values clear only the animator, children and bitmap.
        clearState(1);
    }

    // Mode 1 also notifies the close listener and releases the request and the ad.
    public void clearState(int playbackState) {
        // Each stage has its own try block so a failure in one still lets the later stages run.
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger.logException(StringDecoder2.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 194), e);
        }
        // 移除所有子布局
        try {
            removeAllViews();
            ViewRemover.remove(this);
            childViews.clear();
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 60), e);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        if (playbackState == 1) {
            try {
                CloseListener listener1 = closeListener;
                if (listener1 != null) {
                    listener1.onClose();
                }
                AdRequest c = controller;
                if (c != null) {
                    // An id other than -1 refreshes the request; -1 instead sets three of the
                    // controller's params to READY, ACTIVE and ENDED with its timeout. release()
                    // follows in both cases.
                    if (c.getRequestId() != -1) {
                        controller.refresh();
                    } else {
                        AdRequest.setParam(controller.getParam(StringDecoder.decode(new byte[]{}, 241)), AdRequest.PlaybackState.STATE_READY, controller.getTimeout());
                        AdRequest.setParam(controller.getParam(StringDecoder.decode(new byte[]{}, 123)), AdRequest.PlaybackState.STATE_ACTIVE, controller.getTimeout());
                        AdRequest.setParam(controller.getParam(StringDecoder2.decode(new byte[]{}, 139)), AdRequest.PlaybackState.STATE_ENDED, controller.getTimeout());
                    }
                    controller.release();
                }
            } catch (Exception e) {
                Logger.logException(StringDecoder2.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 247), e);
            }
            try {
                if (config != null) {
                    // config is nulled after destroy(), so a second clearState(1) skips destroying
                    // the ad again.
                    BaseAd temp = config;
                    temp.destroy();
                    config = null;
                }
                // These references are cleared last, after the close callback and request release
                // have used them.
                closeListener = null;
                listener = null;
                controller = null;
            } catch (Exception e) {
                Logger.logException(StringDecoder.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 150), e);
            }
        }
    }
}
