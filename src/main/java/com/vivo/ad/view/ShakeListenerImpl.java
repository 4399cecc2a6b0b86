/*
 * Turns a shake reported by ShakeManager into an ad interaction. While the intercept flag is set,
 * every shake is dropped. Otherwise the splash listener gets an Analysis with the angle, the
 * strength and the animation view, and the dynamic listener gets a ShakeData with the same angle
 * and strength for its ViewBase. Either listener may be null; when both are set, both are told.
 */
package com.vivo.ad.view;

import android.content.Context;

import com.vivo.ad.model.ShakeData;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;

/** Hands a shake (or twist) from ShakeManager's sensors on as an ad click: to the splash's listener or the dynamic view's. */
public class ShakeListenerImpl implements ShakeManager.OnShakeListener {
    private final Context mContext;
    private final ShakeManager mShakeManager;
    private final CustomLottieAnimationView mAnimationView;
    private final InteractionListener mInteractionListener;
    private final ViewBase mViewBase;
    private final DynamicInteractionListener mDynamicListener;
    private boolean mIntercept;

    public ShakeListenerImpl(Context context, ShakeManager shakeManager, CustomLottieAnimationView animationView,
                             InteractionListener interactionListener, ViewBase viewBase,
                             DynamicInteractionListener dynamicListener, boolean intercept) {
        mContext = context;
        mShakeManager = shakeManager;
        mAnimationView = animationView;
        mInteractionListener = interactionListener;
        mViewBase = viewBase;
        mDynamicListener = dynamicListener;
        mIntercept = intercept;
    }

    /**
     * True drops every later shake until it is set back to false.
     */
    public void setIntercept(boolean intercept) {
        mIntercept = intercept;
    }

    @Override
    public void onShake(int type, double angle, double strength) {
        if (mIntercept) {
            return;
        }
        if (mInteractionListener != null) {
            // A shake has no touch point, so all four coordinates are -999 and the action is
            // SHAKE.
            mInteractionListener.onShake(Analysis.defaultInit(-999, -999, -999, -999, true, Constants.TriggerAction.SHAKE)
                    .setAngle(angle).setSpeed(strength).setNative(mAnimationView));
        }
        if (mDynamicListener != null) {
            ShakeData shakeData = new ShakeData(null);
            shakeData.setSensorAngle(angle);
            shakeData.setSensorSpeed(strength);
            mDynamicListener.onShake(mViewBase, shakeData, true);
        }
    }

    @Override
    public void onCancel() {
    }
}
